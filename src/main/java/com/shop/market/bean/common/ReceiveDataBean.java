/*
 * Gson fills a driver rank and a list of received goods from snake_case keys; the getters return
 * the stored values as they are.
 */
package com.shop.market.bean.common;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReceiveDataBean {

    /**
     * Boxed Integer, so an absent driver_rank reads as null, and unboxing it to an int throws
     * NullPointerException.
     */
    @SerializedName("driver_rank")
    private Integer driverRank;
    @SerializedName("receive_list")
    private List<ReceiveGoodBean> receiveGoodBeanList;

    public Integer getDriverRank() {
        return driverRank;
    }

    public void setDriverRank(Integer driverRank) {
        this.driverRank = driverRank;
    }

    public List<ReceiveGoodBean> getReceiveGoodBeanList() {
        return receiveGoodBeanList;
    }

    public void setReceiveGoodBeanList(List<ReceiveGoodBean> receiveGoodBeanList) {
        this.receiveGoodBeanList = receiveGoodBeanList;
    }
}
