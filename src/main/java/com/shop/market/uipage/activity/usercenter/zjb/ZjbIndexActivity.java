/*
 * Fund-account home screen: initView sets the title and gives each of the seven menu rows a click
 * listener. Six rows open a fixed activity directly through IntentHelper. The bind-card row first
 * requests account info through getAccountInfoTransaction, and getAccountInfoHandler, created in
 * initData, chooses the bind or change-bind screen from the reply. That row's listener uses the
 * transaction and handler fields, so initData must have run before the row is tapped.
 */
package com.shop.market.uipage.activity.usercenter.zjb;

import android.view.View;
import android.widget.RelativeLayout;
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
import com.shop.market.base.util.IntentHelper;
import com.shop.market.bean.jsonbean.ZjbAccountBean;
import com.shop.market.service.IZjbService;
import com.shop.market.service.impl.ZjbServiceImpl;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 资金宝--首页
 */
@ContentView(layout = R.layout.activity_zjb_index)
public class ZjbIndexActivity extends BaseActivity {

    @ViewById(id = R.id.tvTopTitle)
    private TextView tvTopTitle;
    @ViewById(id = R.id.rlZjbTransferOther)
    private RelativeLayout rlZjbTransferOther;
    @ViewById(id = R.id.rlZjbTransferCard)
    private RelativeLayout rlZjbTransferCard;
    @ViewById(id = R.id.rlZjbBindCard)
    private RelativeLayout rlZjbBindCard;
    @ViewById(id = R.id.rlZjbTransferIn)
    private RelativeLayout rlZjbTransferIn;
    @ViewById(id = R.id.rlZjbResetPwd)
    private RelativeLayout rlZjbResetPwd;
    @ViewById(id = R.id.rlZjbBudget)
    private RelativeLayout rlZjbBudget;
    @ViewById(id = R.id.rlZjbAccount)
    private RelativeLayout rlZjbAccount;

    /**
     * Used only by the bind-card row; each tap starts a new account-info request.
     */
    private HttpClientTransaction getAccountInfoTransaction;
    private YnShopHandler getAccountInfoHandler;

    private IZjbService zjbService;
    private final String getAccountInfoTransactionTitle;

    public ZjbIndexActivity() {

        getAccountInfoTransactionTitle = "正在获取账户信息，请稍等···";
        // The service is created in the constructor, before initData runs, so it is ready when any
        // listener fires.
        zjbService = new ZjbServiceImpl();
    }

    @Override
    protected void initData() {

        getAccountInfoTransaction = new HttpClientTransaction(this);
        // The handler is constructed with the transaction so the reply returns to this handler
        // rather than to another flow's.
        getAccountInfoHandler = new YnShopHandler(this, getAccountInfoTransaction) {
            @Override
            public void onDataSuccess(int statusCode, Header[] headers, JSONObject response) throws Exception {
                // The account bean is parsed from the reply's "data" field, and only whether
                // bankNums is null decides which screen opens.
                ZjbAccountBean zjbAccountBean = GsonHelper.toZjbAccountBean(response.get("data").toString());

                // 未绑卡时进入绑卡页面，否则进入改绑页面
                if(zjbAccountBean.getBankNums() == null){
                    IntentHelper.startActivity(ZjbIndexActivity.this,ZjbBindCardActivity.class);
                }else{
                    IntentHelper.startActivity(ZjbIndexActivity.this,ZjbChangeBindActivity.class);
                }
            }
        };
    }

    @Override
    protected void initView() {

        tvTopTitle.setText("资金宝");

        // These six direct rows pass only the target class, with no extras.
        rlZjbTransferOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentHelper.startActivity(ZjbIndexActivity.this,ZjbTransferOtherActivity.class);
            }
        });
        rlZjbTransferCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentHelper.startActivity(ZjbIndexActivity.this,ZjbTransferCardActivity.class);
            }
        });
        rlZjbBindCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screen to open is not known until the reply arrives, so navigation happens
                // in getAccountInfoHandler rather than here.
                getAccountInfoTransaction.start(new RequestInterface() {
                    @Override
                    public List<RequestHandle> makeRequest() {
                        List<RequestHandle> requestHandleList = new ArrayList<>();
                        requestHandleList.add(zjbService.getAccountInfo(ZjbIndexActivity.this, getAccountInfoHandler));
                        return requestHandleList;
                    }
                },getAccountInfoTransactionTitle);
            }
        });
        rlZjbTransferIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentHelper.startActivity(ZjbIndexActivity.this,ZjbTransferInActivity.class);
            }
        });
        rlZjbResetPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentHelper.startActivity(ZjbIndexActivity.this,ZjbResetPwdActivity.class);
            }
        });
        rlZjbBudget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentHelper.startActivity(ZjbIndexActivity.this,ZjbBudgetActivity.class);
            }
        });
        rlZjbAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentHelper.startActivity(ZjbIndexActivity.this,ZjbAccountInfoActivity.class);
            }
        });
    }

    /**
     * Nothing is loaded when the screen opens; the account request waits for a tap on the
     * bind-card row.
     */
    @Override
    protected void afterInit() {

    }
}
