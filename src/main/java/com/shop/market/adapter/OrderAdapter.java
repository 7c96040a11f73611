/*
 * Lists the orders of one payment in a ListView, one row per order. getView reuses each row's
 * ViewHolder, whose fields ViewByIdUtil fills from the item_order layout. Each row shows the store
 * name and order number and hands that order's goods to a new GoodAdapter in the row's nested
 * SkyListView. The OrderState given at construction is shared by every row and goes, with the
 * tapped order's id, into the bundle that IntentHelper passes to OrderDetailActivity.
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
import com.shop.market.bean.jsonbean.OrderBean;
import com.shop.market.uipage.activity.usercenter.order.OrderDetailActivity;

import java.util.List;

/**
 * The orders of one payment, each with its goods through a nested GoodAdapter. Tapping an order
 * opens its detail.
 */
public class OrderAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Not used for display; the same state is forwarded to the detail screen for every row.
	 */
	private OrderState orderState;
	private List<OrderBean> orderBeanList;

	public OrderAdapter(Context context, OrderState orderState, List<OrderBean> orderBeanList) {
		this.context = context;
		this.orderState = orderState;
		this.orderBeanList = orderBeanList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of failing.
		return orderBeanList == null ? 0 : orderBeanList.size();
	}

	@Override
	public Object getItem(int position) {
		return orderBeanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder viewHolder;
		// A row is inflated and bound only when there is no recycled view; a recycled row already
		// carries its holder in its tag.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_order, null);
			viewHolder = new ViewHolder();
			ViewByIdUtil.initView(context, view, viewHolder);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		viewHolder.tvStoreName.setText(orderBeanList.get(position).getStoreName());
		viewHolder.tvOrderNum.setText("订单号：" + orderBeanList.get(position).getOrderSn());
		// A fresh GoodAdapter is set on every bind, because a recycled row may still show another
		// order's goods.
		viewHolder.lvGood.setAdapter(new GoodAdapter(context, orderBeanList.get(position).getGoodsBeanList()));

		// The listener is replaced on every bind so that it captures the position this row now
		// shows, not the one it was created for.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// OrderDetailActivity reads both keys from the bundle.
				Bundle bundle = new Bundle();
				bundle.putSerializable("orderState", orderState);
				bundle.putString("orderId", orderBeanList.get(position).getOrderID());
				IntentHelper.startActivity(context, OrderDetailActivity.class, bundle);
			}
		});
		return view;
	}

	class ViewHolder {
		@ViewById(id = R.id.tvStoreName)
		private TextView tvStoreName;

		@ViewById(id = R.id.tvOrderNum)
		private TextView tvOrderNum;

		@ViewById(id = R.id.lvGood)
		private SkyListView lvGood;
	}
}
