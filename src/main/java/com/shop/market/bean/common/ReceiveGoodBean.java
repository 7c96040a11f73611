/*
 * Carries one good's received count, keyed by payment, order and goods id. Gson maps each field to
 * its snake_case key, and Serializable lets the bean travel in a Bundle.
 */
package com.shop.market.bean.common;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * @类 用于确认收货时每件商品的实收数量
 */
public class ReceiveGoodBean implements Serializable {

    @SerializedName("pay_id")
    private String payId;
    @SerializedName("order_id")
    private String orderId;
    @SerializedName("goods_id")
    private String goodsId;
    @SerializedName("receive_number")
    private int receiveNumber;
    /**
     * Filled by the server in the receive list it sends back.
     */
    @SerializedName("goods_name")
    private String goodsName;

    /**
     * Gson can read this class without calling a constructor, so these values are not applied when
     * the bean is parsed.
     */
    public ReceiveGoodBean(String payId, String orderId, String goodsId, int receiveNumber) {
        this.payId = payId;
        this.orderId = orderId;
        this.goodsId = goodsId;
        this.receiveNumber = receiveNumber;
    }

    public int getReceiveNumber() {
        return receiveNumber;
    }

    /**
     * Lets the count change after the bean is built, while the three ids stay fixed.
     */
    public void setReceiveNumber(int receiveNumber) {
        this.receiveNumber = receiveNumber;
    }

    public String getGoodsName() {
        return goodsName;
    }
}
