/*
 * Requests a fixed set of runtime permissions once per activity instance on Android 6.0 and later,
 * and reports each granted permission through onPermissionGranted with its own request code.
 * permissions and requestCodes are index-aligned. checkAndRequest passes already-granted
 * permissions straight to the callback and asks for all missing ones in a single dialog.
 * onRequestPermissionsResult then maps each result back to its code by the permission's position
 * in the permissions field. The back key finishes the activity.
 */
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CheckPermissionsActivity extends Activity {
    private String tag = getClass().getSimpleName();
    /**
     * requestCodes[i] belongs to permissions[i]; for example, READ_PHONE_STATE maps to 103.
     */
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
        // Both the device and the app's target SDK must be 23 or higher, since runtime permission
        // prompts apply only then.
        if (Build.VERSION.SDK_INT >= 23 && getApplicationInfo().targetSdkVersion >= 23 && permissionCheckEnabled) {
            checkAndRequest(permissions, requestCodes);
            // 只申请一次：拒绝后关闭申请框会再回到onResume，不再反复弹出
            permissionCheckEnabled = false;
        }
    }

    protected void checkAndRequest(String[] permissions, int[] requestCodes) {
        // Replaces the stored codes, so later results are mapped through the codes passed here.
        this.requestCodes = requestCodes;
        // 未授权的权限一次申请（同时发出的多个申请只有第一个会弹出，其余被取消）
        List<String> denied = new ArrayList<String>();
        int deniedCode = 0;
        for(int i = 0;i < permissions.length;i++) {
            if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                // The single request carries the code of the first missing permission: if write
                // storage is granted and the other three are missing, the code is 102.
                if (denied.isEmpty()) deniedCode = requestCodes[i];
                denied.add(permissions[i]);
            }else{
                onPermissionGranted(requestCodes[i]);
            }
        }
        if (!denied.isEmpty()) {
            ActivityCompat.requestPermissions(this, denied.toArray(new String[denied.size()]), deniedCode);
        }
    }

    protected void onPermissionGranted(int requestCode){
        Logger.log(tag, "权限申请成功！请求码：" + requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 一次申请的各个权限按各自的请求码回调
        for (int j = 0; j < grantResults.length; j++) {
            // The position comes from the permissions field, not from the requested subset, so a
            // result for CALL_PHONE reaches requestCodes[3] whatever order it was requested in.
            int i = Arrays.asList(this.permissions).indexOf(permissions[j]);
            if (i >= 0 && grantResults[j] == PackageManager.PERMISSION_GRANTED) {
                onPermissionGranted(requestCodes[i]);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back finishes the activity directly and consumes the event.
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
