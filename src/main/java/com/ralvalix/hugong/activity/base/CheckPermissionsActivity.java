package com.ralvalix.hugong.activity.base;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;

import com.ralvalix.hugong.utils.Logger;

public class CheckPermissionsActivity extends Activity {
    private String tag = getClass().getSimpleName();
    private int[] requestCodes = new int[]{101, 102, 103, 104};
    protected String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE};

    private boolean permissionCheckEnabled = true;

    @Override
    protected void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= 23 && getApplicationInfo().targetSdkVersion >= 23 && permissionCheckEnabled) {
            checkAndRequest(permissions, requestCodes);
        }
    }

    protected void checkAndRequest(String[] permissions, int[] requestCodes) {
        this.requestCodes = requestCodes;
        for(int i = 0;i < permissions.length;i++) {
            if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{permissions[i]}, requestCodes[i]);
            }else{
                onPermissionGranted(i);
            }
        }
    }

    protected void onPermissionGranted(int requestCode){
        Logger.log(tag, "权限申请成功！请求码：" + requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (int i = 0; i < requestCodes.length; i++) {
            if (requestCodes[i] == requestCode) {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onPermissionGranted(requestCode);
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
