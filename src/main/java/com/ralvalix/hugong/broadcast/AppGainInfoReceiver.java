package com.ralvalix.hugong.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralvalix.hugong.activity.more.CheckVersionActivity;
import com.ralvalix.hugong.bean.VersionData;
import com.ralvalix.hugong.manager.AppInfoManager;
import com.ralvalix.hugong.manager.callback.VersionCallback;
import com.ralvalix.hugong.utils.Logger;

/**
 * 注册APP、上传手机信息、检查版本的广播接收者
 */
public class AppGainInfoReceiver extends BroadcastReceiver implements VersionCallback {
    private Context context;

    /**
     * Keeps the context for onVersionChecked, which the manager calls back later.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        AppInfoManager manager = new AppInfoManager(context);
        manager.setView(this);
        // Only this action checks the version; any other action registers the app and uploads
        // phone info.
        if ("com.ralvalix.hugong.APP_CHECK_VERSION_ACTION".equals(intent.getAction())) {
            manager.checkVersion();
        } else {
            manager.registerApp();
            manager.uploadPhoneInfo();
        }
    }

    @Override
    public void onVersionChecked(boolean success, VersionData info) {
        // The update page opens only when the check succeeded, info is present and the update flag
        // is not "1".
        if (success && info != null && !("1".equals(info.getForceUpdate()))) { // 有新版本，更新标志不为 "1"
            Intent intent = new Intent(context, CheckVersionActivity.class);
            intent.putExtra("CheckVersionActivity", info);
            // The receiver context is not an Activity, so starting one needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    public void onRegisterResult(boolean success, String errMsg) {
        // Logs errMsg whatever the value of success.
        Logger.log("AppGainInfoReceiver", errMsg);
    }
}
