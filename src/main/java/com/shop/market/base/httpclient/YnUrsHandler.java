/*
 * Keeps YnShopHandler's parsing, toasts and transaction reporting, and changes only how success is
 * read.
 */
package com.shop.market.base.httpclient;

import android.content.Context;

import org.json.JSONObject;

/**
 * Reads the sign-in server's envelope {"success":true,"msg":...,"data":...}.
 */
public abstract class YnUrsHandler extends YnShopHandler {

    public YnUrsHandler(Context context, HttpClientTransaction transaction) {
        super(context, transaction);
    }

    @Override
    protected boolean isDataSuccess(JSONObject json) {
        // A missing success field reads as false, so the server's msg is shown instead.
        return json.optBoolean("success");
    }
}
