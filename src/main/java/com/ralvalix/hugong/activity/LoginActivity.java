package com.ralvalix.hugong.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.ralvalix.hugong.R;
import com.ralvalix.hugong.bean.UserData;
import com.ralvalix.hugong.configure.AppSettings;
import com.ralvalix.hugong.manager.UserDataManager;
import com.ralvalix.hugong.manager.callback.UserView;
import com.ralvalix.hugong.utils.AnimUtils;
import com.ralvalix.hugong.utils.LoadingDialog;
import com.ralvalix.hugong.utils.StringUtils;
import com.ralvalix.hugong.utils.ToastUtils;

import java.util.List;

/**
 * 登录界面
 */
public class LoginActivity extends Activity implements View.OnClickListener, UserView {
    private EditText etAccount;
    private EditText etPassword;
    private LoadingDialog loadingDialog;
    private UserDataManager presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        etAccount = (EditText) findViewById(R.id.et_account);
        etPassword = (EditText) findViewById(R.id.et_password);
        // Only the login button registers this listener, so the view id is not checked.
        findViewById(R.id.btn_login).setOnClickListener(this);
        loadingDialog = new LoadingDialog(this);
        presenter = new UserDataManager(this);
        presenter.attachView(this);
    }

    @Override
    public void onClick(View v) {
        // Both fields are trimmed, so spaces at either end of the password are dropped before
        // hashing. Empty fields are not blocked here.
        String account = etAccount.getText().toString().trim();
        String password = etPassword.getText().toString().trim();
        UserData user = new UserData();
        user.setAccount(account);
        user.setPassword(password);
        // The hash is taken of the trimmed password. The result comes back through onUserLoaded or
        // onUserError.
        user.setPasswordMD5(StringUtils.md5(password));
        presenter.login(user);
    }

    @Override
    public void onUserLoaded(UserData user) {
        // The login flag is saved before this screen finishes.
        AppSettings.saveLoginState(this, true);
        startActivity(new Intent(this, MainActivity.class));
        finish();
        // The transition is applied after finish() so that it covers leaving this screen.
        AnimUtils.slideInFromRight(this);
    }

    @Override
    public void onUserError(String errMsg) {
        ToastUtils.showToast(this, errMsg);
    }

    @Override
    public void onUserListLoaded(List<UserData> users) {
    }

    @Override
    public void onUserAvatarLoaded(boolean isLoaded, String msg, Bitmap image) {
    }

    @Override
    public void hideLoading() {
        loadingDialog.showWithTimeout(this, "正在登录…");
    }

    @Override
    public void showLoading() {
        loadingDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the view attached in onCreate.
        presenter.clearView();
    }
}
