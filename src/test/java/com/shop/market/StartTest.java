package com.shop.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.shop.market.base.BaseApplication;
import com.shop.market.uipage.activity.LoginActivity;

import org.junit.Test;

public class StartTest extends AppTestBase {

    /** The launcher loads the version config from the server and shows login to a new user. */
    @Test
    public void launcherLoadsConfigAndShowsLogin() {
        LoginActivity login = next(launch(), LoginActivity.class);
        assertEquals("http://store-three.example/app/index.php",
                BaseApplication.getConfigBean().getDomain().getShopUrl());
        String screen = screenText(login.getWindow().getDecorView());
        System.out.println("Screen reached: " + login.getClass().getSimpleName() + "\n" + screen);
        assertTrue(screen.contains("登录"));
    }
}
