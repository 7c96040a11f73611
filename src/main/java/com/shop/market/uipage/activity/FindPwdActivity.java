/*
 * Runs the password-reset screen: the user requests an SMS verification code for a phone number,
 * then submits that code with a new password entered twice. Each request runs through its own
 * HttpClientTransaction, started with that transaction's wait title, and its YnShopHandler acts
 * only on success. A successful code send disables the send button and starts a 60-second
 * countdown whose finish re-enables it. The countdown is cancelled when the activity is destroyed.
 */
package com.shop.market.uipage.activity;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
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
import com.shop.market.base.util.StringHelper;
import com.shop.market.service.IUserService;
import com.shop.market.service.impl.UserServiceImpl;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

@ContentView(layout = R.layout.activity_forget_pwd)
public class FindPwdActivity extends BaseActivity {
    @ViewById(id = R.id.tvTopTitle)
    private TextView tvTopTitle;
    @ViewById(id = R.id.etPhone)
    private EditText etPhone;
    @ViewById(id = R.id.etVerifyCode)
    private EditText etVerifyCode;
    @ViewById(id = R.id.etPassword)
    private TextView etPassword;
    @ViewById(id = R.id.etPasswordConfirm)
    private TextView etPasswordConfirm;
    @ViewById(id = R.id.tvSendVerifyCode)
    private TextView tvSendVerifyCode;
    @ViewById(id = R.id.tvSubmit)
    private TextView tvSubmit;
    private IUserService userService = new UserServiceImpl();
    /**
     * Shared between the send handler, which starts it, and onDestroy, which cancels it. It is
     * created in initData, so both rely on initData having run first.
     */
    private CountDownTimer countDownTimer;

    private YnShopHandler sendVerifyCodeHandler;
    private HttpClientTransaction sendVerifyCodeTransaction;
    private String sendVerifyCodeTransactionTitle = "发送验证码，请稍等···";

    private HttpClientTransaction findPwdTransaction;
    private YnShopHandler findPwdHandler;
    private String findPwdTransactionTitle = "正在提交数据，请稍等···";

    @Override
    protected void initData() {
        sendVerifyCodeTransaction = new HttpClientTransaction(this);

        // Runs only when the server reports success, so a failed send leaves the button enabled
        // for another try.
        sendVerifyCodeHandler = new YnShopHandler(this, sendVerifyCodeTransaction) {
            @Override
            public void onDataSuccess(int statusCode, Header[] headers, JSONObject json) throws Exception {
                setTvSendVerifyCodeState(false);
                countDownTimer.start();
                Toast.makeText(FindPwdActivity.this, "发送手机验证码成功", Toast.LENGTH_LONG).show();
            }
        };

        findPwdTransaction = new HttpClientTransaction(this);

        findPwdHandler = new YnShopHandler(this, findPwdTransaction) {
            @Override
            public void onDataSuccess(int statusCode, Header[] headers, JSONObject json) throws Exception {
                // Only shows a message; the screen stays open after a successful reset.
                Toast.makeText(FindPwdActivity.this, "重置密码成功", Toast.LENGTH_LONG).show();
            }
        };

        // Counts down 60000 ms in 1000 ms steps. The label shows whole seconds left through
        // integer division, so 59400 ms left reads 59.
        countDownTimer = new CountDownTimer(60000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvSendVerifyCode.setText(String.valueOf(millisUntilFinished / 1000L) + "秒后可重发");
            }

            @Override
            public void onFinish() {
                // Restores the send button's enabled state, background and label so a new code can
                // be requested.
                setTvSendVerifyCodeState(true);
                this.cancel();
            }
        };
    }

    @Override
    protected void initView() {
        tvTopTitle.setText("找回密码");
        tvSendVerifyCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String phone = etPhone.getText().toString();
                // Only a null or empty phone is rejected here; any other text goes to the server
                // unchecked.
                if (StringHelper.isNullOrEmpty(phone)) {
                    etPhone.setError("手机号码输入有误");
                } else {
                    // The phone is captured as a final local at click time, so the request sends
                    // that value even if the field changes while it runs.
                    sendVerifyCodeTransaction.start(new RequestInterface() {
                        @Override
                        public List<RequestHandle> makeRequest() {
                            List<RequestHandle> httpClientProcessList = new ArrayList<RequestHandle>();
                            httpClientProcessList.add(userService.sendVerifyCodeByFindPwd(FindPwdActivity.this, phone, sendVerifyCodeHandler));
                            return httpClientProcessList;
                        }
                    }, sendVerifyCodeTransactionTitle);
                }
            }
        });
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String phone = etPhone.getText().toString();
                final String verifyCode = etVerifyCode.getText().toString();
                final String password = etPassword.getText().toString();
                final String passwordConfirm = etPasswordConfirm.getText().toString();
                // Only the two password fields are compared before sending. The phone and code go
                // to the server as typed, and the confirmation is sent as well.
                if (passwordConfirm.equals(password)) {
                    findPwdTransaction.start(new RequestInterface() {
                        @Override
                        public List<RequestHandle> makeRequest() {
                            List<RequestHandle> httpClientProcessList = new ArrayList<RequestHandle>();
                            httpClientProcessList.add(userService.findPwd(FindPwdActivity.this, phone, verifyCode, password, passwordConfirm, findPwdHandler));
                            return httpClientProcessList;
                        }
                    }, findPwdTransactionTitle);
                } else {
                    etPasswordConfirm.setError("两次输入的密码不一致");
                }
            }
        });
    }

    @Override
    protected void afterInit() {

    }

    /**
     * true enables the button and resets its label; false disables it and leaves the text for the
     * countdown's onTick to overwrite.
     */
    private void setTvSendVerifyCodeState(boolean state) {
        tvSendVerifyCode.setEnabled(state);
        if (state) {
            tvSendVerifyCode.setBackgroundResource(R.drawable.shape_tv_register_enable);
            tvSendVerifyCode.setText("发送验证码");
        } else {
            tvSendVerifyCode.setBackgroundResource(R.drawable.shape_tv_register_disable);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops pending ticks so the timer no longer writes to this activity's views after it is
        // destroyed.
        countDownTimer.cancel();
        super.onDestroy();
    }
}
