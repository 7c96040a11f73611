/*
 * A menu of three rows (awaiting payment, awaiting receipt and finished). Each row opens the order
 * list with the matching OrderState stored in a Bundle under "orderState". The list screen reads
 * the same key from its "bundle" extra, so the key names must stay in step.
 */
package com.shop.market.uipage.activity.usercenter.order;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.shop.market.R;
import com.shop.market.base.BaseActivity;
import com.shop.market.base.annotations.ContentView;
import com.shop.market.base.annotations.ViewById;
import com.shop.market.base.util.IntentHelper;
import com.shop.market.bean._enum.OrderState;

/**
 * 类描述:订单首页
 */

@ContentView(layout = R.layout.activity_order_index)
public class OrderIndexActivity extends BaseActivity {
    /**
     * 标题
     */
    @ViewById(id = R.id.tvTopTitle)
    private TextView tvTopTitle;

    /**
     * 待付款
     */
    @ViewById(id = R.id.rlWaitPaid)
    private RelativeLayout rlWaitPaid;

    /**
     * 待收货
     */
    @ViewById(id = R.id.rlWaitReceive)
    private RelativeLayout rlWaitReceive;

    /**
     * 已完成
     */
    @ViewById(id = R.id.rlFinish)
    private RelativeLayout rlFinish;

    /**
     * Loads no data; this screen only navigates.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

        //设置标题
        tvTopTitle.setText("订单详情");

        //设置待付款
        rlWaitPaid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new Bundle is created on each click, so every list screen receives only its
                // own state.
                Bundle bundle = new Bundle();
                bundle.putSerializable("orderState", OrderState.WAIT_PAY);

                IntentHelper.startActivity(OrderIndexActivity.this, OrderListActivity.class, bundle);
            }
        });

        //设置待收货
        rlWaitReceive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();
                bundle.putSerializable("orderState", OrderState.WAIT_RECEIVE);

                IntentHelper.startActivity(OrderIndexActivity.this, OrderListActivity.class, bundle);
            }
        });

        //设置已完成
        rlFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();
                bundle.putSerializable("orderState", OrderState.FINISH);

                IntentHelper.startActivity(OrderIndexActivity.this, OrderListActivity.class, bundle);
            }
        });
    }

    @Override
    protected void afterInit() {

    }
}
