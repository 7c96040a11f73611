/*
 * Opens a payment page in a web view, using the "url" string from the "bundle" extra, and shows a
 * short toast instead when that value is null or empty.
 */
package com.shop.market.uipage.activity.usercenter.order;

import android.widget.Toast;

import com.shop.market.R;
import com.shop.market.base.BaseActivity;
import com.shop.market.base.annotations.ContentView;
import com.shop.market.base.annotations.ViewById;
import com.shop.market.base.custom.SkyWebView;
import com.shop.market.base.util.StringHelper;

/**
 * 类描述:支付页
 */
@ContentView(layout = R.layout.layout_webview)
public class WvPaymentActivity extends BaseActivity {

    /**
     * Url
     */
    private String url;

    /**
     * WebView
     */
    @ViewById(id = R.id.wvShow)
    private SkyWebView wvShow;

    @Override
    protected void afterInit() {

        //初始化支付链接
        url = getIntent().getBundleExtra("bundle").getString("url");
        // Only a non-empty URL reaches loadUrl; otherwise the web view stays blank.
        if (StringHelper.isNullOrEmpty(url)) {
            Toast.makeText(this, "支付链接获取失败", Toast.LENGTH_SHORT).show();
        } else {
            initWv();
        }
    }

    /**
     * 加载链接
     */
    private void initWv() {

        wvShow.loadUrl(url);
    }
}
