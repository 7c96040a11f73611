package com.shop.market.base;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.shop.market.base.annotations.ContentView;
import com.shop.market.base.util.ViewByIdUtil;

/**
 * Shows the @ContentView layout and, once that view is in the activity, binds the @ViewById
 * fields and runs initData, initView and afterInit in that order.
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getClass().getAnnotation(ContentView.class).layout(), container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ViewByIdUtil.initView(getActivity(), getView(), this);
        initData();
        initView();
        afterInit();
    }

    protected void initData() {
    }

    protected void initView() {
    }

    protected void afterInit() {
    }
}
