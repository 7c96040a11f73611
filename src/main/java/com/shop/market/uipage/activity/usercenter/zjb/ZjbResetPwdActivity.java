/*
 * Resets the fund-account password in two steps: tapping the send control requests a phone
 * verification code, and tapping submit sends that code with the new password typed twice. Each
 * request runs through its own HttpClientTransaction paired with a YnShopHandler, and both are
 * built in initData, so they must exist before either click listener set in initView can fire.
 * After a code is sent, the send control is disabled and a 60-second CountDownTimer rewrites its
 * label every second. When the timer finishes, setTvSendVerifyCodeState(true) makes the control
 * usable again.
 */
package com.shop.market.uipage.activity.usercenter.zjb;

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
import com.shop.market.service.IZjbService;
import com.shop.market.service.impl.ZjbServiceImpl;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 重置资金宝密码
 */
@ContentView(layout = R.layout.activity_zjb_reset_pwd)
public class ZjbResetPwdActivity extends BaseActivity {

    @ViewById(id = R.id.tvTopTitle)
    private TextView tvTopTitle;
    @ViewById(id = R.id.tvSendVerifyCode)
    private TextView tvSendVerifyCode;
    @ViewById(id = R.id.etVerifyCode)
    private EditText etVerifyCode;
    @ViewById(id = R.id.etPassword)
    private TextView etPassword;
    @ViewById(id = R.id.etPasswordConfirm)
    private TextView etPasswordConfirm;
    @ViewById(id = R.id.tvSubmit)
    private TextView tvSubmit;

    /**
     * One service instance serves both the send-code request and the reset request.
     */
    private IZjbService zjbService = new ZjbServiceImpl();
    private HttpClientTransaction sendVerifyCodeTransaction;
    private final String sendVerifyCodeTransactionTitle = "正在发送手机验证码，请稍等···";
    private YnShopHandler sendVerifyCodeHandler;
    private CountDownTimer countDownTimer;
    private HttpClientTransaction resetPwdTransaction;
    private final String resetPwdTransactionTitle = "执行重置密码，请稍等···";
    private YnShopHandler resetPwdHandler;

    @Override
    protected void initData() {
        sendVerifyCodeTransaction = new HttpClientTransaction(this);
        // Runs only when the code request succeeds. It greys out the send control and starts the
        // countdown, so no new code can be asked for until the timer ends. countDownTimer is
        // assigned further down in initData, and this callback reads it only when a response
        // arrives.
        sendVerifyCodeHandler = new YnShopHandler(this, sendVerifyCodeTransaction){

            @Override
            public void onDataSuccess(int statusCode, Header[] headers, JSONObject responseJObject) throws Exception {
                setTvSendVerifyCodeState(false);
                countDownTimer.start();
                Toast.makeText(ZjbResetPwdActivity.this, "发送手机验证码成功", Toast.LENGTH_LONG).show();
            }
        };

        resetPwdTransaction = new HttpClientTransaction(this);
        // On success it only shows a toast. The typed fields keep their values and the screen
        // stays open.
        resetPwdHandler = new YnShopHandler(this, resetPwdTransaction) {
            @Override
            public void onDataSuccess(int statusCode, Header[] headers, JSONObject responseJObject) throws Exception {
                Toast.makeText(ZjbResetPwdActivity.this, "重置密码成功", Toast.LENGTH_LONG).show();
            }
        };

        // The timer runs for 60000 ms in total and ticks every 1000 ms.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates the remaining time. With 59400 ms left the label
                // reads "59秒后可重发", and near the end it can read 0.
                tvSendVerifyCode.setText(String.valueOf(millisUntilFinished/1000)+"秒后可重发");
            }

            @Override
            public void onFinish() {
                setTvSendVerifyCodeState(true);
                this.cancel();
            }
        };
    }

    @Override
    protected void initView() {
        tvTopTitle.setText("重置资金宝密码");

        tvSendVerifyCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap starts a send request shown with the progress title. The control stays
                // enabled until the success callback disables it.
                sendVerifyCodeTransaction.start(new RequestInterface() {
                    @Override
                    public List<RequestHandle> makeRequest() {
                        List<RequestHandle> requests = new ArrayList<RequestHandle>();
                        requests.add(zjbService.sendVerifyCode(ZjbResetPwdActivity.this, null, 1, sendVerifyCodeHandler));
                        return requests;
                    }
                }, sendVerifyCodeTransactionTitle);
            }
        });

        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The values are read at tap time and captured as finals, so the request builder
                // sends exactly what was typed then.
                final String verifyCode = etVerifyCode.getText().toString();
                final String password = etPassword.getText().toString();
                final String passwordConfirm = etPasswordConfirm.getText().toString();
                // The only check before sending is that the two password fields match. Two empty
                // fields count as equal and are still sent, and the verification code is not
                // checked here.
                if(passwordConfirm.equals(password)){
                    resetPwdTransaction.start(new RequestInterface() {
                        @Override
                        public List<RequestHandle> makeRequest() {
                            List<RequestHandle> requests = new ArrayList<RequestHandle>();
                            requests.add(zjbService.resetPassword(ZjbResetPwdActivity.this, verifyCode, password, passwordConfirm, resetPwdHandler));
                            return requests;
                        }
                    }, resetPwdTransactionTitle);

                }else{
                    // On a mismatch, an inline error appears on the confirmation field and nothing
                    // is sent.
                    etPasswordConfirm.setError("两次输入的密码不一致");
                }
            }
        });
    }

    @Override
    protected void afterInit() {

    }

    /**
     * 修改发送验证码控件状态，true可点击，false不可点击
     */
    private void setTvSendVerifyCodeState(boolean state) {
        // Enabling also restores the default label. Disabling leaves the label alone, and the
        // timer's onTick overwrites it.
        tvSendVerifyCode.setEnabled(state);
        if(state){
            tvSendVerifyCode.setBackgroundResource(R.drawable.shape_tv_register_enable);
            tvSendVerifyCode.setText("发送验证码");
        }else {
            tvSendVerifyCode.setBackgroundResource(R.drawable.shape_tv_register_disable);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops further ticks from writing to the view after the activity is
        // destroyed.
        countDownTimer.cancel();
        super.onDestroy();
    }
}
