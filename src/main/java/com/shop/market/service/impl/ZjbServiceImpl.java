/*
 * Implements the fund-account service as thin wrappers over ShopApi. Every call uses act "zjb"
 * with its own op and passes its arguments through as form fields under fixed keys. Queries
 * (account_info, query_card, budget, budget_detail) go out as GET. Changes (codes, card binding,
 * transfers, password reset) go out as POST. Amounts travel as the caller's strings, with no
 * parsing or rounding here, and the handler passed in receives every response.
 */
package com.shop.market.service.impl;

import android.content.Context;

import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.shop.market.base.httpclient.YnShopHandler;
import com.shop.market.service.IZjbService;

/**
 * The fund account (资金宝) of the logged-in member, reached through the shop.
 */
public class ZjbServiceImpl implements IZjbService {

    @Override
    public RequestHandle getAccountInfo(Context context, YnShopHandler handler) {
        // No arguments beyond act and op; the server identifies the member from the session the
        // shop login opened.
        return ShopApi.get(context, ShopApi.params("zjb", "account_info"), handler);
    }

    /**
     * With a null phone the code goes to the phone the account has bound.
     */
    @Override
    public RequestHandle sendVerifyCode(Context context, String phone, int type, YnShopHandler handler) {
        RequestParams rp = ShopApi.params("zjb", "send_code");
        rp.put("phone", phone);
        // The int goes into the form as its decimal text; the type value decides which operation
        // the code is for.
        rp.put("type", type);
        return ShopApi.post(context, rp, handler);
    }

    @Override
    public RequestHandle bindCard(Context context, String bank, String phone, String name, String verifyCode, YnShopHandler handler) {
        // Binding sends the holder's name but no password, whereas change_bind below sends a
        // password instead of a name.
        RequestParams rp = ShopApi.params("zjb", "bind_card");
        rp.put("bank", bank);
        rp.put("phone", phone);
        rp.put("name", name);
        rp.put("verify_code", verifyCode);
        return ShopApi.post(context, rp, handler);
    }

    @Override
    public RequestHandle changeBind(Context context, String bank, String phone, String verifyCode, String password, YnShopHandler handler) {
        // The verify code here comes from sendVerifyCode, just as it does for bind_card.
        RequestParams rp = ShopApi.params("zjb", "change_bind");
        rp.put("bank", bank);
        rp.put("phone", phone);
        rp.put("verify_code", verifyCode);
        rp.put("password", password);
        return ShopApi.post(context, rp, handler);
    }

    @Override
    public RequestHandle queryCard(Context context, YnShopHandler handler) {
        return ShopApi.get(context, ShopApi.params("zjb", "query_card"), handler);
    }

    @Override
    public RequestHandle transferCard(Context context, String bank, String amount, String password, YnShopHandler handler) {
        // A transfer to a bank card names the bank; transferOther below names an account instead.
        // Both carry the password.
        RequestParams rp = ShopApi.params("zjb", "transfer_card");
        rp.put("bank", bank);
        rp.put("amount", amount);
        rp.put("password", password);
        return ShopApi.post(context, rp, handler);
    }

    @Override
    public RequestHandle transferOther(Context context, String account, String amount, String password, YnShopHandler handler) {
        RequestParams rp = ShopApi.params("zjb", "transfer_other");
        rp.put("account", account);
        rp.put("amount", amount);
        rp.put("password", password);
        return ShopApi.post(context, rp, handler);
    }

    @Override
    public RequestHandle transferIn(Context context, String amount, int payWay, YnShopHandler handler) {
        // Paying in sends no password; pay_way, an int sent as text, picks how the amount is paid.
        RequestParams rp = ShopApi.params("zjb", "transfer_in");
        rp.put("amount", amount);
        rp.put("pay_way", payWay);
        return ShopApi.post(context, rp, handler);
    }

    @Override
    public RequestHandle resetPassword(Context context, String verifyCode, String password, String passwordConfirm, YnShopHandler handler) {
        // No phone is sent, so the code must come from a sendVerifyCode call made to the phone the
        // account has bound.
        RequestParams rp = ShopApi.params("zjb", "reset_pwd");
        rp.put("verify_code", verifyCode);
        rp.put("password", password);
        rp.put("password_confirm", passwordConfirm);
        return ShopApi.post(context, rp, handler);
    }

    /**
     * A null deal type lists income and expenses alike; page counts from 1.
     */
    @Override
    public RequestHandle budget(Context context, String dealType, int page, int pageSize, YnShopHandler handler) {
        // Worked example: dealType null, page 2 and pageSize 10 send page=2&page_size=10 on the
        // query string, because this is a GET.
        RequestParams rp = ShopApi.params("zjb", "budget");
        rp.put("deal_type", dealType);
        rp.put("page", page);
        rp.put("page_size", pageSize);
        return ShopApi.get(context, rp, handler);
    }

    @Override
    public RequestHandle budgetDetail(Context context, String trsSeq, YnShopHandler handler) {
        RequestParams rp = ShopApi.params("zjb", "budget_detail");
        // trs_seq is passed through unchanged as the only key for the detail lookup.
        rp.put("trs_seq", trsSeq);
        return ShopApi.get(context, rp, handler);
    }
}
