/*
 * Drives the member-centre screens end to end. Each test logs in a seeded member, switches the
 * main screen's bottom tabs or follows a menu entry to the activity it starts, then checks texts,
 * loaded images, dialogs and toasts. The private helpers bundle the recurring step sequences.
 * userCenter logs in and selects the member tab. tab proves which fragment fills flContent and
 * returns the URL the shared WebView last loaded. opened reads the intent a click started, and
 * menuDialog proves a new dialog appeared before reading it. The only direct server access is
 * server.reset, used to drop the session in the lost-session case.
 */
package com.shop.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.BitmapDrawable;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.shop.market.uipage.activity.MainActivity;
import com.shop.market.uipage.activity.usercenter.AccountInfoActivity;
import com.shop.market.uipage.activity.usercenter.accountinfo.AccountIndexActivity;
import com.shop.market.uipage.activity.usercenter.accountinfo.AccountPageActivity;
import com.shop.market.uipage.activity.usercenter.order.OrderIndexActivity;
import com.shop.market.uipage.activity.usercenter.settings.AboutUsActivity;
import com.shop.market.uipage.activity.usercenter.settings.SettingIndexActivity;
import com.shop.market.uipage.activity.usercenter.settings.VersionShowActivity;
import com.shop.market.uipage.activity.usercenter.zjb.ZjbIndexActivity;
import com.shop.market.uipage.fragment.AssortmentFragment;
import com.shop.market.uipage.fragment.ShopCartFragment;
import com.shop.market.uipage.fragment.ShopHomeFragment;
import com.shop.market.uipage.fragment.UserCenterFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class UserCenterTest extends AppTestBase {

    /**
     * Every test that starts on the member screen enters here. The tab is selected with submit, so
     * the member requests that tab triggers are in flight or done before the caller asserts.
     */
    private static MainActivity userCenter(String user) {
        MainActivity main = loginAs(user);
        submit(main, R.id.rbUserCenter);
        return main;
    }

    /**
     * The fragment class is asserted before the URL is read, so a URL left over from the previous
     * tab cannot pass unnoticed. For example, rbCart must give ShopCartFragment and then
     * ".../wap/cart.html".
     */
    private static String tab(MainActivity main, int id, Class<?> fragment) {
        submit(main, id);
        assertEquals(fragment, main.getFragmentManager().findFragmentById(R.id.flContent).getClass());
        return shadowOf((WebView) main.findViewById(R.id.wvShow)).getLastLoadedUrl();
    }

    /**
     * An image only counts as loaded once the view holds a BitmapDrawable, which rules out any
     * placeholder or empty drawable. The check is polled with waitUntil because the image arrives
     * after the screen is already built.
     */
    private static void loaded(Activity activity, int id) {
        ImageView image = activity.findViewById(id);
        waitUntil(() -> image.getDrawable() instanceof BitmapDrawable);
    }

    /**
     * The latest dialog is captured before the click so that assertNotSame fails when the click
     * shows nothing. Without that check, dialogMessage could return the text of an older dialog.
     */
    private static String menuDialog(Activity activity, int id) {
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        click(activity, id);
        assertNotSame(before, ShadowAlertDialog.getLatestAlertDialog());
        return dialogMessage();
    }

    /**
     * getNextStartedActivity consumes one queued intent per call. Successive calls therefore see
     * the started activities in the same order as the clicks.
     */
    private static String opened(Activity activity, int id) {
        click(activity, id);
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void mainScreenTabsShowTheirFragmentsAndWebPages() {
        // Right after login, before any tab is pressed, the home fragment is in place and its page
        // is the bare /wap address.
        MainActivity main = loginAs("nongzi01");
        assertEquals(ShopHomeFragment.class, main.getFragmentManager().findFragmentById(R.id.flContent).getClass());
        assertEquals("http://store-three.example/wap",
                shadowOf((WebView) main.findViewById(R.id.wvShow)).getLastLoadedUrl());
        assertEquals("http://store-three.example/wap/search.html", tab(main, R.id.rbAssortment, AssortmentFragment.class));
        assertEquals("http://store-three.example/wap/cart.html", tab(main, R.id.rbCart, ShopCartFragment.class));
        // Home is checked again after the other two tabs, to show that switching back swaps both
        // the fragment and the loaded URL back.
        assertEquals("http://store-three.example/wap", tab(main, R.id.rbHome, ShopHomeFragment.class));
        submit(main, R.id.rbUserCenter);
        assertEquals(UserCenterFragment.class, main.getFragmentManager().findFragmentById(R.id.flContent).getClass());
    }

    @Test
    public void userCenterShowsMemberAndFirstFourBoughtGoodsInTwoRows() {
        MainActivity main = userCenter("nongzi01");
        assertEquals("张三农资店", text(main, R.id.tvUserName));
        loaded(main, R.id.ivUcAvator);
        LinearLayout rows = main.findViewById(R.id.llBuyHistory);
        // Four bought goods at two per row give exactly two rows. Each row's text is name then
        // price for the left good, then for the right one.
        assertEquals(2, rows.getChildCount());
        assertEquals("复合肥 45% 50kg\n158.00\n尿素 46% 40kg\n120.00\n", screenText(rows.getChildAt(0)));
        assertEquals("玉米种子 郑单958 2kg\n45.00\n吡虫啉可湿性粉剂 500g\n18.50\n", screenText(rows.getChildAt(1)));
        // The right-hand image of the last row is the final one filled, so waiting for it also
        // covers the row views being complete.
        ImageView right = rows.getChildAt(1).findViewById(R.id.ivGoodImgR);
        waitUntil(() -> right.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void userCenterMenuEntriesOpenTheirPagesOrSayInDevelopment() {
        MainActivity main = userCenter("nongzi01");
        assertEquals(ZjbIndexActivity.class.getName(), opened(main, R.id.ibUcZjb));
        assertEquals(OrderIndexActivity.class.getName(), opened(main, R.id.ibUcOrderList));
        assertEquals(AccountIndexActivity.class.getName(), opened(main, R.id.ibUcUserInfo));
        assertEquals(SettingIndexActivity.class.getName(), opened(main, R.id.ibUcSettings));
        assertEquals("功能开发中！", menuDialog(main, R.id.ibUcRedPackets));
        assertEquals("功能开发中！", menuDialog(main, R.id.ibUcPreBuy));
    }

    @Test
    public void avatarOpensAccountInfoOfTheSessionAccount() {
        MainActivity main = userCenter("nongzi01");
        click(main, R.id.ivUcAvator);
        AccountInfoActivity info = next(main, AccountInfoActivity.class);
        assertEquals("账户信息", text(info, R.id.tvTopTitle));
        assertEquals("张三农资店", text(info, R.id.tvUserName));
        assertEquals("nongzi01", text(info, R.id.tvAccountName));
        assertEquals("13800000001", text(info, R.id.tvBindPhone));
        loaded(info, R.id.ivUcAvator);
    }

    @Test
    public void personalInfoOpensStorePageFromServer() {
        MainActivity main = userCenter("nongzi01");
        click(main, R.id.ibUcUserInfo);
        AccountIndexActivity index = next(main, AccountIndexActivity.class);
        assertEquals("个人信息", text(index, R.id.tvTopTitle));
        click(index, R.id.rlUhpHouse);
        AccountPageActivity page = next(index, AccountPageActivity.class);
        waitForRequests();
        assertEquals("我的主页", text(page, R.id.tvTopTitle));
        assertEquals("张三农资店", text(page, R.id.tvShopName));
        assertEquals("山东省 潍坊市 寿光市", text(page, R.id.tvAddress));
        assertEquals("张三", text(page, R.id.tvContact));
        assertEquals("13800000001", text(page, R.id.tvContactPhone));
        assertEquals("6228480000000000011", text(page, R.id.tvNhAccount));
    }

    @Test
    public void settingsOpenVersionPageAndAboutUs() {
        MainActivity main = userCenter("nongzi01");
        click(main, R.id.ibUcSettings);
        SettingIndexActivity settings = next(main, SettingIndexActivity.class);
        assertEquals("设置", text(settings, R.id.tvTopTitle));
        click(settings, R.id.rlAstVersion);
        VersionShowActivity version = next(settings, VersionShowActivity.class);
        assertEquals("版本信息", text(version, R.id.tvTopTitle));
        assertEquals("V0.01", text(version, R.id.tvVersion));
        click(settings, R.id.rlAstAboutUs);
        AboutUsActivity about = next(settings, AboutUsActivity.class);
        assertEquals("关于我们\n农资会员\n", screenText(about.getWindow().getDecorView()));
    }

    @Test
    public void buyHistoryIsEachMembersOwnAndAddsNoRowBeyondItsGoods() {
        LinearLayout rows = userCenter("nongzi02").findViewById(R.id.llBuyHistory);
        // nongzi02 has two bought goods, so there is exactly one row. A second row here would mean
        // rows were built from another member's list or left over from it.
        assertEquals(1, rows.getChildCount());
        assertEquals("尿素 46% 40kg\n120.00\n小麦种子 济麦22 25kg\n110.00\n", screenText(rows.getChildAt(0)));
    }

    @Test
    public void lostSessionShowsServerMessageAndNoData() {
        MainActivity main = loginAs("nongzi01");
        // Reset makes the server forget its sessions. The app's session id then maps to no member,
        // and the next member calls fail with the server's login message.
        server.reset();
        submit(main, R.id.rbUserCenter);
        assertEquals("请先登录", toast());
        // The failed call must leave the history empty rather than show stale rows.
        assertEquals(0, ((LinearLayout) main.findViewById(R.id.llBuyHistory)).getChildCount());
        click(main, R.id.ibUcUserInfo);
        AccountIndexActivity index = next(main, AccountIndexActivity.class);
        click(index, R.id.rlUhpHouse);
        AccountPageActivity page = next(index, AccountPageActivity.class);
        waitForRequests();
        assertEquals("请先登录", toast());
        // The store page keeps its text views empty when the call fails.
        assertEquals("", text(page, R.id.tvShopName));
        assertEquals("", text(page, R.id.tvNhAccount));
        // Two toasts in total: one from the member tab and one from the store page. The account
        // index screen in between adds none.
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
