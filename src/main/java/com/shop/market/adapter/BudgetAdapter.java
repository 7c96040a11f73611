/*
 * Supplies list rows for budget entries, inflating one item_budget row per entry and reusing rows
 * through a ViewHolder kept in the view tag, whose TextView fields ViewByIdUtil.initView fills
 * from their @ViewById ids. The entry list comes in through setBudgetContentList, and addList
 * appends to it. Each row shows the weekday, the date, the amount and the bracketed trade code,
 * all taken from one entry.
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
import com.shop.market.base.util.DateUtil;
import com.shop.market.base.util.ViewByIdUtil;
import com.shop.market.bean.jsonbean.ZjbBudgetBean.BudgetContent;

import java.util.List;

public class BudgetAdapter extends BaseAdapter {

	private Context context;
	private List<BudgetContent> budgetContentList;

	public BudgetAdapter(Context context) {
		this.context = context;
	}

	public List<BudgetContent> getBudgetContentList() {
		return budgetContentList;
	}

	public void setBudgetContentList(List<BudgetContent> budgetContentList) {
		this.budgetContentList = budgetContentList;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the adapter can be attached before
		// setBudgetContentList is called.
		return budgetContentList == null ? 0 : budgetContentList.size();
	}

	@Override
	public Object getItem(int position) {
		return budgetContentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_budget, null);
			viewHolder = new ViewHolder();
			ViewByIdUtil.initView(context, view, viewHolder);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// The background is set on every bind because a reused row keeps its old colour; position
		// 0 gets white, 1 thingray, 2 white, and so on.
		if (position % 2 == 0) {
			view.setBackgroundColor(context.getResources().getColor(R.color.white));
		} else {
			view.setBackgroundColor(context.getResources().getColor(R.color.thingray));
		}

		BudgetContent budgetContent = budgetContentList.get(position);

		// Any "T" between date and time becomes a space before the string is passed to both
		// DateUtil calls.
		final String date = budgetContent.getDealTime().replace("T", " ");
		viewHolder.tvDealWday.setText(DateUtil.getWeekOfDate(date));
		viewHolder.tvDealTime.setText(DateUtil.getYmd(date));
		viewHolder.tvAmount.setText(budgetContent.getTrsAmount());
		viewHolder.tvDealType.setText("【" + budgetContent.getTrsCode() + "】");
		return view;
	}

	/**
	 * Appends into the list already held, so setBudgetContentList must have been given a non-null
	 * list that accepts add, or this throws.
	 */
	public void addList(List<BudgetContent> list) {
		for (BudgetContent bc : list) {
			budgetContentList.add(bc);
		}

	}

	class ViewHolder {
		@ViewById(id = R.id.tvDealWday)
		private TextView tvDealWday;
		@ViewById(id = R.id.tvDealTime)
		private TextView tvDealTime;
		@ViewById(id = R.id.tvDealType)
		private TextView tvDealType;
		@ViewById(id = R.id.tvAmount)
		private TextView tvAmount;

	}
}
