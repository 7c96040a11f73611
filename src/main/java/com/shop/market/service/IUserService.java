/*
 * Declares the sign-in calls, and each returns the RequestHandle of a request whose reply goes to
 * the given handler. It also declares local storage for cached user names and account info.
 */
package com.shop.market.service;

import android.content.Context;

import com.loopj.android.http.RequestHandle;
import com.shop.market.base.httpclient.YnShopHandler;
import com.shop.market.base.httpclient.YnUrsHandler;

public interface IUserService {
    /**
     * Only this call takes a YnUrsHandler, so its reply is judged by the success flag rather than
     * by code 200.
     */
    RequestHandle ursLogin(Context context, String username, String password, YnUrsHandler handler);

    RequestHandle shopLogin(Context context, YnShopHandler handler);

    RequestHandle sendVerifyCodeByRegister(Context context, String phone, YnShopHandler handler);

    RequestHandle register(Context context, String username, String phone, String verifyCode, YnShopHandler handler);

    RequestHandle sendVerifyCodeByFindPwd(Context context, String phone, YnShopHandler handler);

    RequestHandle findPwd(Context context, String phone, String verifyCode, String password, String passwordConfirm, YnShopHandler handler);

    void cacheUsernames(Context context, String username);

    String loadUsernames(Context context);

    void cacheAccountInfo(Context context, String accountInfo);

    String loadAccountInfo(Context context);

    void clearAccountInfo(Context context);
}
