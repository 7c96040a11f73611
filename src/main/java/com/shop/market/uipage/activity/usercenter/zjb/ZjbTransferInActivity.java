/*
 * Starts a top-up into the fund account. A submit tap checks that the amount is non-empty and
 * sends it along with the selected spinner position as the payment way. On success, the handler
 * takes data.url from the response and opens ZjbTransferInPayActivity, which loads that URL.
 */
package com.shop.market.uipage.activity.usercenter.zjb;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.loopj.android.http.RequestHandle;
import com.shop.market.R;
import com.shop.market.base.BaseActivity;
import com.shop.market.base.annotations.ContentView;
import com.shop.market.base.annotations.ViewById;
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
 * 转入资金宝账户
 */
@ContentView(layout = R.layout.activity_zjb_transfer_in)
public class ZjbTransferInActivity extends BaseActivity {

    @ViewById(id = R.id.tvTopTitle)
    private TextView tvTopTitle;
    @ViewById(id = R.id.spnPayWay)
    private Spinner spnPayWay;
    @ViewById(id = R.id.etAmount)
    private EditText etAmount;
    @ViewById(id = R.id.tvSubmit)
    private TextView tvSubmit;

    private IZjbService zjbService = new ZjbServiceImpl();
    private HttpClientTransaction transferInTransaction;
    private final String transferInTransactionTitle = "正在执行转入，请稍等···";
    private YnShopHandler transferInHandler;

    @Override
    protected void initData() {
        transferInTransaction = new HttpClientTransaction(this);
        // The response must contain a "data" object with a "url" entry, or the JSON getters throw.
        // The pay activity reads the same "url" key from the bundle, so the key names must stay in
        // sync.
        transferInHandler = new YnShopHandler(this, transferInTransaction) {
            @Override
            public void onDataSuccess(int statusCode, Header[] headers, JSONObject responseJObject) throws Exception {
                Bundle bundle = new Bundle();
                bundle.putString("url", responseJObject.getJSONObject("data").get("url").toString());
                IntentHelper.startActivity(ZjbTransferInActivity.this, ZjbTransferInPayActivity.class, bundle);
            }
        };
    }

    @Override
    protected void initView() {
        tvTopTitle.setText("转入");
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String amount = etAmount.getText().toString();
                // The only client-side check is that the amount is non-empty. Its numeric format
                // is left to the server.
                if(StringHelper.isNullOrEmpty(amount)){
                    etAmount.setError("金额输入有误");
                    return;
                }
                // This is the 0-based position of the selected item, so the order of the spinner's
                // entries decides the number sent. Android returns -1 when nothing is selected.
                final int payWay = spnPayWay.getSelectedItemPosition();
                transferInTransaction.start(new RequestInterface() {
                    @Override
                    public List<RequestHandle> makeRequest() {
                        List<RequestHandle> requests = new ArrayList<RequestHandle>();
                        requests.add(zjbService.transferIn(ZjbTransferInActivity.this, amount, payWay, transferInHandler));
                        return requests;
                    }
                }, transferInTransactionTitle);
            }
        });
    }

    @Override
    protected void afterInit() {

    }
}
