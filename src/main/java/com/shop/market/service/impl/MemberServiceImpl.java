/*
 * Builds each member request from ShopApi.params with two fixed names, adds its arguments, and
 * sends it through ShopApi.get. It returns the handle so that callers can track the request.
 */
package com.shop.market.service.impl;

import android.content.Context;

import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.shop.market.base.httpclient.YnShopHandler;
import com.shop.market.service.IMemberService;

public class MemberServiceImpl implements IMemberService {

    @Override
    public RequestHandle getStoreInfo(Context context, YnShopHandler handler) {
        // Sends nothing beyond what ShopApi.params sets.
        return ShopApi.get(context, ShopApi.params("member", "store_info"), handler);
    }

    /**
     * A null date leaves that end of the period open.
     */
    @Override
    public RequestHandle buyHistory(Context context, String beginDate, String endDate, YnShopHandler handler) {
        RequestParams rp = ShopApi.params("member", "buy_history");
        rp.put("begin_date", beginDate);
        rp.put("end_date", endDate);
        return ShopApi.get(context, rp, handler);
    }
}
