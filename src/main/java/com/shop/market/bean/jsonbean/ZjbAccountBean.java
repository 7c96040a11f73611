/*
 * Holds an account record parsed by Gson: customer code, frozen and available balances, bank name,
 * account name, bank numbers and bank phone, all strings, each null when its key is missing.
 */
package com.shop.market.bean.jsonbean;

import com.google.gson.annotations.SerializedName;

public class ZjbAccountBean {

    @SerializedName("custCode")
    private String custCode;
    /**
     * Balances stay as strings exactly as received; arithmetic needs them parsed first, e.g.
     * "10.50" to a decimal value.
     */
    @SerializedName("frozenBal")
    private String frozenBal;
    @SerializedName("availBal")
    private String availBal;
    @SerializedName("bankName")
    private String bankName;
    @SerializedName("acctName")
    private String acctName;
    @SerializedName("bankNums")
    private String[] bankNums;
    @SerializedName("bankPhone")
    private String bankPhone;

    public String getFrozenBal() {
        return frozenBal;
    }

    public void setFrozenBal(String frozenBal) {
        this.frozenBal = frozenBal;
    }

    public String getAvailBal() {
        return availBal;
    }

    public void setAvailBal(String availBal) {
        this.availBal = availBal;
    }

    public String getCustCode() {
        return custCode;
    }

    public void setCustCode(String custCode) {
        this.custCode = custCode;
    }

    public String getBankPhone() {
        return bankPhone;
    }

    public void setBankPhone(String bankPhone) {
        this.bankPhone = bankPhone;
    }

    /**
     * Returns the stored array itself, so writing into it changes this bean; a missing bankNums
     * key gives null, not an empty array.
     */
    public String[] getBankNums() {
        return bankNums;
    }

    public void setBankNums(String[] bankNums) {
        this.bankNums = bankNums;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getAcctName() {
        return acctName;
    }

    public void setAcctName(String acctName) {
        this.acctName = acctName;
    }
}
