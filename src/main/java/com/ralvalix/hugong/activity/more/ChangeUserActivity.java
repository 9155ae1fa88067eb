/*
 * Lists the locally saved accounts and switches the app to another one. loadUsers asks the
 * presenter for local users, and onUserListLoaded swaps in that list and has the adapter order it.
 * Tapping a row records selectedPosition and opens a confirm DialogActivity unless the row is the
 * current account; the dialog's onSure logs in with that entry. On success onUserLoaded resets the
 * session, saves the logged-in state, cancels notifications, starts the order WebSocket service
 * and deletes stored order forms. Then, after 500 ms, it opens MainActivity and runs the
 * select_user function.
 */
package com.ralvalix.hugong.activity.more;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.ralvalix.hugong.R;
import com.ralvalix.hugong.app.AppConfig;
import com.ralvalix.hugong.activity.LoginActivity;
import com.ralvalix.hugong.activity.MainActivity;
import com.ralvalix.hugong.activity.widget.DialogActivity;
import com.ralvalix.hugong.adapter.AccountAdapter;
import com.ralvalix.hugong.bean.UserData;
import com.ralvalix.hugong.configure.AppSettings;
import com.ralvalix.hugong.database.OrderFormDao;
import com.ralvalix.hugong.manager.UserDataManager;
import com.ralvalix.hugong.manager.callback.UserView;
import com.ralvalix.hugong.service.OrderInfoWebSocketService;
import com.ralvalix.hugong.utils.AnimUtils;
import com.ralvalix.hugong.utils.LoadingDialog;
import com.ralvalix.hugong.utils.NotificationUtils;
import com.ralvalix.hugong.utils.ToastUtils;
import com.ralvalix.hugong.utils.function.FunctionManager;
import com.ralvalix.hugong.widget.swipemenulistview.ItemClickListener;
import com.ralvalix.hugong.widget.swipemenulistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class ChangeUserActivity extends Activity implements View.OnClickListener, AccountAdapter.AccountDeleteListener, UserView {
    private XListView listView;
    private AccountAdapter adapter;
    private LoadingDialog loadingDialog;
    private UserDataManager presenter;

    /**
     * The userList index of the last tapped row, read by the confirm dialog's onSure; it starts at
     * 0.
     */
    private int selectedPosition;
    /**
     * Begins as the empty list handed to the adapter, and onUserListLoaded replaces it with the
     * loaded accounts.
     */
    private List<UserData> userList = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_user);
        selectedPosition = 0;
        initPresenter();
        initViews();
        loadUsers();
    }

    private void initPresenter() {
        presenter = new UserDataManager(this);
        presenter.attachView(this);
    }

    private void loadUsers() {
        presenter.loadLocalUsers();
    }

    private void initViews() {
        loadingDialog = new LoadingDialog();
        listView = (XListView) findViewById(R.id.listview);
        // Pull-to-refresh and pull-to-load are both turned off, so the list changes only through
        // the presenter and deletes.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);

        userList = new ArrayList<>();
        adapter = new AccountAdapter(this);
        adapter.setAccounts(userList);
        listView.setAdapter(adapter);
        adapter.setDeleteListener(this);
        listView.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions are offset by one, so position 1 is userList index 0; -1 and any
                // position past the list's end are ignored.
                if (position == -1) return;
                int tempPosition = position - 1;
                if (tempPosition >= userList.size()) return;
                selectedPosition = tempPosition;

                String userId = userList.get(selectedPosition).getUserId();
                // Tapping the account that is already logged in only shows a toast and opens no
                // dialog.
                if (AppConfig.nursingWorkerInfo.getUserId().equals(userId)) {
                    ToastUtils.showToast(ChangeUserActivity.this, "已是当前账号");
                    return;
                }

                Intent intent = new Intent(ChangeUserActivity.this, DialogActivity.class);
                intent.putExtra("DialogActivity", R.string.ensure_change_user);
                startActivity(intent);
            }
        });

        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.rl_add).setOnClickListener(this);

        DialogActivity.setListener(new DialogActivity.OnDialogActionListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onSure() {
                // Guards the empty case, where selectedPosition is still 0 and get(0) would throw.
                if (userList.size() == 0) return;
                presenter.login(userList.get(selectedPosition));
            }
        });
    }

    @Override
    public void onAccountDelete(int position) {
        // Deletion has no confirmation step. The current account is refused; any other account is
        // removed by the presenter by user id, then removed from userList at the same index before
        // the adapter re-sorts.
        if (userList.size() == 0) return;
        String userId = userList.get(position).getUserId();
        if (AppConfig.nursingWorkerInfo.getUserId().equals(userId)) {
            ToastUtils.showToast(this, "不能删除当前账号信息");
            return;
        }
        presenter.removeUser(userId);
        userList.remove(position);
        adapter.sortCurrentFirst(userList);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                AnimUtils.slideInFromLeft(this);
                break;

            case R.id.rl_add:
                // Adding an account opens LoginActivity and closes this screen.
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                AnimUtils.slideInFromBottom(this);
                break;
        }
    }

    @Override
    public void onUserListLoaded(List<UserData> accounts) {
        // Later taps and deletes index into this same list, the one the adapter was given to sort.
        userList = accounts;
        adapter.sortCurrentFirst(accounts);
    }

    @Override
    public void onUserLoaded(UserData userData) {
        adapter.sortCurrentFirst(userList);
        AppConfig.getInstance().resetSession(this);
        AppSettings.saveLoginState(this, true);
        NotificationUtils.cancelAll();
        startService(new Intent(this, OrderInfoWebSocketService.class));
        new OrderFormDao(this).deleteAll();
        // After 500 ms MainActivity opens, this screen closes with a left slide, and the
        // select_user function is run by name.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(ChangeUserActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
                AnimUtils.slideInFromLeft(ChangeUserActivity.this);
                // 改变用户数据
                FunctionManager.getInstance().runFunction("com.ralvalix.hugong/select_user");
            }
        }, 500);
    }

    @Override
    public void onUserAvatarLoaded(boolean isHeadFile, String fileName, Bitmap bitmap) {

    }

    @Override
    public void onUserError(String errorMsg) {
        ToastUtils.showToast(this, errorMsg);
    }

    @Override
    public void hideLoading() {
        loadingDialog.showWithTimeout(this, "正在切换…");
    }

    @Override
    public void showLoading() {
        loadingDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // clearView pairs with the attachView in initPresenter.
            presenter.clearView();
        }
    }
}
