/*
 * Declares member requests for store information and for buy history between a begin and an end
 * date, each returning the handle of the started request.
 */
package com.shop.market.service;

import android.content.Context;

import com.loopj.android.http.RequestHandle;
import com.shop.market.base.httpclient.YnShopHandler;

public interface IMemberService {
    RequestHandle getStoreInfo(Context context, YnShopHandler handler);

    RequestHandle buyHistory(Context context, String beginDate, String endDate, YnShopHandler handler);
}
