/*
 * Carries merchant account-opening details between the app and JSON: Gson fills each private field
 * from the snake_case key named in its annotation, and the plain getters and setters read or
 * replace it. Every value, codes included, is a String, and a key missing from the JSON leaves its
 * field null.
 */
package com.shop.market.bean.jsonbean;

import com.google.gson.annotations.SerializedName;

/**
 * <p>
 * 功能描述：用于传输商户开户注册信息
 */

public class AccountStoreBean {

    /**
     * 店铺ID
     */
    @SerializedName("am_store_id")
    private String amStoreId;
    /**
     * 用户ID
     */
    @SerializedName("member_id")
    private String memberId;
    /**
     * 店铺名称
     */
    @SerializedName("am_store_name")
    private String amStoreName;
    /**
     * 法人/负责人姓名
     */
    @SerializedName("am_store_owner")
    private String amStoreOwner;
    /**
     * 绑定手机号码
     */
    @SerializedName("am_store_phone")
    private String amStorePhone;
    /**
     * 省份代码
     */
    @SerializedName("am_store_provinceid")
    private String amStoreProvinceId;
    /**
     * 城市代码
     */
    @SerializedName("am_store_cityid")
    private String amStoreCityId;
    /**
     * 区域代码
     */
    @SerializedName("am_store_regionid")
    private String amStoreRegionId;
    /**
     * 小区代码
     */
    @SerializedName("am_store_areaid")
    private String amStoreAreaId;
    /**
     * 小区名称
     */
    @SerializedName("am_store_areainfo")
    private String amStoreAreaInfo;
    /**
     * 楼栋门牌号
     */
    @SerializedName("am_store_area_detail")
    private String amStoreAreaDetail;

    /**
     * Returns null until the value is set or deserialized; no method here checks for an empty or
     * missing store id.
     */
    public String getAmStoreId() {
        return amStoreId;
    }

    public void setAmStoreId(String amStoreId) {
        this.amStoreId = amStoreId;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getAmStoreName() {
        return amStoreName;
    }

    public void setAmStoreName(String amStoreName) {
        this.amStoreName = amStoreName;
    }

    public String getAmStoreOwner() {
        return amStoreOwner;
    }

    public void setAmStoreOwner(String amStoreOwner) {
        this.amStoreOwner = amStoreOwner;
    }

    /**
     * The phone number is stored as given, with no format or length check.
     */
    public String getAmStorePhone() {
        return amStorePhone;
    }

    public void setAmStorePhone(String amStorePhone) {
        this.amStorePhone = amStorePhone;
    }

    /**
     * The province, city, region and area codes are four independent fields; nothing in this class
     * checks that a city code belongs to its province or that the chain is complete.
     */
    public String getAmStoreProvinceId() {
        return amStoreProvinceId;
    }

    public void setAmStoreProvinceId(String amStoreProvinceId) {
        this.amStoreProvinceId = amStoreProvinceId;
    }

    public String getAmStoreCityId() {
        return amStoreCityId;
    }

    public void setAmStoreCityId(String amStoreCityId) {
        this.amStoreCityId = amStoreCityId;
    }

    public String getAmStoreRegionId() {
        return amStoreRegionId;
    }

    public void setAmStoreRegionId(String amStoreRegionId) {
        this.amStoreRegionId = amStoreRegionId;
    }

    public String getAmStoreAreaId() {
        return amStoreAreaId;
    }

    public void setAmStoreAreaId(String amStoreAreaId) {
        this.amStoreAreaId = amStoreAreaId;
    }

    /**
     * Area info (the community name) and area detail (building and door number) come from separate
     * keys, am_store_areainfo and am_store_area_detail, so a full address needs both setters.
     */
    public String getAmStoreAreaInfo() {
        return amStoreAreaInfo;
    }

    public void setAmStoreAreaInfo(String amStoreAreaInfo) {
        this.amStoreAreaInfo = amStoreAreaInfo;
    }

    public String getAmStoreAreaDetail() {
        return amStoreAreaDetail;
    }

    public void setAmStoreAreaDetail(String amStoreAreaDetail) {
        this.amStoreAreaDetail = amStoreAreaDetail;
    }
}
