/*
 * Runs the member's order screens against the stub server: paged lists with pull-to-refresh, the
 * detail screen's auto-confirm countdown and its delay action, payment channels, and full or
 * partial receipt of goods. Each test logs in through the launcher and opens the order index from
 * the user-center tab. Lists are read through the pull list's wrapped adapter and by the visible
 * text of a screen. Time-based behaviour is driven by advancing the main looper's clock. Dialog
 * checks scan every dialog shown so far, not just the latest one.
 */
package com.shop.market;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.shop.market.uipage.activity.MainActivity;
import com.shop.market.uipage.activity.usercenter.order.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OrderTest extends AppTestBase {

    /**
     * Seconds in a day, the unit secondsLeft works in.
     */
    private static final long DAY = 86400;

    private static OrderIndexActivity orders(String user) {
        MainActivity main = loginAs(user);
        // submit waits until the user-center tab has loaded before the order button is clicked.
        submit(main, R.id.rbUserCenter);
        click(main, R.id.ibUcOrderList);
        return next(main, OrderIndexActivity.class);
    }

    private static OrderListActivity list(OrderIndexActivity index, int entry) {
        click(index, entry);
        OrderListActivity list = next(index, OrderListActivity.class);
        // Waiting here makes sure the first page has arrived before the rows are counted.
        waitForRequests();
        return list;
    }

    private static int rows(Activity list) {
        ListView lv = ((PullToRefreshListView) list.findViewById(R.id.ptrelvOrderList)).getRefreshableView();
        // The pull list adds header views, so the count comes from the wrapped adapter, which
        // holds only the orders.
        return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount();
    }

    private static void idle(long ms) {
        // Advances the looper's clock by ms and runs the delayed tasks that fall due, so the
        // countdown ticks without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String screen(Activity a) {
        return screenText(a.getWindow().getDecorView());
    }

    /** Clicks the first order row of a list. */
    private static void tapOrder(Activity list) {
        ((View) list.findViewById(R.id.tvOrderNum).getParent().getParent()).performClick();
    }

    private static long secondsLeft(Activity detail) {
        // Worked example: "离自动确认收货：8天0时1分5秒" gives 8×86400 + 60 + 5 = 691265 seconds.
        Matcher m = Pattern.compile("离自动确认收货：(\\d+)天(\\d+)时(\\d+)分(\\d+)秒").matcher(text(detail, R.id.tvFinishTime));
        assertTrue(m.matches());
        return Long.parseLong(m.group(1)) * DAY + Long.parseLong(m.group(2)) * 3600
                + Long.parseLong(m.group(3)) * 60 + Long.parseLong(m.group(4));
    }

    private static boolean shown(String message) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // ProgressDialog extends AlertDialog, so it is excluded; that way only message dialogs
            // are matched.
            if (d instanceof AlertDialog && !(d instanceof ProgressDialog)
                    && message.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))) {
                return true;
            }
        }
        return false;
    }

    private static void tapRow(Activity confirm, int row, int button, int times) {
        ListView lv = confirm.findViewById(R.id.lvReceiveGoods);
        for (int i = 0; i < times; i++) {
            // getChildAt indexes the rows currently laid out, so row must be on screen.
            lv.getChildAt(row).findViewById(button).performClick();
        }
    }

    @Test
    public void waitPayListLoadsTenAndPullingLoadsTheRestUntilNoMore() throws Exception {
        OrderListActivity list = list(orders("nongzi01"), R.id.rlWaitPaid);
        assertEquals("待付款", text(list, R.id.tvTopTitle));
        // The first page holds ten rows; the first pull adds the remaining two, and a pull after
        // that adds none.
        assertEquals(10, rows(list));
        String s = screen(list);
        // Worked example: 158.00 × 2 + freight 10 = 326.00, the total shown for the pay order.
        assertTrue(s, s.contains("绿丰农资旗舰店\n订单号：8100000000005001\n复合肥 45% 50kg\n￥\n158.00\nx2\n"
                + "总运费：￥10.0\n支付单总价：￥326.00\n付款\n"));
        pull(list, R.id.ptrelvOrderList);
        assertEquals(12, rows(list));
        pull(list, R.id.ptrelvOrderList);
        assertEquals(12, rows(list));
        assertEquals("没有更多数据了", dialogMessage());
        int dialogs = ShadowDialog.getShownDialogs().size();
        pull(list, R.id.ptrelvOrderList);
        // After "no more data" has been shown once, a further pull opens no dialog at all, not
        // even a progress one.
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void emptyFirstPageShowsNoDataRemark() {
        OrderListActivity list = list(orders("nongzi02"), R.id.rlFinish);
        assertEquals(0, rows(list));
        assertEquals(View.VISIBLE, list.findViewById(R.id.tvRemark).getVisibility());
        assertEquals("已完成\n暂无数据\n", screen(list));
    }

    @Test
    public void orderDetailShowsServerOrderAndDelayReceiveMovesCountdown() {
        OrderListActivity list = list(orders("nongzi01"), R.id.rlWaitReceive);
        tapOrder(list);
        ActivityController<OrderDetailActivity> shown =
                Robolectric.buildActivity(OrderDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup();
        OrderDetailActivity detail = shown.get();
        waitForRequests();
        String s = screen(detail);
        assertTrue(s, s.startsWith("订单详情\n订单状态\n待收货\n商家已发货\n"));
        assertTrue(s, s.contains("收货人：张三\n联系电话\n13800000001\n收货地址\n山东省潍坊市寿光市菜都路88号\n商品信息\n"
                + "店铺\n绿丰农资旗舰店\n复合肥 45% 50kg\n￥\n158.00\nx3\n尿素 46% 40kg\n￥\n120.00\nx2\n"
                + "订单信息\n订单号：8100000000005013\n订单日期："));
        assertTrue(s, s.endsWith("优惠价：￥5.00\n商品总价：￥724.00\n延迟收货\n"));
        // Allows 60 seconds of slack for time that passes between the server's answer and the
        // reading.
        assertEquals(8 * DAY, secondsLeft(detail), 60);
        idle(300);
        submit(detail, R.id.tvDelayReceive);
        assertTrue(shown("延迟收货请求成功"));
        assertEquals("买家已延迟收货", text(detail, R.id.tvOrderDetailTips));
        idle(800);
        // The delay adds three days: 8 days become 11 on the countdown.
        assertEquals(11 * DAY, secondsLeft(detail), 60);
        String left = text(detail, R.id.tvFinishTime);
        shown.destroy();
        // The text stays the same after destroy, so the countdown stops ticking together with the
        // screen.
        idle(3000);
        assertEquals(left, text(detail, R.id.tvFinishTime));
    }

    @Test
    public void finishedOrdersOfferNoActionNorCountdown() {
        OrderListActivity list = list(orders("nongzi01"), R.id.rlFinish);
        assertEquals(2, rows(list));
        assertFalse(screen(list).contains("付款") || screen(list).contains("确认收货"));
        tapOrder(list);
        OrderDetailActivity detail = next(list, OrderDetailActivity.class);
        waitForRequests();
        assertEquals("已完成", text(detail, R.id.tvOrderState));
        assertEquals(View.GONE, detail.findViewById(R.id.llAutoConfirm).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.tvDelayReceive).getVisibility());
    }

    @Test
    public void payOpensChannelDialogAndEachChannelLoadsItsPaymentPage() {
        OrderListActivity list = list(orders("nongzi01"), R.id.rlWaitPaid);
        click(list, R.id.tvOperate);
        Dialog channels = ShadowDialog.getLatestDialog();
        assertTrue(channels instanceof OptChannelDialog && channels.isShowing());
        channels.findViewById(R.id.tvNhPay).performClick();
        waitForRequests();
        WvPaymentActivity page = next(list, WvPaymentActivity.class);
        // Each channel in the dialog loads the same pay_sn, with only the channel parameter
        // changed.
        assertEquals("http://store-three.example/payment/pay?pay_sn=7100000000001001&channel=ag",
                shadowOf((WebView) page.findViewById(R.id.wvShow)).getLastLoadedUrl());
        channels.findViewById(R.id.tvPhonePay).performClick();
        waitForRequests();
        page = next(list, WvPaymentActivity.class);
        assertEquals("http://store-three.example/payment/pay?pay_sn=7100000000001001&channel=phone",
                shadowOf((WebView) page.findViewById(R.id.wvShow)).getLastLoadedUrl());
    }

    @Test
    public void partialReceiptShowsQrCodeAndTheReceivedCounts() {
        OrderIndexActivity index = orders("nongzi01");
        OrderListActivity list = list(index, R.id.rlWaitReceive);
        click(list, R.id.tvOperate);
        ConfirmPayActivity confirm = next(list, ConfirmPayActivity.class);
        // Worked example: 158×3 + 120×2 + 225 for the five seeds gives 939.00; taking one
        // fertilizer off leaves 781.00.
        assertEquals("合计：939.00元", text(confirm, R.id.tvTotalPrice));
        click(confirm, R.id.rbGood);
        tapRow(confirm, 0, R.id.btnSub, 1);
        assertEquals("合计：781.00元", text(confirm, R.id.tvTotalPrice));
        click(confirm, R.id.tvSubmit);
        // Submitting a partial receipt first asks for confirmation; the positive button then sends
        // the request.
        assertEquals("部分收货后原订单将不可操作，剩余未收货的商品将会生成新的订单", dialogMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForRequests();
        ConfirmQrCodeActivity qr = next(confirm, ConfirmQrCodeActivity.class);
        assertEquals("扫描二维码\n收货二维码\n收货商品\n复合肥 45% 50kg\n实收数量：2\n尿素 46% 40kg\n实收数量：2\n"
                + "玉米种子 郑单958 2kg\n实收数量：5\n", screen(qr));
        list = list(index, R.id.rlWaitReceive);
        // The reopened list marks the received count next to the ordered quantity.
        assertTrue(screen(list).contains("复合肥 45% 50kg\n￥\n158.00\nx3（实收2）\n"));
    }

    @Test
    public void receiptChecksRatingCountsAndTotal() {
        OrderListActivity list = list(orders("nongzi01"), R.id.rlWaitReceive);
        click(list, R.id.tvOperate);
        ConfirmPayActivity confirm = next(list, ConfirmPayActivity.class);
        click(confirm, R.id.tvSubmit);
        assertEquals("请选择一种评价！", dialogMessage());
        click(confirm, R.id.rbBad);
        // Adding beyond the ordered quantity is ignored, so the total stays at 939.00.
        tapRow(confirm, 0, R.id.btnAdd, 1);
        assertEquals("合计：939.00元", text(confirm, R.id.tvTotalPrice));
        // Four taps on a row of three stop at zero; the count never goes negative.
        tapRow(confirm, 0, R.id.btnSub, 4);
        ListView lv = confirm.findViewById(R.id.lvReceiveGoods);
        // The row is rebound, as scrolling would do, to prove the count is kept in the data and
        // not only in the view.
        View row = lv.getAdapter().getView(0, lv.getChildAt(0), lv); // rebound, as on a scroll
        TextView count = row.findViewById(R.id.etGoodsCount);
        assertEquals("0", count.getText().toString());
        count.setText("");
        // With the field emptied, minus still yields 0.
        row.findViewById(R.id.btnSub).performClick();
        assertEquals("0", count.getText().toString());
        tapRow(confirm, 1, R.id.btnSub, 2);
        tapRow(confirm, 2, R.id.btnSub, 5);
        assertEquals("合计：0.00元", text(confirm, R.id.tvTotalPrice));
        click(confirm, R.id.tvSubmit);
        // An all-zero receipt is refused before any request is sent.
        assertEquals("请至少选择一种商品！", dialogMessage());
        tapRow(confirm, 0, R.id.btnAdd, 3);
        tapRow(confirm, 1, R.id.btnAdd, 2);
        tapRow(confirm, 2, R.id.btnAdd, 5);
        assertEquals("合计：939.00元", text(confirm, R.id.tvTotalPrice));
        submit(confirm, R.id.tvSubmit);
        // Once every count is restored, the receipt is full, so it skips the partial-receipt
        // warning and goes straight to the QR screen.
        assertFalse(shown("部分收货后原订单将不可操作，剩余未收货的商品将会生成新的订单"));
        next(confirm, ConfirmQrCodeActivity.class);
    }
}
