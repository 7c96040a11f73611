/*
 * Shows the app's version on a plain screen; initView sets the title and the version text, and the
 * other two lifecycle hooks are empty.
 */
package com.shop.market.uipage.activity.usercenter.settings;

import android.widget.TextView;

import com.shop.market.BuildConfig;
import com.shop.market.R;
import com.shop.market.base.BaseActivity;
import com.shop.market.base.annotations.ContentView;
import com.shop.market.base.annotations.ViewById;

/**
 * 版本信息
 *
 */

@ContentView(layout = R.layout.activity_version_show)
public class VersionShowActivity extends BaseActivity {

    // 顶部标题
    @ViewById(id = R.id.tvTopTitle)
    private TextView tvTopTitle;

    // 版本号
    @ViewById(id = R.id.tvVersion)
    private TextView tvVersion;


    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        tvTopTitle.setText("版本信息");
        // VERSION_NAME is the versionName fixed at build time, so no request is needed to show it.
        tvVersion.setText(BuildConfig.VERSION_NAME);
    }

    @Override
    protected void afterInit() {

    }
}
