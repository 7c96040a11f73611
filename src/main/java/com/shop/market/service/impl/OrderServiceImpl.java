/*
 * Builds each order request from ShopApi.params with "member_order" or "member_payment" and a
 * second name, then adds its arguments. The list and single-order reads go through ShopApi.get,
 * and the QR code, delay, cancel and payment URL calls go through ShopApi.post. Each method
 * returns the RequestHandle, and every reply reaches the caller's YnShopHandler.
 */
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
    public RequestHandle getOrderList(Context context, String state, String start, String end, YnShopHandler handler) {
        RequestParams rp = ShopApi.params("member_order", "pay_list");
        rp.put("state", state);
        rp.put("start", start);
        // With start "10" and end "20", the range covers the payments at indexes 10 to 19, ten in
        // all.
        rp.put("end", end);
        return ShopApi.get(context, rp, handler);
    }

    @Override
    public RequestHandle getSingleOrder(Context context, String orderId, YnShopHandler handler) {
        RequestParams rp = ShopApi.params("member_order", "order_info");
        // A single order is fetched by order_id, while the list is made of payments.
        rp.put("order_id", orderId);
        return ShopApi.get(context, rp, handler);
    }

    /**
     * The receive data is JSON, as ConfirmPayActivity makes it.
     */
    @Override
    public RequestHandle getQrCode(Context context, String payId, String receiveData, YnShopHandler handler) {
        RequestParams rp = ShopApi.params("member_order", "receive_qrcode");
        // The code is asked for a whole payment by pay_id, not for one order.
        rp.put("pay_id", payId);
        rp.put("receive_data", receiveData);
        return ShopApi.post(context, rp, handler);
    }

    @Override
    public RequestHandle delayReceive(Context context, String orderId, YnShopHandler handler) {
        RequestParams rp = ShopApi.params("member_order", "delay_receive");
        rp.put("order_id", orderId);
        // A delay applies to one order, named by order_id.
        return ShopApi.post(context, rp, handler);
    }

    @Override
    public RequestHandle cancelPay(Context context, String paySn, YnShopHandler handler) {
        RequestParams rp = ShopApi.params("member_order", "cancel_pay");
        // Cancelling is keyed by pay_sn, not by an order id.
        rp.put("pay_sn", paySn);
        return ShopApi.post(context, rp, handler);
    }

    /**
     * The pay channel is ag, nag, sys, or null for phone payment.
     */
    @Override
    public RequestHandle getPaymentUrl(Context context, String paySn, String channel, YnShopHandler handler) {
        RequestParams rp = ShopApi.params("member_payment", "pay_url");
        rp.put("pay_sn", paySn);
        rp.put("channel", channel);
        return ShopApi.post(context, rp, handler);
    }
}
