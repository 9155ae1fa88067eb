/*
 * Holds the total price, service number and order number of a WeChat payment as strings, and maps
 * WeChat trade state codes to Chinese messages. Because it is Serializable, an instance can be put
 * into an Intent extra or a Bundle.
 */
package com.ralvalix.hugong.activity.pay.operate.bean;

import java.io.Serializable;

/**
 * 微信支付返回结果
 *
 */
public class WXPayResult implements Serializable {
    private String totalPrice;
    private String serviceNum;
    private String orderNum;

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getServiceNum() {
        return serviceNum;
    }

    public void setServiceNum(String serviceNum) {
        this.serviceNum = serviceNum;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    /**
     * Compares the input against seven known states, and null or any other value returns the
     * unknown-error text. For example "SUCCESS" gives the paid message, but "success" gives
     * unknown, because the comparison is case-sensitive.
     */
    public final static String getResultString(String tradeResult) {
        final String SUCCESS="支付成功", REFUND="转入退款", NOTPAY="未支付", CLOSED="已关闭", REVOKED="已撤销（刷卡支付）", USERPAYING="用户支付中",PAYERROR="支付失败(其他原因，如银行返回失败)", UNKNOW="未知错误";
        String result=UNKNOW;
        if ("SUCCESS".equals(tradeResult)) {
            result=SUCCESS;
        }else if ("REFUND".equals(tradeResult)) {
            result=REFUND;
        }else if ("NOTPAY".equals(tradeResult)) {
            result=NOTPAY;
        }else if ("CLOSED".equals(tradeResult)) {
            result=CLOSED;
        }else if ("REVOKED".equals(tradeResult)) {
            result=REVOKED;
        }else if ("USERPAYING".equals(tradeResult)) {
            result=USERPAYING;
        }else if ("PAYERROR".equals(tradeResult)) {
            result=PAYERROR;
        }
        return result;
    }
}
