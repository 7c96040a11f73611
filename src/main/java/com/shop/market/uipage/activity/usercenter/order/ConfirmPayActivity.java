/*
 * Lets the buyer enter how many of each ordered item was received and rate the driver. It checks
 * that choice, then asks the server for a receipt QR code and passes the result to the QR screen.
 * afterInit reads payId and goodBeanList from the "bundle" extra, and only after that builds the
 * ReceiveGoodAdapter. The rating listener, the submit handler and computeTotalPrice all use that
 * adapter, so they rely on afterInit having found both extras. Submitting calls getQrCode, which
 * starts getQrCodeTransaction. The handler built in initData consumes the reply, opens
 * ConfirmQrCodeActivity and finishes this screen.
 */
package com.shop.market.uipage.activity.usercenter.order;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.loopj.android.http.RequestHandle;
import com.shop.market.R;
import com.shop.market.adapter.ReceiveGoodAdapter;
import com.shop.market.base.BaseActivity;
import com.shop.market.base.annotations.ContentView;
import com.shop.market.base.annotations.ViewById;
import com.shop.market.base.custom.SkyListView;
import com.shop.market.base.custom.SkyToastDialog;
import com.shop.market.base.httpclient.HttpClientTransaction;
import com.shop.market.base.httpclient.RequestInterface;
import com.shop.market.base.httpclient.YnShopHandler;
import com.shop.market.base.util.GsonHelper;
import com.shop.market.base.util.IntentHelper;
import com.shop.market.bean.common.ReceiveBean;
import com.shop.market.bean.common.ReceiveGoodBean;
import com.shop.market.bean.jsonbean.GoodBean;
import com.shop.market.service.IOrderService;
import com.shop.market.service.impl.OrderServiceImpl;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
@ContentView(layout=R.layout.activity_confirm_pay)
public class ConfirmPayActivity extends BaseActivity {
	
	@ViewById(id = R.id.tvTopTitle)
	private TextView tvTopTitle;
	
	@ViewById(id = R.id.lvReceiveGoods)
	private SkyListView lvReceiveGoods;
	
	@ViewById(id = R.id.tvTotalPrice)
	private TextView tvTotalPrice;
	
	@ViewById(id = R.id.tvSubmit)
	private TextView tvSubmit;
	
	@ViewById(id = R.id.rgEvaluate)
	private RadioGroup rgEvaluate;
	@ViewById(id = R.id.rbGood)
	private RadioButton rbGood;
	@ViewById(id = R.id.rbCommon)
	private RadioButton rbCommon;
	@ViewById(id = R.id.rbBad)
	private RadioButton rbBad;
	
	private ReceiveGoodAdapter receiveGoodAdapter;
	
	/**
	 * Read from the incoming bundle in afterInit and sent with the QR code request to identify the
	 * payment.
	 */
	private String payId;
	/**
	 * Ordered goods, matched by index against the adapter's receive list in the submit check and
	 * in computeTotalPrice.
	 */
	private List<GoodBean> goodBeanList;
	
	private IOrderService orderService = new OrderServiceImpl();
	private HttpClientTransaction getQrCodeTransaction;
	private final String getQrCodeTransactionTitle = "获取收货二维码，请稍等···";
	private YnShopHandler getQrCodeHandler;
	
	@Override
	protected void initData() {
		getQrCodeTransaction = new HttpClientTransaction(this);
		// On success it reads data.qrcode and data.receive_list and stores them under "qrCodeUrl"
		// and "receiveDataBeanList", the keys ConfirmQrCodeActivity reads back. Calling finish
		// keeps Back from returning to a form that has already been submitted.
		getQrCodeHandler = new YnShopHandler(this, getQrCodeTransaction) {

			@Override
			public void onDataSuccess(int statusCode, Header[] headers,
					JSONObject response) throws Exception {
				String qrCodeUrl = response.getJSONObject("data").get("qrcode").toString();
				List<ReceiveGoodBean> receiveGoodBeanList = GsonHelper.toReceiveGoodBeanList(
						response.getJSONObject("data").get("receive_list").toString());
				Bundle bundle = new Bundle();
				bundle.putString("qrCodeUrl", qrCodeUrl);
				bundle.putSerializable("receiveDataBeanList", (Serializable)receiveGoodBeanList);
				IntentHelper.startActivity(ConfirmPayActivity.this, ConfirmQrCodeActivity.class, bundle);
				ConfirmPayActivity.this.finish();
			}
			
		};
	}

	@Override
	protected void initView() {
		tvTopTitle.setText("确认收货");
		
		//评价逻辑
		rgEvaluate.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(checkedId == R.id.rbGood) {//好评、中评、差评（2，1，0）
					receiveGoodAdapter.getReceiveDataBean().setDriverRank(2);
				} else if(checkedId == R.id.rbCommon) {
					receiveGoodAdapter.getReceiveDataBean().setDriverRank(1);
				} else if(checkedId == R.id.rbBad) {
					receiveGoodAdapter.getReceiveDataBean().setDriverRank(0);
				}				
			}
			
		});
		
		//提交
		tvSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A null driver rank means no rating has been chosen, so nothing is sent.
				if(receiveGoodAdapter.getReceiveDataBean().getDriverRank() == null) {
					new SkyToastDialog.Builder(ConfirmPayActivity.this)
					       .setMessage("请选择一种评价！")
					       .initView()
					       .show();
				} else {
					boolean isEmpty = true;//是否全部为空
					boolean isPartReceive = false;//是否部分收货
					List<ReceiveGoodBean> receiveGoodBeanList = receiveGoodAdapter.getReceiveDataBean().getReceiveGoodBeanList();
					// Both lists are walked with the same index, so receive entry i must describe
					// ordered good i, and the receive list must be no longer than goodBeanList.
					// For example, if 2 of 3 ordered units are received, isPartReceive is set. If
					// every entry is 0, isEmpty stays true, and that case is checked first.
					for(int i=0; i<receiveGoodBeanList.size(); i++) {
						if(receiveGoodBeanList.get(i).getReceiveNumber() > 0) {
							isEmpty = false;//如果存在元素不为0的，则为非空
						}
						// The ordered quantity is held as a string and parsed here, so a
						// non-numeric value throws NumberFormatException.
						if(receiveGoodBeanList.get(i).getReceiveNumber() < Integer.valueOf(goodBeanList.get(i).getGoodsNum())) {
							isPartReceive = true;//如果收货数量比订单的小，则为部分收货
						}
					}
					
					if(isEmpty) {
						new SkyToastDialog.Builder(ConfirmPayActivity.this)
						       .setMessage("请至少选择一种商品！")
						       .initView()
						       .show();
					} else if(isPartReceive){
						// A partial receipt needs confirmation. Only the positive button goes on
						// to request the QR code.
						SkyToastDialog.Builder builder = new SkyToastDialog.Builder(ConfirmPayActivity.this);
						builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								getQrCode();
							}
							
						})
					    .setMessage("部分收货后原订单将不可操作，剩余未收货的商品将会生成新的订单").initView().show();
					} else {
						getQrCode();
					}
				}
			}
			
		});
	}

	@Override
	protected void afterInit() {
		// The caller must put "payId" and "goodBeanList" inside a bundle extra named "bundle".
		Bundle bundle = getIntent().getBundleExtra("bundle");
		payId = bundle.getString("payId");
		goodBeanList = (List<GoodBean>) bundle.getSerializable("goodBeanList");
		
		// If either value is missing, only a toast is shown and receiveGoodAdapter stays null.
		if(payId == null) {
			new SkyToastDialog.Builder(this)
			       .setMessage("支付单ID不能为空！")
			       .initView()
			       .show();
		} else if(goodBeanList == null) {
			new SkyToastDialog.Builder(this)
			       .setMessage("收货商品列表不能为空！")
			       .initView()
			       .show();
		} else {
			receiveGoodAdapter = new ReceiveGoodAdapter(this);
			lvReceiveGoods.setAdapter(receiveGoodAdapter);
			
			computeTotalPrice();
		}
	}
	
	public String getPayId() {
		return payId;
	}

	public List<GoodBean> getGoodBeanList() {
		return goodBeanList;
	}

	/**
	 * Adds up price times received count, but only for goods whose own receive number is 0. The
	 * received count comes from the adapter's list at the same index. For example, price "12.5"
	 * with 2 received gives 25.0, shown as 合计：25.00元.
	 */
	public void computeTotalPrice() {
		List<ReceiveGoodBean> receiveGoodBeanList = receiveGoodAdapter.getReceiveDataBean().getReceiveGoodBeanList();
		float totalPrice = 0f;
		for(int i=0; i<goodBeanList.size(); i++) {
			if(goodBeanList.get(i).getReceiveNumber() == 0) {
				float receiveNumber = receiveGoodBeanList.get(i).getReceiveNumber();
				totalPrice += Float.valueOf(goodBeanList.get(i).getGoodsPrice()) * receiveNumber;
			}
		}
		tvTotalPrice.setText("合计：" + new DecimalFormat("0.00").format(totalPrice) + "元");
	}
	
	//获取收货二维码http请求
	private void getQrCode() {
		// The adapter's receive data, with its counts and driver rank, is turned into JSON once,
		// before the request starts, so later edits do not change the body that is sent.
		ReceiveBean receiveBean = new ReceiveBean(receiveGoodAdapter.getReceiveDataBean());
		final String data = GsonHelper.getGson().toJson(receiveBean);
		
		getQrCodeTransaction.start(new RequestInterface() {

			@Override
			public List<RequestHandle> makeRequest() {
				List<RequestHandle> requestHandleList = new ArrayList<RequestHandle>();
				// The single request sends payId and the JSON and reports to getQrCodeHandler.
				requestHandleList.add(orderService.getQrCode(ConfirmPayActivity.this,
						payId, data, getQrCodeHandler));
				return requestHandleList;
			}
			
		}, getQrCodeTransactionTitle);
	}

}
