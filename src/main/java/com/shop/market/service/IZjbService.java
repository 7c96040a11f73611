/*
 * Declares the account calls, and each returns the RequestHandle of a request whose reply goes to
 * a YnShopHandler, so code 200 means success.
 */
package com.shop.market.service;

import android.content.Context;

import com.loopj.android.http.RequestHandle;
import com.shop.market.base.httpclient.YnShopHandler;

public interface IZjbService {
    RequestHandle getAccountInfo(Context context, YnShopHandler handler);

    RequestHandle sendVerifyCode(Context context, String phone, int type, YnShopHandler handler);

    RequestHandle bindCard(Context context, String bank, String phone, String name, String verifyCode, YnShopHandler handler);

    RequestHandle changeBind(Context context, String bank, String phone, String verifyCode, String password, YnShopHandler handler);

    RequestHandle queryCard(Context context, YnShopHandler handler);

    /**
     * The two transfers differ only in their target: a bank card here, another account below.
     */
    RequestHandle transferCard(Context context, String bank, String amount, String password, YnShopHandler handler);

    RequestHandle transferOther(Context context, String account, String amount, String password, YnShopHandler handler);

    RequestHandle transferIn(Context context, String amount, int payWay, YnShopHandler handler);

    RequestHandle resetPassword(Context context, String verifyCode, String password, String passwordConfirm, YnShopHandler handler);

    /**
     * Pages are chosen by page number and page size, unlike the order list's start and end
     * indexes.
     */
    RequestHandle budget(Context context, String dealType, int page, int pageSize, YnShopHandler handler);

    RequestHandle budgetDetail(Context context, String trsSeq, YnShopHandler handler);
}
