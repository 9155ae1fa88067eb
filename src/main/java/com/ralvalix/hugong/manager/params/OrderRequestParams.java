package com.ralvalix.hugong.manager.params;

import com.ralvalix.hugong.manager.params.base.LsParams;

/**
 * 工单支付参数
 */
public class OrderRequestParams extends LsParams {
    private String orderNum;//	工单编号
    /**
     * An int here, while OrderPayEntity returns the same value as a string.
     */
    private int payWay;//	支付方式 1:微信 2:支付宝
    private String payDesc;//	支付描述
    private String merchantType;//	商户类型
    /**
     * A string flag; the values it takes are set by the server.
     */
    private String profitSharing;//	是否分账

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public int getPayWay() {
        return payWay;
    }

    public void setPayWay(int payWay) {
        this.payWay = payWay;
    }

    public String getPayDesc() {
        return payDesc;
    }

    public void setPayDesc(String payDesc) {
        this.payDesc = payDesc;
    }

    public String getMerchantType() {
        return merchantType;
    }

    public void setMerchantType(String merchantType) {
        this.merchantType = merchantType;
    }

    public String getProfitSharing() {
        return profitSharing;
    }

    public void setProfitSharing(String profitSharing) {
        this.profitSharing = profitSharing;
    }
}
