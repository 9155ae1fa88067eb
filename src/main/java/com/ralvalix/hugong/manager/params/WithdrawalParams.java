package com.ralvalix.hugong.manager.params;

import com.ralvalix.hugong.manager.params.base.LsParams;

/**
 * 提现参数
 */
public class WithdrawalParams extends LsParams {
    private String timeQuantum;//	时间段
    private int type;//	提现状态 1:未付款 2:已付款
    /**
     * A double, so amounts carry binary rounding; format them before display or sending.
     */
    private double drawingsCost;//	提现金额

    public String getTimeQuantum() {
        return timeQuantum;
    }

    public void setTimeQuantum(String timeQuantum) {
        this.timeQuantum = timeQuantum;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public double getDrawingsCost() {
        return drawingsCost;
    }

    public void setDrawingsCost(double drawingsCost) {
        this.drawingsCost = drawingsCost;
    }
}
