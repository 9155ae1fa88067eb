/*
 * Application entry point that, when the process starts, sets up the app's shared helpers in a
 * fixed order: connectivity, preferences and the log switch, then the configuration (init, setup,
 * load), then the HTTP helper with an OkHttp engine and debug off, then the shared holder, cached
 * payment data and crash reporting.
 */
package com.ralvalix.hugong.application;

import com.ralvalix.hugong.app.AppConfig;
import com.ralvalix.hugong.activity.pay.operate.PayRequester;
import com.ralvalix.hugong.configure.AppSettings;
import com.ralvalix.hugong.structs.mvp.AppHolder;
import com.ralvalix.hugong.structs.mvp.HttpHelper;
import com.ralvalix.hugong.structs.mvp.http.OkHttpEngine;
import com.ralvalix.hugong.utils.ConnectUtils;
import com.ralvalix.hugong.utils.cache.CommonDataPreferences;
import com.tencent.bugly.crashreport.CrashReport;

public class HuGongApplication extends BaseApplication {

    @Override
    public void onCreate() {
        // Runs first so that BaseApplication.instance already holds this object before any helper
        // below starts.
        super.onCreate();

        ConnectUtils.init(this);
        CommonDataPreferences.setApplication(this);
        AppSettings.setLogEnabled(false);

        AppConfig config = AppConfig.getInstance();
        config.init(this);
        config.setup(this);
        config.load();

        HttpHelper.init(this, new OkHttpEngine());
        HttpHelper.getInstance().setDebug(false);

        AppHolder.setContext(this);
        AppHolder.setPhoneInfo(AppConfig.phoneData);

        PayRequester.getInstance(this).loadPayData();

        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }

}
