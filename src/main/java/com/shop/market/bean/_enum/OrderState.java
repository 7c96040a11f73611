/*
 * Lists three order states, each with a display name and a string code, e.g. WAIT_RECEIVE carries
 * "30".
 */
package com.shop.market.bean._enum;

/**
 * @类 用于订单状态常量表
 */
public enum OrderState {

    WAIT_PAY("待付款", "10"),
    WAIT_RECEIVE("待收货", "30"),
    FINISH("已完成", "40");

    private String name;
    private String value;

    OrderState(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
