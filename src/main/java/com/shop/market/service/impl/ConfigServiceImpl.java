/*
 * Builds the version-check URL for the server chosen by the build's Type value. It sends that URL
 * as a GET through the shared HttpClientHolder and hands the reply to the caller's handler.
 */
package com.shop.market.service.impl;

import android.content.Context;

import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.shop.market.BuildConfig;
import com.shop.market.base.httpclient.HttpClientHolder;
import com.shop.market.base.httpclient.YnShopHandler;
import com.shop.market.service.IConfigService;

public class ConfigServiceImpl implements IConfigService {
    // Build target that selects which server is used
    private static final String URL_OPTION = BuildConfig.Type;

    private static final String NW = "NW";
    private static final String TY = "TY";
    private static final String ZS = "ZS";

    /**
     * Server roots chosen by URL_OPTION; PATH_VERSION is appended to whichever one is picked.
     */
    private static final String NW_URL = "http://store-one.example";
    private static final String TY_URL = "http://store-two.example";
    private static final String ZS_URL = "http://store-three.example";

    private static final String PATH_VERSION = "/app/index.php?act=version&op=index";

    @Override
    public RequestHandle getConfig(Context context, YnShopHandler handler) {
        String url = "";

        // Any Type other than the three known keys falls back to the TY server. For example, "ZS"
        // gives ZS_URL followed by PATH_VERSION.
        switch (URL_OPTION) {
            case ZS:
                url = ZS_URL;
                break;
            case TY:
                url = TY_URL;
                break;
            case NW:
                url = NW_URL;
                break;
            default:
                url = TY_URL;
                break;
        }

        url += PATH_VERSION;

        RequestParams rp = new RequestParams();
        rp.put("act", "version");
        rp.put("op", "index");

        return HttpClientHolder.getInstance().get(context, url, rp, handler);
    }
}
