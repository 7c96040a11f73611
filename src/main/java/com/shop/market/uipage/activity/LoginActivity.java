/*
 * Logs a user in through two chained requests. The first is an account login whose handler keeps
 * the returned "data" object as JSON text in accountData. When that transaction succeeds, a shop
 * login runs and its handler reads member_role. Role "1" caches the user name and account data if
 * remember is checked, stores the parsed account in Session and opens MainActivity. Roles "2" to
 * "4" only show a toast asking the user to contact customer service, and any other role does
 * nothing.
 */
package com.shop.market.uipage.activity;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestHandle;
import com.shop.market.R;
import com.shop.market.base.BaseActivity;
import com.shop.market.base.annotations.ContentView;
import com.shop.market.base.annotations.ViewById;
import com.shop.market.base.httpclient.HttpClientTransaction;
import com.shop.market.base.httpclient.RequestInterface;
import com.shop.market.base.httpclient.YnShopHandler;
import com.shop.market.base.httpclient.YnUrsHandler;
import com.shop.market.base.util.GsonHelper;
import com.shop.market.base.util.IntentHelper;
import com.shop.market.base.util.Session;
import com.shop.market.service.IUserService;
import com.shop.market.service.impl.UserServiceImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

@ContentView(layout = R.layout.activity_login)
public class LoginActivity extends BaseActivity {
    @ViewById(id = R.id.actvUserName)
    private AutoCompleteTextView actvUserName;

    @ViewById(id = R.id.etPassword)
    private EditText etPassword;

    @ViewById(id = R.id.btnLogin)
    private Button btnLogin;

    @ViewById(id = R.id.cbRememberPsw)
    private CheckBox cbRememberPsw;
    @ViewById(id = R.id.llRegister)
    private LinearLayout llRegister;
    @ViewById(id = R.id.tvForgetPsw)
    private TextView tvForgetPsw;

    private IUserService userService = new UserServiceImpl();
    /**
     * Holds the cached user names shown as suggestions; it is filled in afterInit.
     */
    private ArrayAdapter<String> actvUserNameAdapter;

    private YnUrsHandler loginHandler;
    private HttpClientTransaction loginTransaction;
    private String loginTransactionTitle = "用户登录中，请稍等···";

    private YnShopHandler loginShopHandler;
    private HttpClientTransaction loginShopTransaction;
    private final String loginShopTransactionTitle = "用户身份认证，请稍等···";

    /**
     * Shared between the two steps: loginHandler writes it during the first request, and
     * loginShopHandler reads it during the second, which starts only after the first transaction
     * succeeds.
     */
    private String accountData;

    @Override
    protected void initData() {
        actvUserNameAdapter = new ArrayAdapter<String>(this, R.layout.item_user_name);
        actvUserName.setAdapter(actvUserNameAdapter);

        // Chaining happens here rather than in loginHandler, so the shop login starts only once
        // the whole first transaction has succeeded. loginShopTransaction and loginShopHandler are
        // assigned further down, which works because this method runs only after a server reply.
        loginTransaction = new HttpClientTransaction(this) {
            @Override
            public void onTransactionSuccess() {
                loginShopTransaction.start(new RequestInterface() {
                    @Override
                    public List<RequestHandle> makeRequest() {
                        List<RequestHandle> httpClientProcessList = new ArrayList<RequestHandle>();
                        httpClientProcessList.add(userService.shopLogin(LoginActivity.this, loginShopHandler));
                        return httpClientProcessList;
                    }
                }, loginShopTransactionTitle);
            }
        };
        loginHandler = new YnUrsHandler(this, loginTransaction) {
            @Override
            public void onDataSuccess(int statusCode, Header[] headers, JSONObject json) throws Exception {
                // getJSONObject throws JSONException if the reply lacks a "data" object, and that
                // exception propagates out of onDataSuccess.
                accountData = json.getJSONObject("data").toString();
            }
        };
        loginShopTransaction = new HttpClientTransaction(this);
        loginShopHandler = new YnShopHandler(this, loginShopTransaction) {
            @Override
            public void onDataSuccess(int statusCode, Header[] headers, JSONObject json) throws Exception {
                // Walks data.user_info.member_role; a missing key makes getJSONObject or getString
                // throw out of this method.
                String memberRole = json.getJSONObject("data").getJSONObject("user_info").getString("member_role");
                if ("1".equals(memberRole)) {
                    // Caching happens only for role 1 and only when remember is checked. The user
                    // name is read from the field again at this point, not taken from the value
                    // sent with the login.
                    if (cbRememberPsw.isChecked()) {
                        userService.cacheUsernames(LoginActivity.this, actvUserName.getText().toString());
                        userService.cacheAccountInfo(LoginActivity.this, accountData);
                    }

                    // The account bean is rebuilt from accountData, so the first step must have
                    // stored it before this handler runs.
                    Session.put("session_user_info", GsonHelper.toAccountBean(accountData));
                    // finish removes the login screen from the back stack, and the startActivity
                    // below still runs because finish does not stop this method.
                    LoginActivity.this.finish();
                    IntentHelper.startActivity(LoginActivity.this,
                            MainActivity.class);
                } else if ("2".equals(memberRole)) {
                    Toast.makeText(context, "您登录的账号角色是非农资店会员，不是物流司机，请您联系客服。", Toast.LENGTH_LONG).show();
                } else if ("3".equals(memberRole)) {
                    Toast.makeText(context, "您登录的账号角色是物流司机，不是物流司机，请您联系客服。", Toast.LENGTH_LONG).show();
                } else if ("4".equals(memberRole)) {
                    Toast.makeText(context, "您登录的账号角色是商家，不是物流司机，请您联系客服。", Toast.LENGTH_LONG).show();
                }
            }
        };
    }

    @Override
    protected void initView() {
        llRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentHelper.startActivity(LoginActivity.this, RegisterActivity.class);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name and password are captured at click time and sent unchanged; no local
                // check is made for empty input.
                final String username = actvUserName.getText().toString();
                final String password = etPassword.getText().toString();
                loginTransaction.start(new RequestInterface() {
                    @Override
                    public List<RequestHandle> makeRequest() {
                        List<RequestHandle> httpClientProcessList = new ArrayList<RequestHandle>();
                        httpClientProcessList.add(userService.ursLogin(LoginActivity.this, username, password, loginHandler));
                        return httpClientProcessList;
                    }
                }, loginTransactionTitle);
            }
        });
        tvForgetPsw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentHelper.startActivity(LoginActivity.this, FindPwdActivity.class);
            }
        });
    }

    @Override
    protected void afterInit() {
        String usernames = userService.loadUsernames(this);
        if (usernames != null) {
            // Cached names are comma-separated, so "a,b" gives two suggestions; a name containing
            // a comma would be split in two.
            List<String> cacheUserNameList = Arrays.asList(usernames.split(","));
            actvUserNameAdapter.addAll(cacheUserNameList);
            actvUserNameAdapter.notifyDataSetChanged();
        }
    }
}
