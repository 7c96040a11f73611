package com.shop.market.base.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the web shop's pages, with their scripts, and follows their links inside the app.
 */
public class SkyWebView extends WebView {

    public SkyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient());
    }
}
