package com.ralvalix.hugong.wxapi.pay;

import java.util.ArrayList;
import java.util.List;

/**
 * 微信回调管理，把微信支付的查询结果转给注册的回调
 */
public class WxApiManager {
    private static WxApiManager instance;

    private final List<WxPayCallback> callbacks = new ArrayList<>();

    private WxApiManager() {
    }

    public static synchronized WxApiManager getInstance() {
        if (null == instance) {
            instance = new WxApiManager();
        }
        return instance;
    }

    /**
     * Adding the same callback twice makes it receive each result twice.
     */
    public WxApiManager register(WxPayCallback callback) {
        callbacks.add(callback);
        return this;
    }

    public void unregister(WxPayCallback callback) {
        callbacks.remove(callback);
    }

    public void dispatch(Object object) {
        // Iterates over a copy, so callbacks can unregister during dispatch without a
        // ConcurrentModificationException.
        for (WxPayCallback callback : new ArrayList<>(callbacks)) {
            callback.onQueryResult(object);
        }
    }
}
