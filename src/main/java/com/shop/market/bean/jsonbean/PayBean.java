/*
 * Gson fills the pay serial, pay id, amount, shipment fee and a list of OrderBean entries, each
 * parsed with OrderBean's own key mapping; the getters and setters read or replace them without
 * checks.
 */
package com.shop.market.bean.jsonbean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * @类 用于下单时返回的支付信息以及选择支付时回传数据
 */

public class PayBean {

    /**
     * Read from the key "number" and kept as a String, so counting needs parsing, e.g. "3" to 3.
     */
    @SerializedName("number")
    private String totalCount;
    @SerializedName("pay_sn")
    private String paySn;
    @SerializedName("pay_id")
    private String payID;
    @SerializedName("pay_amount")
    private String payAmount;
    /**
     * The fee is a float while pay_amount is a String.
     */
    @SerializedName("shipment_fee")
    private float shipmentFee;
    /**
     * Null when order_list is absent and empty when it is []; the getter returns the same list, so
     * changes made by callers show in this bean.
     */
    @SerializedName("order_list")
    private List<OrderBean> orderBeanList;

    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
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

    public String getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public float getShipmentFee() {
        return shipmentFee;
    }

    public void setShipmentFee(float shipmentFee) {
        this.shipmentFee = shipmentFee;
    }

    public List<OrderBean> getOrderBeanList() {
        return orderBeanList;
    }

    public void setOrderBeanList(List<OrderBean> orderBeanList) {
        this.orderBeanList = orderBeanList;
    }
}
