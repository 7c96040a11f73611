/*
 * Lets the user rebind the fund account to another bank card. afterInit loads the current account
 * info, which fills the original card and phone fields. The send-code button locks itself, starts
 * a 60-second countdown and requests a phone code. Submit validates the new card, phone, password
 * and code, then sends the change-bind request. Three transaction/handler pairs keep these flows
 * apart; all are created in initData and used later by the listeners and afterInit. A successful
 * rebind shows a dialog whose OK button reruns the account-info request to refresh the original
 * fields.
 */
package com.shop.market.uipage.activity.usercenter.zjb;

import android.content.DialogInterface;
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
import com.shop.market.base.custom.SkyToastDialog;
import com.shop.market.base.httpclient.HttpClientTransaction;
import com.shop.market.base.httpclient.RequestInterface;
import com.shop.market.base.httpclient.YnShopHandler;
import com.shop.market.base.util.GsonHelper;
import com.shop.market.base.util.StringHelper;
import com.shop.market.bean.jsonbean.ZjbAccountBean;
import com.shop.market.service.IZjbService;
import com.shop.market.service.impl.ZjbServiceImpl;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 资金宝--改绑银行卡
 */
@ContentView(layout = R.layout.activity_zjb_change_bind)
public class ZjbChangeBindActivity extends BaseActivity {

    @ViewById(id = R.id.tvTopTitle)
    private TextView tvTopTitle;
    @ViewById(id = R.id.etOriginBank)
    private EditText etOriginBank;
    @ViewById(id = R.id.etOriginPhone)
    private EditText etOriginPhone;
    @ViewById(id = R.id.etBindBank)
    private EditText etBindBank;
    @ViewById(id = R.id.etBindPhone)
    private EditText etBindPhone;
    @ViewById(id = R.id.etPassword)
    private EditText etPassword;
    @ViewById(id = R.id.etVerifyCode)
    private EditText etVerifyCode;
    @ViewById(id = R.id.tvSendVerifyCode)
    private TextView tvSendVerifyCode;
    @ViewById(id = R.id.tvSubmit)
    private TextView tvSubmit;

    /**
     * Each transaction is paired with the handler of the same name below, and each handler is
     * constructed with its transaction so that replies return to the right flow.
     */
    private HttpClientTransaction getAccountInfoTransaction;
    private HttpClientTransaction changeBindTransaction;
    private HttpClientTransaction sendVerifyCodeTransaction;
    private YnShopHandler getAccountInfoHandler;
    private YnShopHandler changeBindHandler;
    private YnShopHandler sendVerifyCodeHandler;

    private IZjbService zjbService;
    private final String getAccountInfoTransactionTitle;
    private final String changeBindTransactionTitle;
    private final String sendVerifyCodeTransactionTitle;
    /**
     * Drives the resend lockout on the send-code button and is cancelled in onDestroy.
     */
    private CountDownTimer countDownTimer;

    public ZjbChangeBindActivity() {

        getAccountInfoTransactionTitle = "正在获取账户信息，请稍等···";
        changeBindTransactionTitle = "正在执行改绑操作，请稍等···";
        sendVerifyCodeTransactionTitle = "正在发送手机验证码，请稍等···";

        zjbService = new ZjbServiceImpl();
    }

    @Override
    protected void initData() {

        getAccountInfoTransaction = new HttpClientTransaction(this);
        getAccountInfoHandler = new YnShopHandler(this, getAccountInfoTransaction) {
            @Override
            public void onDataSuccess(int statusCode, Header[] headers, JSONObject response) throws Exception {
                ZjbAccountBean zjbAccountBean = GsonHelper.toZjbAccountBean(response.get("data").toString());
                // Only the first entry of the bank number array is shown as the original card.
                etOriginBank.setText(zjbAccountBean.getBankNums()[0]);
                etOriginPhone.setText(zjbAccountBean.getBankPhone());
            }
        };

        changeBindTransaction = new HttpClientTransaction(this);
        changeBindHandler = new YnShopHandler(this, changeBindTransaction) {
            @Override
            public void onDataSuccess(int statusCode, Header[] headers, JSONObject response) throws Exception {
                new SkyToastDialog.Builder (ZjbChangeBindActivity.this)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // OK reruns getAccountInfo with the same handler that afterInit
                                // uses, so the original card and phone fields are reloaded with
                                // the new binding.
                                getAccountInfoTransaction.start(new RequestInterface() {
                                    @Override
                                    public List<RequestHandle> makeRequest() {
                                        List<RequestHandle> requestHandleList = new ArrayList<>();
                                        requestHandleList.add(zjbService.getAccountInfo(ZjbChangeBindActivity.this, getAccountInfoHandler));
                                        return requestHandleList;
                                    }
                                },getAccountInfoTransactionTitle);
                            }
                        })
                        .setMessage("改绑成功").setCancelable(false).initView().show();
            }
        };

        sendVerifyCodeTransaction = new HttpClientTransaction(this);
        sendVerifyCodeHandler = new YnShopHandler(this, sendVerifyCodeTransaction) {
            @Override
            public void onDataSuccess(int statusCode, Header[] headers, JSONObject response) throws Exception {
                Toast.makeText(ZjbChangeBindActivity.this, "发送手机验证码成功", Toast.LENGTH_LONG).show();
            }
        };
        // The timer runs 60000 ms in total with a tick every 1000 ms, and the button text counts
        // down the whole seconds left.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 45300 ms left shows as 45秒后可重发.
                tvSendVerifyCode.setText(String.valueOf(millisUntilFinished/1000) + "秒后可重发");
            }

            @Override
            public void onFinish() {
                // Re-enables the button and restores its label and enabled background once the
                // countdown ends.
                setTvSendVerifyCodeState(true);
                cancel();
            }
        };
    }

    @Override
    protected void initView() {

        tvTopTitle.setText("改绑");

        tvSendVerifyCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The button is locked and the countdown is started before the request is sent, so
                // repeated taps within the 60 seconds send nothing. Only the timer's onFinish
                // lifts the lock, whatever the request outcome.
                setTvSendVerifyCodeState(false);
                countDownTimer.start();
                sendVerifyCodeTransaction.start(new RequestInterface() {
                    @Override
                    public List<RequestHandle> makeRequest() {
                        List<RequestHandle> requestHandleList = new ArrayList<>();
                        requestHandleList.add(zjbService.sendVerifyCode(ZjbChangeBindActivity.this, null, 1, sendVerifyCodeHandler));
                        return requestHandleList;
                    }
                },sendVerifyCodeTransactionTitle);

            }
        });

        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final String bank = etBindBank.getText().toString();
                final String phone = etBindPhone.getText().toString();
                final String password = etPassword.getText().toString();
                final String verifyCode = etVerifyCode.getText().toString();

                // Fields are checked in order and only the first failing one gets an error. The
                // request is sent only when all four pass.
                if (StringHelper.isNullOrEmpty(bank)) {
                    etBindBank.setError("银行卡输入有误");
                }else if(StringHelper.isNullOrEmpty(phone) || !phone.matches("^([1][3578]\\d{9})|([6]\\d{5})$")) {
                    etBindPhone.setError("手机号码输入有误");
                }else if(StringHelper.isNullOrEmpty(password)) {
                    etPassword.setError("支付密码输入有误");
                }else if(StringHelper.isNullOrEmpty(verifyCode)) {
                    etVerifyCode.setError("验证码输入有误");
                }else{
                    changeBindTransaction.start(new RequestInterface() {
                        @Override
                        public List<RequestHandle> makeRequest() {
                            List<RequestHandle> requestHandleList = new ArrayList<>();
                            // The arguments go in the order bank, phone, verify code, then
                            // password, which differs from the order the fields are read above.
                            requestHandleList.add(zjbService.changeBind(ZjbChangeBindActivity.this,bank,phone,verifyCode,password, changeBindHandler));
                            return requestHandleList;
                        }
                    },changeBindTransactionTitle);
                }
            }
        });
    }

    @Override
    protected void afterInit() {

        // On opening, this fills etOriginBank and etOriginPhone through getAccountInfoHandler.
        getAccountInfoTransaction.start(new RequestInterface() {
            @Override
            public List<RequestHandle> makeRequest() {
                List<RequestHandle> requestHandleList = new ArrayList<>();
                requestHandleList.add(zjbService.getAccountInfo(ZjbChangeBindActivity.this, getAccountInfoHandler));
                return requestHandleList;
            }
        },getAccountInfoTransactionTitle);

    }

    /**
     * 设置发送验证码按钮状态
     * @param enable 是否可点击
     */
    private void setTvSendVerifyCodeState(boolean enable){

        tvSendVerifyCode.setEnabled(enable);

        // Only the enabled state resets the label. Disabling keeps the current text, which onTick
        // then overwrites.
        if(enable){
            tvSendVerifyCode.setBackgroundResource(R.drawable.shape_tv_register_enable);
            tvSendVerifyCode.setText("发送验证码");
        }else{
            tvSendVerifyCode.setBackgroundResource(R.drawable.shape_tv_register_disable);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops pending ticks so they do not update the button after the activity is destroyed.
        countDownTimer.cancel();
        super.onDestroy();
    }
}
