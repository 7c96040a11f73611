/*
 * Holds the logged-in user's name, user name, avatar addresses and phone, as filled by Gson.
 * Session stores it under "session_user_info".
 */
package com.shop.market.bean.jsonbean;

import com.google.gson.annotations.SerializedName;

/**
 * @类 用于登录用户的账户信息
 */
public class AccountBean {

    @SerializedName("name")
    private String name;
    @SerializedName("uname")
    private String uName;
    /**
     * Avatar addresses: the small one first, then the large one.
     */
    @SerializedName("avatar")
    private String[] avatar;
    @SerializedName("phone")
    private String phone;

    public String getName() {
        return name;
    }

    public String getuName() {
        return uName;
    }

    public String[] getAvatar() {
        // Returns the array as Gson built it, which is null when the JSON has no avatar.
        return avatar;
    }

    public String getPhone() {
        return phone;
    }
}
