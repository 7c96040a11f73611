/*
 * Lets the user set how many of each good was received, for ConfirmPayActivity. The constructor
 * builds a ReceiveDataBean with one ReceiveGoodBean per good from the activity's list, in the same
 * order and starting at the bought count. Rows pair the two lists by position. The minus and plus
 * buttons move the stored count within 0 and the bought count, update the text field, and call
 * back to the activity's computeTotalPrice. getReceiveDataBean hands the edited counts back.
 */
package com.shop.market.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.shop.market.R;
import com.shop.market.base.annotations.ViewById;
import com.shop.market.base.util.ViewByIdUtil;
import com.shop.market.bean.common.ReceiveDataBean;
import com.shop.market.bean.common.ReceiveGoodBean;
import com.shop.market.bean.jsonbean.GoodBean;
import com.shop.market.uipage.activity.usercenter.order.ConfirmPayActivity;

import java.util.ArrayList;
import java.util.List;

public class ReceiveGoodAdapter extends BaseAdapter {

	private ConfirmPayActivity confirmPayActivity;
	private ReceiveDataBean receiveDataBean;

	public ReceiveGoodAdapter(ConfirmPayActivity confirmPayActivity) {
		this.confirmPayActivity = confirmPayActivity;
		this.receiveDataBean = new ReceiveDataBean();

		List<ReceiveGoodBean> receiveGoodBeanList = new ArrayList<>();
		// The goods list is read from the activity here and again in getCount and getView; if its
		// size changes later, rows and receive entries go out of step. Integer.valueOf throws
		// NumberFormatException when goodsNum is not a whole number.
		for (int i = 0; i < confirmPayActivity.getGoodBeanList().size(); i++) {
			GoodBean goodBean = confirmPayActivity.getGoodBeanList().get(i);
			ReceiveGoodBean receiveGoodBean = new ReceiveGoodBean(confirmPayActivity.getPayId(), goodBean.getOrderId(),
					goodBean.getGoodsID(), Integer.valueOf(goodBean.getGoodsNum()));
			receiveGoodBeanList.add(receiveGoodBean);
		}
		this.receiveDataBean.setReceiveGoodBeanList(receiveGoodBeanList);
	}

	public ReceiveDataBean getReceiveDataBean() {
		return receiveDataBean;
	}

	public void setReceiveDataBean(ReceiveDataBean receiveDataBean) {
		this.receiveDataBean = receiveDataBean;
	}

	@Override
	public int getCount() {
		// The row count comes from the activity's goods list, not from receiveDataBean.
		return confirmPayActivity.getGoodBeanList() == null ? 0 : confirmPayActivity.getGoodBeanList().size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null; each row's data is reached by position in getView instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder viewHolder;
		if (view == null) {
			view = LayoutInflater.from(confirmPayActivity).inflate(R.layout.item_receive_good, null);
			viewHolder = new ViewHolder();
			ViewByIdUtil.initView(confirmPayActivity, view, viewHolder);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		viewHolder.tvGoodsName.setText(confirmPayActivity.getGoodBeanList().get(position).getGoodsName());
		// The field shows the stored receive number, not the bought count, so a reused row shows
		// the edited value for its new position.
		viewHolder.etGoodsCount.setText(String.valueOf(receiveDataBean.getReceiveGoodBeanList().get(position).getReceiveNumber()));
		viewHolder.tvActualCount
				.setText("购买数量：" + confirmPayActivity.getGoodBeanList().get(position).getGoodsNum());

		// Listeners are replaced on every bind so a reused row acts on its current position and
		// holder.
		viewHolder.btnSub.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Counts from the stored receive number, not the field text. Counts below zero are not
				// stored: at 0, a tap sets the text back to "0" and leaves the stored number unchanged.
				int count = receiveDataBean.getReceiveGoodBeanList().get(position).getReceiveNumber() - 1;
				if (count >= 0) {
					viewHolder.etGoodsCount.setText(String.valueOf(count));
					receiveDataBean.getReceiveGoodBeanList().get(position).setReceiveNumber(count);
				} else {
					viewHolder.etGoodsCount.setText("0");
				}

				// The total is recomputed after every tap, even one that leaves the count
				// unchanged.
				confirmPayActivity.computeTotalPrice();
			}
		});

		viewHolder.btnAdd.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The upper bound is the bought count parsed from goodsNum: with "3" and a stored
				// 2, the count becomes 3 and is stored; with a stored 3, the 4 is refused and the
				// text goes back to "3".
				int count = receiveDataBean.getReceiveGoodBeanList().get(position).getReceiveNumber() + 1;
				if (count <= Integer.valueOf(confirmPayActivity.getGoodBeanList().get(position).getGoodsNum())) {
					viewHolder.etGoodsCount.setText(String.valueOf(count));
					receiveDataBean.getReceiveGoodBeanList().get(position).setReceiveNumber(count);
				} else {
					viewHolder.etGoodsCount.setText(confirmPayActivity.getGoodBeanList().get(position).getGoodsNum());
				}

				confirmPayActivity.computeTotalPrice();
			}
		});

		return view;
	}

	final class ViewHolder {
		@ViewById(id = R.id.tvGoodsName)
		TextView tvGoodsName;

		@ViewById(id = R.id.btnSub)
		Button btnSub;

		@ViewById(id = R.id.btnAdd)
		Button btnAdd;

		@ViewById(id = R.id.etGoodsCount)
		EditText etGoodsCount;

		@ViewById(id = R.id.tvActualCount)
		TextView tvActualCount;
	}
}
