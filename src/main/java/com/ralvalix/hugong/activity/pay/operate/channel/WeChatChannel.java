/*
 * Sends a WeChat pay request built from prepared order fields. The constructor creates the API
 * object from the application context and the configured app id, and init registers that id.
 * handle copies the seven signed fields into a PayReq and sends it; nothing here delivers a result
 * to the listener.
 */
package com.ralvalix.hugong.activity.pay.operate.channel;

import android.app.Activity;

import com.ralvalix.hugong.activity.pay.operate.core.PayOperation;
import com.ralvalix.hugong.activity.pay.operate.params.WeChatPayParams;
import com.ralvalix.hugong.configure.AppSettings;
import com.ralvalix.hugong.utils.LoadingDialog;
import com.ralvalix.hugong.utils.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付
 *
 */
public class WeChatChannel extends PayOperation<WeChatPayParams> {

    private IWXAPI wxApi;

    public WeChatChannel(Activity activity) {
        super(activity);
        wxApi = WXAPIFactory.createWXAPI(activity.getApplicationContext(), AppSettings.wechatAppId);
    }

    @Override
    public void init() {
        if (isApiAvailable()) {
            wxApi.registerApp(AppSettings.wechatAppId);
        }
    }

    /**
     * Shows an alert each time the API object is null, so init and handle report the problem and
     * skip their call instead of dereferencing null.
     */
    private boolean isApiAvailable() {
        if (wxApi == null) {
            LoadingDialog.showAlert(activity, "微信支付API不可用");
        }
        return wxApi != null;
    }

    @Override
    public void handle(WeChatPayParams params) {
        ToastUtils.showToast(activity,"使用微信支付");

        if (isApiAvailable()) {
            PayReq req = new PayReq();
            req.appId = params.getAppId();
            req.partnerId = params.getPartnerId();
            req.prepayId = params.getPrepayId();
            req.packageValue = params.getPackageValue();
            req.nonceStr = params.getNonceStr();
            req.timeStamp = params.getTimeStamp();
            req.sign = params.getSign();
            wxApi.sendReq(req);
        }
    }
}
