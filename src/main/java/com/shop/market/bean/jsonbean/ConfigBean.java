/*
 * Wraps the domain object of the version config. GsonHelper.toConfigBean builds it, and
 * BaseApplication keeps it in a static field.
 */
package com.shop.market.bean.jsonbean;

import com.google.gson.annotations.SerializedName;

/**
 * @类 用于版本配置信息
 */
public class ConfigBean {

    @SerializedName("domain")
    private Domain domain;

    /**
     * Null when the config JSON has no domain key, and each address inside is null when its own
     * key is missing.
     */
    public Domain getDomain() {
        return domain;
    }

    /**
     * The addresses the app uses: the shop's API, the sign-in server, images and the web shop.
     */
    public static class Domain {
        @SerializedName("shop_url")
        private String shopUrl;
        @SerializedName("urs_url")
        private String ursUrl;
        @SerializedName("image_url")
        private String imageUrl;
        @SerializedName("app_home_url")
        private String appHomeUrl;

        public String getShopUrl() {
            return shopUrl;
        }

        public String getUrsUrl() {
            return ursUrl;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getAppHomeUrl() {
            return appHomeUrl;
        }
    }
}
