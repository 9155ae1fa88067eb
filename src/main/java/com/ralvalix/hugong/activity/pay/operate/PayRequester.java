/*
 * Fetches the merchant's payment configuration from the server and spreads it over global state:
 * AppConfig.merchant, AppSettings ids, a device-keyed cache and SharedPreferences switches.
 * requestPayInfo posts the parameters and, on a 200 reply, stores everything before notifying the
 * single registered PayListener, so the listener sees the new settings. loadPayData restores the
 * cached configuration without any network call. getInstance must run before the static
 * isOnlinePayOn, since the preferences handle is only set by the constructor.
 */
package com.ralvalix.hugong.activity.pay.operate;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralvalix.hugong.app.AppConfig;
import com.ralvalix.hugong.activity.pay.operate.bean.PayData;
import com.ralvalix.hugong.activity.pay.operate.bean.PayInfoResponse;
import com.ralvalix.hugong.activity.pay.operate.bean.PayResponse;
import com.ralvalix.hugong.activity.pay.operate.params.PayParams;
import com.ralvalix.hugong.application.HuGongApplication;
import com.ralvalix.hugong.configure.AppSettings;
import com.ralvalix.hugong.structs.mvp.HttpHelper;
import com.ralvalix.hugong.structs.mvp.ResponseHandler;
import com.ralvalix.hugong.structs.mvp.callback.ResultCallback;
import com.ralvalix.hugong.utils.DeviceUtils;
import com.ralvalix.hugong.utils.StringUtils;
import com.ralvalix.hugong.utils.cache.CacheUtils;

public class PayRequester {

    public static final String FILE_NAME = "PayRequest";

    /**
     * Preference key for the overall online payment switch; it has the same text as the file name,
     * but one names the file and the other a key inside it.
     */
    public static final String ONLINE_PAY_ON = "PayRequest";

    /**
     * Static so isOnlinePayOn can read it without an instance; it stays null until the first
     * getInstance call.
     */
    private static SharedPreferences preferences;

    private static PayRequester instance;
    private String functionUrl = "http://api.service.example:80/nurserworker/checkFunctionSw";

    private HttpHelper httpClient;

    private PayListener listener;

    private PayRequester(Context context) {
        preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        httpClient = HttpHelper.getInstance();
    }

    /**
     * Only the context of the first call is used; later calls return the existing instance and
     * ignore their argument.
     */
    public static synchronized PayRequester getInstance(Context context) {
        if (null == instance) {
            instance = new PayRequester(context);
        }

        return instance;
    }

    public void requestPayInfo(PayParams params) {

        // serverPort is appended directly after the host name, with no separator added.
        String baseUrl = "http://api.service.example" + AppConfig.serverPort + "/businesapi/pay/";
        String payInfoUrl = baseUrl + "getPayInfo";
        httpClient.postObject(payInfoUrl, params, PayInfoResponse.class, new ResponseHandler<>(new ResultCallback<PayInfoResponse>() {
            @Override
            public void onSuccess(PayInfoResponse resp) {
                // Code 200 is the only success; any other code sends the server message to
                // onFailure and leaves the stored settings unchanged.
                if (resp.getCode() == 200) {

                    PayData payData = resp.getPayData();

                    if (null != payData) {

                        // Saved before the flags and the listener call, so anything the listener
                        // reads already reflects this reply.
                        savePayData(payData);

                        saveOnlinePayOn(StringUtils.parseIntSafe(payData.getPayOn()) == 2);
                        savePayOnFlags(payData);
                    } else {
                        // Without pay data, online payment is switched off, but
                        // AppConfig.merchant, the cache and the per-channel flags keep their
                        // earlier values.
                        saveOnlinePayOn(false);
                    }

                    if (null != listener) {
                        listener.onSuccess(resp);
                    }
                } else {
                    if (null != listener) {
                        listener.onFailure(resp.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                if (null != listener) {
                    listener.onFailure(errorMsg);
                }
            }
        }));
    }

    /**
     * Besides setting the global fields, this caches the data under a device-derived key so
     * loadPayData can restore it later.
     */
    private void savePayData(PayData payData) {
        AppConfig.merchant = payData;
        AppSettings.wechatAppId = payData.getWxAppId();
        AppSettings.deviceId = payData.getPayKey();
        CacheUtils.saveData(DeviceUtils.getCacheKey(HuGongApplication.instance), payData);
    }

    public PayData loadPayData() {
        PayData payData = CacheUtils.loadData(DeviceUtils.getCacheKey(HuGongApplication.instance), PayData.class);
        // Falls back to an empty PayData, so the caller and AppConfig.merchant never receive null.
        if (null == payData) {
            payData = new PayData();
        }

        AppConfig.merchant = payData;
        AppSettings.wechatAppId = payData.getWxAppId();
        AppSettings.deviceId = payData.getPayKey();
        return payData;
    }

    private void saveOnlinePayOn(boolean payOn) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(ONLINE_PAY_ON, payOn);
        // commit writes synchronously, so the switch is already stored when the listener runs.
        editor.commit();
    }

    public static boolean isOnlinePayOn() {
        return preferences.getBoolean(ONLINE_PAY_ON, false);
    }


    /**
     * Each channel flag is true only when its switch parses to 2; any other value stores false.
     */
    private void savePayOnFlags(PayData payData) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("wxPayOn", StringUtils.parseIntSafe(payData.getWxPayOn()) == 2);
        editor.putBoolean("zfbPayOn", StringUtils.parseIntSafe(payData.getAliPayOn()) == 2);
        editor.putBoolean("walletPayOn", StringUtils.parseIntSafe(payData.getWalletPayOn()) == 2);
        editor.putBoolean("cashPayOn", StringUtils.parseIntSafe(payData.getCashPayOn()) == 2);

        editor.commit();
    }

    public void setListener(PayListener listener) {
        this.listener = listener;
    }

    public interface PayListener {
        void onSuccess(PayResponse response);

        void onFailure(String errorMsg);
    }
}
