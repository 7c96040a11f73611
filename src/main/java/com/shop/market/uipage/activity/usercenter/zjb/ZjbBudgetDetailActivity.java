/*
 * Shows the details of one fund-account bill. afterInit reads the transaction sequence from the
 * launching intent's "bundle" extra and, if it is present, starts a single request through
 * budgetDetailTransaction. The reply goes to budgetDetailHandler, built in initData, which fills
 * the four detail TextViews. The transaction and handler are shared fields, so initData must have
 * run before afterInit starts the request. An empty sequence only shows a toast and sends nothing.
 */
package com.shop.market.uipage.activity.usercenter.zjb;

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
import com.shop.market.base.util.GsonHelper;
import com.shop.market.base.util.StringHelper;
import com.shop.market.bean.jsonbean.ZjbBudgetDetailBean;
import com.shop.market.service.IZjbService;
import com.shop.market.service.impl.ZjbServiceImpl;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 资金宝--账单详情
 */
@ContentView(layout = R.layout.activity_zjb_budget_detail)
public class ZjbBudgetDetailActivity extends BaseActivity {

    @ViewById(id = R.id.tvTopTitle)
    private TextView tvTopTitle;
    @ViewById(id = R.id.tvAmount)
    private TextView tvAmount;
    @ViewById(id = R.id.tvBuyerName)
    private TextView tvBuyerName;
    @ViewById(id = R.id.tvTrsType)
    private TextView tvTrsType;
    @ViewById(id = R.id.tvDealTime)
    private TextView tvDealTime;

    private HttpClientTransaction budgetDetailTransaction;
    private YnShopHandler budgetDetailHandler;

    private IZjbService zjbService;
    private final String budgetDetailTransactionTitle;

    public ZjbBudgetDetailActivity() {

        budgetDetailTransactionTitle = "获取账单详情，请稍等···";
        zjbService = new ZjbServiceImpl();
    }

    @Override
    protected void initData() {

        budgetDetailTransaction = new HttpClientTransaction(this);
        // The handler is built with budgetDetailTransaction, so the reply to the request started
        // in afterInit is delivered here.
        budgetDetailHandler = new YnShopHandler(this, budgetDetailTransaction) {
            @Override
            public void onDataSuccess(int statusCode, Header[] headers, JSONObject response) throws Exception {

                // The bill is read from the "data" field of the response; the amount, buyer name,
                // goods name and deal time are shown as strings.
                ZjbBudgetDetailBean zjbBudgetDetailBean = GsonHelper.toZjbBudgetDetailBean(response.get("data").toString());
                tvAmount.setText(zjbBudgetDetailBean.getAmount());
                tvBuyerName.setText(zjbBudgetDetailBean.getBuyerName());
                tvTrsType.setText(zjbBudgetDetailBean.getGoodsName());
                // Every "T" in the deal time becomes a space, so a value shaped like
                // yyyy-MM-ddTHH:mm:ss displays as yyyy-MM-dd HH:mm:ss.
                tvDealTime.setText(zjbBudgetDetailBean.getDealTime().replace("T", " "));
            }
        };
    }

    @Override
    protected void initView() {

        tvTopTitle.setText("账单详情");

    }

    @Override
    protected void afterInit() {
        //获取交易序列号
        final String trsSeq = getIntent().getBundleExtra("bundle").getString("trsSeq");

        // A null or empty sequence leaves every field blank and sends no request.
        if (StringHelper.isNullOrEmpty(trsSeq)) {
            Toast.makeText(this,"获取账单详情失败",Toast.LENGTH_SHORT).show();
        }else{
            budgetDetailTransaction.start(new RequestInterface() {
                @Override
                public List<RequestHandle> makeRequest() {
                    List<RequestHandle> requestHandleList = new ArrayList<>();
                    // trsSeq is final so the anonymous RequestInterface can capture it and pass it
                    // to the service, which reports to budgetDetailHandler.
                    requestHandleList.add(zjbService.budgetDetail(ZjbBudgetDetailActivity.this,trsSeq, budgetDetailHandler));
                    return requestHandleList;
                }
            },budgetDetailTransactionTitle);
        }

    }

}
