/*
 * Declares the order requests: a list by state and date range, a single order, a QR code, delayed
 * receipt, cancelling by paySn and a payment URL lookup by paySn and channel. Each takes a Context
 * and a YnShopHandler for the reply and returns the RequestHandle of the request it starts.
 */
package com.shop.market.service;

import android.content.Context;

import com.loopj.android.http.RequestHandle;
import com.shop.market.base.httpclient.YnShopHandler;

public interface IOrderService {
	public RequestHandle getOrderList(Context context, String state, String start, String end, YnShopHandler handler);
    public RequestHandle getSingleOrder(Context context, String orderId, YnShopHandler handler);
    public RequestHandle getQrCode(Context context, String payId, String receiveData, YnShopHandler handler);
    public RequestHandle delayReceive(Context context, String orderId, YnShopHandler handler);
    public RequestHandle cancelPay(Context context, String paySn, YnShopHandler handler);
    public RequestHandle getPaymentUrl(Context context, String paySn, String channel, YnShopHandler handler);
}
