/*
 * Transfers fund-account money to another user's account. The submit listener is attached in
 * afterInit. It checks that account, amount and password are non-empty, sends them through a
 * single transaction, and the handler shows a toast on success.
 */
package com.shop.market.uipage.activity.usercenter.zjb;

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
import com.shop.market.service.IZjbService;
import com.shop.market.service.impl.ZjbServiceImpl;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 资金宝转账给他人
 */
@ContentView(layout = R.layout.activity_zjb_transfer_other)
public class ZjbTransferOtherActivity extends BaseActivity {

    @ViewById(id = R.id.tvTopTitle)
    private TextView tvTopTitle;
    @ViewById(id = R.id.etAccount)
    private EditText etAccount;
    @ViewById(id = R.id.etAmount)
    private EditText etAmount;
    @ViewById(id = R.id.etPassword)
    private EditText etPassword;
    @ViewById(id = R.id.tvSubmit)
    private TextView tvSubmit;

    private IZjbService zjbService = new ZjbServiceImpl();
    private HttpClientTransaction transferOtherTransaction;
    private final String transferOtherTransactionTitle = "正在执行请求，请稍等···";
    private YnShopHandler transferOtherHandler;

    @Override
    protected void initData() {
        transferOtherTransaction = new HttpClientTransaction(this);
        // On success it only shows a toast. The fields keep their values and the screen stays
        // open.
        transferOtherHandler = new YnShopHandler(this, transferOtherTransaction) {

            @Override
            public void onDataSuccess(int statusCode, Header[] headers, JSONObject responseJObject) throws Exception {
                Toast.makeText(ZjbTransferOtherActivity.this, "转账成功", Toast.LENGTH_SHORT).show();
            }
        };
    }

    @Override
    protected void initView() {
        tvTopTitle.setText("转他人");
    }

    @Override
    protected void afterInit() {
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The values are read at tap time and captured as finals for the anonymous request
                // builder.
                final String account = etAccount.getText().toString();
                final String amount = etAmount.getText().toString();
                final String password = etPassword.getText().toString();
                // The checks run in order (account, amount, password) and stop at the first empty
                // field, so each tap shows at most one error. The amount's format is not checked
                // here.
                if(StringHelper.isNullOrEmpty(account)){
                    etAccount.setError("对方账户填写有误");
                    return;
                }
                if(StringHelper.isNullOrEmpty(amount)){
                    etAmount.setError("金额填写有误");
                    return;
                }
                if(StringHelper.isNullOrEmpty(password)){
                    etPassword.setError("密码填写有误");
                    return;
                }

                // Each passing tap starts a new transfer request with the progress title.
                transferOtherTransaction.start(new RequestInterface() {
                    @Override
                    public List<RequestHandle> makeRequest() {
                        List<RequestHandle> requests = new ArrayList<RequestHandle>();
                        requests.add(zjbService.transferOther(ZjbTransferOtherActivity.this, account, amount, password, transferOtherHandler));
                        return requests;
                    }
                }, transferOtherTransactionTitle);
            }
        });
    }
}
