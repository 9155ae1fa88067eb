/*
 * Shows customer work orders, requested with work order type 1 and five per page, in an XListView
 * with pull refresh and load-more. When nothing is loaded it falls back to a no-data view.
 * OrderFormManager fetches pages and calls back through OrderPageView; onOrderPageLoaded files
 * each reply under the page field and rebuilds the list from page 0 up. Refreshes come from the
 * list, from ObserverSlot changes and from two named FunctionManager actions, and all but
 * load-more restart at page 0. Tapping a row opens NoAcceptOrderActivity with that order.
 */
package com.ralvalix.hugong.fragment.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvalix.hugong.R;
import com.ralvalix.hugong.app.AppConfig;
import com.ralvalix.hugong.activity.order.NoAcceptOrderActivity;
import com.ralvalix.hugong.bean.OrderData;
import com.ralvalix.hugong.fragment.adapter.OrderListAdapter;
import com.ralvalix.hugong.manager.OrderFormManager;
import com.ralvalix.hugong.manager.callback.OrderPageView;
import com.ralvalix.hugong.manager.observer.Observer;
import com.ralvalix.hugong.manager.observer.ObserverSlot;
import com.ralvalix.hugong.structs.fragment.BaseFragment;
import com.ralvalix.hugong.utils.AnimUtils;
import com.ralvalix.hugong.utils.ArrayUtils;
import com.ralvalix.hugong.utils.DeviceUtils;
import com.ralvalix.hugong.utils.ToastUtils;
import com.ralvalix.hugong.utils.function.ActionFunction;
import com.ralvalix.hugong.utils.function.FunctionManager;
import com.ralvalix.hugong.widget.swipemenulistview.ItemClickListener;
import com.ralvalix.hugong.widget.swipemenulistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class CustomerOrderFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, Observer,
        OrderPageView, XListView.XListViewListener {
    @BindView(R.id.rl_no_data)
    RelativeLayout noDataView;

    private OrderListAdapter adapter;
    private OrderData queryParams;
    private List<OrderData> orders = new ArrayList<>();
    private XListView listView;
    private OrderFormManager presenter;
    private SparseArray<List<OrderData>> pageCache = new SparseArray<>(5);
    /**
     * Page last requested; onOrderPageLoaded assumes the reply belongs to it.
     */
    private int page = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_customer_order, null);
        ObserverSlot.getInstance().setObserver(this);
        // Views are bound and the list set up before loadData, since the load callbacks touch
        // listView, adapter and noDataView.
        ButterKnife.bind(this, view);
        initView(view);
        loadData();
        FunctionManager.getInstance().addFunction(new ActionFunction("com.ralvalix.hugong/select_user") {
            @Override
            public void execute() {
                page = 0;
                presenter.loadWorkOrders(page, 5, queryParams, AppConfig.nursingWorkerInfo);
            }
        }).addFunction(new ActionFunction("REFRESH_CUSTOMER_ORDER") {
            @Override
            public void execute() {
                page = 0;
                presenter.loadWorkOrders(page, 5, queryParams, AppConfig.nursingWorkerInfo);
            }
        });
        return view;
    }

    private void loadData() {
        page = 0;
        if (presenter == null) {
            // The manager is built once with the application context; loadData re-attaches this
            // fragment and builds fresh query params on every call.
            presenter = new OrderFormManager(getActivity().getApplicationContext());
        }
        queryParams = new OrderData();
        queryParams.setWorkOrderType(1);
        presenter.attachView(this);
        presenter.loadWorkOrders(page, 5, queryParams, AppConfig.nursingWorkerInfo);
    }

    private void initView(View view) {
        // Sets a static row height of 36% of screen height, shared by the whole OrderListAdapter
        // class; a 1920 px screen gives 691 px after truncation.
        OrderListAdapter.itemHeight = (int) (DeviceUtils.getScreenHeight(getActivity()) * 0.36);

        listView = (XListView) view.findViewById(R.id.list);
        adapter = new OrderListAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The base listener runs before the bounds check, which ignores the header tap and
                // positions past the last order.
                super.onItemClick(parent, view, position, id);
                // the list header occupies position 0
                int realIndex = position - 1;
                if (realIndex < 0 || realIndex >= adapter.getOrders().size()) return;

                OrderData it = adapter.getOrders().get(realIndex);

                Intent i = new Intent(getActivity(), NoAcceptOrderActivity.class);
                i.putExtra(NoAcceptOrderActivity.class.getSimpleName(),it);
                startActivity(i);
                AnimUtils.slideInFromRight(getActivity());
            }
        });
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showLoading() {
        // Stops both the refresh and the load-more indicators.
        listView.stopRefreshAndLoad();
    }

    @Override
    public void onOrderPageLoaded(int type, List<OrderData> data) {
        // rebuild the list from every cached page up to the current one
        pageCache.put(page, data);
        // Emptied in place; null or empty cache entries are skipped, so a missing page leaves no
        // gap.
        orders.removeAll(orders);
        for (int i = 0; i <= page; ++i) {
            List<OrderData> temData = pageCache.get(i);
            // Example: after a refresh with pages 0 to 2 cached, only page 0 is used; with a full
            // page 0, the next load-more fetches page 1 again and overwrites its old entry.
            if (temData != null && !temData.isEmpty()) {
                orders.addAll(temData);
            }
        }
        adapter.setOrders(orders);
        adapter.notifyDataSetChanged();
        // Visibility follows the rebuilt list, not the latest reply, so an empty later page keeps
        // earlier rows shown.
        if (orders.isEmpty()) {
            noDataView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            noDataView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches this fragment from the manager and passes both action names back to
        // FunctionManager.
        if (presenter != null) {
            presenter.clearView();
        }
        FunctionManager.getInstance().declareFunction("com.ralvalix.hugong/select_user");
        FunctionManager.getInstance().declareFunction("REFRESH_CUSTOMER_ORDER");
    }

    @Override
    public void onOrderPageError(String msg) {
        ToastUtils.showToast(getActivity(), msg);
    }

    @Override
    public void onRefresh() {
        page = 0;
        presenter.loadWorkOrders(page, 5, queryParams, AppConfig.nursingWorkerInfo);
    }

    @Override
    public void onLoadMore() {
        // Next page index comes from ArrayUtils.safeDivide over the current order count and the
        // page size 5.
        page = ArrayUtils.safeDivide(orders.size(), 5);
        presenter.loadWorkOrders(page, 5, queryParams, AppConfig.nursingWorkerInfo);
    }

    @Override
    public void onChanged(Object data) {
        // Any exception from reloading is printed and not rethrown, so the observer's caller keeps
        // running.
        try {
            loadData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
