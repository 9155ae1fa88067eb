package com.ralvalix.hugong.wxapi.pay;

/**
 * 微信支付回调
 */
public interface WxPayCallback {

    /**
     * object is whatever dispatch receives; from WXPayEntryActivity it is an OrderPayResultEntity.
     */
    void onQueryResult(Object object);
}
