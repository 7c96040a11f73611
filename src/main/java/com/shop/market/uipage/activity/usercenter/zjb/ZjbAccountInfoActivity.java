/*
 * Loads the user's account details once and fills six text views with them. initData builds one
 * HttpClientTransaction and a YnShopHandler bound to it, whose success callback parses the
 * response's data member into a ZjbAccountBean. afterInit starts that transaction with a single
 * request from the service, passing the title text as the transaction message. afterInit uses both
 * objects made in initData, so initData has to run first.
 */
package com.shop.market.uipage.activity.usercenter.zjb;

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
import com.shop.market.bean.jsonbean.ZjbAccountBean;
import com.shop.market.service.IZjbService;
import com.shop.market.service.impl.ZjbServiceImpl;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

@ContentView(layout = R.layout.activity_zjb_account_info)
public class ZjbAccountInfoActivity extends BaseActivity {

    /**
     * Message handed to the transaction when the request starts in afterInit.
     */
    private final String getAccountInfoTransactionTitle = "获取账户信息，请稍等···";

    // 微金宝服务接口服务类
    private IZjbService zjbService = new ZjbServiceImpl();

    private YnShopHandler getAccountInfoHandler;
    private HttpClientTransaction getAccountInfoTransaction;


    // 顶部标题
    @ViewById(id = R.id.tvTopTitle)
    private TextView tvTopTitle;

    @ViewById(id = R.id.tvAccountName)
    private TextView tvAccountName;         // 账号名

    @ViewById(id = R.id.tvBankName)
    private TextView tvBankName;            // 银行名

    @ViewById(id = R.id.tvBankPhone)
    private TextView tvBankPhone;           // 银行预留手机号

    @ViewById(id = R.id.tvBankCard)
    private TextView tvBankCard;            // 银行卡号

    @ViewById(id = R.id.tvAvailBal)
    private TextView tvAvailBal;            // 可用余额

    @ViewById(id = R.id.tvFrozenBal)
    private TextView tvFrozenBal;           // 冻结金额

    @Override
    protected void initData() {
        // 获取微金宝账户信息
        getAccountInfoTransaction = new HttpClientTransaction(this);
        // The handler is tied to the same transaction it is started through, so the response for
        // this request lands in onDataSuccess below.
        getAccountInfoHandler = new YnShopHandler(this, getAccountInfoTransaction) {
            @Override
            public void onDataSuccess(int statusCode, Header[] headers, JSONObject response) throws Exception {
                // JSONObject.get throws a JSONException when there is no data key; the callback
                // declares throws Exception, so such a failure is passed out of this method
                // instead of being caught here.
                ZjbAccountBean zjbAccountBean = GsonHelper.toZjbAccountBean(response.get("data").toString());

                tvAccountName.setText(zjbAccountBean.getAcctName());
                tvBankName.setText(zjbAccountBean.getBankName());
                tvBankPhone.setText(zjbAccountBean.getBankPhone());
                // Only the first card number of the array is shown: with two numbers, entry 0 is
                // displayed, and a null or empty array leaves tvBankCard as it was.
                if (zjbAccountBean.getBankNums() != null && zjbAccountBean.getBankNums().length > 0) {                 // 银行卡号 数组类型 这里默认只显示第一个
                    tvBankCard.setText(zjbAccountBean.getBankNums()[0]);
                }
                tvAvailBal.setText(zjbAccountBean.getAvailBal());
                tvFrozenBal.setText(zjbAccountBean.getFrozenBal());
            }
        };
    }

    @Override
    protected void initView() {
        tvTopTitle.setText("账户信息");
    }

    @Override
    protected void afterInit() {
        // The list built here holds exactly one request handle, the account-info call, whose
        // results go to getAccountInfoHandler.
        getAccountInfoTransaction.start(new RequestInterface() {
            @Override
            public List<RequestHandle> makeRequest() {
                List<RequestHandle> list = new ArrayList<RequestHandle>();
                list.add(zjbService.getAccountInfo(ZjbAccountInfoActivity.this, getAccountInfoHandler));
                return list;
            }
        }, getAccountInfoTransactionTitle);
    }

}
