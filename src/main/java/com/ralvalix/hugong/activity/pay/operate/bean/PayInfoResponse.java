package com.ralvalix.hugong.activity.pay.operate.bean;

/**
 * Adds the payment data to the code and msg from PayResponse.
 */
public class PayInfoResponse extends PayResponse {

    private PayData payData;

    public PayData getPayData() {
        return payData;
    }
}
