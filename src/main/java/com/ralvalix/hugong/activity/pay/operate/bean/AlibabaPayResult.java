/*
 * Wraps the key/value map returned by the Alipay SDK into three string fields, and offers two
 * static lookups that turn status codes into Chinese messages for display. The constructor picks
 * out the resultStatus, result and memo entries. getAliResultString then reads the SDK's
 * resultStatus, while getResultString reads a separate trade status string.
 */
package com.ralvalix.hugong.activity.pay.operate.bean;

import android.text.TextUtils;

import java.util.Map;

public class AlibabaPayResult {
    private String resultStatus;
    private String result;
    private String memo;

    /**
     * A null map returns at once and leaves all three fields null. Keys other than the three known
     * ones are ignored, and a missing key leaves its field null.
     */
    public AlibabaPayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }

        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult.get(key);
            } else if (TextUtils.equals(key, "memo")) {
                memo = rawResult.get(key);
            }
        }
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo
                + "};result={" + result + "}";
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }

    public String getResult() {
        return result;
    }

    /**
     * Any value outside the four listed trade statuses, including null, gives the unknown-status
     * message, because equals is called on the literal.
     */
    public static String getResultString(String trade_status) {
        String statusInfo = "未知的支付状态";
        if ("WAIT_BUYER_PAY".equals(trade_status)) {
            statusInfo = "交易创建，等待买家付款";
        } else if ("TRADE_CLOSED".equals(trade_status)) {
            statusInfo = "未付款交易超时关闭，或支付完成后全额退款";
        } else if ("TRADE_SUCCESS".equals(trade_status)) {
            statusInfo = "交易支付成功";
        } else if ("TRADE_FINISHED".equals(trade_status)) {
            statusInfo = "交易结束，不可退款";
        }
        return statusInfo;
    }

    /**
     * For example "9000" gives the success message, while "8000" and "6004" both say the outcome
     * is unknown and the order list should be checked. Null or any unlisted code falls back to the
     * generic error text.
     */
    public static String getAliResultString(String resultStatus) {
        String resultInfo = "其它支付错误";
        if ("9000".equals(resultStatus)) {
            resultInfo = "订单支付成功";
        } else if ("8000".equals(resultStatus)) {
            resultInfo = "正在处理中，支付结果未知（有可能已经支付成功），请查询商户订单列表中订单的支付状态";
        } else if ("4000".equals(resultStatus)) {
            resultInfo = "订单支付失败";
        } else if ("5000".equals(resultStatus)) {
            resultInfo = "重复请求";
        } else if ("6001".equals(resultStatus)) {
            resultInfo = "用户中途取消";
        } else if ("6002".equals(resultStatus)) {
            resultInfo = "网络连接出错";
        } else if ("6004".equals(resultStatus)) {
            resultInfo = "支付结果未知（有可能已经支付成功），请查询商户订单列表中订单的支付状态";
        }
      return resultInfo;
    }
}
