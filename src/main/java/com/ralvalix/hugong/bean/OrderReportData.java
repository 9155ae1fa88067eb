package com.ralvalix.hugong.bean;

/**
 * 工单统计
 */
public class OrderReportData {
    /**
     * Counts and amounts are paired for each status: finished, to be confirmed, refused and
     * cancelled.
     */
    private int dateType; // 统计类型
    private int finishedWork;
    /**
     * Amounts are doubles, so totals may carry floating-point rounding when shown.
     */
    private double finishedWorkCost; // 完成工单金额
    private int toBeConfirmed;
    private double toBeConfirmedCost;
    /**
     * Counts are ints and amounts are doubles. No check ties a count to its amount.
     */
    private int refuseOrder;
    private double refuseOrderCost;
    private int cancelOrder;
    private double cancelOrderCost;
    /**
     * Start and end month bound the range. For a single month both are equal.
     */
    private String startMonth;
    private String endMonth;

    public int getDateType() {
        return dateType;
    }

    public void setDateType(int dateType) {
        this.dateType = dateType;
    }

    public int getFinishedWork() {
        return finishedWork;
    }

    public void setFinishedWork(int finishedWork) {
        this.finishedWork = finishedWork;
    }

    public double getFinishedWorkCost() {
        return finishedWorkCost;
    }

    public void setFinishedWorkCost(double finishedWorkCost) {
        this.finishedWorkCost = finishedWorkCost;
    }

    public int getToBeConfirmed() {
        return toBeConfirmed;
    }

    public void setToBeConfirmed(int toBeConfirmed) {
        this.toBeConfirmed = toBeConfirmed;
    }

    public double getToBeConfirmedCost() {
        return toBeConfirmedCost;
    }

    public void setToBeConfirmedCost(double toBeConfirmedCost) {
        this.toBeConfirmedCost = toBeConfirmedCost;
    }

    public int getRefuseOrder() {
        return refuseOrder;
    }

    public void setRefuseOrder(int refuseOrder) {
        this.refuseOrder = refuseOrder;
    }

    public double getRefuseOrderCost() {
        return refuseOrderCost;
    }

    public void setRefuseOrderCost(double refuseOrderCost) {
        this.refuseOrderCost = refuseOrderCost;
    }

    public int getCancelOrder() {
        return cancelOrder;
    }

    public void setCancelOrder(int cancelOrder) {
        this.cancelOrder = cancelOrder;
    }

    public double getCancelOrderCost() {
        return cancelOrderCost;
    }

    public void setCancelOrderCost(double cancelOrderCost) {
        this.cancelOrderCost = cancelOrderCost;
    }

    public String getStartMonth() {
        return startMonth;
    }

    public void setStartMonth(String startMonth) {
        this.startMonth = startMonth;
    }

    public String getEndMonth() {
        return endMonth;
    }

    public void setEndMonth(String endMonth) {
        this.endMonth = endMonth;
    }
}
