/*
 * Collects an old, new and confirm password, kept in the adapter's map under keys 0, 1 and 2, and
 * submits the new one. Tapping a row opens ChangePsdDialogActivity with that row's title and
 * position, and its onSave callback writes the typed value into the map. Tapping the save area
 * opens a confirm DialogActivity; its onSure callback validates the three entries and calls
 * presenter.resetPassword. On success onUserLoaded shows a toast, then 500 ms later saves a
 * logged-out state, opens LoginActivity and clears the registered sessions.
 */
package com.ralvalix.hugong.activity.more;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralvalix.hugong.R;
import com.ralvalix.hugong.app.AppConfig;
import com.ralvalix.hugong.activity.LoginActivity;
import com.ralvalix.hugong.activity.widget.ChangePsdDialogActivity;
import com.ralvalix.hugong.activity.widget.DialogActivity;
import com.ralvalix.hugong.adapter.PasswordAdapter;
import com.ralvalix.hugong.bean.UserData;
import com.ralvalix.hugong.configure.AppSettings;
import com.ralvalix.hugong.manager.UserDataManager;
import com.ralvalix.hugong.manager.callback.UserView;
import com.ralvalix.hugong.utils.AnimUtils;
import com.ralvalix.hugong.utils.LoadingDialog;
import com.ralvalix.hugong.utils.SessionManager;
import com.ralvalix.hugong.utils.StringUtils;
import com.ralvalix.hugong.utils.ToastUtils;

import java.util.List;
import java.util.Map;

public class ChangePsdActivity extends Activity implements UserView {
    private PasswordAdapter adapter;
    private ListView listView;
    private LoadingDialog loadingDialog;
    private UserDataManager presenter;
    private SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_psd);
        // The presenter and session manager are created before initViews installs the listeners
        // that call them.
        initPresenters();
        initViews();
    }

    private void initPresenters() {
        sessionManager = SessionManager.getInstance();
        // Registration pairs with the unregister in onDestroy; clearSessions is called on this
        // same instance after a successful change.
        sessionManager.register(this);

        presenter = new UserDataManager(this);
        // attachView makes this activity the UserView that receives resetPassword's outcome
        // through onUserLoaded or onUserError.
        presenter.attachView(this);
    }

    private void initViews() {
        adapter = new PasswordAdapter(this);
        loadingDialog = new LoadingDialog(this);
        listView = (ListView) findViewById(R.id.change_psd_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ChangePsdActivity.this, ChangePsdDialogActivity.class);
                // The title is passed for the dialog to show, and the position is passed so the
                // matching onSave call can say which map key to fill.
                intent.putExtra("ChangePsdDialogActivity", adapter.getTitles().get(position));
                intent.putExtra("POSITION_TAG", position);
                startActivity(intent);
            }
        });

        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                AnimUtils.slideInFromLeft(ChangePsdActivity.this);
            }
        });

        findViewById(R.id.rl_change_psd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChangePsdActivity.this, DialogActivity.class);
                intent.putExtra("DialogActivity", R.string.insure_save_psd);
                startActivity(intent);
            }
        });

        // The listener is handed to DialogActivity statically, ahead of any dialog start, and the
        // confirm dialog opened from rl_change_psd answers through it.
        DialogActivity.setListener(new DialogActivity.OnDialogActionListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onSure() {
                // Map keys follow list positions: 0 is the old password, 1 the new one and 2 the
                // confirmation.
                Map<Integer, UserData> passwords = adapter.getPasswords();
                String oldPassword = passwords.get(0).getPassword();
                String newPassword = passwords.get(1).getPassword();
                String confirmPassword = passwords.get(2).getPassword();

                // Checks run in order and stop at the first failure with a toast: old password
                // empty, MD5 of the old password differing from the logged-in worker's stored MD5,
                // new password empty, confirmation empty, new password and confirmation unequal.
                // For example, a correct old password with "abc" as the new one and "abd" as the
                // confirmation fails only on the last check.
                if (StringUtils.isEmpty(oldPassword)) {
                    ToastUtils.showToast(ChangePsdActivity.this, "旧密码不能为空");
                    return;
                }

                if (!StringUtils.md5(oldPassword).equals(AppConfig.nursingWorkerInfo.getPasswordMD5())) {
                    ToastUtils.showToast(ChangePsdActivity.this, "旧密码与当前账号密码不相同");
                    return;
                }

                if (StringUtils.isEmpty(newPassword)) {
                    ToastUtils.showToast(ChangePsdActivity.this, "新密码不能为空");
                    return;
                }

                if (StringUtils.isEmpty(confirmPassword)) {
                    ToastUtils.showToast(ChangePsdActivity.this, "确认密码不能为空");
                    return;
                }

                if (!newPassword.equals(confirmPassword)) {
                    ToastUtils.showToast(ChangePsdActivity.this, "新密码与确认密码不相同");
                    return;
                }

                // 提交修改密码
                UserData userData = new UserData();
                // The request carries the current account and user id plus the new password, both
                // as plain text and as its MD5; the result returns through onUserLoaded or
                // onUserError.
                userData.setAccount(AppConfig.nursingWorkerInfo.getAccount());
                userData.setPassword(newPassword);
                userData.setPasswordMD5(StringUtils.md5(newPassword));
                userData.setUserId(AppConfig.nursingWorkerInfo.getUserId());
                presenter.resetPassword(userData);
            }
        });

        ChangePsdDialogActivity.setListener(new ChangePsdDialogActivity.OnPsdChangeListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onSave(int position, String newPsd) {
                // A fresh UserData holds only the password; put replaces any earlier value at that
                // position, and setPasswords hands the updated map back to the adapter.
                UserData psd = new UserData();
                psd.setPassword(newPsd);
                Map<Integer, UserData> passwords = adapter.getPasswords();
                passwords.put(position, psd);
                adapter.setPasswords(passwords);
            }
        });
    }

    @Override
    public void onUserLoaded(UserData userData) {
        ToastUtils.showToast(this, "修改成功");
        // The follow-up runs 500 ms after the success toast is shown: the login state is saved as
        // false, LoginActivity is started, and only then are the sessions cleared.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AppSettings.saveLoginState(ChangePsdActivity.this, false);
                Intent intent = new Intent(ChangePsdActivity.this, LoginActivity.class);
                startActivity(intent);
                sessionManager.clearSessions();
            }
        }, 500);
    }

    @Override
    public void onUserListLoaded(List<UserData> accounts) {

    }

    @Override
    public void onUserAvatarLoaded(boolean isHeadFile, String fileName, Bitmap bitmap) {

    }

    @Override
    public void onUserError(String errorMsg) {
        // The error text from the presenter is shown unchanged.
        ToastUtils.showToast(this, errorMsg);
    }

    @Override
    public void hideLoading() {
        loadingDialog.show("正在修改…");
    }

    @Override
    public void showLoading() {
        loadingDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sessionManager.unregister(this);
    }
}
