/*
 * Read-only account screen. After init it copies the logged-in user's name, avatar, account name
 * and bound phone from the Session's AccountBean into the views. If BaseApplication reports no
 * login, nothing is filled and the layout's defaults remain.
 */
package com.shop.market.uipage.activity.usercenter;

import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.shop.market.R;
import com.shop.market.base.BaseActivity;
import com.shop.market.base.BaseApplication;
import com.shop.market.base.annotations.ContentView;
import com.shop.market.base.annotations.ViewById;
import com.shop.market.base.util.Session;
import com.shop.market.bean.jsonbean.AccountBean;

@ContentView(layout = R.layout.activity_account_info)
public class AccountInfoActivity extends BaseActivity {

    @ViewById(id = R.id.tvTopTitle)
    private TextView tvTopTitle;
    @ViewById(id = R.id.tvUserName)
    private TextView tvUserName;
    @ViewById(id = R.id.ivUcAvator)
    private ImageView ivUcAvator;
    @ViewById(id = R.id.tvAccountName)
    private TextView tvAccountName;
    @ViewById(id = R.id.tvBindPhone)
    private TextView tvBindPhone;

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        tvTopTitle.setText("账户信息");
    }

    @Override
    protected void afterInit() {
        showAccountInfo();
    }

    private void showAccountInfo() {
        if (BaseApplication.isLogin()) {
            AccountBean accountBean = Session.getAccountBean();
            tvUserName.setText(accountBean.getName());
            // Takes element 1 of the avatar array, so the array needs at least two entries;
            // ImageLoader loads that image into ivUcAvator.
            ImageLoader.getInstance().displayImage(accountBean.getAvatar()[1], ivUcAvator);
            tvAccountName.setText(accountBean.getuName());
            tvBindPhone.setText(accountBean.getPhone());
        }
    }


}
