/*
 * Declares the request for the app's version configuration, whose reply goes to a YnShopHandler.
 */
package com.shop.market.service;

import android.content.Context;

import com.loopj.android.http.RequestHandle;
import com.shop.market.base.httpclient.YnShopHandler;

public interface IConfigService {
    public RequestHandle getConfig(Context context, YnShopHandler handler);
}
