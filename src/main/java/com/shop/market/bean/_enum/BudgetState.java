/*
 * Fixed budget-flow states, each pairing a numeric state and a Chinese label with a deal-type
 * code.
 */
package com.shop.market.bean._enum;

/**
 * @类     用于预算账户流水常量表预算状态
 */

public enum BudgetState {

    /**
     * ALL has no deal-type code, so getDealType returns null for it and callers must handle that.
     */
    ALL(0,"全部",null),
    IN(1,"收入","0002"),
    OUT(2,"支出","0001");

    private int state;
    private String desc;
    private String dealType;

    BudgetState(int state,String desc,String dealType){
        this.state = state;
        this.desc = desc;
        this.dealType = dealType;
    }

    public int getState() {
        return state;
    }

    public String getDesc() {
        return desc;
    }

    public String getDealType() {
        return dealType;
    }
}
