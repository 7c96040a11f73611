/*
 * Holds the amount, buyer name, goods name and deal time of one entry, read by
 * GsonHelper.toZjbBudgetDetailBean. Unlike the other beans, it uses camelCase JSON keys.
 */
package com.shop.market.bean.jsonbean;

import com.google.gson.annotations.SerializedName;

/**
 * @类 用于资金宝账单详情
 */
public class ZjbBudgetDetailBean {

    /**
     * Kept as the server's string, with no number parsing.
     */
    @SerializedName("amount")
    private String amount;
    @SerializedName("buyerName")
    private String buyerName;
    @SerializedName("goodsName")
    private String goodsName;
    @SerializedName("dealTime")
    private String dealTime;

    public String getAmount() {
        return amount;
    }

    public String getBuyerName() {
        return buyerName;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getDealTime() {
        return dealTime;
    }
}
