package com.ralvalix.hugong.manager.entity;

/**
 * 我的收益实体类
 */
public class IncomeEntity {
    private int code;
    private InfoBean info;

    public int getCode() {
        return code;
    }

    public InfoBean getInfo() {
        return info;
    }

    /**
     * incomeCost and balance are strings and finishedWork is an int; info is null when the reply
     * lacks it.
     */
    public static class InfoBean {
        private String incomeCost;//	总收益
        private int finishedWork;//	完成工单数
        private String balance;//	余额

        public String getIncomeCost() {
            return incomeCost;
        }

        public int getFinishedWork() {
            return finishedWork;
        }

        public String getBalance() {
            return balance;
        }
    }
}
