/*
 * Maps numeric pay type codes to Chinese labels: 1 is WeChat, 2 Alipay, 3 cash and 4 points. Any
 * other number, including 0 or a negative value, gives the unknown label.
 */
package com.ralvalix.hugong.activity.pay.operate.paymethod;

/**
 * 支付方式
 *
 */
public class PayMethodLabels {

    public static String getPayTypeName(int payType) {
        String payType_name="未知";

        if (payType==3){
            payType_name="现金支付";
        }else if (payType == 2) {
            payType_name="支付宝支付";
        }else if (payType == 1) {
            payType_name="微信支付";
        }else if (payType == 4) {
            payType_name="积分支付";
        }
        return payType_name;
    }
}
