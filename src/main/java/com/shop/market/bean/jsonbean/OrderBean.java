/*
 * Maps one order from JSON through Gson: top-level fields hold the order's identity, buyer,
 * amounts and flags, while four nested inner classes hold the detail block, receiver data, contact
 * info and one log entry, each reached through its getter. Several keys such as order_id,
 * order_sn, store_id and goods_amount appear both at the top level and inside OrderInfo; they are
 * filled as separate copies, and nothing here keeps them equal. Numeric and flag fields are
 * primitives, so keys missing from the JSON read as 0 or false rather than null.
 */
package com.shop.market.bean.jsonbean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * @类 用于传递订单信息
 */

public class OrderBean  {

    /**
     * These fields have no access modifier, so other classes in this package can read or write
     * them directly, bypassing the setters.
     */
    @SerializedName("order_id")
    String orderID ;
    @SerializedName("order_sn")
    String orderSn;
    @SerializedName("store_id")
    String storeID;
    @SerializedName("store_name")
    String storeName;
    /**
     * Items of the order come from extend_order_goods; the list is null when the key is missing,
     * and the getter returns the stored list itself.
     */
    @SerializedName("extend_order_goods")
    List<GoodBean> goodsBeanList;
    @SerializedName("buyer_id")
    String buyerID;
    @SerializedName("buyer_name")
    String buyerName;
    /**
     * add_time is kept as the raw string from the JSON; nothing here parses it into a date.
     */
    @SerializedName("add_time")
    String orderDate;
    @SerializedName("order_state")
    String orderState;
    /**
     * Primitive float: an absent shipping_fee leaves 0.0f, so a missing fee and a free shipment
     * look the same; JSON 8.5 gives 8.5f.
     */
    @SerializedName("shipping_fee")
    float orderShipping;
    /**
     * The JSON key comes from the annotation, not the field name, so renaming this field or its
     * isEvaluate/setIsEvaluate accessors does not change what Gson reads.
     */
    @SerializedName("if_evaluation")
    boolean isEvaluate;
    @SerializedName("if_complain")
    boolean isComplain;
    /**
     * goods_amount stays a String while shipping_fee and voucher_price are floats, so summing them
     * needs the string parsed first, e.g. "100.00" to 100.0f.
     */
    @SerializedName("goods_amount")
    String goodsAmount;
    /**
     * Same key as OrderCommon's voucherPrice but typed float here; the two are filled
     * independently from their own JSON objects.
     */
    @SerializedName("voucher_price")
    float couponPrice;
    /**
     * take_state is an int while order_state is a String; an absent take_state reads as 0.
     */
    @SerializedName("take_state")
    int takeState;
    /**
     * Nested objects stay null when their key is absent, so callers must null-check before using
     * getOrderInfo and the other nested getters.
     */
    @SerializedName("order_info")
    OrderInfo orderInfo;
    @SerializedName("order_common")
    OrderCommon orderCommon;
    @SerializedName("callcenter")
    CallCenter callCenter;
    @SerializedName("order_log")
    OrderLog orderLog;

    /**
     * Plain accessors follow; none of them validates, copies or converts values.
     */
    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public String getStoreID() {
        return storeID;
    }

    public void setStoreID(String storeID) {
        this.storeID = storeID;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getBuyerID() {
        return buyerID;
    }

    public void setBuyerID(String buyerID) {
        this.buyerID = buyerID;
    }

    public String getBuyerName() {
        return buyerName;
    }

    public void setBuyerName(String buyerName) {
        this.buyerName = buyerName;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public String getOrderState() {
        return orderState;
    }

    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }

    public float getOrderShipping() {
        return orderShipping;
    }

    public void setOrderShipping(float orderShipping) {
        this.orderShipping = orderShipping;
    }

    /**
     * Returns false when if_evaluation was absent, the same as an explicit false.
     */
    public boolean isEvaluate() {
        return isEvaluate;
    }

    public void setIsEvaluate(boolean isEvaluate) {
        this.isEvaluate = isEvaluate;
    }

    public boolean isComplain() {
        return isComplain;
    }

    public void setIsComplain(boolean isComplain) {
        this.isComplain = isComplain;
    }

    public int getTakeState() {
        return takeState;
    }

    public void setTakeState(int takeState) {
        this.takeState = takeState;
    }

    public float getCouponPrice() {
        return couponPrice;
    }

    public void setCouponPrice(float couponPrice) {
        this.couponPrice = couponPrice;
    }

    public String getGoodsAmount() {
        return goodsAmount;
    }

    public void setGoodsAmount(String goodsAmount) {
        this.goodsAmount = goodsAmount;
    }

    public List<GoodBean> getGoodsBeanList() {
        return goodsBeanList;
    }

    public void setGoodsBeanList(List<GoodBean> goodsBeanList) {
        this.goodsBeanList = goodsBeanList;
    }

    public OrderInfo getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(OrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }

    public OrderCommon getOrderCommon() {
        return orderCommon;
    }

    public void setOrderCommon(OrderCommon orderCommon) {
        this.orderCommon = orderCommon;
    }

    public CallCenter getCallCenter() {
        return callCenter;
    }

    public void setCallCenter(CallCenter callCenter) {
        this.callCenter = callCenter;
    }

    public OrderLog getOrderLog() {
        return orderLog;
    }

    public void setOrderLog(OrderLog orderLog) {
        this.orderLog = orderLog;
    }

    /**
     * Inner, non-static class: code outside deserialization needs an enclosing OrderBean to create
     * one, as in order.new OrderInfo().
     */
    public class OrderInfo{

        @SerializedName("store_id")
        private String storeId;

        @SerializedName("order_id")
        private String orderId;

        /**
         * This order_sn is filled only from the order_info object, separate from the outer
         * orderSn.
         */
        @SerializedName("order_sn")
        private String orderSn;

        @SerializedName("order_from")
        private String orderFrom;

        @SerializedName("payment_code")
        private String paymentCode;

        @SerializedName("goods_amount")
        private String goodsAmount;

        @SerializedName("add_time")
        private String addTime;

        @SerializedName("order_state_desc")
        private String orderStateDesc;

        /**
         * Primitive boolean, so a missing is_confirm_order reads as false.
         */
        @SerializedName("is_confirm_order")
        private boolean isConfirmOrder;

        @SerializedName("store_name")
        private String storeName;

        @SerializedName("deal_time")
        private String dealTime;

        /**
         * order_amount is kept separate from goods_amount; both are raw strings, and nothing here
         * derives one from the other.
         */
        @SerializedName("order_amount")
        private String orderAmount;

        @SerializedName("if_complain")
        private boolean ifComplain;

        /**
         * Gson matches the key text exactly, so changing the spelling of finnshed_time would leave
         * this field null.
         */
        @SerializedName("finnshed_time")
        private String finishedTime;

        @SerializedName("member_cancel")
        private boolean memberCancel;

        public boolean isIfComplain() {
            return ifComplain;
        }

        public void setIfComplain(boolean ifComplain) {
            this.ifComplain = ifComplain;
        }

        public String getOrderAmount() {
            return orderAmount;
        }

        public void setOrderAmount(String orderAmount) {
            this.orderAmount = orderAmount;
        }

        /**
         * Primitive boolean: an absent member_cancel reads as false.
         */
        public boolean isMemberCancel() {
            return memberCancel;
        }

        public void setMemberCancel(boolean memberCancel) {
            this.memberCancel = memberCancel;
        }

        public String getStoreId() {
            return storeId;
        }

        public void setStoreId(String storeId) {
            this.storeId = storeId;
        }

        public String getOrderSn() {
            return orderSn;
        }

        public void setOrderSn(String orderSn) {
            this.orderSn = orderSn;
        }

        public String getOrderFrom() {
            return orderFrom;
        }

        public void setOrderFrom(String orderFrom) {
            this.orderFrom = orderFrom;
        }

        public String getAddTime() {
            return addTime;
        }

        public void setAddTime(String addTime) {
            this.addTime = addTime;
        }

        public String getFinishedTime() {
            return finishedTime;
        }

        public void setFinishedTime(String finishedTime) {
            this.finishedTime = finishedTime;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getStoreName() {
            return storeName;
        }

        public void setStoreName(String storeName) {
            this.storeName = storeName;
        }

        public String getPaymentCode() {
            return paymentCode;
        }

        public void setPaymentCode(String paymentCode) {
            this.paymentCode = paymentCode;
        }

        public String getGoodsAmount() {
            return goodsAmount;
        }

        public void setGoodsAmount(String goodsAmount) {
            this.goodsAmount = goodsAmount;
        }

        public boolean isConfirmOrder() {
            return isConfirmOrder;
        }

        /**
         * The setter is named setIsConfirmOrder while the getter is isConfirmOrder; Gson ignores
         * both and writes the field directly.
         */
        public void setIsConfirmOrder(boolean isConfirmOrder) {
            this.isConfirmOrder = isConfirmOrder;
        }

        public String getOrderStateDesc() {
            return orderStateDesc;
        }

        public void setOrderStateDesc(String orderStateDesc) {
            this.orderStateDesc = orderStateDesc;
        }

        public String getDealTime() {
            return dealTime;
        }

        public void setDealTime(String dealTime) {
            this.dealTime = dealTime;
        }
    }

    /**
     * Receiver name, voucher price as a String, and the nested ReciverInfo come from the
     * order_common object.
     */
    public class OrderCommon{

        /**
         * Gson needs this exact key text; renaming the Java field is harmless, but editing the
         * annotation string is not.
         */
        @SerializedName("reciver_name")
        private String reciverName;

        /**
         * A String here but a float in the outer couponPrice; convert one before comparing the
         * two.
         */
        @SerializedName("voucher_price")
        private String voucherPrice;

        @SerializedName("reciver_info")
        private ReciverInfo reciverInfo;


        public String getReciverName() {
            return reciverName;
        }

        public void setReciverName(String reciverName) {
            this.reciverName = reciverName;
        }

        public String getVoucherPrice() {
            return voucherPrice;
        }

        public void setVoucherPrice(String voucherPrice) {
            this.voucherPrice = voucherPrice;
        }

        public ReciverInfo getReciverInfo() {
            return reciverInfo;
        }

        public void setReciverInfo(ReciverInfo reciverInfo) {
            this.reciverInfo = reciverInfo;
        }
    }

    /**
     * Address and phone are single strings read from reciver_info; no parts of the address are
     * split out.
     */
    public class ReciverInfo{

        @SerializedName("address")
        private String address;

        @SerializedName("phone")
        private String phone;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }

    /**
     * Contact info from callcenter: qq and phone are plain strings that read null when missing.
     */
    public class CallCenter{

        @SerializedName("qq")
        private String qq;

        @SerializedName("phone")
        private String phone;

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getQq() {
            return qq;
        }

        public void setQq(String qq) {
            this.qq = qq;
        }
    }

    /**
     * Holds one log entry only, since order_log maps to a single object and not a list; Gson fails
     * to parse the order if that key holds an array.
     */
    public class OrderLog{

        @SerializedName("log_id")
        private String logId;
        @SerializedName("order_id")
        private String orderId;
        @SerializedName("log_orderstate")
        private String logOrderState;
        @SerializedName("log_role")
        private String logRole;
        /**
         * log_time, like the other time fields, is left as the raw string.
         */
        @SerializedName("log_time")
        private String logTime;
        @SerializedName("log_user")
        private String logUser;
        @SerializedName("log_msg")
        private String logMsg;

        public String getLogRole() {
            return logRole;
        }

        public void setLogRole(String logRole) {
            this.logRole = logRole;
        }

        public String getLogUser() {
            return logUser;
        }

        public void setLogUser(String logUser) {
            this.logUser = logUser;
        }

        public String getLogOrderState() {
            return logOrderState;
        }

        public void setLogOrderState(String logOrderState) {
            this.logOrderState = logOrderState;
        }

        public String getLogMsg() {
            return logMsg;
        }

        public void setLogMsg(String logMsg) {
            this.logMsg = logMsg;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getLogId() {
            return logId;
        }

        public void setLogId(String logId) {
            this.logId = logId;
        }

        public String getLogTime() {
            return logTime;
        }

        public void setLogTime(String logTime) {
            this.logTime = logTime;
        }
    }
}
