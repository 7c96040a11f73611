/*
 * Store home page. afterInit sends one request through IMemberService.getStoreInfo, and on success
 * the handler fills in the store name, address, contact, contact phone and bank account number.
 * The transaction and handler are created in initData and the request is sent in afterInit, so
 * initData has to run first. The response is read from its "data" object, which must hold both
 * "am_store" and "bank_account".
 */
package com.shop.market.uipage.activity.usercenter.accountinfo;

import android.widget.TextView;

import com.loopj.android.http.RequestHandle;
import com.shop.market.R;
import com.shop.market.base.BaseActivity;
import com.shop.market.base.annotations.ContentView;
import com.shop.market.base.annotations.ViewById;
import com.shop.market.base.httpclient.HttpClientTransaction;
import com.shop.market.base.httpclient.RequestInterface;
import com.shop.market.base.httpclient.YnShopHandler;
import com.shop.market.base.util.GsonHelper;
import com.shop.market.bean.jsonbean.AccountBankBean;
import com.shop.market.bean.jsonbean.AccountStoreBean;
import com.shop.market.service.IMemberService;
import com.shop.market.service.impl.MemberServiceImpl;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

@ContentView(layout = R.layout.activity_account_page)
public class AccountPageActivity extends BaseActivity {

    @ViewById(id = R.id.tvTopTitle)
    private TextView tvTopTitle;
    @ViewById(id = R.id.tvNhAccount)
    private TextView tvNhAccount;
    @ViewById(id = R.id.tvShopName)
    private TextView tvShopName;
    @ViewById(id = R.id.tvAddress)
    private TextView tvAddress;
    @ViewById(id = R.id.tvContact)
    private TextView tvContact;
    @ViewById(id = R.id.tvContactPhone)
    private TextView tvContactPhone;

    @Override
    protected void initData() {

        getStoreInfoTransaction = new HttpClientTransaction(this);
        getStoreInfoHandler = new YnShopHandler(this, getStoreInfoTransaction) {
            @Override
            public void onDataSuccess(int statusCode, Header[] headers, JSONObject response) throws Exception {
                // Each child is turned back into a JSON string and mapped to a bean by GsonHelper.
                // If "data" or "am_store" is missing, the JSON lookup throws and the exception
                // leaves onDataSuccess before any view is set.
                AccountStoreBean accountStoreBean = GsonHelper.toAccountStoreBean(response.getJSONObject("data").get("am_store").toString());
                tvShopName.setText(accountStoreBean.getAmStoreName());
                tvAddress.setText(accountStoreBean.getAmStoreAreaInfo());
                tvContact.setText(accountStoreBean.getAmStoreOwner());
                tvContactPhone.setText(accountStoreBean.getAmStorePhone());

                // The bank account is parsed after the store fields are set, so a missing
                // "bank_account" leaves the store fields filled but tvNhAccount unchanged.
                AccountBankBean accountBankBean = GsonHelper.toAccountBankBean(response.getJSONObject("data").get("bank_account").toString());
                tvNhAccount.setText(accountBankBean.getAccountNumber());
            }
        };

    }

    @Override
    protected void initView() {
        tvTopTitle.setText("我的主页");
    }

    @Override
    protected void afterInit() {
        /* 获得农资店信息 */
        getStoreInfoTransaction.start(new RequestInterface() {
            @Override
            public List<RequestHandle> makeRequest() {
                List<RequestHandle> reqList = new ArrayList<>();
                // The list holds a single request handle for the transaction to manage.
                reqList.add(memberService.getStoreInfo(AccountPageActivity.this, getStoreInfoHandler));
                return reqList;
            }
        }, getStoreInfoTransactionTitle);
    }

    /* 会员 */
    private IMemberService memberService = new MemberServiceImpl();

    private HttpClientTransaction getStoreInfoTransaction;
    private YnShopHandler getStoreInfoHandler;

    private final String getStoreInfoTransactionTitle = "获取农资店信息，请稍等···";
}
