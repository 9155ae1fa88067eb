/*
 * Shows the current worker's profile in a list with swipe-to-refresh, and the first row opens the
 * avatar screen. UserDataManager is attached before the views are built. Each load asks it for the
 * cached user, a login with AppConfig.nursingWorkerInfo and the head image, and the results come
 * back through the UserView callbacks. A returned user is pushed to the adapter and starts one
 * more head-image download; a returned bitmap is set and the list is redrawn. Coming back from the
 * avatar screen with RESULT_OK downloads the head image again.
 */
package com.ralvalix.hugong.fragment.usercenter;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralvalix.hugong.R;
import com.ralvalix.hugong.app.AppConfig;
import com.ralvalix.hugong.activity.more.UserHead;
import com.ralvalix.hugong.bean.UserData;
import com.ralvalix.hugong.fragment.adapter.UserInfoAdapter;
import com.ralvalix.hugong.manager.UserDataManager;
import com.ralvalix.hugong.manager.callback.UserView;
import com.ralvalix.hugong.utils.AnimUtils;

import java.util.List;

public class UserInfoFragment extends Fragment implements UserView {
    private SwipeRefreshLayout refreshLayout;
    private UserInfoAdapter adapter;
    private UserDataManager presenter;
    private ListView listView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.user_info, null);
        initPresenter();
        initViews(root);
        loadUserInfo();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the shared static worker info on every resume, so edits made on other screens
        // show up here.
        if (adapter != null)
            adapter.setUserData(AppConfig.nursingWorkerInfo);
    }

    private void initPresenter() {
        presenter = new UserDataManager(getActivity());
        presenter.attachView(this);
    }

    private void initViews(View root) {
        refreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.userInfo_refresher);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadUserInfo();
            }
        });
        adapter = new UserInfoAdapter(getActivity());
        listView = (ListView) root.findViewById(R.id.user_info_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only row 0 opens the avatar screen; request code 1 is matched again in
                // onActivityResult.
                if (position == 0) {
                    Intent intent = new Intent(getActivity(), UserHead.class);
                    startActivityForResult(intent, 1);
                    AnimUtils.slideInFromBottom(getActivity());
                }
            }
        });
    }

    private void loadUserInfo() {
        presenter.loadCachedUser();
        presenter.login(AppConfig.nursingWorkerInfo);
        presenter.downloadHeadImage(AppConfig.nursingWorkerInfo);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) { //头像已上传
            presenter.downloadHeadImage(AppConfig.nursingWorkerInfo);
        }
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showLoading() {
        // Ends the swipe spinner that a pull started.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onUserError(String msg) {

    }

    @Override
    public void onUserLoaded(UserData userData) {
        // loadUserInfo has already asked for the head image, so a login result leads to a second
        // download.
        presenter.downloadHeadImage(AppConfig.nursingWorkerInfo);
        adapter.setUserData(userData);
    }

    @Override
    public void onUserListLoaded(List<UserData> list) {

    }

    @Override
    public void onUserAvatarLoaded(boolean success, String imgUrl, Bitmap userImgBitmap) {
        // Only the bitmap is used; success and imgUrl are not read.
        adapter.setHeadBitmap(userImgBitmap);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the fragment from the presenter, undoing attachView from initPresenter.
        if (presenter != null)
            presenter.clearView();
    }
}
