/*
 * Carries the outcome of a payment: channel code, success flag, description, total fee, service
 * number and trade number. Because it implements Serializable, it can be put into an Intent extra
 * or a Bundle. All fields start at their defaults (0, false, null) and are filled through setters.
 */
package com.ralvalix.hugong.activity.pay.bean;

import java.io.Serializable;

public class PayResult implements Serializable {

    private int payWay;
    private boolean success;
    private String desc;
    private String totalFee;
    private String serviceNum;
    private String tradeNo;

    public int getPayWay() {
        return payWay;
    }

    public void setPayWay(int payWay) {
        this.payWay = payWay;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(String totalFee) {
        this.totalFee = totalFee;
    }

    public String getServiceNum() {
        return serviceNum;
    }

    public void setServiceNum(String serviceNum) {
        this.serviceNum = serviceNum;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }
}
