package com.shop.market.service.impl;

import android.content.Context;

import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.shop.market.base.httpclient.YnShopHandler;
import com.shop.market.service.IOrderService;

public class OrderServiceImpl implements IOrderService {

    /**
     * OrderListActivity passes the index of the first payment and the index after the last one,
     * e.g. "10" and "20" for the second page.
     */
    @Override
    public RequestHandle getOrderList(Context context, String state, String page, String pagesize, YnShopHandler handler) {
        RequestParams rp = ShopApi.params("member_order", "pay_list");
        rp.put("state", state);
        rp.put("start", page);
        rp.put("end", pagesize);
        return ShopApi.get(context, rp, handler);
    }

    @Override
    public RequestHandle getSingleOrder(Context context, String orderId, YnShopHandler handler) {
        RequestParams rp = ShopApi.params("member_order", "order_info");
        rp.put("order_id", orderId);
        return ShopApi.get(context, rp, handler);
    }

    /**
     * ConfirmPayActivity passes the payment id and, as the second value, the receive data as JSON.
     */
    @Override
    public RequestHandle getQrCode(Context context, String orderId, String activity, YnShopHandler handler) {
        RequestParams rp = ShopApi.params("member_order", "receive_qrcode");
        rp.put("pay_id", orderId);
        rp.put("receive_data", activity);
        return ShopApi.post(context, rp, handler);
    }

    @Override
    public RequestHandle delayReceive(Context context, String orderId, YnShopHandler handler) {
        RequestParams rp = ShopApi.params("member_order", "delay_receive");
        rp.put("order_id", orderId);
        return ShopApi.post(context, rp, handler);
    }

    @Override
    public RequestHandle cancelPay(Context context, String orderId, YnShopHandler handler) {
        RequestParams rp = ShopApi.params("member_order", "cancel_pay");
        rp.put("pay_sn", orderId);
        return ShopApi.post(context, rp, handler);
    }

    /**
     * OptChannelDialog passes the payment's pay_sn and, as the second value, the pay channel
     * (ag, nag, sys, or null for phone payment).
     */
    @Override
    public RequestHandle getPaymentUrl(Context context, String orderId, String activity, YnShopHandler handler) {
        RequestParams rp = ShopApi.params("member_payment", "pay_url");
        rp.put("pay_sn", orderId);
        rp.put("channel", activity);
        return ShopApi.post(context, rp, handler);
    }
}
