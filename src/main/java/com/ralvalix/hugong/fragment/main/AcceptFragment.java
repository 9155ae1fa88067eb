/*
 * Shows a paged list of work orders, five per page, requested with work order type 2 for the
 * nursing worker held in AppConfig. OrderFormManager does the loading and reports back through the
 * OrderPageView callbacks. Each reply is cached under the page field and the visible list is
 * rebuilt from pages 0 through that page. The list listeners set page before each request and
 * onOrderPageLoaded files the reply under it, so a reply is taken to belong to the page last asked
 * for. Tapping a row opens AcceptOrderActivity with that order.
 */
package com.ralvalix.hugong.fragment.main;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.ralvalix.hugong.R;
import com.ralvalix.hugong.app.AppConfig;
import com.ralvalix.hugong.activity.order.AcceptOrderActivity;
import com.ralvalix.hugong.bean.OrderData;
import com.ralvalix.hugong.fragment.adapter.AcceptedOrderAdapter;
import com.ralvalix.hugong.fragment.widget.NoDataLayout;
import com.ralvalix.hugong.manager.OrderFormManager;
import com.ralvalix.hugong.manager.callback.OrderPageView;
import com.ralvalix.hugong.utils.AnimUtils;
import com.ralvalix.hugong.utils.DateUtils;
import com.ralvalix.hugong.utils.LoadingDialog;
import com.ralvalix.hugong.utils.ToastUtils;
import com.ralvalix.hugong.widget.swipemenulistview.ItemClickListener;
import com.ralvalix.hugong.widget.swipemenulistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类描述：已接工单
 * <p/>
 */
public class AcceptFragment extends Fragment implements NoDataLayout.OnDataRefreshListener, OrderPageView {
    private OrderFormManager orderManager;
    private AcceptedOrderAdapter adapter;
    private XListView listView;
    private NoDataLayout noDataLayout;
    private LinearLayout contentLayout;
    private LoadingDialog loadingDialog;
    private List<OrderData> orders;
    /**
     * Replies keyed by page index; only entries 0 through page are used in a rebuild, so higher
     * pages left over from before a refresh are ignored.
     */
    private Map<Integer, List<OrderData>> pageCache;
    /**
     * Index of the page last requested, read by onOrderPageLoaded to file the reply.
     */
    private int page = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_accept, null);
        initManager();
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each return to the fragment starts over from page 0 with empty caches, so the list never
        // mixes pages from an earlier visit.
        page = 0;
        clearData();
        loadOrders();
    }

    private void initManager() {
        orderManager = new OrderFormManager(getActivity());
        orderManager.attachView(this);
    }

    private void loadOrders() {
        OrderData it = new OrderData();
        it.setWorkOrderType(2);
        // Queries local orders with flag 2 and then requests page 0 from the server; onResume sets
        // page to 0 before calling this.
        orderManager.loadLocalOrdersByFlag(2, true);
        orderManager.loadWorkOrders(0, 5, it, AppConfig.nursingWorkerInfo);
    }

    private void initView(View view) {
        pageCache = new HashMap<>();
        noDataLayout = new NoDataLayout(getActivity());
        loadingDialog = new LoadingDialog();

        adapter = new AcceptedOrderAdapter(getActivity());

        contentLayout = (LinearLayout) view.findViewById(R.id.ll_content);
        listView = (XListView) view.findViewById(R.id.list);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);

        listView.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == -1) return;
                // the list header occupies position 0
                int realIndex = position - 1;

                // Rejects realIndex -1 and any index past the adapter's last order.
                if (realIndex < 0 || realIndex >= adapter.getOrders().size()) return;
                Intent i = new Intent(getActivity(), AcceptOrderActivity.class);
                i.putExtra(AcceptOrderActivity.class.getSimpleName(), adapter.getOrders().get(realIndex));
                startActivity(i);
                AnimUtils.slideInFromRight(getActivity());
            }
        });

        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                page = 0;
                // Swipe-driven loads run with the loading dialog disabled; showLoading enables it
                // again.
                loadingDialog.setEnabled(false);
                OrderData it = new OrderData();
                it.setWorkOrderType(2);
                orderManager.loadWorkOrders(page, 5, it, AppConfig.nursingWorkerInfo);
            }

            @Override
            public void onLoadMore() {
                // Next page index from the rows already shown: 10 rows give page 2, while 7 rows
                // give page 1, so a partly filled page is fetched again and replaces its cache
                // entry.
                page = orders.size() / 5;
                loadingDialog.setEnabled(false);
                OrderData it = new OrderData();
                it.setWorkOrderType(2);
                orderManager.loadWorkOrders(page, 5, it, AppConfig.nursingWorkerInfo);
            }
        });

        orders = new ArrayList<>();
        adapter.setOrders(orders);
        listView.setAdapter(adapter);
    }

    /**
     * Ends both the pull-to-refresh and load-more indicators and stamps the list header with the
     * current time.
     */
    private void stopListRefresh() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(DateUtils.getCurrentTime());
    }

    @Override
    public void hideLoading() {
        if (!loadingDialog.isShowing()) {
            loadingDialog.showWithTimeout(getActivity(), "正在加载");
        }
    }

    @Override
    public void showLoading() {
        loadingDialog.dismiss();
        loadingDialog.setEnabled(true);
        stopListRefresh();
    }

    @Override
    public void onOrderPageLoaded(int type, List<OrderData> data) {
        // On page 0 old rows are dropped before the empty check, so an empty first page shows the
        // no-data layout; on later pages orders still holds earlier rows.
        if (page == 0) orders.clear(); // 刷新时旧的行不算
        orders.addAll(data);
        if (orders.size() == 0) {
            listView.setVisibility(View.GONE);
            // Registers this fragment so a refresh from the no-data layout runs loadOrders.
            noDataLayout.setOnDataRefreshListener(this);
            contentLayout.setVisibility(View.VISIBLE);
            contentLayout.removeAllViews();
            contentLayout.addView(noDataLayout);
        } else {
            contentLayout.removeAllViews();
            contentLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }

        // rebuild the list from every cached page up to the current one
        pageCache.put(page, data);
        // Emptied in place and refilled, keeping the same list object; with pages 0 and 1 cached
        // and page 1 current, page 0 rows come first, then page 1 rows.
        orders.removeAll(orders);
        for (int i = 0; i <= page; i++) {
            orders.addAll(pageCache.get(i));
        }
        adapter.refreshOrders(orders);
    }

    @Override
    public void onRefresh() {
        // Retry from the no-data layout; it reloads without resetting page.
        loadOrders();
    }

    @Override
    public void onOrderPageError(String msg) {
        ToastUtils.showToast(getActivity(), msg);
    }

    /**
     * Empties both the page cache and the order list, tolerating a call before initView has
     * created them.
     */
    public void clearData() {
        if(pageCache != null) {
            pageCache.clear();
        }
        if(orders != null) {
            orders.clear();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases the manager's reference to this fragment and the no-data layout's listener
        // before clearing cached data.
        if (orderManager != null) {
            orderManager.clearView();
        }
        if (noDataLayout != null) {
            noDataLayout.releaseListener();
            noDataLayout = null;
        }
        if (adapter != null) {
            adapter = null;
        }
        clearData();
    }
}
