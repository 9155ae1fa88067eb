package com.ralvalix.hugong.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.ralvalix.hugong.configure.AppSettings;
import com.ralvalix.hugong.wxapi.pay.WxApiManager;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付结果回调页面，把微信返回的结果交给 WxApiManager
 */
public class WXPayEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, AppSettings.wechatAppId).handleIntent(getIntent(), WxApiManager.getInstance());
        finish();
    }
}
