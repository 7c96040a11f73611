/*
 * Shows the details of one order, reloading them after a successful delay-receipt request.
 * initData reads the order state and id from the "bundle" extra and builds two request/handler
 * pairs. afterInit then calls showOrderDetail, which checks both values and starts the detail
 * request. Its handler parses the "data" field into an OrderBean and passes it to
 * showDataInDiffState, which fills the views, starts a countdown to automatic confirmation and may
 * enable the delay-receipt button. A successful delay request calls showOrderDetail again, so the
 * page rebinds. The countDownTimer field is shared across rebinds and is cancelled before each new
 * bind and in onDestroy.
 */
package com.shop.market.uipage.activity.usercenter.order;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestHandle;
import com.shop.market.R;
import com.shop.market.adapter.GoodAdapter;
import com.shop.market.base.BaseActivity;
import com.shop.market.base.annotations.ContentView;
import com.shop.market.base.annotations.ViewById;
import com.shop.market.base.custom.SkyListView;
import com.shop.market.base.custom.SkyToastDialog;
import com.shop.market.base.httpclient.HttpClientTransaction;
import com.shop.market.base.httpclient.RequestInterface;
import com.shop.market.base.httpclient.YnShopHandler;
import com.shop.market.base.util.DateUtil;
import com.shop.market.base.util.GsonHelper;
import com.shop.market.bean._enum.OrderState;
import com.shop.market.bean.jsonbean.OrderBean;
import com.shop.market.service.IOrderService;
import com.shop.market.service.impl.OrderServiceImpl;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 类描述:订单详情
 */
@ContentView(layout = R.layout.activity_order_detail)
public class OrderDetailActivity extends BaseActivity {
    /**
     * 标题
     */

    @ViewById(id = R.id.tvTopTitle)
    private TextView tvTopTitle;

    /**
     * 订单状态
     */

    @ViewById(id = R.id.tvOrderState)
    private TextView tvOrderState;

    /**
     * 订单详情提示信息
     */

    @ViewById(id = R.id.tvOrderDetailTips)
    private TextView tvOrderDetailTips;

    /**
     * 订单最新操作时间
     */

    @ViewById(id = R.id.tvLastOperatorDate)
    private TextView tvLastOperatorDate;

    /**
     * 收货人姓名
     */

    @ViewById(id = R.id.tvOrderReceiver)
    private TextView tvOrderReceiver;

    /**
     * 收货人电话
     */

    @ViewById(id = R.id.tvOrderPhone)
    private TextView tvOrderPhone;

    /**
     * 收货人地址
     */

    @ViewById(id = R.id.tvOrderAddress)
    private TextView tvOrderAddress;

    /**
     * 店铺名称
     */

    @ViewById(id = R.id.tvStoreName)
    private TextView tvStoreName;

    /**
     * 商品列表
     */

    @ViewById(id = R.id.lvGood)
    private SkyListView lvGood;

    /**
     * 订单编号
     */

    @ViewById(id = R.id.tvOrderNum)
    private TextView tvOrderNum;

    /**
     * 订单日期
     */

    @ViewById(id = R.id.tvOrderTime)
    private TextView tvOrderTime;

    /**
     * 优惠价格
     */

    @ViewById(id = R.id.tvVoucherPrice)
    private TextView tvVoucherPrice;

    /**
     * 商品价格
     */

    @ViewById(id = R.id.tvOrderPrice)
    private TextView tvOrderPrice;

    /**
     * 订单-自动收货信息布局
     */

    @ViewById(id = R.id.llAutoConfirm)
    private LinearLayout llAutoConfirm;

    /**
     * 订单确认收货时间
     */

    @ViewById(id = R.id.tvFinishTime)
    private TextView tvFinishTime;

    /**
     * 延迟收货按钮
     */

    @ViewById(id = R.id.tvDelayReceive)
    private TextView tvDelayReceive;

    /**
     * 订单状态
     */
    private OrderState orderState;

    /**
     * 订单ID
     */
    private String orderId;

    /**
     * 订单接口服务
     */
    private IOrderService orderService = new OrderServiceImpl();

    /**
     * 获取订单详情Http传输类
     */
    private HttpClientTransaction getOrderDetailTransaction;

    /**
     * 获取订单详情Http请求回调处理类
     */
    private YnShopHandler getOrderDetailHandler;

    /**
     * 获取订单详情Dialog提示
     */
    private final String getOrderDetailTransactionTitle = "正在获取订单详情，请稍等···";

    /**
     * 延迟收货Http传输类
     */
    private HttpClientTransaction delayReceiveTransaction;

    /**
     * 延迟收货Http请求回调处理类
     */
    private YnShopHandler delayReceiveHandler;

    /**
     * 延迟收货Dialog提示
     */
    private String delayReceiveTransactionTitle = "正在处理延迟收货，请稍等···";

    /**
     * Timer for the countdown to automatic confirmation; null until a bind finds a deal time still
     * in the future.
     */
    private CountDownTimer countDownTimer;

    /**
     * Both transaction/handler pairs are built here because showOrderDetail and the delay button
     * use them later, from afterInit and from click handlers.
     */
    @Override
    protected void initData() {
        //获取订单状态信息
        orderState = (OrderState) getIntent().getBundleExtra("bundle").getSerializable("orderState");
        //获取订单Id
        orderId = getIntent().getBundleExtra("bundle").getString("orderId");
        //获取订单详情Http对象
        getOrderDetailTransaction = new HttpClientTransaction(this);
        //获取订单详情Http回调处理对象
        getOrderDetailHandler = new YnShopHandler(this, getOrderDetailTransaction) {
            // Runs only on a successful response; the whole "data" object is turned into one
            // OrderBean and bound straight away.
            @Override
            public void onDataSuccess(int statusCode, Header[] headers, JSONObject responseJson) throws Exception {
                //解析数据
                OrderBean orderBean = GsonHelper.toOrderBean(responseJson.get("data").toString());
                //绑定数据
                showDataInDiffState(orderBean);
            }
        };

        //延迟收货Http对象
        delayReceiveTransaction = new HttpClientTransaction(this);
        //延迟收货Http回调处理对象
        delayReceiveHandler = new YnShopHandler(this, delayReceiveTransaction) {
            // After a successful delay request this shows a confirmation dialog and reloads the
            // order, so the deal time, countdown and button state come from the server again.
            @Override
            public void onDataSuccess(int statusCode, Header[] headers, JSONObject responseJson) throws Exception {
                SkyToastDialog.Builder builder = new SkyToastDialog.Builder(OrderDetailActivity.this);
                builder.setMessage("延迟收货请求成功").initView().show();
                //重新获取订单数据
                showOrderDetail();
            }
        };
    }

    @Override
    protected void initView() {

        //设置标题
        tvTopTitle.setText("订单详情");
    }

    @Override
    protected void afterInit() {

        // First load of the order; later reloads happen only through the delay-receipt handler.
        showOrderDetail();
    }

    /**
     * 显示订单详情
     */
    private void showOrderDetail() {

        // Both checks stop before any request is sent, so a missing extra leaves the page empty
        // apart from the dialog.
        if (orderState == null) {
            SkyToastDialog.Builder builder = new SkyToastDialog.Builder(OrderDetailActivity.this);
            builder.setMessage("订单状态不能为空！").initView().show();
            return;
        }

        if (orderId == null) {
            SkyToastDialog.Builder builder = new SkyToastDialog.Builder(OrderDetailActivity.this);
            builder.setMessage("订单ID不能为空！").initView().show();
            return;
        }
        //开始请求订单详情数据
        getOrderDetailTransaction.start(new RequestInterface() {
            @Override
            public List<RequestHandle> makeRequest() {
                // Each call sends exactly one request, the single-order lookup for orderId.
                List<RequestHandle> requestHandleList = new ArrayList<RequestHandle>();

                //获取订单详情请求对象
                requestHandleList.add(orderService.getSingleOrder(OrderDetailActivity.this,
                        orderId,
                        getOrderDetailHandler));

                return requestHandleList;
            }
        }, getOrderDetailTransactionTitle);
    }

    /**
     * 绑定数据
     *
     * @param orderBean
     */
    void showDataInDiffState(final OrderBean orderBean) {

        //订单状态说明
        tvOrderState.setText(orderBean.getOrderInfo().getOrderStateDesc());

        //订单状态提示
        tvOrderDetailTips.setText(orderBean.getOrderLog().getLogMsg());

        //订单最新操作时间
        tvLastOperatorDate.setText(DateUtil.timeStampFormatDate(orderBean.getOrderLog().getLogTime(),
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")));

        //收货人信息
        tvOrderReceiver.setText("收货人：" + orderBean.getOrderCommon().getReciverName());

        //收货人电话
        tvOrderPhone.setText(orderBean.getOrderCommon().getReciverInfo().getPhone());

        //收货人地址
        tvOrderAddress.setText(orderBean.getOrderCommon().getReciverInfo().getAddress());

        //店铺名称
        tvStoreName.setText(orderBean.getOrderInfo().getStoreName());

        //订单编号
        tvOrderNum.setText("订单号：" + orderBean.getOrderInfo().getOrderSn());

        //商品列表
        GoodAdapter goodAdapter = new GoodAdapter(this, orderBean.getGoodsBeanList());
        // A new adapter is set on every bind, so a reload replaces the goods list instead of
        // adding to it.
        lvGood.setAdapter(goodAdapter);

        //订单下单时间
        tvOrderTime.setText("订单日期：" + DateUtil.timeStampFormatDate(orderBean.getOrderInfo().getAddTime(),
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")));

        //优惠价格
        tvVoucherPrice.setText("优惠价：￥" + orderBean.getOrderCommon().getVoucherPrice());

        //商品总价
        tvOrderPrice.setText("商品总价：￥" + orderBean.getOrderInfo().getOrderAmount());

        //自动确认收货时间
        long countDownTime = (DateUtil.stringFormatLong(orderBean.getOrderInfo().getDealTime()) - DateUtil.getUnixStamp()) * 1000;
        // Cancelling the previous timer keeps a reload from leaving two timers writing to
        // tvFinishTime.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // The deal time and the current stamp are treated as seconds, and the difference is
        // multiplied by 1000 to get milliseconds for CountDownTimer. For example, a deal time 3600
        // seconds from now gives 3,600,000 ms with a tick every second. If the deal time has
        // already passed, the result is zero or less, no timer starts and the auto-confirm row's
        // visibility is left unchanged.
        if (countDownTime > 0) {//计算时间
            llAutoConfirm.setVisibility(View.VISIBLE);
            countDownTimer = new CountDownTimer(countDownTime, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                    // Converts the remaining milliseconds to whole seconds before formatting; for
                    // example, 125,500 ms becomes 125.
                    tvFinishTime.setText("离自动确认收货：" + DateUtil.convertTimeToCountDown(millisUntilFinished / 1000));
                }

                @Override
                public void onFinish() {
                    // When the countdown ends, the row stays visible showing the text of the last
                    // tick.
                    this.cancel();
                }
            }.start();
        }

        //是否需要显示延迟收货
        if (orderBean.getOrderInfo().isConfirmOrder()) {
            // Shown only when the order reports isConfirmOrder; otherwise this method leaves the
            // button's visibility as it was.
            tvDelayReceive.setVisibility(View.VISIBLE);
            // Each bind sets a new listener, and the listener captures that bind's orderBean. The
            // delay request therefore uses the order id from the latest response, not the orderId
            // extra.
            tvDelayReceive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //请求延迟收货
                    delayReceiveTransaction.start(new RequestInterface() {
                        @Override
                        public List<RequestHandle> makeRequest() {
                            // One request is sent per click, the delay-receipt call for this
                            // order.
                            List<RequestHandle> requestHandleList = new ArrayList<RequestHandle>();

                            //获取延迟收货请求对象
                            requestHandleList.add(orderService.delayReceive(OrderDetailActivity.this,
                                    orderBean.getOrderInfo().getOrderId(),
                                    delayReceiveHandler));

                            return requestHandleList;
                        }
                    }, delayReceiveTransactionTitle);
                }
            });
        }
    }

    /**
     * Stops the countdown so its ticks no longer write to views after the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
