/*
 * Builds the user center. The header shows the worker's name, avatar, income and finished-order
 * count, and a list of entries leads to the service, account and statement screens. initData looks
 * up the views and must run before initListeners. initListeners creates or reuses IncomePresenter
 * and UserDataManager, attaches this activity to both and requests income. onResume then asks
 * UserDataManager for the head image, so it relies on initListeners having run. The swipe gesture
 * reruns initListeners, and hideProgress ends its spinner. Results arrive through the
 * IncomeCallback and UserView methods.
 */
package com.ralvalix.hugong.activity.more.user;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvalix.hugong.R;
import com.ralvalix.hugong.app.AppConfig;
import com.ralvalix.hugong.activity.base.BaseActivity;
import com.ralvalix.hugong.activity.more.user.adapter.UserCenterAdapter;
import com.ralvalix.hugong.activity.more.user.bean.UserCenterData;
import com.ralvalix.hugong.bean.UserData;
import com.ralvalix.hugong.manager.UserDataManager;
import com.ralvalix.hugong.manager.presenter.IncomePresenter;
import com.ralvalix.hugong.manager.callback.IncomeCallback;
import com.ralvalix.hugong.manager.callback.UserView;
import com.ralvalix.hugong.manager.entity.IncomeEntity;
import com.ralvalix.hugong.manager.params.IncomeParams;
import com.ralvalix.hugong.utils.Logger;
import com.ralvalix.hugong.utils.StringUtils;
import com.ralvalix.hugong.utils.ToastUtils;
import com.ralvalix.hugong.widget.adapter.LsBaseListAdapter;
import com.ralvalix.hugong.widget.circleview.CircleImageView;

import java.util.List;

public class UserCenterActivity extends BaseActivity implements View.OnClickListener, IncomeCallback, UserView, LsBaseListAdapter.OnItemClickListener<UserCenterData> {

    private RelativeLayout userInfoLayout;
    private LinearLayout moneyLayout;
    private RecyclerView userRecyclerView;
    private TextView nameView;
    private CircleImageView avatarView;

    /**
     * Created on the first initListeners and reused on every refresh, like incomeManager below.
     */
    private UserDataManager userManager;
    private IncomePresenter incomeManager;
    private UserCenterAdapter userCenterAdapter;

    private TextView moneyView;
    private TextView orderCountView;

    private SwipeRefreshLayout refreshLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_user_center;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // The null checks let a swipe refresh rerun this method without replacing the presenter or
        // the manager; attachView is still called again each time.
        if (incomeManager == null) {
            incomeManager = new IncomePresenter();
        }
        incomeManager.attachView(this);
        incomeManager.loadIncome(createIncomeParams());

        if (userManager == null) {
            userManager = new UserDataManager(getApplicationContext());
        }
        userManager.attachView(this);
        // The name is passed through StringUtils.truncate with a limit of 9 before display.
        nameView.setText(StringUtils.truncate(AppConfig.nursingWorkerInfo.getName(), 9));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen resumes, so the head image is requested again after returning
        // from another screen, such as the detail info screen.
        userManager.downloadHeadImage(AppConfig.nursingWorkerInfo);
    }

    private IncomeParams createIncomeParams() {
        IncomeParams params = new IncomeParams();
        params.setNursingWorkersId(AppConfig.nursingWorkerInfo.getWorkerId());
        return params;
    }

    @Override
    protected void initData() {
        super.initData();
        refreshLayout = (SwipeRefreshLayout) findView(R.id.refresh_info);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh reuses the whole listener setup: income is requested again and the name
                // is set again.
                initListeners();
            }
        });
        moneyView = (TextView) findView(R.id.tv_my_money);
        orderCountView = (TextView) findView(R.id.tv_order_const);
        avatarView = (CircleImageView) findView(R.id.user_head);
        nameView = (TextView) findView(R.id.tv_user_name);
        userInfoLayout = (RelativeLayout) findView(R.id.rl_user_info);
        userInfoLayout.setOnClickListener(this);

        moneyLayout = (LinearLayout) findView(R.id.ll_my_money);
        moneyLayout.setOnClickListener(this);

        findView(R.id.tv_back).setOnClickListener(this);

        userCenterAdapter = new UserCenterAdapter();
        userCenterAdapter.setItemClickListener(this);
        userRecyclerView = (RecyclerView) findView(R.id.rv_user_info);
        userRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        userRecyclerView.setAdapter(userCenterAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                exitActivity();
                break;
            case R.id.rl_user_info: //个人资料
                startActivityWithAnim(UserDetailInfoActivity.class);
                break;
            case R.id.ll_my_money:
                startActivityWithAnim(UserIncomeActivity.class);
                break;
        }
    }


    @Override
    public void onItemClick(View view, int position, UserCenterData data) {
        // Positions 0, 1 and 2 map to the service, account and statement screens, and any other
        // row is ignored, so the adapter's row order must match these numbers.
        if (position == 0) {    //服务介绍
            startActivityWithAnim(ServerListActivity.class);
        } else if (position == 1) { //我的账户
            startActivityWithAnim(UserAccountActivity.class);
        } else if (position == 2) { //我的账单
            startActivityWithAnim(UserStatementActivity.class);
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onUserAvatarLoaded(boolean success, String filePath, Bitmap bitmap) {
        Logger.log(activityTag, filePath);

        // A null bitmap leaves the current avatar in place; the success flag itself is not
        // checked.
        if (bitmap == null) {
            return;
        }
        avatarView.setImageBitmap(bitmap);
    }

    @Override
    public void onUserLoaded(UserData user) {

    }

    @Override
    public void onUserError(String message) {
        ToastUtils.showToast(this, message);
    }

    @Override
    public void onUserListLoaded(List<UserData> userDatas) {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void onIncomeLoaded(IncomeEntity entity) {

        // Defaults shown when no usable data comes back. They stay for a null entity, a 200
        // without info and any unknown code.
        String inComeString = "0.0";
        String countString = "0";
        if (entity != null) {
            // Code 600 means there is no income record, so zeros are shown, and the assignments at
            // the end set them again.
            if (entity.getCode() == 600) {
                ToastUtils.showToast(this, "当前用户不存在收益信息");
                moneyView.setText("0.0");
                orderCountView.setText("0");
            } else if (entity.getCode() == 601) {
                ToastUtils.showToast(this, "获取收益信息参数错误");
                moneyView.setText(R.string.ls_no_data);
                orderCountView.setText(R.string.ls_no_data);
                // Returning early keeps the no-data text from being overwritten by the defaults
                // below.
                return;
            } else {
                if (entity.getCode() == 200) {
                    if (entity.getInfo() != null) {
                        inComeString = entity.getInfo().getIncomeCost() + "";
                        countString = entity.getInfo().getFinishedWork() + "";
                    }
                } else {
                    ToastUtils.showToast(this, "获取收益信息失败");
                }
            }
        }else{
            ToastUtils.showToast(this, "获取收益信息失败");
        }
        moneyView.setText(inComeString);
        orderCountView.setText(countString);
    }

    @Override
    public void onIncomeError(String message) {
        ToastUtils.showToast(this, message);
    }

    @Override
    public void hideProgress() {
        // Stops the swipe spinner started by a pull.
        refreshLayout.setRefreshing(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with incomeManager.attachView in initListeners.
        incomeManager.detachView();
    }
}
