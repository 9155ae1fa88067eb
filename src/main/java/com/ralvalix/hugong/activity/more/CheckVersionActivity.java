/*
 * Shows a newer version's name and notes from a VersionData extra and lets the user skip it or
 * install it. The name and download URL are copied into AppConfig statics in onCreate. Sure starts
 * UpdateService, cancel saves the update state as true, and both close the screen with a top
 * slide.
 */
package com.ralvalix.hugong.activity.more;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralvalix.hugong.R;
import com.ralvalix.hugong.app.AppConfig;
import com.ralvalix.hugong.bean.VersionData;
import com.ralvalix.hugong.configure.AppSettings;
import com.ralvalix.hugong.service.UpdateService;
import com.ralvalix.hugong.utils.AnimUtils;

public class CheckVersionActivity extends Activity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_version);
        TextView tv_version = (TextView) findViewById(R.id.tv_version);
        TextView tv_content = (TextView) findViewById(R.id.tv_content);
        TextView tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        TextView tv_sure = (TextView) findViewById(R.id.tv_sure);
        tv_cancel.setOnClickListener(this);
        tv_sure.setOnClickListener(this);
        // The extra must be present under this key; otherwise versionData is null or getExtras()
        // throws, and onCreate fails.
        VersionData versionData = (VersionData) getIntent()
                .getExtras().getSerializable("CheckVersionActivity");
        // These statics are set before either button can be tapped, so they are in place before
        // UpdateService can be started.
        AppConfig.latestVersionName = versionData.getVersionName();
        AppConfig.latestDownloadUrl = versionData.getDownloadUrl();
        tv_version.setText("最新版本(" + versionData.getVersionName() + ")");
        // A '#' in the description marks a line break, so "Item A#Item B" shows as two lines.
        String desc = versionData.getVersionDesc().replaceAll("#", "\n");
        tv_content.setText(desc);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                finish();
                AnimUtils.slideInFromTop(CheckVersionActivity.this);
                // Cancelling stores the update state as true, while CheckNewVersionActivity stores
                // false when the app is already current.
                AppSettings.saveUpdateState(this, true);
                break;

            case R.id.tv_sure:
                finish();
                AnimUtils.slideInFromTop(CheckVersionActivity.this);
                Intent serverIntent = new Intent(CheckVersionActivity.this, UpdateService.class);
                startService(serverIntent);
                break;
        }
    }
}
