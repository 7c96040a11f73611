/*
 * Builds the user center screen from session data and one network request. initView sizes the six
 * menu buttons from the screen width, fills the avatar and name from the session account, and
 * attaches a click listener to each menu button. initData creates the buy-history transaction and
 * its handler. afterInit then starts that transaction, which asks requestInfoList for its requests
 * and so calls the member service with the handler. On success the handler parses the goods list,
 * and showBuyHistory inflates up to two rows of two goods into llBuyHistory, so initData must run
 * before afterInit.
 */
package com.shop.market.uipage.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestHandle;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.shop.market.R;
import com.shop.market.base.BaseFragment;
import com.shop.market.base.annotations.ContentView;
import com.shop.market.base.annotations.ViewById;
import com.shop.market.base.custom.SkyToastDialog;
import com.shop.market.base.httpclient.HttpClientTransaction;
import com.shop.market.base.httpclient.RequestInterface;
import com.shop.market.base.httpclient.YnShopHandler;
import com.shop.market.base.util.GsonHelper;
import com.shop.market.base.util.IntentHelper;
import com.shop.market.base.util.Session;
import com.shop.market.bean.jsonbean.AccountBean;
import com.shop.market.bean.jsonbean.GoodBean;
import com.shop.market.service.IMemberService;
import com.shop.market.service.impl.MemberServiceImpl;
import com.shop.market.uipage.activity.usercenter.AccountInfoActivity;
import com.shop.market.uipage.activity.usercenter.accountinfo.AccountIndexActivity;
import com.shop.market.uipage.activity.usercenter.order.OrderIndexActivity;
import com.shop.market.uipage.activity.usercenter.settings.SettingIndexActivity;
import com.shop.market.uipage.activity.usercenter.zjb.ZjbIndexActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 用户中心界面
 * <p/>
 * 数据加载策略：用户昵称、头像从会话中读取；购买历史延迟加载。
 */
@ContentView(layout = R.layout.fragment_user_center)
public class UserCenterFragment extends BaseFragment {
    // 基本菜单
    @ViewById(id = R.id.ibUcZjb)
    private ImageButton ibUcZjb; // 资金宝
    @ViewById(id = R.id.ibUcOrderList)
    private ImageButton ibUcOrderList; // 订单管理
    @ViewById(id = R.id.ibUcRedPackets)
    private ImageButton ibUcRedPackets; // 我的红包
    @ViewById(id = R.id.ibUcUserInfo)
    private ImageButton ibUcUserInfo; // 我的账户
    @ViewById(id = R.id.ibUcSettings)
    private ImageButton ibUcSettings; // 系统设置
    @ViewById(id = R.id.ibUcPreBuy)
    private ImageButton ibUcPreBuy; // 用户预购

    // 用户信息
    @ViewById(id = R.id.tvUserName)
    private TextView tvUserName; // 用户昵称
    @ViewById(id = R.id.ivUcAvator)
    private ImageView ivUcAvator; // 用户头像
    // 购买历史
    @ViewById(id = R.id.llBuyHistory)
    private LinearLayout llBuyHistory;

    // 服务
    private IMemberService memberService = new MemberServiceImpl();

    @Override
    protected void initView() {
        resetIconsHeight();
        showUserInfo();
        setMenuClick();
    }

    /**
     * Relies on initData having already assigned buyHistoryTransaction; while it is still null,
     * this call throws NullPointerException.
     */
    @Override
    protected void afterInit() {
        // 获取购买历史
        buyHistoryTransaction.start(requestInfoList, buyHistoryTransactionTitle);
    }

    /**
     * 重新调整基本菜单图标的高度
     */
    private void resetIconsHeight() {
        // These ids are the same six buttons bound to the fields above, looked up again through
        // the activity's view tree, so the fragment's views must already be attached there or
        // getLayoutParams is called on null.
        int[] iconIdArray = {R.id.ibUcZjb, R.id.ibUcOrderList, R.id.ibUcRedPackets, R.id.ibUcUserInfo, R.id.ibUcSettings, R.id.ibUcPreBuy};
        // 界面宽度
        int screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        // 控件高度系数
        double iconScale = 0.721030042918455;
        for (int iconId : iconIdArray) {
            ImageButton imageButton = getActivity().findViewById(iconId);
            // The cast requires each button's parent to be a LinearLayout; any other parent makes
            // it throw ClassCastException.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageButton.getLayoutParams();
            // The screen width minus 30 is split in three before scaling, with integer division
            // first: a 1080 px screen gives (1080 - 30) / 3 = 350, times iconScale is 252.36,
            // truncated to 252.
            layoutParams.height = (int) ((screenWidth - 30) / 3 * iconScale);
            imageButton.setLayoutParams(layoutParams);

        }
    }

    /**
     * 显示用户头像和昵称
     */
    private void showUserInfo() {
        // With no account in the session nothing is set: name and avatar keep their layout
        // defaults and the avatar gets no click listener.
        AccountBean accountBean = Session.getAccountBean();
        if (accountBean != null) {
            // 用户头像
            ImageLoader.getInstance().displayImage(accountBean.getAvatar()[0], ivUcAvator);
            ivUcAvator.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentHelper.startActivity(getActivity(), AccountInfoActivity.class);
                }
            });

            // 用户昵称
            tvUserName.setText(accountBean.getName());
        }
    }

    /**
     * 设置基本菜单的响应
     */
    private void setMenuClick() {
        // ibUcZjb, ibUcOrderList, ibUcUserInfo and ibUcSettings open an activity through
        // IntentHelper; ibUcRedPackets and ibUcPreBuy only show a toast dialog.
        ibUcZjb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentHelper.startActivity(getActivity(), ZjbIndexActivity.class);
            }
        });
        ibUcOrderList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentHelper.startActivity(getActivity(), OrderIndexActivity.class);
            }
        });
        ibUcRedPackets.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SkyToastDialog.Builder(getActivity()).setMessage("功能开发中！").initView().show();
            }
        });
        ibUcUserInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentHelper.startActivity(getActivity(), AccountIndexActivity.class);
            }
        });
        ibUcSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentHelper.startActivity(getActivity(), SettingIndexActivity.class);
            }
        });
        ibUcPreBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SkyToastDialog.Builder(getActivity()).setMessage("功能开发中！").initView().show();
            }
        });
    }

    /*******************************购买历史**********************************/
    // 购买历史事务
    private final String buyHistoryTransactionTitle = "获取购买历史，请稍等···";
    /**
     * Both stay null until initData assigns them; the handler is bound to this transaction when it
     * is created.
     */
    private HttpClientTransaction buyHistoryTransaction;
    private YnShopHandler buyHistoryHandler;

    /**
     * 初始化数据(网络访问事件及其回调在初始化时赋值)
     */
    @Override
    protected void initData() {
        buyHistoryTransaction = new HttpClientTransaction(getActivity());
        // onDataSuccess expects response.data.goods_list; a missing key throws JSONException,
        // which propagates out of onDataSuccess through its throws clause.
        buyHistoryHandler = new YnShopHandler(getActivity(), buyHistoryTransaction) {
            @Override
            public void onDataSuccess(int statusCode, Header[] headers, JSONObject response) throws Exception {
                List<GoodBean> goodBeanList = GsonHelper.toGoodBeanList(response.getJSONObject("data").get("goods_list").toString());
                showBuyHistory(goodBeanList);
            }
        };
    }

    /**
     * 购买历史获取请求信息
     */
    private RequestInterface requestInfoList = new RequestInterface() {
        @Override
        public List<RequestHandle> makeRequest() {
            List<RequestHandle> list = new ArrayList<RequestHandle>();
            // buyHistoryHandler is read when makeRequest runs, not when this field is initialized,
            // so the handler assigned later in initData is the one passed to the service.
            list.add(memberService.buyHistory(getActivity(), null, null, buyHistoryHandler));
            return list;
        }
    };

    /**
     * 展示购买历史
     */
    private void showBuyHistory(List<GoodBean> goodBeanList) {
        int screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        // Each image is a square, half the screen width after 20 px are reserved: a 1080 px screen
        // gives (1080 - 20) / 2 = 530 px per side.
        int imageSide = (screenWidth - 20) / 2;
        // Caps the grid at two rows, so at most four goods are shown whatever the list size.
        int rowLength = 2;

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // 每行两件商品，商品不足时不再增加行
        for (int i = 0; i < rowLength && i * 2 < goodBeanList.size(); i++) {
            // Row i holds goods 2i and 2i+1, appended after whatever llBuyHistory already
            // contains; with three goods, row 0 shows goods 0 and 1, row 1 shows good 2 on the
            // left, and the loop stops at i = 2, while an empty list adds no rows.
            View view = inflater.inflate(R.layout.item_buy_history, null);
            llBuyHistory.addView(view);
            // 调整商品图片尺寸：正方形
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imageSide, imageSide);
            // Since j only takes 0 or 1, the j % 2 test picks the left slot for the row's first
            // good and the right slot for the second; a row with one good leaves its right-hand
            // views as inflated.
            for (int j = 0; j < 2 && i * 2 + j < goodBeanList.size(); j++) {
                if (j % 2 == 0) { // 左侧
                    ImageView ivGoodImgL = view.findViewById(R.id.ivGoodImgL);
                    // One LayoutParams object is shared by both images of the row.
                    ivGoodImgL.setLayoutParams(layoutParams);
                    ivGoodImgL.setOnClickListener(imgBuyHistoryClick(i));
                    ImageLoader.getInstance().displayImage(goodBeanList.get(i * 2 + j).getGoodsImage(), ivGoodImgL);

                    TextView tvGoodTitleL = view.findViewById(R.id.tvGoodTitleL);
                    tvGoodTitleL.setText(goodBeanList.get(i * 2 + j).getGoodsName());
                    TextView tvGoodPriceL = view.findViewById(R.id.tvGoodPriceL);
                    tvGoodPriceL.setText(goodBeanList.get(i * 2 + j).getGoodsPrice());

                } else {// 右侧
                    ImageView ivGoodImgR = view.findViewById(R.id.ivGoodImgR);
                    ivGoodImgR.setLayoutParams(layoutParams);
                    ivGoodImgR.setOnClickListener(imgBuyHistoryClick(i));
                    ImageLoader.getInstance().displayImage(goodBeanList.get(i * 2 + j).getGoodsImage(), ivGoodImgR);

                    TextView tvGoodTitleR = view.findViewById(R.id.tvGoodTitleR);
                    tvGoodTitleR.setText(goodBeanList.get(i * 2 + j).getGoodsName());
                    TextView tvGoodPriceR = view.findViewById(R.id.tvGoodPriceR);
                    tvGoodPriceR.setText(goodBeanList.get(i * 2 + j).getGoodsPrice());
                }
            }
        }
    }

    /**
     * 商品点击响应
     */
    private View.OnClickListener imgBuyHistoryClick(int goodId) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        };
    }
}
