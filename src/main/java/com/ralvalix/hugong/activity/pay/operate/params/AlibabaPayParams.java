package com.ralvalix.hugong.activity.pay.operate.params;

/**
 * Adds only the order info to PayParams.
 */
public class AlibabaPayParams extends PayParams {

    // 支付宝订单信息
    private String orderInfo;

    public String getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }
}
