/*
 * Implements the user service: sign-in, registration and password recovery calls, plus a private
 * preferences file that remembers user names and the account info. ursLogin posts the credentials
 * to the sign-in server's own URL. shopLogin then opens the shop session through ShopApi with no
 * credentials, so it has to run after ursLogin succeeds. Each other network call fills act and op
 * through ShopApi and adds its form fields. The cache methods read and write the user_cache file,
 * which survives restarts. Other code reads that file back: MainActivity restores a member from
 * it, and the login screen offers the stored names.
 */
package com.shop.market.service.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.shop.market.base.BaseApplication;
import com.shop.market.base.httpclient.HttpClientHolder;
import com.shop.market.base.httpclient.YnShopHandler;
import com.shop.market.base.httpclient.YnUrsHandler;
import com.shop.market.service.IUserService;

import java.util.Arrays;

public class UserServiceImpl implements IUserService {

    /**
     * All three keys live in one preferences file, so clearing the account info leaves the user
     * names in place.
     */
    private static final String CACHE = "user_cache";
    private static final String CACHE_USERNAMES = "usernames";
    private static final String CACHE_ACCOUNT_INFO = "account_info";

    /**
     * The sign-in server opens the session (a cookie) that the shop login then takes up.
     */
    @Override
    public RequestHandle ursLogin(Context context, String username, String password, YnUrsHandler handler) {
        // This request does not go through ShopApi, so it carries no act or op; the path "/login"
        // is appended to the sign-in URL instead.
        RequestParams rp = new RequestParams();
        rp.put("username", username);
        rp.put("password", password);
        return HttpClientHolder.getInstance().post(context,
                BaseApplication.getConfigBean().getDomain().getUrsUrl() + "/login", rp, handler);
    }

    @Override
    public RequestHandle shopLogin(Context context, YnShopHandler handler) {
        return ShopApi.post(context, ShopApi.params("login", "index"), handler);
    }

    @Override
    public RequestHandle sendVerifyCodeByRegister(Context context, String phone, YnShopHandler handler) {
        // Registration takes two steps: this call asks for a code for the phone, and register then
        // sends that code back together with the user name.
        RequestParams rp = ShopApi.params("register", "send_code");
        rp.put("phone", phone);
        return ShopApi.post(context, rp, handler);
    }

    @Override
    public RequestHandle register(Context context, String username, String phone, String verifyCode, YnShopHandler handler) {
        RequestParams rp = ShopApi.params("register", "apply");
        rp.put("username", username);
        rp.put("phone", phone);
        rp.put("verify_code", verifyCode);
        return ShopApi.post(context, rp, handler);
    }

    @Override
    public RequestHandle sendVerifyCodeByFindPwd(Context context, String phone, YnShopHandler handler) {
        RequestParams rp = ShopApi.params("find_pwd", "send_code");
        rp.put("phone", phone);
        return ShopApi.post(context, rp, handler);
    }

    @Override
    public RequestHandle findPwd(Context context, String phone, String verifyCode, String password, String passwordConfirm, YnShopHandler handler) {
        // The server checks the code sent by sendVerifyCodeByFindPwd and also receives both
        // password fields, so a mismatch it detects fails the reset.
        RequestParams rp = ShopApi.params("find_pwd", "reset");
        rp.put("phone", phone);
        rp.put("verify_code", verifyCode);
        rp.put("password", password);
        rp.put("password_confirm", passwordConfirm);
        return ShopApi.post(context, rp, handler);
    }

    /**
     * Adds the name to the comma-separated list that the login autocomplete offers.
     */
    @Override
    public void cacheUsernames(Context context, String username) {
        // Worked example: with "a,b" stored, adding "b" leaves "a,b" and adding "c" gives "a,b,c".
        // On the first call nothing is stored yet, so the name becomes the whole list.
        String usernames = loadUsernames(context);
        if (usernames == null) {
            usernames = username;
        } else if (!Arrays.asList(usernames.split(",")).contains(username)) {
            usernames += "," + username;
        }
        // apply updates the in-memory preferences at once and writes to disk later, so a
        // loadUsernames call right after already sees the new list.
        cache(context).edit().putString(CACHE_USERNAMES, usernames).apply();
    }

    @Override
    public String loadUsernames(Context context) {
        // Returns null until some name has been cached.
        return cache(context).getString(CACHE_USERNAMES, null);
    }

    @Override
    public void cacheAccountInfo(Context context, String accountInfo) {
        // The string is stored exactly as given; MainActivity turns it back into an account bean
        // with GsonHelper.toAccountBean.
        cache(context).edit().putString(CACHE_ACCOUNT_INFO, accountInfo).apply();
    }

    @Override
    public String loadAccountInfo(Context context) {
        return cache(context).getString(CACHE_ACCOUNT_INFO, null);
    }

    @Override
    public void clearAccountInfo(Context context) {
        // Only the account info is removed. The login screen therefore still offers the remembered
        // names after logging out.
        cache(context).edit().remove(CACHE_ACCOUNT_INFO).apply();
    }

    /**
     * Every cache method goes through this, so all of them share the one private "user_cache"
     * file.
     */
    private SharedPreferences cache(Context context) {
        return context.getSharedPreferences(CACHE, Context.MODE_PRIVATE);
    }
}
