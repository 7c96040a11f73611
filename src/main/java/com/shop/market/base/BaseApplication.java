package com.shop.market.base;

import android.app.Application;

import com.loopj.android.http.PersistentCookieStore;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.shop.market.base.httpclient.HttpClientHolder;
import com.shop.market.base.util.Session;
import com.shop.market.bean.jsonbean.ConfigBean;

public class BaseApplication extends Application {

    /**
     * The version config loaded at start; its domain gives the server, image and web-shop addresses.
     */
    private static ConfigBean configBean;

    @Override
    public void onCreate() {
        super.onCreate();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // The session that login opens lives in this cookie store, across restarts.
        HttpClientHolder.getInstance().setCookieStore(new PersistentCookieStore(this));
    }

    public static ConfigBean getConfigBean() {
        return configBean;
    }

    public static void setConfigBean(ConfigBean configBean) {
        BaseApplication.configBean = configBean;
    }

    public static boolean isLogin() {
        return Session.getAccountBean() != null;
    }
}
