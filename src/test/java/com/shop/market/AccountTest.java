/*
 * Runs the account screens end to end against the stub server: logging in with and without
 * "remember", rejected roles and passwords, registration, and password recovery. Each test starts
 * from a cleared session and a cleared config, and reaches the login screen by launching the app
 * with no member logged in. Session.clear() stands in for a restart: memory is wiped while the
 * preferences file remains, so restoring from the cache can be checked with a plain relaunch.
 * Verification codes come from server.lastCode, the code the stub issued for that phone.
 */
package com.shop.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AutoCompleteTextView;

import com.shop.market.base.BaseApplication;
import com.shop.market.base.util.Session;
import com.shop.market.uipage.activity.FindPwdActivity;
import com.shop.market.uipage.activity.LoginActivity;
import com.shop.market.uipage.activity.MainActivity;
import com.shop.market.uipage.activity.RegisterActivity;
import com.shop.market.uipage.activity.usercenter.settings.SettingIndexActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class AccountTest extends AppTestBase {

    private static LoginActivity loginScreen() {
        // With no session and nothing cached, launch lands on LoginActivity.
        return next(launch(), LoginActivity.class);
    }

    /**
     * Fills both fields and submits, waiting for the requests, but does not check which screen
     * follows.
     */
    private static LoginActivity tryLogin(String username, String password) {
        LoginActivity login = loginScreen();
        type(login, R.id.actvUserName, username);
        type(login, R.id.etPassword, password);
        submit(login, R.id.btnLogin);
        return login;
    }

    /** Role 1 with "remember": main screen; the next start skips login; log out brings it back with the name offered. */
    @Test
    public void rememberedLoginRestoresAtStartUntilLogOut() {
        LoginActivity login = loginScreen();
        type(login, R.id.actvUserName, "nongzi01");
        type(login, R.id.etPassword, "123456");
        // Checking remember makes the login cache the account info, and that is what the later
        // relaunch restores.
        click(login, R.id.cbRememberPsw);
        submit(login, R.id.btnLogin);
        next(login, MainActivity.class);
        assertEquals("张三农资店", Session.getAccountBean().getName());

        // This clears only the in-memory session; the cached account info stays in preferences.
        Session.clear();
        MainActivity main = launch();
        // No screen was started, so the main screen stayed, having restored the member from the
        // cache.
        assertNull(shadowOf(main).peekNextStartedActivity());
        assertTrue(BaseApplication.isLogin());

        // The user-center tab loads its data first, so the test waits for it before opening
        // settings.
        click(main, R.id.rbUserCenter);
        waitForRequests();
        click(main, R.id.ibUcSettings);
        SettingIndexActivity settings = next(main, SettingIndexActivity.class);
        click(settings, R.id.tvLogout);
        // Logging out finishes the main screen and the settings screen alike, then opens the login
        // screen.
        assertTrue(main.isFinishing());
        assertTrue(settings.isFinishing());
        assertNull(Session.getAccountBean());
        LoginActivity again = next(settings, LoginActivity.class);
        AutoCompleteTextView names = again.findViewById(R.id.actvUserName);
        // The cached user names survive logout and appear as the login screen's suggestions.
        assertEquals("nongzi01", names.getAdapter().getItem(0));
        // After logout the cached account info is gone, so a fresh launch goes to the login screen
        // again.
        next(launch(), LoginActivity.class);
    }

    @Test
    public void loginWithoutRememberIsNotRestored() {
        next(tryLogin("nongzi02", "123456"), MainActivity.class);
        // Without remember, nothing was cached, so clearing the session ends the login.
        Session.clear();
        next(launch(), LoginActivity.class);
    }

    @Test
    public void otherRolesAndWrongPasswordStayOnLogin() {
        LoginActivity login = tryLogin("siji01", "123456");
        // This role is refused: no screen is started and no session is left behind.
        assertEquals("您登录的账号角色是物流司机，不是物流司机，请您联系客服。", toast());
        assertNull(shadowOf(login).peekNextStartedActivity());
        assertNull(Session.getAccountBean());

        login = tryLogin("nongzi01", "654321");
        assertEquals("用户名或密码错误", toast());
        assertNull(shadowOf(login).peekNextStartedActivity());
    }

    @Test
    public void registerSendsCodeAndSubmitsApplication() {
        LoginActivity login = loginScreen();
        click(login, R.id.llRegister);
        RegisterActivity register = next(login, RegisterActivity.class);
        type(register, R.id.etPhone, "13900000009");
        submit(register, R.id.tvSendVerifyCode);
        assertEquals("发送手机验证码成功", toast());
        // Once the code has been sent, the send button stays disabled.
        assertFalse(register.findViewById(R.id.tvSendVerifyCode).isEnabled());
        type(register, R.id.etUserName, "nongzi09");
        type(register, R.id.etVerifyCode, server.lastCode("13900000009"));
        submit(register, R.id.btnRegister);
        assertEquals("已成功提交申请，正在等待审核", toast());
    }

    @Test
    public void registerChecksFieldsBeforeSendingAndServerChecksCode() {
        // Opened directly, without a launch, so this part runs without a loaded config. The checks
        // that follow have to fail before any request is made.
        RegisterActivity register = start(RegisterActivity.class, new Intent());
        type(register, R.id.etPhone, "12345");
        click(register, R.id.tvSendVerifyCode);
        assertEquals("手机填写格式有误", error(register, R.id.etPhone));
        type(register, R.id.etUserName, "ab");
        click(register, R.id.btnRegister);
        assertEquals("用户名长度应在5~15之间", error(register, R.id.etUserName));
        // No dialog at all means neither click opened a progress dialog, so nothing was sent.
        assertNull(ShadowDialog.getLatestDialog());

        // Launching here loads the config, which gives the register request below the shop URL it
        // needs.
        loginScreen();
        type(register, R.id.etUserName, "nongzi09");
        type(register, R.id.etPhone, "13900000009");
        // "x" is not the code the stub issued, so the server rejects it.
        type(register, R.id.etVerifyCode, "x");
        submit(register, R.id.btnRegister);
        assertEquals("验证码错误", toast());
    }

    @Test
    public void findPasswordMakesTheNewPasswordTheOneThatLogsIn() {
        LoginActivity login = loginScreen();
        click(login, R.id.tvForgetPsw);
        FindPwdActivity find = next(login, FindPwdActivity.class);
        type(find, R.id.etPhone, "13800000002");
        submit(find, R.id.tvSendVerifyCode);
        type(find, R.id.etVerifyCode, server.lastCode("13800000002"));
        type(find, R.id.etPassword, "abc123");
        type(find, R.id.etPasswordConfirm, "abc123");
        submit(find, R.id.tvSubmit);
        assertEquals("重置密码成功", toast());

        // After the reset, the old password is refused.
        tryLogin("nongzi02", "123456");
        assertEquals("用户名或密码错误", toast());
        next(tryLogin("nongzi02", "abc123"), MainActivity.class);
    }

    @Test
    public void findPasswordNeedsMatchingPasswordsAndTheSentCode() {
        LoginActivity login = loginScreen();
        click(login, R.id.tvForgetPsw);
        FindPwdActivity find = next(login, FindPwdActivity.class);
        type(find, R.id.etPhone, "13800000002");
        type(find, R.id.etPassword, "abc123");
        type(find, R.id.etPasswordConfirm, "abc124");
        // The dialogs are counted first, so the assertion below can prove that the mismatch opened
        // no progress dialog.
        int dialogs = ShadowDialog.getShownDialogs().size();
        click(find, R.id.tvSubmit);
        assertEquals("两次输入的密码不一致", error(find, R.id.etPasswordConfirm));
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

        type(find, R.id.etPasswordConfirm, "abc123");
        // The passwords now match, which leaves the code as the only thing the server can reject.
        type(find, R.id.etVerifyCode, "x");
        submit(find, R.id.tvSubmit);
        assertEquals("验证码错误", toast());
    }
}
