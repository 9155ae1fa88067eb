package com.ralvalix.hugong.activity.pay.operate.bean;

/**
 * Base response with only code and msg, and no setters.
 */
public class PayResponse {

    private int code;

    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
