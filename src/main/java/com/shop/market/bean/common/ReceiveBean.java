/*
 * Gson wrapper that holds the object under the JSON key "data"; the constructor and setter replace
 * it, and it stays null when that key is absent.
 */
package com.shop.market.bean.common;

import com.google.gson.annotations.SerializedName;

public class ReceiveBean {

    @SerializedName("data")
    private ReceiveDataBean receiveDataBean;

    public ReceiveBean(ReceiveDataBean receiveDataBean){
        this.receiveDataBean = receiveDataBean;
    }

    public ReceiveDataBean getReceiveDataBean() {
        return receiveDataBean;
    }

    public void setReceiveDataBean(ReceiveDataBean receiveDataBean) {
        this.receiveDataBean = receiveDataBean;
    }
}
