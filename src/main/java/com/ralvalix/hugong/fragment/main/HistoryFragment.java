/*
 * Shows the worker's order history on three tabs: finished, canceled and refused. Each load asks
 * the order manager for locally stored orders first and then for a page of five from the server.
 * Results come back through the OrderPageView callbacks. Each page is stored by index in
 * ordersByPage, and `orders` is rebuilt from pages 0 to pageIndex, so pageIndex must be set before
 * a request returns. Switching tabs changes orderState, which filters the query, and orderType,
 * which picks the highlighted tab and is passed to the adapter and the detail screen.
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
import android.widget.TextView;

import com.ralvalix.hugong.R;
import com.ralvalix.hugong.app.AppConfig;
import com.ralvalix.hugong.activity.order.OrderDetailInfoActivity;
import com.ralvalix.hugong.bean.OrderData;
import com.ralvalix.hugong.configure.ColorConfig;
import com.ralvalix.hugong.fragment.adapter.HistoryAdapter;
import com.ralvalix.hugong.fragment.widget.NoDataLayout;
import com.ralvalix.hugong.manager.callback.OrderPageView;
import com.ralvalix.hugong.manager.OrderFormManager;
import com.ralvalix.hugong.utils.AnimUtils;
import com.ralvalix.hugong.utils.DateUtils;
import com.ralvalix.hugong.utils.LoadingDialog;
import com.ralvalix.hugong.utils.ToastUtils;
import com.ralvalix.hugong.widget.swipemenulistview.XListView;
import com.ralvalix.hugong.widget.swipemenulistview.ItemClickListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 历史fragment
 */
public class HistoryFragment extends Fragment implements OrderPageView, View.OnClickListener, NoDataLayout.OnDataRefreshListener {


    /**
     * Tab index and display type: 0 finished, 1 canceled, 2 refused. The same value drives
     * updateTabColors, the adapter and the detail activity extra.
     */
    private int orderType = 0;
    private XListView listView;

    private HistoryAdapter adapter;
    private TextView finishTab, cancelTab, refuseTab;
    private int orderState = 3;//订单状态；3：正常完成，2:取消订单，1:拒单

    private LoadingDialog loadingDialog;
    private NoDataLayout noDataLayout;


    private OrderFormManager orderManager;


    /**
     * Server pages keyed by page index, each holding the list from one loadWorkOrdersByState call.
     * Tab switches and onResume clear it so pages from another state are not mixed in.
     */
    private Map<Integer, List<OrderData>> ordersByPage;
    /**
     * Flattened concatenation of pages 0 to pageIndex, in page order. It is the list the adapter
     * shows and the one item clicks index into.
     */
    private List<OrderData> orders;
    private LinearLayout contentLayout;

    @Override
    public void onResume() {
        super.onResume();
        // Every return to the fragment starts over at page 0 with empty caches, so the list always
        // shows a fresh first page rather than stale extra pages.
        pageIndex = 0;
        clearOrders();
        loadOrders();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history, null);
        // Each new view starts on the finished tab (type 0, state 3), whatever tab was chosen
        // before.
        orderType = 0;
        orderState = 3;
        initManager();
        initViews(view);
        return view;
    }

    private void initManager() {
        orderManager = new OrderFormManager(getActivity());
        orderManager.attachView(this);
    }

    private void initViews(View view) {
        ordersByPage = new HashMap<>();

        noDataLayout = new NoDataLayout(getActivity());
        noDataLayout.setOnDataRefreshListener(this);

        orders = new ArrayList<>();
        loadingDialog = new LoadingDialog();
        adapter = new HistoryAdapter(getActivity());
        contentLayout = (LinearLayout) view.findViewById(R.id.ll_content);
        listView = (XListView) view.findViewById(R.id.list);
        // Stays hidden until onOrderPageLoaded receives a non-empty result. Until then the content
        // layout can show the no-data view.
        listView.setVisibility(View.GONE);

        /****加载框****/
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //listview的position是从headerivew开始计算数值的，因为有了刷新头部
                if (position == -1) {
                    return;
                }
                // The pull-refresh header takes list position 0, so the first order row arrives as
                // position 1 and maps to index 0.
                int pos = position - 1;
                if (pos >= orders.size()) {
                    return;
                }
                if (pos < 0) {
                    return;
                }

                Intent it = new Intent(getActivity(), OrderDetailInfoActivity.class);
                it.putExtra("OrderDetailInfoActivity", orderType);
                //传递数据用于在详情页面显示
                if (orders.size() > 0) {
                    // Marks the tapped item with work order type 3 before it is passed to the
                    // detail screen under "DATA_FLAG". This changes the object held in `orders`.
                    orders.get(pos).setWorkOrderType(3);
                    it.putExtra("DATA_FLAG", orders.get(pos));
                }
                startActivity(it);
                AnimUtils.slideInFromRight(getActivity());
            }
        });


        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                // A pull-down resets to page 0, so the callback overwrites page 0 and rebuilds
                // `orders` from that page alone.
                pageIndex = 0;//重新加载
                // The loading dialog is disabled while the pull header shows progress. showLoading
                // turns it back on.
                loadingDialog.setEnabled(false);
                OrderData data = new OrderData();
                data.setWorkOrderType(3);
                data.setWorkOrderState(orderState);
                orderManager.loadWorkOrdersByState(pageIndex, 5, data, AppConfig.nursingWorkerInfo);
            }

            @Override
            public void onLoadMore() {
                // The next page index comes from how many orders are already shown, at five per
                // page. For example, 10 orders give page 2. With fewer than 5 orders, 3 / 5 would
                // give 0, so page 1 is forced to avoid reloading page 0.
                pageIndex = orders.size() / 5;
                if (orders.size() < 5) {
                    pageIndex = 1;
                }
                loadingDialog.setEnabled(false);
                OrderData data = new OrderData();
                data.setWorkOrderType(3);
                data.setWorkOrderState(orderState);
                orderManager.loadWorkOrdersByState(pageIndex, 5, data, AppConfig.nursingWorkerInfo);
            }
        });
        finishTab = (TextView) view.findViewById(R.id.tv_finish);
        cancelTab = (TextView) view.findViewById(R.id.tv_cancel);
        refuseTab = (TextView) view.findViewById(R.id.tv_refuse);
        finishTab.setOnClickListener(this);
        cancelTab.setOnClickListener(this);
        refuseTab.setOnClickListener(this);
        // Highlights the finished tab to match the starting orderType 0.
        updateTabColors(0);

    }

    /**
     * 获取工单历史信息
     **/
    private void loadOrders() {
        OrderData data = new OrderData();
        data.setWorkOrderType(3);
        data.setWorkOrderState(orderState);
        // Local orders for the current state are requested before page 0 of the server query, so
        // stored data can show while the network call runs.
        orderManager.loadLocalWorkOrders(orderState);//优先加载本地数据
        orderManager.loadWorkOrdersByState(0, 5, data, AppConfig.nursingWorkerInfo);
    }

    private void refreshFinished() {
        // Ends both the pull-refresh and load-more indicators, since either gesture may have
        // started the request, and stamps the header with the current time.
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(DateUtils.getCurrentTime());
    }

    /**
     * 更新tab栏颜色
     **/
    private void updateTabColors(int tab) {
        try {
            // A call before initViews (for example through setOrderType) returns quietly because
            // the tab views do not exist yet.
            if (refuseTab == null || finishTab == null || cancelTab == null) {
                return;
            }
            // All tabs are reset to the normal colour first, so only one is blue. A value outside
            // 0 to 2 leaves none highlighted.
            refuseTab.setTextColor(ColorConfig.textPrimary);
            finishTab.setTextColor(ColorConfig.textPrimary);
            cancelTab.setTextColor(ColorConfig.textPrimary);
            switch (tab) {
                case 0:
                    finishTab.setTextColor(ColorConfig.primaryBlue);
                    break;
                case 1:
                    cancelTab.setTextColor(ColorConfig.primaryBlue);
                    break;
                case 2:
                    refuseTab.setTextColor(ColorConfig.primaryBlue);
                    break;
            }
        } catch (Exception e){
            e.printStackTrace();
        }

    }


    private long lastClickTime = 0;
    /**
     * Page index used both for the next request and for storing its result. onOrderPageLoaded
     * reads it when the response arrives.
     */
    private int pageIndex = 0;

    @Override
    public void onClick(View v) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // Taps less than 500 ms apart are rejected with a toast and change nothing, including
        // lastClickTime.
        if (currentTime - lastClickTime < 500) {
            ToastUtils.showToast(getActivity(), "操作太频繁啦！");
            return;
        }
        lastClickTime = currentTime;
        if (ordersByPage != null) {
            // Cached pages belong to the old state and are dropped before the new state loads.
            // `orders` itself is rebuilt on the next callback.
            ordersByPage.clear();//释放数据
        }
        OrderData data = new OrderData();
        data.setWorkOrderType(3);
        // Tab to query mapping: finish gives type 0 and state 3, cancel gives type 1 and state 2,
        // refuse gives type 2 and state 1. Each case resets to page 0 and loads local data, then
        // server page 0.
        switch (v.getId()) {
            case R.id.tv_finish:
                pageIndex = 0;//重新加载数据
                orderType = 0;
                orderState = 3;
                data.setWorkOrderState(orderState);
                orderManager.loadLocalWorkOrders(orderState);//优先加载本地数据
                orderManager.loadWorkOrdersByState(0, 5, data, AppConfig.nursingWorkerInfo);
                break;
            case R.id.tv_cancel:
                pageIndex = 0;//重新加载数据
                orderType = 1;
                orderState = 2;
                data.setWorkOrderState(orderState);
                orderManager.loadLocalWorkOrders(orderState);//优先加载本地数据
                orderManager.loadWorkOrdersByState(0, 5, data, AppConfig.nursingWorkerInfo);
                break;
            case R.id.tv_refuse:
                pageIndex = 0;//重新加载数据
                orderType = 2;
                orderState = 1;
                data.setWorkOrderState(orderState);
                orderManager.loadLocalWorkOrders(orderState);//优先加载本地数据
                orderManager.loadWorkOrdersByState(0, 5, data, AppConfig.nursingWorkerInfo);
                break;

        }
        updateTabColors(orderType);//更新tab样式
    }

    /**
     * Despite the name, this shows the loading dialog with a timeout and the "正在加载" label.
     */
    @Override
    public void hideLoading() {
        loadingDialog.showWithTimeout(getActivity(), "正在加载");
    }

    /**
     * Dismisses the dialog, re-enables it after a pull gesture disabled it, and stops the list's
     * refresh indicators.
     */
    @Override
    public void showLoading() {
        loadingDialog.dismiss();
        loadingDialog.setEnabled(true);
        refreshFinished();
    }

    @Override
    public void onOrderPageLoaded(int orderType, List<OrderData> list) {
        // Stores the result under the current pageIndex, then rebuilds `orders` from page 0
        // upward. For example, with pageIndex 2 the list is page 0, then page 1, then the new page
        // 2.
        ordersByPage.put(pageIndex, list);
        orders.removeAll(orders);
        for (int i = 0; i <= pageIndex; i++) {
            orders.addAll(ordersByPage.get(i));
        }

        // An empty result swaps the list for the no-data view inside contentLayout. Any data hides
        // that view again.
        if (orders.size() == 0) {
            listView.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            contentLayout.removeAllViews();
            contentLayout.addView(noDataLayout);
        } else {
            contentLayout.removeAllViews();
            contentLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }


        // Uses the field this.orderType (the selected tab), not the callback parameter of the same
        // name.
        adapter.setItems(orders, this.orderType);
    }

    /**
     * 刷新界面
     **/
    @Override
    public void onRefresh() {
        // Called by the no-data view's refresh action. It reloads page 0 for the current state
        // without resetting pageIndex or the page cache.
        loadOrders();
    }

    @Override
    public void onOrderPageError(String errMsg) {
        ToastUtils.showToast(getActivity(), errMsg);
    }

    private void clearOrders() {
        if (ordersByPage != null) {
            ordersByPage.clear();
        }
        if (orders != null) {
            orders.clear();
        }
    }

    /**
     * Changes only the highlighted tab and the type given to the adapter and detail screen.
     * orderState and the loaded data stay as they are until a new load.
     */
    public void setOrderType(int orderType) {
        this.orderType = orderType;
        updateTabColors(orderType);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes attachView from initManager before the other references are released.
        if (orderManager != null) {
            orderManager.clearView();
        }
        if (noDataLayout != null) {
            noDataLayout.releaseListener();
            noDataLayout = null;
        }
        if (ordersByPage != null) {
            ordersByPage.clear();
        }
        if (adapter != null) {
            adapter = null;
        }
        clearOrders();

    }
}
