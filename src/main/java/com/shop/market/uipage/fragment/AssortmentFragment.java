/*
 * Hosts a single web view that, once the base fragment reaches afterInit, loads the search page:
 * the configured app home URL with "/search.html" appended, read from the application config at
 * that moment.
 */
package com.shop.market.uipage.fragment;

import com.shop.market.R;
import com.shop.market.base.BaseApplication;
import com.shop.market.base.BaseFragment;
import com.shop.market.base.annotations.ContentView;
import com.shop.market.base.annotations.ViewById;
import com.shop.market.base.custom.SkyWebView;

@ContentView(layout = R.layout.layout_webview)
public class AssortmentFragment extends BaseFragment {
    @ViewById(id = R.id.wvShow)
    private SkyWebView wvShow;

    @Override
    protected void afterInit() {
        initWv();
    }

    private void initWv() {
        wvShow.loadUrl(BaseApplication.getConfigBean().getDomain().getAppHomeUrl()+"/search.html");
    }
}
