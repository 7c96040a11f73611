/*
 * Builds and sends requests to the shop server: params seeds each call with act and op naming the
 * operation, and get or post sends it through the shared HTTP client to the shop URL from the
 * config bean that BaseApplication holds.
 */
package com.shop.market.service.impl;

import android.content.Context;

import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.shop.market.base.BaseApplication;
import com.shop.market.base.httpclient.HttpClientHolder;
import com.shop.market.base.httpclient.YnShopHandler;

/**
 * The shop server's API: one address from the loaded config, the call named by act and op.
 */
class ShopApi {

    static RequestParams params(String act, String op) {
        RequestParams rp = new RequestParams();
        rp.put("act", act);
        rp.put("op", op);
        return rp;
    }

    static RequestHandle get(Context context, RequestParams rp, YnShopHandler handler) {
        // The URL is read on every call, so requests made after the config loads go to the address
        // it names.
        return HttpClientHolder.getInstance().get(context, BaseApplication.getConfigBean().getDomain().getShopUrl(), rp, handler);
    }

    static RequestHandle post(Context context, RequestParams rp, YnShopHandler handler) {
        return HttpClientHolder.getInstance().post(context, BaseApplication.getConfigBean().getDomain().getShopUrl(), rp, handler);
    }
}
