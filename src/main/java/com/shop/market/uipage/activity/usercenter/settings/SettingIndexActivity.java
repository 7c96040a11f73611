/*
 * A settings hub that wires three click targets in initView. The about row and the version row
 * each open their own screen through IntentHelper. The logout text clears the stored account
 * through the user service, empties the Session, finishes the activities held by ActivityHolder
 * and then opens the login screen. No state is kept besides the service instance, and initData
 * does nothing.
 */
package com.shop.market.uipage.activity.usercenter.settings;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.shop.market.R;
import com.shop.market.base.BaseActivity;
import com.shop.market.base.annotations.ContentView;
import com.shop.market.base.annotations.ViewById;
import com.shop.market.base.util.ActivityHolder;
import com.shop.market.base.util.IntentHelper;
import com.shop.market.base.util.Session;
import com.shop.market.service.IUserService;
import com.shop.market.service.impl.UserServiceImpl;
import com.shop.market.uipage.activity.LoginActivity;

/**
 * 设置主页面
 *
 */

@ContentView(layout = R.layout.activity_setting_index)
public class SettingIndexActivity extends BaseActivity {

    // 顶部标题
    @ViewById(id = R.id.tvTopTitle)
    private TextView tvTopTitle;

    // 版本信息
    @ViewById(id = R.id.rlAstVersion)
    private RelativeLayout rlAstVersion;
    // 关于我们
    @ViewById(id = R.id.rlAstAboutUs)
    private RelativeLayout rlAstAboutUs;
    // 退出登录
    @ViewById(id = R.id.tvLogout)
    private TextView tvLogout;

    // 用户操作业务实现类
    private IUserService userService = new UserServiceImpl();

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        tvTopTitle.setText("设置");

        // 关于我们布局监听器实现，进入关于我们页面
        rlAstAboutUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the about page on top of this one; this screen is not finished, so back
                // returns here.
                IntentHelper.startActivity(SettingIndexActivity.this, AboutUsActivity.class);
            }
        });

        // 版本信息布局监听器实现，进入版本信息页面
        rlAstVersion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentHelper.startActivity(SettingIndexActivity.this, VersionShowActivity.class);
            }
        });

        // 退出登录实现，退出到主体登录页面
        tvLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout runs in a fixed order: stored account data, then the in-memory session,
                // then the held activities, and only then is login opened, so the
                // finishAllActivities call cannot close the new login page.
                userService.clearAccountInfo(SettingIndexActivity.this);
                Session.clear();
                ActivityHolder.finishAllActivities();
                IntentHelper.startActivity(SettingIndexActivity.this, LoginActivity.class);
            }
        });
    }

}
