package com.ralvalix.hugong.wxapi.pay;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 微信回调管理，把微信返回的结果转给注册的回调
 */
public class WxApiManager implements IWXAPIEventHandler {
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

    public WxApiManager register(WxPayCallback callback) {
        callbacks.add(callback);
        return this;
    }

    public void unregister(WxPayCallback callback) {
        callbacks.remove(callback);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        for (WxPayCallback callback : new ArrayList<>(callbacks)) {
            callback.onQueryResult(resp);
        }
    }
}
