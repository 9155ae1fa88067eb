package com.ralvalix.hugong.manager.entity;

import com.google.gson.annotations.SerializedName;
import com.ralvalix.hugong.manager.entity.base.BaseEntity;

/**
 * 工单支付信息实体类
 */
public class OrderPayEntity extends BaseEntity {
    /**
     * payWay is a string here ("1" or "2") and tells which of the two beans below applies.
     */
    private String payWay;//	支付方式 1:微信 2:支付宝
    private String orderNum;//	工单编号
    private WxPayInfoBean wxPayInfo;
    private AliPayBean aliPay;

    public OrderPayEntity() {
    }

    /**
     * Lets callers build a result locally, for example an error with only a code and message.
     */
    public OrderPayEntity(int code, String message) {
        super(code, message);
    }

    public String getPayWay() {
        return payWay;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public WxPayInfoBean getWxPayInfo() {
        return wxPayInfo;
    }

    public AliPayBean getAliPay() {
        return aliPay;
    }

    public static class WxPayInfoBean {
        private String appid;
        private String partnerid;
        private String prepayid;
        /**
         * package is a Java keyword, so the JSON key is mapped onto packageX.
         */
        @SerializedName("package")
        private String packageX;
        private String noncestr;
        private String timestamp;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getPackageX() {
            return packageX;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }

    public static class AliPayBean {
        private String orderInfoStr;//	支付宝订单信息

        public String getOrderInfoStr() {
            return orderInfoStr;
        }
    }
}
