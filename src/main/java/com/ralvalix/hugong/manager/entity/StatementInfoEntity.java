/*
 * Holds a statement-detail response: a numeric code and one nested StatementInfoBean with the
 * statement's summary figures and its SettlementData work orders. It only has getters and setters,
 * and it neither checks nor derives any value.
 */
package com.ralvalix.hugong.manager.entity;

import com.ralvalix.hugong.activity.more.user.bean.SettlementData;

import java.util.List;

/**
 * 账单详情
 */
public class StatementInfoEntity {
    private int code;
    private StatementInfoBean statementInfo;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public StatementInfoBean getStatementInfo() {
        return statementInfo;
    }

    public void setStatementInfo(StatementInfoBean statementInfo) {
        this.statementInfo = statementInfo;
    }

    /**
     * Per-statement details: a state, a good-rating rate as a double, an order count, a time
     * range, the cost, and the work orders. Numbers start at 0 and references at null until they
     * are set.
     */
    public static class StatementInfoBean {
        private int state;
        private double goodRate;
        private int orderNum;
        private String timeHorizon;
        /**
         * The cost is kept as text, so any arithmetic on it must parse it first, and parsing fails
         * if the text is not numeric.
         */
        private String statementCost;
        /**
         * The SettlementData entries of this statement, null until setWorkeOrder is called.
         */
        private List<SettlementData> workeOrder;

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public double getGoodRate() {
            return goodRate;
        }

        public void setGoodRate(double goodRate) {
            this.goodRate = goodRate;
        }

        public int getOrderNum() {
            return orderNum;
        }

        public void setOrderNum(int orderNum) {
            this.orderNum = orderNum;
        }

        public String getTimeHorizon() {
            return timeHorizon;
        }

        public void setTimeHorizon(String timeHorizon) {
            this.timeHorizon = timeHorizon;
        }

        public String getStatementCost() {
            return statementCost;
        }

        public void setStatementCost(String statementCost) {
            this.statementCost = statementCost;
        }

        public List<SettlementData> getWorkeOrder() {
            return workeOrder;
        }

        public void setWorkeOrder(List<SettlementData> workeOrder) {
            this.workeOrder = workeOrder;
        }
    }
}
