package com.ralvalix.hugong.manager.entity;

import com.ralvalix.hugong.manager.entity.base.BaseEntity;

/**
 * 工单支付结果实体类
 */
public class OrderPayResultEntity extends BaseEntity {
    private String orderNum;//	工单编号
    /**
     * Initialized here, so the getters are not null unless the reply carries an explicit null.
     */
    private AliPayInfoBean aliPayInfo = new AliPayInfoBean();
    private PayInfoBean payInfo = new PayInfoBean();

    public OrderPayResultEntity() {
    }

    public OrderPayResultEntity(int code, String message) {
        super(code, message);
    }

    public String getOrderNum() {
        return orderNum;
    }

    public AliPayInfoBean getAliPayInfo() {
        return aliPayInfo;
    }

    public PayInfoBean getPayInfo() {
        return payInfo;
    }

    public static class AliPayInfoBean {
        /**
         * Alipay reports its state as trade_status and WeChat as trade_state; check the bean that
         * matches the payment way.
         */
        private String trade_status;//	支付宝交易状态

        public String getTrade_status() {
            return trade_status;
        }
    }

    public static class PayInfoBean {
        private String trade_state;//	微信交易状态

        public String getTrade_state() {
            return trade_state;
        }
    }
}
