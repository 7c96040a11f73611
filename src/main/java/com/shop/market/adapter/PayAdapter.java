/*
 * Lists payments, one item_pay row each, showing the freight and total and nesting an OrderAdapter
 * in a SkyListView for the orders in that payment. One orderState, set in the constructor or by
 * setOrderState, applies to every row. It picks the action button: WAIT_PAY opens an
 * OptChannelDialog with the payment's pay serial, and WAIT_RECEIVE gathers the goods that can be
 * received and starts ConfirmPayActivity with them.
 */
package com.shop.market.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.shop.market.R;
import com.shop.market.base.annotations.ViewById;
import com.shop.market.base.custom.SkyListView;
import com.shop.market.base.util.IntentHelper;
import com.shop.market.base.util.ViewByIdUtil;
import com.shop.market.bean._enum.OrderState;
import com.shop.market.bean.jsonbean.GoodBean;
import com.shop.market.bean.jsonbean.OrderBean;
import com.shop.market.bean.jsonbean.PayBean;
import com.shop.market.service.IOrderService;
import com.shop.market.service.impl.OrderServiceImpl;
import com.shop.market.uipage.activity.usercenter.order.ConfirmPayActivity;
import com.shop.market.uipage.activity.usercenter.order.OptChannelDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PayAdapter extends BaseAdapter {

	private Context context;
	private List<PayBean> payBeanList;
	private IOrderService orderService = new OrderServiceImpl();
	/**
	 * Shared by all rows and passed on to each nested OrderAdapter, so it is never decided per
	 * payment.
	 */
	private OrderState orderState;

	public PayAdapter(Context context, OrderState orderState) {
		this.context = context;
		this.orderState = orderState;
	}

	public List<PayBean> getPayBeanList() {
		return payBeanList;
	}

	public void setPayBeanList(List<PayBean> payBeanList) {
		this.payBeanList = payBeanList;
	}

	public OrderState getOrderState() {
		return orderState;
	}

	public void setOrderState(OrderState orderState) {
		this.orderState = orderState;
	}

	@Override
	public int getCount() {
		return payBeanList == null ? 0 : payBeanList.size();
	}

	@Override
	public Object getItem(int position) {
		return payBeanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_pay, null);
			viewHolder = new ViewHolder();
			ViewByIdUtil.initView(context, view, viewHolder);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		viewHolder.tvFreight.setText("总运费：￥" + payBeanList.get(position).getShipmentFee());
		viewHolder.tvTotalPrice.setText("支付单总价：￥" + payBeanList.get(position).getPayAmount());

		// A new OrderAdapter is built on every bind, so the nested list always matches this row's
		// orders and the current state.
		OrderAdapter orderAdapter = new OrderAdapter(this.context, this.orderState,
				payBeanList.get(position).getOrderBeanList());
		viewHolder.lvOrder.setAdapter(orderAdapter);

		// For FINISH, and for any state other than WAIT_PAY or WAIT_RECEIVE, tvOperate is left as
		// the layout or an earlier bind set it.
		if (!OrderState.FINISH.equals(orderState)) {
			if (OrderState.WAIT_PAY.equals(orderState)) {
				viewHolder.tvOperate.setVisibility(View.VISIBLE);
				viewHolder.tvOperate.setText("付款");
				viewHolder.tvOperate.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The listener reads the payment by position when tapped, not when bound.
						OptChannelDialog.Builder builder = new OptChannelDialog.Builder(PayAdapter.this.context,
								payBeanList.get(position).getPaySn());
						builder.initView().show();
					}
				});
			}

			if (OrderState.WAIT_RECEIVE.equals(orderState)) {
				viewHolder.tvOperate.setVisibility(View.VISIBLE);
				viewHolder.tvOperate.setText("确认收货");
				viewHolder.tvOperate.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Only goods flagged isCouldReceive are gathered, across every order in
						// the payment; for example, orders holding 2 and 1 goods, with one not
						// receivable, give a list of 2.
						List<GoodBean> goodBeanList = new ArrayList<GoodBean>();
						for (OrderBean o : payBeanList.get(position).getOrderBeanList()) {
							for (GoodBean g : o.getGoodsBeanList()) {
								if (g.isCouldReceive()) {
									goodBeanList.add(g);
								}
							}
						}

						// The started activity reads the payment id and goods list under the keys
						// "payId" and "goodBeanList"; the cast works because ArrayList is
						// Serializable.
						Bundle bundle = new Bundle();
						bundle.putString("payId", payBeanList.get(position).getPayID());
						bundle.putSerializable("goodBeanList", (Serializable) goodBeanList);
						IntentHelper.startActivity(PayAdapter.this.context, ConfirmPayActivity.class, bundle);
					}
				});
			}
		}
		return view;
	}

	class ViewHolder {
		@ViewById(id = R.id.lvOrder)
		private SkyListView lvOrder;

		@ViewById(id = R.id.tvFreight)
		private TextView tvFreight;

		@ViewById(id = R.id.tvTotalPrice)
		private TextView tvTotalPrice;

		@ViewById(id = R.id.tvOperate)
		private TextView tvOperate;
	}
}
