/*
 * Maps a paged JSON reply of account transactions through Gson: the "content" array becomes a list
 * of BudgetContent entries and "totalElements" becomes the overall count. Every entry keeps its
 * values as the strings received, except that reading the transaction code turns it into a
 * description through the TransferCode enum.
 */
package com.shop.market.bean.jsonbean;

import com.google.gson.annotations.SerializedName;
import com.shop.market.bean._enum.TransferCode;

import java.util.List;

public class ZjbBudgetBean {

    /**
     * Filled from the "content" array; it stays null if the reply has no such key.
     */
    @SerializedName("content")
    private List<BudgetContent> budgetContentList;
    /**
     * Total entry count reported by the server, which can differ from the size of this page's
     * list; it stays 0 when the key is absent.
     */
    @SerializedName("totalElements")
    private int totalElements;

    public List<BudgetContent> getBudgetContentList() {
        return budgetContentList;
    }

    public void setBudgetContentList(List<BudgetContent> budgetContentList) {
        this.budgetContentList = budgetContentList;
    }

    public int getTotalElements() {
        return totalElements;
    }

    public void setTotalElements(int totalElements) {
        this.totalElements = totalElements;
    }

    /**
     * A non-static inner class, so each instance belongs to an outer ZjbBudgetBean; amounts and
     * balances are kept as strings, and any arithmetic must parse them first.
     */
    public class BudgetContent {
        @SerializedName("acctCode")
        private String acctCode;
        @SerializedName("acctTrsSeq")
        private String acctTrsSeq;
        @SerializedName("dealTime")
        private String dealTime;
        @SerializedName("dealType")
        private String dealType;
        @SerializedName("endBal")
        private String endBal;
        @SerializedName("memo")
        private String memo;
        @SerializedName("trsAmount")
        private String trsAmount;
        @SerializedName("trsCode")
        private String trsCode;
        @SerializedName("trsSeq")
        private String trsSeq;

        public String getAcctCode() {
            return acctCode;
        }

        public void setAcctCode(String acctCode) {
            this.acctCode = acctCode;
        }

        public String getAcctTrsSeq() {
            return acctTrsSeq;
        }

        public void setAcctTrsSeq(String acctTrsSeq) {
            this.acctTrsSeq = acctTrsSeq;
        }

        public String getDealTime() {
            return dealTime;
        }

        public void setDealTime(String dealTime) {
            this.dealTime = dealTime;
        }

        public String getDealType() {
            return dealType;
        }

        public void setDealType(String dealType) {
            this.dealType = dealType;
        }

        public String getEndBal() {
            return endBal;
        }

        public void setEndBal(String endBal) {
            this.endBal = endBal;
        }

        public String getMemo() {
            return memo;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        public String getTrsAmount() {
            return trsAmount;
        }

        public void setTrsAmount(String trsAmount) {
            this.trsAmount = trsAmount;
        }

        /**
         * Returns a description, not the stored code. The code gets a "C" prefix and is looked up
         * as a TransferCode constant name, so "101" reads as the description of C101. An unknown
         * code makes valueOf throw, and a null code becomes the name "Cnull"; any exception leaves
         * the fallback text in place. Gson reads the field directly, so serialization still writes
         * the raw code.
         */
        public String getTrsCode() {
            String trsCodeStr = "交易码有误";
            try {
                trsCodeStr = TransferCode.valueOf("C" + trsCode).getDesc();
            } catch (Exception e) {

            }

            return trsCodeStr;
        }

        public void setTrsCode(String trsCode) {
            this.trsCode = trsCode;
        }

        public String getTrsSeq() {
            return trsSeq;
        }

        public void setTrsSeq(String trsSeq) {
            this.trsSeq = trsSeq;
        }
    }
}
