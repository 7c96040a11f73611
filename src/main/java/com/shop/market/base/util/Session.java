/*
 * Keeps key-value pairs in a static HashMap for as long as the process lives. getAccountBean reads
 * the logged-in account, and clear drops it along with every other value.
 */
package com.shop.market.base.util;

import com.shop.market.bean.jsonbean.AccountBean;

import java.util.HashMap;
import java.util.Map;

/**
 * In-memory values of the running app; "session_user_info" holds the logged-in AccountBean.
 */
public class Session {

    private static final Map<String, Object> values = new HashMap<String, Object>();

    public static void put(String key, Object value) {
        values.put(key, value);
    }

    public static void clear() {
        values.clear();
    }

    public static AccountBean getAccountBean() {
        // Returns null when no one is logged in or after clear; a value of another type under this
        // key throws ClassCastException.
        return (AccountBean) values.get("session_user_info");
    }
}
