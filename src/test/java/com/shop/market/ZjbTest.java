/*
 * Exercises the fund-account screens reached from the member centre: card binding and rebinding,
 * transfers to a card, to another member and in through the payment page, pay-password reset,
 * account info and the paged budget list. Each test logs in a seeded member and opens the fund
 * index. From there it opens one entry, fills its fields and submits, then reads toasts, field
 * errors, dialogs or a reopened screen. Verify codes are read back from the server with lastCode
 * for the phone they were sent to. Several tests follow one change into a later screen, such as a
 * transfer showing up in the balance or the budget list.
 */
package com.shop.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.webkit.WebView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpClient;
import com.shop.market.base.httpclient.HttpClientHolder;
import com.shop.market.base.util.ActivityHolder;
import com.shop.market.base.util.Session;
import com.shop.market.uipage.activity.MainActivity;
import com.shop.market.uipage.activity.usercenter.zjb.*;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.ServerSocket;

public class ZjbTest extends AppTestBase {

    /**
     * The fund index is reached the way a user reaches it: log in, select the member tab, then tap
     * the fund entry.
     */
    private static ZjbIndexActivity zjb(String user) {
        MainActivity main = loginAs(user);
        submit(main, R.id.rbUserCenter);
        click(main, R.id.ibUcZjb);
        return next(main, ZjbIndexActivity.class);
    }

    /**
     * Waiting for requests after taking the started activity means the page's first load has
     * finished before any field is read or filled.
     */
    private static <T extends Activity> T open(ZjbIndexActivity index, int entry, Class<T> cls) {
        submit(index, entry);
        T page = next(index, cls);
        waitForRequests();
        return page;
    }

    /**
     * The positive button can itself start a request, or an activity that loads data, so requests
     * are drained before the caller goes on.
     */
    private static void ok() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForRequests();
    }

    /**
     * Account info is reopened on every call, so the balance is fetched again after each transfer
     * instead of being read from a screen opened earlier.
     */
    private static String balance(ZjbIndexActivity index) {
        return text(open(index, R.id.rlZjbAccount, ZjbAccountInfoActivity.class), R.id.tvAvailBal);
    }

    /**
     * ids and values pair by position. Fewer values than ids throws an index error. Fields are
     * typed in array order, then the form's submit button is tapped.
     */
    private static void fill(Activity a, int[] ids, String... values) {
        for (int i = 0; i < ids.length; i++) type(a, ids[i], values[i]);
        submit(a, R.id.tvSubmit);
    }

    /**
     * A newline follows every value, so expected strings end with "\n" even for the last field.
     */
    private static String texts(Activity a, int... ids) {
        StringBuilder sb = new StringBuilder();
        for (int id : ids) sb.append(text(a, id)).append('\n');
        return sb.toString();
    }

    /**
     * The two fields on the change-bind screen that show the currently bound card and its phone.
     */
    private static final int[] ORIGIN = {R.id.etOriginBank, R.id.etOriginPhone};
    private static final int[] TRANSFER = {R.id.etAmount, R.id.etPassword};
    /**
     * The value order in every fill call with CHANGE follows this order: new card, new phone, pay
     * password, verify code.
     */
    private static final int[] CHANGE = {R.id.etBindBank, R.id.etBindPhone, R.id.etPassword, R.id.etVerifyCode};

    @Test
    public void bindEntryOpensChangeBindForABoundCard() {
        ZjbChangeBindActivity change = open(zjb("nongzi01"), R.id.rlZjbBindCard, ZjbChangeBindActivity.class);
        assertEquals("6228481234567890123\n13800000001\n", texts(change, ORIGIN));
    }

    @Test
    public void bindCardThenChangeBindShowsIt() {
        ZjbBindCardActivity bind = open(zjb("nongzi02"), R.id.rlZjbBindCard, ZjbBindCardActivity.class);
        type(bind, R.id.etBindPhone, "13900000009");
        // The code must be requested before the form is filled, because its value is only known
        // once lastCode can read it for this phone.
        submit(bind, R.id.tvSendVerifyCode);
        assertEquals("发送手机验证码成功", toast());
        fill(bind, new int[] {R.id.etBindBank, R.id.etName, R.id.etVerifyCode},
                "6228480000000000777", "李四", server.lastCode("13900000009"));
        assertEquals("绑卡成功", dialogMessage());
        ok();
        // After the success dialog is confirmed, the app moves on to change-bind. That page then
        // shows the card and phone just bound.
        ZjbChangeBindActivity change = next(bind, ZjbChangeBindActivity.class);
        waitForRequests();
        assertEquals("6228480000000000777\n13900000009\n", texts(change, ORIGIN));
    }

    @Test
    public void bindCardChecksFieldsAndCode() {
        ZjbBindCardActivity bind = open(zjb("nongzi02"), R.id.rlZjbBindCard, ZjbBindCardActivity.class);
        // click is used here, not submit, because the empty phone fails on the form. The button
        // keeping its original label shows that no code countdown started.
        click(bind, R.id.tvSendVerifyCode);
        assertEquals("手机号码输入有误", error(bind, R.id.etBindPhone));
        assertEquals("发送验证码", text(bind, R.id.tvSendVerifyCode));
        // Bank and phone are valid but the name is still empty, so the name field carries the
        // error.
        fill(bind, new int[] {R.id.etBindBank, R.id.etBindPhone}, "6228480000000000777", "13900000009");
        assertEquals("持卡人姓名输入有误", error(bind, R.id.etName));
        // No code was ever sent successfully to 13900000009, since the send at 286 failed on the
        // form. Any code is therefore wrong, and the failure comes back from the server as a
        // toast.
        fill(bind, new int[] {R.id.etName, R.id.etVerifyCode}, "李四", "000000");
        assertEquals("验证码错误", toast());
    }

    @Test
    public void changeBindSendsCodeToBoundPhoneAndReloads() {
        ZjbChangeBindActivity change = open(zjb("nongzi01"), R.id.rlZjbBindCard, ZjbChangeBindActivity.class);
        submit(change, R.id.tvSendVerifyCode);
        // The change-bind code goes to the currently bound phone, 13800000001, not to the new
        // phone typed in the form.
        String code = server.lastCode("13800000001");
        fill(change, CHANGE, "6217000000000000999", "13900000008", "123456", code);
        assertEquals("改绑成功", dialogMessage());
        ok();
        // No new activity follows the dialog. The same change-bind screen reloads and shows the
        // new card and phone.
        assertEquals("6217000000000000999\n13900000008\n", texts(change, ORIGIN));
    }

    @Test
    public void changeBindChecksFieldsAndPassword() {
        ZjbChangeBindActivity change = open(zjb("nongzi01"), R.id.rlZjbBindCard, ZjbChangeBindActivity.class);
        // The first pass fails on a 10-digit phone. The second gets past the phone and stops at
        // the empty pay password. The third sends a real code, so only the wrong password is left
        // to fail.
        fill(change, CHANGE, "6217000000000000999", "1390000000", "", "");
        assertEquals("手机号码输入有误", error(change, R.id.etBindPhone));
        fill(change, CHANGE, "6217000000000000999", "13900000008", "", "");
        assertEquals("支付密码输入有误", error(change, R.id.etPassword));
        submit(change, R.id.tvSendVerifyCode);
        fill(change, CHANGE, "6217000000000000999", "13900000008", "111111", server.lastCode("13800000001"));
        assertEquals("支付密码错误", toast());
    }

    @Test
    public void transferToCardTakesTheBalance() {
        ZjbIndexActivity index = zjb("nongzi01");
        ZjbTransferCardActivity card = open(index, R.id.rlZjbTransferCard, ZjbTransferCardActivity.class);
        assertEquals("6228481234567890123", text(card, R.id.etBank));
        fill(card, TRANSFER, "100", "123456");
        assertEquals("转账成功", toast());
        // The seeded balance of 1000.00 (see the check at 336) minus 100 gives 900.00.
        assertEquals("900.00", balance(index));
    }

    @Test
    public void transferRefusesWrongPasswordAndTooLittleBalance() {
        ZjbIndexActivity index = zjb("nongzi01");
        ZjbTransferCardActivity card = open(index, R.id.rlZjbTransferCard, ZjbTransferCardActivity.class);
        fill(card, TRANSFER, "100", "111111");
        assertEquals("支付密码错误", toast());
        // 1000.01 is one cent more than the 1000.00 balance. Neither refused attempt may change
        // the balance, which is checked right after.
        fill(card, TRANSFER, "1000.01", "123456");
        assertEquals("余额不足", toast());
        assertEquals("1000.00", balance(index));
    }

    @Test
    public void transferToCardWithoutCardOffersNoSubmit() {
        ZjbTransferCardActivity card = open(zjb("nongzi02"), R.id.rlZjbTransferCard, ZjbTransferCardActivity.class);
        // Without a bound card the page opens with a dialog. Submitting a filled form then yields
        // no toast at all, so no transfer result comes back.
        assertEquals("请先绑定银行卡", dialogMessage());
        fill(card, new int[] {R.id.etBank, R.id.etAmount, R.id.etPassword}, "6228480000000000777", "100", "123456");
        assertNull(toast());
    }

    @Test
    public void transferToOtherMovesMoneyAndAddsEntries() {
        ZjbIndexActivity index = zjb("nongzi01");
        ZjbTransferOtherActivity other = open(index, R.id.rlZjbTransferOther, ZjbTransferOtherActivity.class);
        // The recipient is given by user name. The newest budget line, row 0, is expected to be
        // the 50.00 transfer.
        fill(other, new int[] {R.id.etAccount, R.id.etAmount, R.id.etPassword}, "nongzi02", "50", "123456");
        assertEquals("转账成功", toast());
        ZjbBudgetActivity budget = open(index, R.id.rlZjbBudget, ZjbBudgetActivity.class);
        assertTrue(row(budget, 0).endsWith("【转账】\n50.00\n"));
        // The session is cleared and every activity finished before logging in as the other
        // member. Otherwise the balance read could still belong to nongzi01.
        Session.clear();
        ActivityHolder.finishAllActivities();
        assertEquals("250.00", balance(zjb("nongzi02")));
    }

    @Test
    public void transferInLoadsThePaymentAddress() {
        ZjbTransferInActivity in = open(zjb("nongzi01"), R.id.rlZjbTransferIn, ZjbTransferInActivity.class);
        ((Spinner) in.findViewById(R.id.spnPayWay)).setSelection(1);
        fill(in, new int[] {R.id.etAmount}, "100");
        ZjbTransferInPayActivity pay = next(in, ZjbTransferInPayActivity.class);
        String url = shadowOf((WebView) pay.findViewById(R.id.wvShow)).getLastLoadedUrl();
        assertTrue(url, url.endsWith("/payment/transfer_in?amount=100.00&pay_way=1"));
    }

    @Test
    public void resetPasswordIsTheOneTransfersTake() {
        ZjbIndexActivity index = zjb("nongzi01");
        ZjbResetPwdActivity reset = open(index, R.id.rlZjbResetPwd, ZjbResetPwdActivity.class);
        submit(reset, R.id.tvSendVerifyCode);
        String code = server.lastCode("13800000001");
        int[] ids = {R.id.etVerifyCode, R.id.etPassword, R.id.etPasswordConfirm};
        // A confirmation that differs from the new password is caught on the form as a field
        // error. The second fill reuses the same code, which is only valid because the first
        // attempt never reached the server.
        fill(reset, ids, code, "654321", "654320");
        assertEquals("两次输入的密码不一致", error(reset, R.id.etPasswordConfirm));
        fill(reset, ids, code, "654321", "654321");
        assertEquals("重置密码成功", toast());
        ZjbTransferCardActivity card = open(index, R.id.rlZjbTransferCard, ZjbTransferCardActivity.class);
        // After the reset the old password 123456 is refused and only the new one moves money.
        fill(card, TRANSFER, "10", "123456");
        assertEquals("支付密码错误", toast());
        fill(card, TRANSFER, "10", "654321");
        assertEquals("转账成功", toast());
    }

    @Test
    public void accountInfoShowsTheAccount() {
        ZjbAccountInfoActivity info = open(zjb("nongzi01"), R.id.rlZjbAccount, ZjbAccountInfoActivity.class);
        assertEquals("张三\n中国农业银行\n13800000001\n6228481234567890123\n1000.00\n50.00\n", texts(info,
                R.id.tvAccountName, R.id.tvBankName, R.id.tvBankPhone, R.id.tvBankCard, R.id.tvAvailBal, R.id.tvFrozenBal));
    }

    /**
     * PullToRefreshListView wraps a plain ListView, and the adapter of that ListView counts any
     * header and footer views.
     */
    private static ListView list(ZjbBudgetActivity budget) {
        return ((PullToRefreshListView) budget.findViewById(R.id.ptrelvBudget)).getRefreshableView();
    }

    /**
     * i is offset by the header count so that 0 is the first data row. A null convertView makes
     * the adapter build a fresh row view.
     */
    private static String row(ZjbBudgetActivity budget, int i) {
        ListView lv = list(budget);
        return screenText(lv.getAdapter().getView(i + lv.getHeaderViewsCount(), null, lv));
    }

    private static int rows(ZjbBudgetActivity budget) {
        ListView lv = list(budget);
        // Subtracting headers and footers leaves only data rows. For example, 10 entries plus one
        // header gives an adapter count of 11 and a result of 10.
        return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    @Test
    public void budgetListsAndOpensTheDetailOfARow() {
        ZjbBudgetActivity budget = open(zjb("nongzi01"), R.id.rlZjbBudget, ZjbBudgetActivity.class);
        // The first page holds 10 lines.
        assertEquals(10, rows(budget));
        assertTrue(row(budget, 0).endsWith("【商品购买】\n65.00\n"));
        ListView lv = list(budget);
        // Position 1 plus the headers is the second data row, offset the same way as in row.
        lv.performItemClick(null, 1 + lv.getHeaderViewsCount(), 0);
        ZjbBudgetDetailActivity detail = next(budget, ZjbBudgetDetailActivity.class);
        waitForRequests();
        assertEquals("120.00\n李四农资站\n来自李四农资站的转账\n",
                texts(detail, R.id.tvAmount, R.id.tvBuyerName, R.id.tvTrsType));
    }

    @Test
    public void budgetPagesUntilTheTotalAndFiltersByTab() {
        ZjbBudgetActivity budget = open(zjb("nongzi01"), R.id.rlZjbBudget, ZjbBudgetActivity.class);
        // The first pull adds 5 more lines, for 15 in total. The second pull finds nothing left,
        // shows the no-more-data toast and leaves the count unchanged.
        pull(budget, R.id.ptrelvBudget);
        assertEquals(15, rows(budget));
        pull(budget, R.id.ptrelvBudget);
        assertEquals("已经没有数据了", toast());
        assertEquals(15, rows(budget));
        submit(budget, R.id.tvBudgetIn);
        assertTrue(budget.findViewById(R.id.tvBudgetIn).isSelected());
        // Income (6) and expense (9) together make the 15 lines of the unfiltered list.
        assertEquals(6, rows(budget));
        assertTrue(row(budget, 5).endsWith("【转入】\n500.00\n"));
        submit(budget, R.id.tvBudgetOut);
        assertEquals(9, rows(budget));
        submit(budget, R.id.tvBudgetAll);
        // Back on the all tab, one pull restores 15 rows, which only works if switching tabs
        // reloads from the first page.
        pull(budget, R.id.ptrelvBudget);
        assertEquals(15, rows(budget));
    }

    @Test
    public void budgetPageThatFailsIsLoadedByTheNextPull() throws Exception {
        ZjbBudgetActivity budget = open(zjb("nongzi01"), R.id.rlZjbBudget, ZjbBudgetActivity.class);
        AsyncHttpClient client = HttpClientHolder.getInstance();
        // Binding port 0 and closing it at once leaves a local port with nothing listening.
        // Proxying through that port makes the next request fail to connect. Zero retries and zero
        // timeout make that failure immediate.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        client.setProxy("127.0.0.1", closed.getLocalPort());
        client.setMaxRetriesAndTimeout(0, 0);
        try {
            pull(budget, R.id.ptrelvBudget);
            assertEquals("网络连接失败，请稍后再试", toast());
        } finally {
            // Retries and proxy are restored in finally, even when the assertion fails, so the
            // rest of this test and later tests reach the server again.
            client.setMaxRetriesAndTimeout(AsyncHttpClient.DEFAULT_MAX_RETRIES, AsyncHttpClient.DEFAULT_RETRY_SLEEP_TIME_MILLIS);
            client.setProxy(System.getProperty("http.proxyHost"), server.port());
        }
        PullToRefreshListView ptr = budget.findViewById(R.id.ptrelvBudget);
        // The next pull is only accepted once the failed refresh has ended. Getting 15 rows
        // afterwards shows the failed page was requested again rather than skipped.
        waitUntil(() -> !ptr.isRefreshing());
        pull(budget, R.id.ptrelvBudget);
        assertEquals(15, rows(budget));
    }
}
