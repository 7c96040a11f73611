/*
 * Shows the receipt QR code image and the goods being received, both read from the "bundle" extra
 * that ConfirmPayActivity fills. afterInit checks both values. If either is missing, it shows a
 * toast and leaves the views empty.
 */
package com.shop.market.uipage.activity.usercenter.order;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.shop.market.R;
import com.shop.market.adapter.QrReceiveGoodAdapter;
import com.shop.market.base.BaseActivity;
import com.shop.market.base.BaseApplication;
import com.shop.market.base.annotations.ContentView;
import com.shop.market.base.annotations.ViewById;
import com.shop.market.base.custom.SkyListView;
import com.shop.market.base.custom.SkyToastDialog;
import com.shop.market.bean.common.ReceiveGoodBean;

import java.util.List;

@ContentView(layout=R.layout.activity_confirm_qrcode)
public class ConfirmQrCodeActivity extends BaseActivity {
	
	@ViewById(id = R.id.tvTopTitle)
	private TextView tvTopTitle;
	
	@ViewById(id = R.id.ivQrCode)
	private ImageView ivQrCode;
	
	@ViewById(id = R.id.lvQrReceiveGoods)
	private SkyListView lvQrReceiveGoods;

	@Override
	protected void initData() {
		//do nothing
	}

	@Override
	protected void initView() {
		tvTopTitle.setText("扫描二维码");
	}

	@Override
	protected void afterInit() {
		Bundle bundle = getIntent().getBundleExtra("bundle");
		String qrCodeUrl = bundle.getString("qrCodeUrl");
		// The key must match what ConfirmPayActivity puts into the bundle.
		List<ReceiveGoodBean> receiveGoodBeanList = (List<ReceiveGoodBean>) bundle.getSerializable("receiveDataBeanList");
		
		// qrCodeUrl is a relative path. It is added to the configured image domain before loading.
		if(qrCodeUrl == null) {
			new SkyToastDialog.Builder(this)
			       .setMessage("二维码不能为空！")
			       .initView()
			       .show();
		} else if(receiveGoodBeanList == null) {
			new SkyToastDialog.Builder(this)
			       .setMessage("收货商品列表不能为空！")
			       .initView()
			       .show();
		} else {
			//显示图片
			ImageLoader.getInstance().displayImage(BaseApplication.getConfigBean().getDomain().getImageUrl() + qrCodeUrl, 
					ivQrCode);
			//展示收货列表
			QrReceiveGoodAdapter qrReceiveGoodAdapter = new QrReceiveGoodAdapter(this);
			// The list is set before the adapter is attached, so the first layout already has the
			// rows.
			qrReceiveGoodAdapter.setReceiveGoodBeanList(receiveGoodBeanList);
			lvQrReceiveGoods.setAdapter(qrReceiveGoodAdapter);
		}
	}

}
