/*
 * Starts the app and hosts its tabbed main screen. initData creates the transaction and the
 * handler for the config request, initView wires the tab bar to swap fragments, and afterInit
 * starts the request, so initData has to run before afterInit. When the config arrives it is
 * stored in BaseApplication, and only then does showByLoginState decide where to go. A logged-in
 * or remembered member gets the Home tab; anyone else is sent to LoginActivity and this activity
 * finishes.
 */
package com.shop.market.uipage.activity;

import android.app.Fragment;
import android.widget.RadioGroup;

import com.loopj.android.http.RequestHandle;
import com.shop.market.R;
import com.shop.market.base.BaseActivity;
import com.shop.market.base.BaseApplication;
import com.shop.market.base.annotations.ContentView;
import com.shop.market.base.annotations.ViewById;
import com.shop.market.base.httpclient.HttpClientTransaction;
import com.shop.market.base.httpclient.RequestInterface;
import com.shop.market.base.httpclient.YnShopHandler;
import com.shop.market.base.util.GsonHelper;
import com.shop.market.base.util.IntentHelper;
import com.shop.market.base.util.Session;
import com.shop.market.service.IConfigService;
import com.shop.market.service.IUserService;
import com.shop.market.service.impl.ConfigServiceImpl;
import com.shop.market.service.impl.UserServiceImpl;
import com.shop.market.uipage.fragment.AssortmentFragment;
import com.shop.market.uipage.fragment.ShopCartFragment;
import com.shop.market.uipage.fragment.ShopHomeFragment;
import com.shop.market.uipage.fragment.UserCenterFragment;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 启动页及主页：加载版本配置，已登录(或记住的)会员进入四个标签页，否则进入登录页
 */
@ContentView(layout = R.layout.activity_main)
public class MainActivity extends BaseActivity {

    @ViewById(id = R.id.rgTab)
    private RadioGroup rgTab;

    /**
     * These two arrays run in parallel: tabIds[i] selects tabFragments[i]. Reordering one without
     * the other shows the wrong page.
     */
    private final int[] tabIds = {R.id.rbHome, R.id.rbAssortment, R.id.rbCart, R.id.rbUserCenter};
    /**
     * Each fragment instance is created once per activity and reused every time its tab is
     * selected again.
     */
    private final Fragment[] tabFragments = {new ShopHomeFragment(), new AssortmentFragment(),
            new ShopCartFragment(), new UserCenterFragment()};

    private IConfigService configService = new ConfigServiceImpl();
    private IUserService userService = new UserServiceImpl();

    private HttpClientTransaction getConfigTransaction;
    private YnShopHandler getConfigHandler;
    /**
     * Text shown while the transaction is running the config request.
     */
    private final String getConfigTransactionTitle = "正在加载配置，请稍等···";

    @Override
    protected void initData() {
        getConfigTransaction = new HttpClientTransaction(this);
        getConfigHandler = new YnShopHandler(this, getConfigTransaction) {
            @Override
            public void onDataSuccess(int statusCode, Header[] headers, JSONObject json) throws Exception {
                // The config has to be stored before showByLoginState, because every later shop
                // request reads its URL from this bean.
                BaseApplication.setConfigBean(GsonHelper.toConfigBean(json.get("data").toString()));
                showByLoginState();
            }
        };
    }

    @Override
    protected void initView() {
        rgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The loop searches for the index of the checked id; an id missing from tabIds
                // changes nothing.
                for (int i = 0; i < tabIds.length; i++) {
                    if (tabIds[i] == checkedId) {
                        // replace removes whichever tab fragment is in flContent, so only one tab
                        // is attached at a time.
                        getFragmentManager().beginTransaction().replace(R.id.flContent, tabFragments[i]).commit();
                    }
                }
            }
        });
    }

    @Override
    protected void afterInit() {
        getConfigTransaction.start(new RequestInterface() {
            @Override
            public List<RequestHandle> makeRequest() {
                List<RequestHandle> requestHandleList = new ArrayList<RequestHandle>();
                // Only the config request is made here; the transaction takes a list and tracks
                // every handle it holds.
                requestHandleList.add(configService.getConfig(MainActivity.this, getConfigHandler));
                return requestHandleList;
            }
        }, getConfigTransactionTitle);
    }

    /**
     * A member who logged in with "remember" is restored from the cache.
     */
    private void showByLoginState() {
        String accountInfo = userService.loadAccountInfo(this);
        // The cache is consulted only when no session exists, so an existing login is never
        // overwritten by stored data.
        if (!BaseApplication.isLogin() && accountInfo != null) {
            Session.put("session_user_info", GsonHelper.toAccountBean(accountInfo));
        }
        if (BaseApplication.isLogin()) {
            // Checking Home fires the listener from initView, and that is what puts
            // ShopHomeFragment on screen.
            rgTab.check(R.id.rbHome);
        } else {
            IntentHelper.startActivity(this, LoginActivity.class);
            // Finishing removes the main screen from the back stack, so pressing Back on the login
            // screen leaves the app instead of returning to an empty main screen.
            finish();
        }
    }
}
