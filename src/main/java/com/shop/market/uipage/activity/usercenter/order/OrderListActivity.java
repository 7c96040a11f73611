/*
 * Shows a paged order list for one OrderState. afterInit reads the state, attaches a PayAdapter
 * and fetches the first page. Each pull-to-refresh gesture fetches the next page through the same
 * getOrderList. The shared handler uses firstLoad to decide between replacing and appending, and
 * between the empty-list notice and a "no more data" dialog. It advances startIndex by ten for
 * each non-empty page and switches pulling off when a page comes back empty.
 */
package com.shop.market.uipage.activity.usercenter.order;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestHandle;
import com.shop.market.R;
import com.shop.market.adapter.PayAdapter;
import com.shop.market.base.BaseActivity;
import com.shop.market.base.annotations.ContentView;
import com.shop.market.base.annotations.ViewById;
import com.shop.market.base.custom.SkyToastDialog;
import com.shop.market.base.httpclient.HttpClientTransaction;
import com.shop.market.base.httpclient.RequestInterface;
import com.shop.market.base.httpclient.YnShopHandler;
import com.shop.market.base.util.GsonHelper;
import com.shop.market.bean._enum.OrderState;
import com.shop.market.bean.jsonbean.PayBean;
import com.shop.market.service.IOrderService;
import com.shop.market.service.impl.OrderServiceImpl;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 类描述:订单列表
 */

@ContentView(layout = R.layout.activity_order_list)
public class OrderListActivity extends BaseActivity {

    /**
     * 默认每页记录数量
     */
    private final int defaultPageRecord = 10;

    /**
     * 起始索引
     */
    private int startIndex;

    /**
     * 订单接口服务
     */
    private IOrderService orderService = new OrderServiceImpl();

    /**
     * 订单状态
     */
    private OrderState orderState;

    /**
     * 获取订单列表Http传输类
     */
    private HttpClientTransaction getOrderListTransaction;

    /**
     * 获取订单列表Http请求回调处理类
     */
    private YnShopHandler getOrderListHandler;

    /**
     * 获取订单列表Dialog提示
     */
    private final String getOrderListTransactionTitle = "获取订单列表，请稍等···";

    /**
     * 初次加载
     */
    private boolean firstLoad = true;

    /**
     * 标题
     */

    @ViewById(id = R.id.tvTopTitle)
    private TextView tvTopTitle;

    /**
     * 无数据提示
     */

    @ViewById(id = R.id.tvRemark)
    private TextView tvRemark;

    /**
     * 订单列表适配器
     */
    private PayAdapter payAdapter;

    /**
     * 订单列表
     */

    @ViewById(id = R.id.ptrelvOrderList)
    private PullToRefreshListView ptrelvOrderList;

    /**
     * The handler is created here, before afterInit triggers the first request.
     */
    @Override
    protected void initData() {

        //请求订单列表数据初始化
        getOrderListTransaction = new HttpClientTransaction(this);
        //获取订单列表回调处理初始化
        getOrderListHandler = new YnShopHandler(this, getOrderListTransaction) {
            @Override
            public void onDataSuccess(int statusCode, Header[] headers, JSONObject responseJson) throws Exception {

                //获取订单列表
                List<PayBean> payBeanList = GsonHelper.toPayBeanList(responseJson
                        .getJSONObject("data")
                        .getJSONArray("pay_list")
                        .toString());

                // Any non-empty page moves the index forward, even if it holds fewer than ten
                // items; the next pull then returns nothing and switches pulling off.
                if (payBeanList.size() > 0) {
                    // For example, after the first page startIndex goes from 0 to 10, so the next
                    // request asks for 10 and 20.
                    startIndex += defaultPageRecord;
                    if (firstLoad) {//第一次加载数据
                        // The first page replaces the adapter's list; later pages are added to the
                        // list the adapter returns.
                        payAdapter.setPayBeanList(payBeanList);
                        firstLoad = false;
                    } else {
                        for (PayBean payBean : payBeanList) {
                            payAdapter.getPayBeanList().add(payBean);
                        }
                    }
                    payAdapter.notifyDataSetChanged();
                } else {
                    // An empty first page shows the no-data notice instead of a dialog.
                    if (firstLoad) {//第一次加载
                        tvRemark.setVisibility(View.VISIBLE);
                        firstLoad = false;
                    } else {
                        new SkyToastDialog.Builder(OrderListActivity.this)
                                .setMessage("没有更多数据了")
                                .initView()
                                .show();
                    }
                    // With pulling disabled, no further gesture can call getOrderList, so paging
                    // stops for good on this screen.
                    ptrelvOrderList.setMode(PullToRefreshBase.Mode.DISABLED);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Ends the pull-to-refresh indicator when the handler finishes, so the list does
                // not stay in the refreshing state.
                ptrelvOrderList.onRefreshComplete();
            }
        };
    }

    @Override
    protected void initView() {
        //设置加载监听
        ptrelvOrderList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getOrderList();
            }
        });
    }

    @Override
    protected void afterInit() {
        //获取订单状态信息
        orderState = (OrderState) getIntent().getBundleExtra("bundle").getSerializable("orderState");
        // Without a state no adapter is attached and no request is sent.
        if (orderState == null) {
            Toast.makeText(this, "初始化订单状态失败", Toast.LENGTH_SHORT).show();
        } else {
            //设置标题
            tvTopTitle.setText(orderState.getName());
            //设置订单列表
            payAdapter = new PayAdapter(this, orderState);
            ptrelvOrderList.setAdapter(payAdapter);
            //默认开启加载数据
            startIndex = 0;
            // Loads the first page, covering items 0 to 10.
            getOrderList();
        }
    }


    /**
     * 获取订单列表
     */
    private void getOrderList() {
        //请求数据
        getOrderListTransaction.start(new RequestInterface() {
            // The range is sent as strings, with the start at startIndex and the end ten higher.
            @Override
            public List<RequestHandle> makeRequest() {
                List<RequestHandle> requestHandleList = new ArrayList<RequestHandle>();

                //获取订单列表请求对象
                requestHandleList.add(orderService.getOrderList(OrderListActivity.this,
                        orderState.getValue(),
                        String.valueOf(startIndex),
                        String.valueOf(startIndex + defaultPageRecord),
                        getOrderListHandler));

                return requestHandleList;
            }
        }, getOrderListTransactionTitle);
    }
}
