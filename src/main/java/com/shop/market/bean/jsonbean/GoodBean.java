/*
 * Describes one good in an order as the shop server sends it. Gson fills every field, and
 * Serializable lets the goods travel in a Bundle.
 */
package com.shop.market.bean.jsonbean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * @类 用于订单中的商品信息
 */
public class GoodBean implements Serializable {

    @SerializedName("goods_id")
    private String goodsID;
    @SerializedName("order_id")
    private String orderId;
    @SerializedName("goods_name")
    private String goodsName;
    /**
     * Price and count arrive as strings and are never parsed here.
     */
    @SerializedName("goods_price")
    private String goodsPrice;
    @SerializedName("goods_num")
    private String goodsNum;
    @SerializedName("goods_image")
    private String goodsImage;
    /**
     * How many were received already; 0 while nothing was.
     */
    @SerializedName("receive_number")
    private int receiveNumber;
    /**
     * Gson leaves it false when the key is missing, just as a missing receive_number stays 0.
     */
    @SerializedName("could_receive")
    private boolean couldReceive;

    public String getGoodsID() {
        return goodsID;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public String getGoodsNum() {
        return goodsNum;
    }

    public String getGoodsImage() {
        return goodsImage;
    }

    public int getReceiveNumber() {
        return receiveNumber;
    }

    public boolean isCouldReceive() {
        return couldReceive;
    }
}
