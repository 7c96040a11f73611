/*
 * Gives each screen a shared start-up and tear-down. The screen records itself in ActivityHolder
 * while it is alive and keeps itself in context for its subclasses.
 */
package com.shop.market.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.shop.market.base.annotations.ContentView;
import com.shop.market.base.util.ActivityHolder;
import com.shop.market.base.util.ViewByIdUtil;

/**
 * Shows the @ContentView layout, binds the @ViewById fields, then runs initData, initView and
 * afterInit in that order.
 */
public abstract class BaseActivity extends Activity {

    protected Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first, so that every hook that follows can use context.
        context = this;
        ActivityHolder.addActivity(this);
        // A subclass without @ContentView gets null from getAnnotation, and onCreate fails here.
        setContentView(getClass().getAnnotation(ContentView.class).layout());
        // Binding has to come after setContentView, because the decor view holds none of the
        // layout's views before it.
        ViewByIdUtil.initView(this, getWindow().getDecorView(), this);
        initData();
        initView();
        afterInit();
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy, so that finishAllActivities no longer reaches this
        // screen.
        ActivityHolder.removeActivity(this);
        super.onDestroy();
    }

    protected void initData() {
    }

    protected void initView() {
    }

    protected void afterInit() {
    }
}
