package com.shop.market.bean.jsonbean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * @类 用于下单时返回的支付信息以及选择支付时回传数据
 */

public class PayBean {

    /**
     * The JSON key "number" arrives as text, and the count is not parsed into a number here.
     */
    @SerializedName("number")
    private String tvTotalCount;
    @SerializedName("pay_sn")
    private String paySn;
    @SerializedName("pay_id")
    private String payID;
    @SerializedName("pay_amount")
    private String tvOrderPrice;
    /**
     * The upper-case field name does not matter to Gson, which uses the annotation. The fee is a
     * float while pay_amount is a String.
     */
    @SerializedName("shipment_fee")
    private float ShipmentFee;
    /**
     * Null when order_list is absent.
     */
    @SerializedName("order_list")
    private List<OrderBean> orderBeanList;

    public String getTvTotalCount() {
        return tvTotalCount;
    }

    public void setTvTotalCount(String tvTotalCount) {
        this.tvTotalCount = tvTotalCount;
    }

    public String getPaySn() {
        return paySn;
    }

    public void setPaySn(String paySn) {
        this.paySn = paySn;
    }

    public String getPayID() {
        return payID;
    }

    public void setPayID(String payID) {
        this.payID = payID;
    }

    public String getTvOrderPrice() {
        return tvOrderPrice;
    }

    public void setTvOrderPrice(String tvOrderPrice) {
        this.tvOrderPrice = tvOrderPrice;
    }

    public float getShipmentFee() {
        return ShipmentFee;
    }

    public void setShipmentFee(float shipmentFee) {
        ShipmentFee = shipmentFee;
    }

    public List<OrderBean> getOrderBeanList() {
        return orderBeanList;
    }

    public void setOrderBeanList(List<OrderBean> orderBeanList) {
        this.orderBeanList = orderBeanList;
    }
}
