/*
 * Reads the account number from the bank-account JSON through GsonHelper.toAccountBankBean.
 */
package com.shop.market.bean.jsonbean;

import com.google.gson.annotations.SerializedName;

/**
 * @类 用于农资店的银行账户
 */
public class AccountBankBean {

    @SerializedName("account_number")
    private String accountNumber;

    public String getAccountNumber() {
        return accountNumber;
    }
}
