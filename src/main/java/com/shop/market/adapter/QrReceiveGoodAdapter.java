/*
 * Shows the goods of one receipt, each with its name and received count. Each row reuses a
 * ViewHolder that ViewByIdUtil binds from item_qr_receive_good. The list arrives later through
 * setReceiveGoodBeanList, and getCount is 0 until then.
 */
package com.shop.market.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.shop.market.R;
import com.shop.market.base.annotations.ViewById;
import com.shop.market.base.util.ViewByIdUtil;
import com.shop.market.bean.common.ReceiveGoodBean;

import java.util.List;

/**
 * The goods of a receipt as the server confirmed them, shown under its QR code.
 */
public class QrReceiveGoodAdapter extends BaseAdapter {

	private Context context;
	private List<ReceiveGoodBean> receiveGoodBeanList;

	public QrReceiveGoodAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Only swaps the list; notifyDataSetChanged is still needed before the ListView redraws its
	 * rows.
	 */
	public void setReceiveGoodBeanList(List<ReceiveGoodBean> receiveGoodBeanList) {
		this.receiveGoodBeanList = receiveGoodBeanList;
	}

	@Override
	public int getCount() {
		return receiveGoodBeanList == null ? 0 : receiveGoodBeanList.size();
	}

	@Override
	public Object getItem(int position) {
		return receiveGoodBeanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_qr_receive_good, null);
			viewHolder = new ViewHolder();
			ViewByIdUtil.initView(context, view, viewHolder);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		viewHolder.tvGoodsName.setText(receiveGoodBeanList.get(position).getGoodsName());
		// The count shown is the bean's receiveNumber, so 3 appears as "实收数量：3".
		viewHolder.tvActualCount.setText("实收数量：" + receiveGoodBeanList.get(position).getReceiveNumber());
		return view;
	}

	class ViewHolder {
		@ViewById(id = R.id.tvGoodsName)
		private TextView tvGoodsName;

		@ViewById(id = R.id.tvActualCount)
		private TextView tvActualCount;
	}
}
