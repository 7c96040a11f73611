/*
 * Shows one item_good row per good, with its image, name, price and quantity, reusing rows through
 * a tag-held ViewHolder bound by ViewByIdUtil. The list is passed in the constructor and read by
 * position on each bind. The image is fetched by the Universal Image Loader from a URL built from
 * the configured image domain.
 */
package com.shop.market.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.shop.market.R;
import com.shop.market.base.BaseApplication;
import com.shop.market.base.annotations.ViewById;
import com.shop.market.base.util.ViewByIdUtil;
import com.shop.market.bean.jsonbean.GoodBean;

import java.util.List;

public class GoodAdapter extends BaseAdapter {

	private Context context;
	private List<GoodBean> goodBeanList;

	public GoodAdapter(Context context, List<GoodBean> goodBeanList) {
		this.context = context;
		this.goodBeanList = goodBeanList;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows instead of a NullPointerException.
		return goodBeanList == null ? 0 : goodBeanList.size();
	}

	@Override
	public Object getItem(int position) {
		return goodBeanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_good, null);
			viewHolder = new ViewHolder();
			ViewByIdUtil.initView(context, view, viewHolder);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// The URL is the configured image base URL with the good's image path appended directly,
		// so the path must be relative to that base.
		ImageLoader.getInstance().displayImage(
				BaseApplication.getConfigBean().getDomain().getImageUrl() + goodBeanList.get(position).getGoodsImage(),
				viewHolder.ivGoodImage);

		viewHolder.tvGoodName.setText(goodBeanList.get(position).getGoodsName());
		viewHolder.tvGoodPrice.setText(goodBeanList.get(position).getGoodsPrice());

		// A receive number of 0 shows just the ordered count, such as "x3"; otherwise the received
		// count follows in full-width brackets, as in "x3（实收2）".
		if (goodBeanList.get(position).getReceiveNumber() == 0) {
			viewHolder.tvGoodNum.setText("x" + goodBeanList.get(position).getGoodsNum());
		} else {
			viewHolder.tvGoodNum.setText(
					"x" + goodBeanList.get(position).getGoodsNum() + "（实收" + goodBeanList.get(position).getReceiveNumber() + "）");
		}

		return view;
	}

	class ViewHolder {
		@ViewById(id = R.id.ivGoodImage)
		private ImageView ivGoodImage;
		
		@ViewById(id = R.id.tvGoodName)
		private TextView tvGoodName;
		
		@ViewById(id = R.id.tvGoodPrice)
		private TextView tvGoodPrice;
		
		@ViewById(id = R.id.tvGoodNum)
		private TextView tvGoodNum;
	}
}
