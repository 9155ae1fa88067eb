/*
 * Lists the current worker's services in pages of five, with pull-to-refresh and load-more, and
 * swaps in a NoDataLayout when nothing has loaded. ServiceDataManager does the loading and reports
 * back through the ServiceListView callbacks. initPresenter must run before initViews so that the
 * pull listeners have a presenter. Each page that arrives is stored under the current pageIndex,
 * and the shown list is rebuilt by joining pages 0 through pageIndex. onResume clears every page
 * and starts again from page 0, so the list reloads each time the screen returns.
 */
package com.ralvalix.hugong.fragment.usercenter;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ralvalix.hugong.R;
import com.ralvalix.hugong.app.AppConfig;
import com.ralvalix.hugong.bean.ServiceData;
import com.ralvalix.hugong.fragment.adapter.ServiceInfoAdapter;
import com.ralvalix.hugong.fragment.widget.NoDataLayout;
import com.ralvalix.hugong.manager.ServiceDataManager;
import com.ralvalix.hugong.manager.callback.ServiceListView;
import com.ralvalix.hugong.utils.DateUtils;
import com.ralvalix.hugong.utils.LoadingDialog;
import com.ralvalix.hugong.utils.ToastUtils;
import com.ralvalix.hugong.widget.swipemenulistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceInfoFragment extends Fragment implements NoDataLayout.OnDataRefreshListener, ServiceListView {
    private LoadingDialog loader;
    private ServiceInfoAdapter adapter;
    private ServiceDataManager presenter;
    private List<ServiceData> dataList;
    private NoDataLayout noDataLayout;
    private LinearLayout contentLayout;
    /**
     * Maps a page number to the rows that page returned. Loading the same page again replaces its
     * entry instead of appending duplicates.
     */
    private Map<Integer, List<ServiceData>> pagesByIndex;
    private XListView listView;
    /**
     * The page that the next onListLoaded result is filed under; it is set before each
     * pull-triggered request.
     */
    private int pageIndex = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.service_info, null);
        initPresenter();
        initViews(root);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        //reset paging before reloading the first page
        pageIndex = 0;
        clearData();
        loadData();
    }

    private void initPresenter() {
        presenter = new ServiceDataManager(getActivity());
        presenter.setView(this);
    }

    private void initViews(View root) {
        pagesByIndex = new HashMap<>();
        dataList = new ArrayList<>();
        loader = new LoadingDialog();
        adapter = new ServiceInfoAdapter(getActivity());
        contentLayout = (LinearLayout) root.findViewById(R.id.ll_content);
        noDataLayout = new NoDataLayout(getActivity());
        noDataLayout.setOnDataRefreshListener(this);
        listView = (XListView) root.findViewById(R.id.service_info_list);
        listView.setAdapter(adapter);

        //init listener for pull refresh and pull load more
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                pageIndex = 0;
                // Pull-triggered loads run with the loader disabled, and showLoading turns it back
                // on.
                loader.setEnabled(false);
                presenter.loadServices(pageIndex, 5, AppConfig.nursingWorkerInfo);
            }

            @Override
            public void onLoadMore() {
                // Integer division picks the page after the last full one. 10 rows give page 2,
                // and 12 rows also give page 2, so the partial page is requested again and its
                // entry in pagesByIndex is replaced.
                pageIndex = dataList.size() / 5;
                loader.setEnabled(false);
                presenter.loadServices(pageIndex, 5, AppConfig.nursingWorkerInfo);
            }
        });
    }

    private void loadData() {
        presenter.loadLocalServices();
        // Always asks for page 0 with size 5 and leaves pageIndex unchanged.
        presenter.loadServices(0, 5, AppConfig.nursingWorkerInfo);
    }

    private void finishRefresh() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(DateUtils.getCurrentTime());
    }

    @Override
    public void hideLoading() {
        loader.showWithTimeout(getActivity(), "");
    }

    @Override
    public void showLoading() {
        loader.dismiss();
        loader.setEnabled(true);
        finishRefresh();
    }

    @Override
    public void onListLoaded(List<ServiceData> list) {
        dataList.addAll(list);
        // The emptiness test runs after the new page has been appended to the rows already shown.
        // An empty later page therefore keeps the list visible, and the no-data view appears only
        // when every row is gone.
        if (dataList.size() == 0) {
            listView.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            contentLayout.removeAllViews();
            contentLayout.addView(noDataLayout);
        } else {
            contentLayout.setVisibility(View.GONE);
            contentLayout.removeAllViews();
            listView.setVisibility(View.VISIBLE);
        }

        pagesByIndex.put(pageIndex, list);
        // Rebuilding from the stored pages removes the duplicates appended above. After a pull
        // refresh pageIndex is 0, so only page 0 is shown even if later pages are still stored.
        dataList.clear();
        for (int i = 0; i <= pageIndex; i++) {
            dataList.addAll(pagesByIndex.get(i));
        }
        adapter.setServices(dataList);
    }

    private void clearData() {
        if (pagesByIndex != null)
            pagesByIndex.clear();
        if (dataList != null)
            dataList.clear();
    }

    @Override
    public void onRefresh() {
        //NoDataLayout refresh
        loadData();
    }

    @Override
    public void onListError(String msg) {
        ToastUtils.showToast(getActivity(), msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the fragment from the presenter and from the no-data view's listener, so later
        // callbacks no longer reach this fragment.
        if (presenter != null) presenter.clearView();
        if (noDataLayout != null) {
            noDataLayout.releaseListener();
            noDataLayout = null;
        }
        clearData();
    }
}
