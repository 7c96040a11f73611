/*
 * A static about-us screen whose only code sets the top title text in initView; the layout comes
 * from the ContentView annotation, and initData and afterInit are left empty.
 */
package com.shop.market.uipage.activity.usercenter.settings;

import android.widget.TextView;

import com.shop.market.R;
import com.shop.market.base.BaseActivity;
import com.shop.market.base.annotations.ContentView;
import com.shop.market.base.annotations.ViewById;

/**
 * 关于我们
 *
 */

@ContentView(layout = R.layout.activity_about_us)
public class AboutUsActivity extends BaseActivity {

    // 顶部标题
    @ViewById(id = R.id.tvTopTitle)
    private TextView tvTopTitle;


    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        tvTopTitle.setText("关于我们");
    }

    @Override
    protected void afterInit() {

    }
}
