/*
 * Loads the payment page for a top-up into a web view, using the URL the transfer-in screen passed
 * in the intent.
 */
package com.shop.market.uipage.activity.usercenter.zjb;

import android.widget.Toast;

import com.shop.market.R;
import com.shop.market.base.BaseActivity;
import com.shop.market.base.annotations.ContentView;
import com.shop.market.base.annotations.ViewById;
import com.shop.market.base.custom.SkyWebView;
import com.shop.market.base.util.StringHelper;

/**
 * 资金宝转入支付
 */
@ContentView(layout = R.layout.layout_webview_topbar)
public class ZjbTransferInPayActivity extends BaseActivity {

    @ViewById(id = R.id.wvShow)
    private SkyWebView wvShow;

    @Override
    protected void afterInit() {
        // The intent must carry a bundle extra named "bundle". If its "url" is empty or absent, a
        // toast is shown and the web view stays unloaded.
        String url = getIntent().getBundleExtra("bundle").getString("url");
        if(StringHelper.isNullOrEmpty(url)){
            Toast.makeText(this, "没有传入正确的支付链接", Toast.LENGTH_SHORT).show();
            return;
        }

        initWv(url);
    }

    private void initWv(String url) {
        wvShow.loadUrl(url);
    }
}
