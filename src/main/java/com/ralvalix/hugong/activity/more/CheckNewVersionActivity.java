/*
 * Asks the server for the latest version, then either reports the outcome in a status text or
 * passes the version data to CheckVersionActivity. With no network it reports that at once;
 * otherwise checkVersion runs 2 s after creation, and the answer arrives in onVersionChecked. Once
 * a result is known, resultReady lets any touch close the screen.
 */
package com.ralvalix.hugong.activity.more;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.widget.TextView;

import com.ralvalix.hugong.R;
import com.ralvalix.hugong.bean.VersionData;
import com.ralvalix.hugong.configure.AppSettings;
import com.ralvalix.hugong.configure.ColorConfig;
import com.ralvalix.hugong.manager.AppInfoManager;
import com.ralvalix.hugong.manager.callback.VersionCallback;
import com.ralvalix.hugong.utils.AnimUtils;
import com.ralvalix.hugong.utils.NetworkUtils;

public class CheckNewVersionActivity extends Activity implements VersionCallback {
    private AppInfoManager versionPresenter;
    private TextView statusText;
    private Handler handler;
    /**
     * Set when a final status is shown, either at once with no network or on any onVersionChecked
     * call; until then touches do not close the screen.
     */
    private boolean resultReady = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_new_version);
        handler = new Handler();
        versionPresenter = new AppInfoManager(this);
        versionPresenter.setView(this);

        statusText = (TextView) findViewById(R.id.tv_content);
        statusText.setText("正在获取最新版本信息");
        resultReady = false;
        if (!NetworkUtils.isNetworkConnected(this)) {
            statusText.setText("请先检查网络");
            statusText.setTextColor(ColorConfig.alertRed);
            resultReady = true;
        } else {
            // The check starts after 2000 ms, and the loading text stays up in the meantime.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    versionPresenter.checkVersion();
                    handler.removeCallbacks(this);
                }
            }, 2000);
        }

    }


    @Override
    public void onVersionChecked(boolean success, VersionData data) {
        resultReady = true;
        if (success) {
            if (data != null) {
                // A missing flag is treated as "0", which leads to the branch that opens
                // CheckVersionActivity.
                if (data.getForceUpdate() == null) data.setForceUpdate("0");

                // Any value other than "1" closes this screen and passes data as a Serializable
                // extra to CheckVersionActivity. "1" shows the up-to-date message in red and saves
                // the update state as false.
                if (!("1".equals(data.getForceUpdate()))) {
                    this.finish();
                    Intent intent = new Intent(this, CheckVersionActivity.class);
                    intent.putExtra("CheckVersionActivity", data);
                    startActivity(intent);
                } else {
                    statusText.setText("当前已是最新版本");
                    statusText.setTextColor(ColorConfig.alertRed);
                    AppSettings.saveUpdateState(this, false);
                }
            } else {
                // A successful check that returns no data counts as up to date.
                AppSettings.saveUpdateState(this, false);
                statusText.setText("当前已是最新版本");
            }

        } else {
            statusText.setText("获取失败");
            statusText.setTextColor(ColorConfig.alertRed);
        }
    }

    @Override
    public void onRegisterResult(boolean success, String errorMsg) {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that arrive before resultReady pass through without closing the screen.
        if (resultReady) {
            finish();
            AnimUtils.slideInFromLeft(this);
        }
        return super.onTouchEvent(event);
    }
}
