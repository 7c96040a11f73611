/*
 * Hosts a single web view that loads the configured app home URL itself once afterInit runs.
 */
package com.shop.market.uipage.fragment;

import com.shop.market.R;
import com.shop.market.base.BaseApplication;
import com.shop.market.base.BaseFragment;
import com.shop.market.base.annotations.ContentView;
import com.shop.market.base.annotations.ViewById;
import com.shop.market.base.custom.SkyWebView;

@ContentView(layout = R.layout.layout_webview)
public class ShopHomeFragment extends BaseFragment {
    @ViewById(id = R.id.wvShow)
    private SkyWebView wvShow;

    @Override
    protected void afterInit() {
        initWv();
    }

    private void initWv() {
        loadUrl();
    }

    /**
     * Public, unlike initWv, so callers outside the fragment can reload the home page; the URL is
     * read from the config on each call, and wvShow must already be bound.
     */
    public void loadUrl() {
        wvShow.loadUrl(BaseApplication.getConfigBean().getDomain().getAppHomeUrl());
    }

}
