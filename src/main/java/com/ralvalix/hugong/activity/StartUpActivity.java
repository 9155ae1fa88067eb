/*
 * Splash screen that requests admin data for this device and, once it arrives, waits 1.5 s and
 * then opens the main screen or the login screen depending on the stored login state. The activity
 * is its own AdminCallback: onCreate attaches it to an AdminPresenter before calling loadAdmin,
 * and the presenter answers through onAdminDataLoaded or onAdminError. On error the spinner is
 * hidden, a toast is shown and no navigation is scheduled, so the user stays here. onResume and
 * onPause report this page to Umeng analytics. onDestroy cancels any pending navigation, drops the
 * welcome background and detaches from the presenter.
 */
package com.ralvalix.hugong.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.ralvalix.hugong.R;
import com.ralvalix.hugong.configure.AppSettings;
import com.ralvalix.hugong.manager.bean.AdminData;
import com.ralvalix.hugong.manager.presenter.AdminPresenter;
import com.ralvalix.hugong.manager.callback.AdminCallback;
import com.ralvalix.hugong.manager.params.AdminParams;
import com.ralvalix.hugong.utils.AnimUtils;
import com.ralvalix.hugong.utils.DeviceUtils;
import com.ralvalix.hugong.utils.ToastUtils;
import com.ralvalix.hugong.utils.WindowUtils;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

public class StartUpActivity extends Activity implements AdminCallback {
    private AdminPresenter adminManager;
    private ProgressBar loadingBar;
    /**
     * Created on the main thread when the activity is constructed, so navigateRunnable runs on the
     * UI thread.
     */
    private Handler handler = new Handler();
    /**
     * Held weakly, so onDestroy touches the layout only if it still exists.
     */
    private WeakReference<RelativeLayout> welcomeLayoutRef;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_up);
        WindowUtils.initDefaultTitleBar(this);

        /**
         * 友盟统计分析
         */
        MobclickAgent.setDebugMode(false);
        // Automatic activity duration tracking is off; onResume and onPause record this page by
        // name instead.
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);

        initViews();
        // The presenter must exist and have this view attached before loadAdmin runs, otherwise
        // its results would have no receiver.
        initAdminManager();
        requestAdminData();
    }

    private void requestAdminData() {
        // The device id identifies this install in the admin request.
        AdminParams adminParams = new AdminParams(DeviceUtils.getDeviceId(getApplicationContext()));
        adminManager.loadAdmin(adminParams);
    }

    private void initAdminManager() {
        adminManager = new AdminPresenter();
        adminManager.attachView(this);
    }

    private void initViews() {
        loadingBar = (ProgressBar) findViewById(R.id.loading_bar);
        // 设置progress的颜色
        loadingBar.setIndeterminateTintList(ColorStateList.valueOf(Color.parseColor("#ffffff")));
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl_welcome);
        rl.setBackgroundResource(R.mipmap.ls_welcome);
        welcomeLayoutRef = new WeakReference<>(rl);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("StartUpActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("StartUpActivity");
        MobclickAgent.onResume(this);
    }

    private void scheduleNavigation() {
        // Removing first means repeated data callbacks still leave a single pending navigation,
        // due 1500 ms after the latest one.
        handler.removeCallbacks(navigateRunnable);
        handler.postDelayed(navigateRunnable, 1500);
    }

    private Runnable navigateRunnable = new Runnable() {
        public void run() {
            loadingBar.setVisibility(View.INVISIBLE);
            // Both branches finish this activity so that Back does not return to the splash; they
            // differ only in the target screen.
            if (AppSettings.isLoggedIn(StartUpActivity.this)) {
                Intent intent = new Intent(StartUpActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
                AnimUtils.slideInFromRight(StartUpActivity.this);
            } else {
                Intent intent = new Intent(StartUpActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
                AnimUtils.slideInFromRight(StartUpActivity.this);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a navigation still pending when the activity is destroyed within the 1.5 s
        // delay, so no screen is started from a dead activity.
        handler.removeCallbacks(navigateRunnable);
        if (welcomeLayoutRef != null && welcomeLayoutRef.get() != null) {
            // Clearing the background lets the welcome drawable be released along with the
            // activity.
            welcomeLayoutRef.get().setBackground(null);
            welcomeLayoutRef.clear();
        }
        // Detaching stops the presenter from calling back into this activity.
        adminManager.detachView();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public void onAdminDataLoaded(AdminData result) {
        scheduleNavigation();
        // The broadcast goes out at once, before the delayed navigation runs.
        sendBroadcast(new Intent("com.ralvalix.hugong.APP_REGISTER_ACTION"));
    }

    @Override
    public void onAdminError(String errorMsg) {
        // 获取商户信息失败：停止加载并提示，仍停留在启动页
        loadingBar.setVisibility(View.INVISIBLE);
        // No retry follows; requestAdminData runs only from onCreate.
        ToastUtils.showToast(this, errorMsg);
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }
}
