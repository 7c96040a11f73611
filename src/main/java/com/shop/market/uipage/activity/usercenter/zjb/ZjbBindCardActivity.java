/*
 * Binds a bank card in two steps: sending a phone verification code, then submitting card, phone,
 * name and code. initData creates a transaction and handler for each request plus a 60-second
 * CountDownTimer; initView wires the send and submit buttons to them. Sending disables the send
 * button and starts the timer, which counts down in its label and re-enables it when done. A
 * successful bind shows a dialog whose button opens ZjbChangeBindActivity and closes this screen,
 * and onDestroy cancels the timer.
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
import com.shop.market.base.util.IntentHelper;
import com.shop.market.base.util.StringHelper;
import com.shop.market.service.IZjbService;
import com.shop.market.service.impl.ZjbServiceImpl;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 微金宝绑卡
 *
 */

@ContentView(layout = R.layout.activity_zjb_bind_card)
public class ZjbBindCardActivity extends BaseActivity {

    private final String bindCardTransactionTitle = "正在执行绑卡操作，请稍等···";
    private final String sendVerifyCodeTransactionTitle = "正在发送手机验证码，请稍等···";


    // 微金宝服务接口服务类
    private IZjbService zjbService = new ZjbServiceImpl();

    // 绑卡
    private YnShopHandler bindCardHandler;
    private HttpClientTransaction bindCardTransaction;

    // 发送手机验证码
    private YnShopHandler sendVerifyCodeHandler;
    private HttpClientTransaction sendVerifyCodeTransaction;
    // 发送手机验证码计时器
    private CountDownTimer countDownTimer;

    // 顶部标题
    @ViewById(id = R.id.tvTopTitle)
    private TextView tvTopTitle;

    @ViewById(id = R.id.etBindBank)
    private EditText etBindBank;                // 银行卡号

    @ViewById(id = R.id.etBindPhone)
    private EditText etBindPhone;               // 手机号

    @ViewById(id = R.id.etName)
    private EditText etName;                    // 持卡人姓名

    @ViewById(id = R.id.tvSendVerifyCode)
    private TextView tvSendVerifyCode;          // 发送验证码

    @ViewById(id = R.id.etVerifyCode)
    private EditText etVerifyCode;              // 验证码

    @ViewById(id = R.id.tvSubmit)
    private TextView tvSubmit;                  // 提交按钮

    @Override
    protected void initData() {
        // 绑卡
        bindCardTransaction = new HttpClientTransaction(this);
        // Success shows a dialog that cannot be cancelled, so its confirm button is the only way
        // out of it; that button opens the change-bind page and finishes this activity so back
        // does not return to the form.
        bindCardHandler = new YnShopHandler(this, bindCardTransaction) {
            @Override
            public void onDataSuccess(int statusCode, Header[] headers, JSONObject response) throws Exception {
                SkyToastDialog.Builder builder = new SkyToastDialog.Builder(ZjbBindCardActivity.this);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        IntentHelper.startActivity(ZjbBindCardActivity.this, ZjbChangeBindActivity.class);
                        ZjbBindCardActivity.this.finish();
                    }
                }).setMessage("绑卡成功").setCancelable(false).initView().show();
            }
        };

        // 手机验证码
        sendVerifyCodeTransaction = new HttpClientTransaction(this);
        // Only confirms that the code was sent; the button stays disabled because the countdown,
        // not the response, decides when it comes back.
        sendVerifyCodeHandler = new YnShopHandler(this, sendVerifyCodeTransaction) {
            @Override
            public void onDataSuccess(int statusCode, Header[] headers, JSONObject response) throws Exception {
                Toast.makeText(ZjbBindCardActivity.this, "发送手机验证码成功", Toast.LENGTH_LONG).show();
            }
        };

        // 手机验证码倒数计时实现
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates the remaining time: 45,300 ms left shows 45 seconds.
                tvSendVerifyCode.setText(String.valueOf(millisUntilFinished / 1000) + "秒后可重发");
            }

            @Override
            public void onFinish() {
                // Passing true enables the button again and puts back the send label over the last
                // countdown text.
                setTvSendVerifyCodeState(true);
                cancel();
            }
        };
    }

    @Override
    protected void initView() {
        tvTopTitle.setText("绑卡");

        // 发送手机验证码布局监听器实现
        tvSendVerifyCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String phone = etBindPhone.getText().toString();
                if (StringHelper.isNullOrEmpty(phone)) {
                    etBindPhone.setError("手机号码输入有误");
                } else {
                    // The button is disabled and the timer started before the request, so taps
                    // during the next 60 seconds do not send another code, whether the send
                    // succeeds or not.
                    setTvSendVerifyCodeState(false);
                    countDownTimer.start();
                    sendVerifyCodeTransaction.start(new RequestInterface() {
                        @Override
                        public List<RequestHandle> makeRequest() {
                            List<RequestHandle> list = new ArrayList<RequestHandle>();
                            // phone is a final local read at tap time, so the request uses the
                            // number as it was typed when the button was pressed.
                            list.add(zjbService.sendVerifyCode(ZjbBindCardActivity.this, phone, 1, sendVerifyCodeHandler));
                            return list;
                        }
                    }, sendVerifyCodeTransactionTitle);
                }
            }
        });

        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String bank = etBindBank.getText().toString();                // 银行卡号
                final String phone = etBindPhone.getText().toString();              // 手机号
                final String name = etName.getText().toString();                    // 持卡人姓名
                final String verifyCode = etVerifyCode.getText().toString();        // 手机验证码

                // Fields are checked in order and only the first failing one gets an error, so a
                // missing card number hides problems in the later fields until it is filled.
                if (StringHelper.isNullOrEmpty(bank)) {
                    etBindBank.setError("银行卡输入有误");
                } else if (StringHelper.isNullOrEmpty(phone) || !phone.matches("^([1][3578]\\d{9})|([6]\\d{5})$")) {
                    etBindPhone.setError("手机号码输入有误");
                } else if (StringHelper.isNullOrEmpty(name)) {
                    etName.setError("持卡人姓名输入有误");
                } else if (StringHelper.isNullOrEmpty(verifyCode)) {
                    etVerifyCode.setError("验证码输入有误");
                } else {
                    // Reached only when all four values are present and the phone fits the
                    // pattern; the final locals above carry the values into the request.
                    bindCardTransaction.start(new RequestInterface() {
                        @Override
                        public List<RequestHandle> makeRequest() {
                            List<RequestHandle> list = new ArrayList<RequestHandle>();
                            list.add(zjbService.bindCard(ZjbBindCardActivity.this, bank, phone, name, verifyCode, bindCardHandler));
                            return list;
                        }
                    }, bindCardTransactionTitle);
                }
            }
        });
    }

    @Override
    protected void afterInit() {

    }

    /**
     * 设置发送验证码的状态
     * @param state
     */
    private void setTvSendVerifyCodeState(boolean state) {
        // With false the label is left alone so onTick can overwrite it with the countdown; with
        // true the background and text switch back to the sendable look.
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
        // Cancelling first keeps pending ticks or the finish callback from writing to views of a
        // destroyed activity.
        countDownTimer.cancel();
        super.onDestroy();
    }
}
