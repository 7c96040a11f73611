/*
 * Personal-info menu screen that sets the top title and makes the rlUhpHouse row open
 * AccountPageActivity when tapped. It loads no data, so initData and afterInit stay empty.
 */
package com.shop.market.uipage.activity.usercenter.accountinfo;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.shop.market.R;
import com.shop.market.base.BaseActivity;
import com.shop.market.base.annotations.ContentView;
import com.shop.market.base.annotations.ViewById;
import com.shop.market.base.util.IntentHelper;

@ContentView(layout = R.layout.activity_account_index)
public class AccountIndexActivity extends BaseActivity {

    @ViewById(id = R.id.tvTopTitle)
    private TextView tvTopTitle;

    @ViewById(id = R.id.rlUhpHouse)
    private RelativeLayout rlUhpHouse;


    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        tvTopTitle.setText("个人信息");

        rlUhpHouse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts AccountPageActivity through IntentHelper with no extras; that page
                // fetches its own data.
                IntentHelper.startActivity(AccountIndexActivity.this, AccountPageActivity.class);
            }
        });

    }

    @Override
    protected void afterInit() {

    }
}
