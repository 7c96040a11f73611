/*
 * Shows a dialog of payment channels. Tapping one asks the server for a payment URL and opens it
 * in WvPaymentActivity. The Builder constructor creates the dialog, the HTTP transaction and the
 * response handler. initView inflates the layout and maps each option to doTransaction with its
 * channel code, and show displays the dialog. Callers need initView before show, or the dialog
 * appears without content.
 */
package com.shop.market.uipage.activity.usercenter.order;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.loopj.android.http.RequestHandle;
import com.shop.market.R;
import com.shop.market.base.httpclient.HttpClientTransaction;
import com.shop.market.base.httpclient.RequestInterface;
import com.shop.market.base.httpclient.YnShopHandler;
import com.shop.market.base.util.IntentHelper;
import com.shop.market.service.IOrderService;
import com.shop.market.service.impl.OrderServiceImpl;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class OptChannelDialog extends Dialog {

	public OptChannelDialog(Context context) {
		super(context);
	}
	
	public OptChannelDialog(Context context, int theme) {
		super(context, theme);
	}
	
	/**
	 * Helper Builder类
	 */
	public static class Builder {
		private Context context;
		private OptChannelDialog dialog;
		/**
		 * Payment serial number sent with every payment URL request.
		 */
		private String paySn;
		
		private IOrderService orderService;
		private HttpClientTransaction getPaymentUrlTransaction;
		private final String getPaymentUrlTransactionTitle = "获取支付链接，请稍等···";
		private YnShopHandler getPaymentUrlHandler;
		
		public Builder(Context context, String paySn) {
			this.context = context;
			// Uses the app's R.style.dialog theme, not the default dialog style.
			dialog = new OptChannelDialog(context, R.style.dialog);
			this.paySn = paySn;
			
			orderService = new OrderServiceImpl();
			getPaymentUrlTransaction = new HttpClientTransaction(context);
			// On success it reads data.pay_url and starts WvPaymentActivity with it under the key
			// "url". The shown code does not dismiss the dialog.
			getPaymentUrlHandler = new YnShopHandler(context, getPaymentUrlTransaction) {

				@Override
				public void onDataSuccess(int statusCode, Header[] headers,
						JSONObject response) throws Exception {
					String url = response.getJSONObject("data").get("pay_url").toString();
					Bundle bundle = new Bundle();
					bundle.putString("url", url);
					IntentHelper.startActivity(context, WvPaymentActivity.class, bundle);
				}
				
			};
		}
		
		public Builder initView() {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The layout is inflated without a parent, so the explicit params below set it to full
			// width and content height.
			View layout = inflater.inflate(R.layout.dialog_opt_channal, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			
			//ag渠道支付
			layout.findViewById(R.id.tvNhPay).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					doTransaction("ag");
				}
			});
			//网店支付
			layout.findViewById(R.id.tvOnlinePay).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					doTransaction("nag");
				}
			});
			//手机号
			layout.findViewById(R.id.tvPhonePay).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The phone option passes a null channel, which goes unchanged to
					// getPaymentUrl.
					doTransaction(null);
				}
			});
			//系统账号
			layout.findViewById(R.id.tvAccountPay).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					doTransaction("sys");
				}
			});
			
			return this;
		}
		
		public Builder show() {
			dialog.show();
			return this;
		}
		
		//获取支付链接http请求
		//参数为支付渠道(sys/null/nag/ag)
		private void doTransaction(final String channel) {
			// Each tap starts the transaction with the titled progress text. The request is built
			// through makeRequest, which sends paySn and the chosen channel.
			getPaymentUrlTransaction.start(new RequestInterface() {

				@Override
				public List<RequestHandle> makeRequest() {
					List<RequestHandle> requestHandleList = new ArrayList<RequestHandle>();
					requestHandleList.add(orderService.getPaymentUrl(context, 
							paySn, channel, getPaymentUrlHandler));
					return requestHandleList;
				}
				
			}, getPaymentUrlTransactionTitle);
		}
		
	}
	
}
