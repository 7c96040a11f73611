/*
 * Moves fund-account money to a bank card. On start, afterInit queries the user's cards. A
 * non-empty result puts the first entry into the card field and only then attaches the submit
 * listener. An empty result shows a dialog asking the user to bind a card first, and this class
 * gives submit no listener. A submit tap checks that card, amount and password are non-empty,
 * sends them as a transfer request, and shows a toast on success.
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
import com.shop.market.base.custom.SkyToastDialog;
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
 * 资金宝转卡
 */
@ContentView(layout = R.layout.activity_zjb_transfer_card)
public class ZjbTransferCardActivity extends BaseActivity {

    @ViewById(id = R.id.tvTopTitle)
    private TextView tvTopTitle;
    @ViewById(id = R.id.etBank)
    private EditText etBank;
    @ViewById(id = R.id.etAmount)
    private EditText etAmount;
    @ViewById(id = R.id.etPassword)
    private EditText etPassword;
    @ViewById(id = R.id.tvSubmit)
    private TextView tvSubmit;

    private IZjbService zjbService = new ZjbServiceImpl();
    /**
     * The card query and the transfer each have their own transaction, title and handler.
     */
    private HttpClientTransaction queryCardTransaction;
    private final String queryCardTransactionTitle = "正在获取账户信息，请稍等···";
    private YnShopHandler queryCardHandler;
    private HttpClientTransaction transferCardTransaction;
    private final String transferCardTransactionTitle = "正在执行请求，请稍等···";
    private YnShopHandler transferCardHandler;

    @Override
    protected void initData() {
        queryCardTransaction = new HttpClientTransaction(this);
        queryCardHandler = new YnShopHandler(this, queryCardTransaction) {
            @Override
            public void onDataSuccess(int statusCode, Header[] headers, JSONObject responseJObject) throws Exception {
                // The response must hold "data" as a JSON array, or getJSONArray throws. Only
                // element 0 is used, through its toString, and any further cards are ignored.
                if (responseJObject.getJSONArray("data").length() > 0) {
                    etBank.setText(responseJObject.getJSONArray("data").get(0).toString());
                    // The listener is attached only after the card field is filled, so submit
                    // cannot fire before a card is known. Each successful query sets a new
                    // listener, which replaces the previous one.
                    enableSubmit();
                } else {
                    new SkyToastDialog.Builder(ZjbTransferCardActivity.this).setMessage("请先绑定银行卡").initView().show();
                }
            }
        };

        transferCardTransaction = new HttpClientTransaction(this);
        transferCardHandler = new YnShopHandler(this, transferCardTransaction) {
            @Override
            public void onDataSuccess(int statusCode, Header[] headers, JSONObject responseJObject) throws Exception {
                Toast.makeText(ZjbTransferCardActivity.this, "转账成功", Toast.LENGTH_SHORT).show();
            }
        };
    }

    @Override
    protected void initView() {
        tvTopTitle.setText("转卡");
    }

    @Override
    protected void afterInit() {
        // A single card query starts with the loading title when the activity finishes
        // initializing.
        queryCardTransaction.start(new RequestInterface() {
            @Override
            public List<RequestHandle> makeRequest() {
                List<RequestHandle> requests = new ArrayList<RequestHandle>();
                requests.add(zjbService.queryCard(ZjbTransferCardActivity.this, queryCardHandler));
                return requests;
            }
        }, queryCardTransactionTitle);
    }

    private void enableSubmit() {
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The values are read at tap time and captured as finals for the anonymous request
                // builder.
                final String bank = etBank.getText().toString();
                final String amount = etAmount.getText().toString();
                final String password = etPassword.getText().toString();
                // The checks run in order (card, amount, password) and stop at the first empty
                // field, so each tap shows at most one error. The amount is passed as a raw
                // string, and its format is not checked here.
                if(StringHelper.isNullOrEmpty(bank)){
                    etBank.setError("银行卡填写有误");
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

                // Sends the transfer with the progress title. The handler only shows a toast, and
                // the fields keep their values.
                transferCardTransaction.start(new RequestInterface() {
                    @Override
                    public List<RequestHandle> makeRequest() {
                        List<RequestHandle> requests = new ArrayList<RequestHandle>();
                        requests.add(zjbService.transferCard(ZjbTransferCardActivity.this, bank, amount, password, transferCardHandler));
                        return requests;
                    }
                }, transferCardTransactionTitle);
            }
        });
    }
}
