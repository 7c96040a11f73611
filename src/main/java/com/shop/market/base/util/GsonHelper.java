/*
 * Holds one shared Gson and one method per bean type. Each method hands a JSON string to
 * Gson.fromJson, together with the bean's class or, for lists, a TypeToken. The JSON keys match
 * the beans' @SerializedName names.
 */
package com.shop.market.base.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.shop.market.bean.common.ReceiveGoodBean;
import com.shop.market.bean.jsonbean.AccountBankBean;
import com.shop.market.bean.jsonbean.AccountBean;
import com.shop.market.bean.jsonbean.AccountStoreBean;
import com.shop.market.bean.jsonbean.ConfigBean;
import com.shop.market.bean.jsonbean.GoodBean;
import com.shop.market.bean.jsonbean.OrderBean;
import com.shop.market.bean.jsonbean.PayBean;
import com.shop.market.bean.jsonbean.ZjbAccountBean;
import com.shop.market.bean.jsonbean.ZjbBudgetBean;
import com.shop.market.bean.jsonbean.ZjbBudgetDetailBean;

import java.util.List;

/**
 * Turns the JSON that the servers send into the app's beans.
 */
public class GsonHelper {

    /**
     * Gson instances are thread-safe, so one instance serves every call.
     */
    private static final Gson gson = new Gson();

    /**
     * For any type that has no helper of its own below.
     */
    public static Gson getGson() {
        return gson;
    }

    /**
     * Gson returns null for a null or empty string and throws JsonSyntaxException on malformed
     * JSON, and every helper here does the same.
     */
    public static ConfigBean toConfigBean(String json) {
        return gson.fromJson(json, ConfigBean.class);
    }

    public static AccountBean toAccountBean(String json) {
        return gson.fromJson(json, AccountBean.class);
    }

    public static AccountStoreBean toAccountStoreBean(String json) {
        return gson.fromJson(json, AccountStoreBean.class);
    }

    public static AccountBankBean toAccountBankBean(String json) {
        return gson.fromJson(json, AccountBankBean.class);
    }

    public static List<GoodBean> toGoodBeanList(String json) {
        // The anonymous TypeToken subclass keeps the element type, which List.class alone would
        // lose, so the list holds GoodBean objects rather than maps.
        return gson.fromJson(json, new TypeToken<List<GoodBean>>() {}.getType());
    }

    public static List<PayBean> toPayBeanList(String json) {
        return gson.fromJson(json, new TypeToken<List<PayBean>>() {}.getType());
    }

    public static OrderBean toOrderBean(String json) {
        return gson.fromJson(json, OrderBean.class);
    }

    public static List<ReceiveGoodBean> toReceiveGoodBeanList(String json) {
        return gson.fromJson(json, new TypeToken<List<ReceiveGoodBean>>() {}.getType());
    }

    public static ZjbAccountBean toZjbAccountBean(String json) {
        return gson.fromJson(json, ZjbAccountBean.class);
    }

    public static ZjbBudgetBean toZjbBudgetBean(String json) {
        return gson.fromJson(json, ZjbBudgetBean.class);
    }

    public static ZjbBudgetDetailBean toZjbBudgetDetailBean(String json) {
        return gson.fromJson(json, ZjbBudgetDetailBean.class);
    }
}
