/*
 * Registration screen where the user enters a user name, phone number and SMS verification code,
 * can ask for the code to be sent, and submits a membership application. initData builds two
 * HttpClientTransaction/YnShopHandler pairs, one for sending the code and one for registering,
 * plus a one-minute resend countdown. The click listeners set in initView use those fields, so
 * they must exist before any click. Both requests go through IUserService, and success on either
 * only shows a Toast.
 */
package com.shop.market.uipage.activity;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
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
import com.shop.market.base.util.IntentHelper;
import com.shop.market.service.IUserService;
import com.shop.market.service.impl.UserServiceImpl;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

@ContentView(layout = R.layout.activity_register)
public class RegisterActivity extends BaseActivity {

    @ViewById(id = R.id.llVipLogin)
    private LinearLayout llVipLogin;

    @ViewById(id = R.id.tvSendVerifyCode)
    private TextView tvSendVerifyCode;

    @ViewById(id = R.id.etVerifyCode)
    private EditText etVerifyCode;
    @ViewById(id = R.id.etUserName)
    private EditText etUserName;
    @ViewById(id = R.id.etPhone)
    private EditText etPhone;
    @ViewById(id = R.id.btnRegister)
    private Button btnRegister;

    private boolean isAlreadyVerify = false;

    /**
     * 会员申请
     */
    private IUserService userService = new UserServiceImpl();


    @Override
    protected void initData() {
        verifyCodeTransaction = new HttpClientTransaction(this);
        verifyCodeHandler = new YnShopHandler(this, verifyCodeTransaction) {
            @Override
            public void onDataSuccess(int statusCode, Header[] headers, JSONObject response) throws Exception {
                Toast.makeText(RegisterActivity.this, "发送手机验证码成功", Toast.LENGTH_LONG).show();
            }
        };

        registerTransaction = new HttpClientTransaction(this);
        registerHandler = new YnShopHandler(this, registerTransaction) {
            @Override
            public void onDataSuccess(int statusCode, Header[] headers, JSONObject response) throws Exception {
                Toast.makeText(RegisterActivity.this, "已成功提交申请，正在等待审核", Toast.LENGTH_LONG).show();
            }
        };

        // 6 * 10 * 1000 = 60000 ms in total with a tick every 1000 ms, so the resend label counts
        // down for about one minute.
        countDownTimer = new CountDownTimer(6 * 10 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the remainder, so 45900 ms left shows "45秒后可重发".
                tvSendVerifyCode.setText(String.valueOf(millisUntilFinished / 1000) + "秒后可重发");
            }

            @Override
            public void onFinish() {
                // Re-enabling also restores the enabled background and the "发送验证码" label that
                // onTick had overwritten.
                setTvSendVerifyCodeState(true);
                cancel();
            }
        };
    }

    @Override
    protected void initView() {

        llVipLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches to LoginActivity, with the push_right animations replacing the default
                // transition.
                IntentHelper.startActivity(RegisterActivity.this, LoginActivity.class);
                RegisterActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });

        tvSendVerifyCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String phone = etPhone.getText().toString();
                // String.matches needs the whole input to fit. It accepts 11 digits starting with
                // 1 followed by 3, 5, 7 or 8 (e.g. 13812345678), or 6 digits starting with 6 (e.g.
                // 612345).
                if (phone.matches("^([1][3578]\\d{9})|([6]\\d{5})$")) {
                    // The label is disabled and the countdown started before the request is sent.
                    // It stays disabled until the timer's onFinish, whatever the request's
                    // outcome.
                    setTvSendVerifyCodeState(false);
                    countDownTimer.start();
                    // The phone value captured above is sent, not any later edit of etPhone.
                    verifyCodeTransaction.start(new RequestInterface() {
                        @Override
                        public List<RequestHandle> makeRequest() {
                            List<RequestHandle> reqList = new ArrayList<>();
                            reqList.add(userService.sendVerifyCodeByRegister(RegisterActivity.this, phone, verifyCodeHandler));
                            return reqList;
                        }
                    }, verifyCodeTransactionTitle);
                } else {
                    etPhone.setError("手机填写格式有误");
                }
            }
        });

        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String username = etUserName.getText().toString();
                final String phone = etPhone.getText().toString();
                final String verifyCode = etVerifyCode.getText().toString();

                // Checks run in this order and only the first failing field gets an error.
                // \w{5,15} allows 5 to 15 letters, digits or underscores, so "abcd" fails and
                // "user_01" passes.
                if (!username.matches("^\\w{5,15}$")) {
                    etUserName.setError("用户名长度应在5~15之间");
                } else if (!phone.matches("^([1][3578]\\d{9})|([6]\\d{5})$")) {
                    etPhone.setError("手机填写格式有误");
                } else if (verifyCode.length() <= 0) {
                    etVerifyCode.setError("验证码不能为空");
                } else {
                    registerTransaction.start(new RequestInterface() {
                        @Override
                        public List<RequestHandle> makeRequest() {
                            List<RequestHandle> reqList = new ArrayList<>();
                            reqList.add(userService.register(RegisterActivity.this, username, phone, verifyCode, registerHandler));
                            return reqList;
                        }
                    }, registerTransactionTitle);
                }
            }
        });
    }

    @Override
    protected void afterInit() {

    }

    /**
     * Created in initData; the click listeners and onDestroy dereference these, so initData must
     * have run before them.
     */
    private CountDownTimer countDownTimer;
    private HttpClientTransaction verifyCodeTransaction;
    private YnShopHandler verifyCodeHandler;

    private HttpClientTransaction registerTransaction;
    private YnShopHandler registerHandler;

    /**
     * Each of these is passed as the title argument of its transaction's start call.
     */
    private final String verifyCodeTransactionTitle = "发送验证码至手机，请稍等···";
    private final String registerTransactionTitle = "提交会员申请，请稍等···";

    /**
     * Toggles the send-code label between clickable and disabled. Text is reset only when
     * enabling, since while disabled onTick writes the text.
     */
    private void setTvSendVerifyCodeState(boolean isEnable) {
        tvSendVerifyCode.setEnabled(isEnable);
        if (isEnable) {
            tvSendVerifyCode.setBackgroundResource(R.drawable.shape_tv_register_enable);
            tvSendVerifyCode.setText("发送验证码");
        } else {
            tvSendVerifyCode.setBackgroundResource(R.drawable.shape_tv_register_disable);
        }

    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so onTick and onFinish no longer touch this activity's views after
        // it is destroyed.
        countDownTimer.cancel();
        super.onDestroy();
    }
}
