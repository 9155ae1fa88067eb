package com.ralvalix.hugong.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.ralvalix.hugong.R;
import com.ralvalix.hugong.app.AppConfig;
import com.ralvalix.hugong.activity.order.OrderDetailInfoActivity;
import com.ralvalix.hugong.adapter.MessageAdapter;
import com.ralvalix.hugong.bean.OrderData;
import com.ralvalix.hugong.fragment.widget.NoDataLayout;
import com.ralvalix.hugong.manager.MessageManager;
import com.ralvalix.hugong.manager.callback.OrderListView;
import com.ralvalix.hugong.utils.AnimUtils;
import com.ralvalix.hugong.utils.LoadingDialog;
import com.ralvalix.hugong.utils.ToastUtils;
import com.ralvalix.hugong.widget.swipemenulistview.ItemClickListener;
import com.ralvalix.hugong.widget.swipemenulistview.XListView;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息中心
 */
public class MessageCenterActivity extends Activity implements NoDataLayout.OnDataRefreshListener, OrderListView {
    private MessageManager orderManager;
    private MessageAdapter adapter;
    private XListView orderListView;
    private LoadingDialog loadingDialog;
    private int currentPage = 0;
    private List<OrderData> orderList;
    private List<OrderData> extraOrderList;
    private List<OrderData> allOrders;
    private Map<Integer, List<OrderData>> pageOrders;
    private Map<String, List<OrderData>> pageOrdersByKey;

    private NoDataLayout noDataLayout;
    private LinearLayout contentLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        initOrderManager();
        initViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MessageCenterActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MessageCenterActivity");
        MobclickAgent.onResume(this);
        currentPage = 0;
        requestOrders();
    }

    private void requestOrders() {
        orderManager.loadMessages(currentPage, 10
                , AppConfig.NursingWorkerInfo);
    }

    private void initOrderManager() {
        orderManager = new MessageManager(this);
        orderManager.setView(this);
    }

    private void initViews() {
        orderList = new ArrayList<OrderData>();
        extraOrderList = new ArrayList<OrderData>();
        allOrders = new ArrayList<OrderData>();
        pageOrders = new HashMap<Integer, List<OrderData>>();
        pageOrdersByKey = new HashMap<String, List<OrderData>>();
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        noDataLayout = new NoDataLayout(MessageCenterActivity.this);
        noDataLayout.setOnDataRefreshListener(this);
        loadingDialog = new LoadingDialog();
        adapter = new MessageAdapter(this);
        orderListView = (XListView) findViewById(R.id.evaluate_list);
        orderListView.setPullRefreshEnable(true);
        orderListView.setPullLoadEnable(true);
        orderListView.setAdapter(adapter);
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                AnimUtils.slideInFromLeft(MessageCenterActivity.this);
            }
        });
        orderListView.setOnItemClickListener(new ItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                if (position == -1)
                    return;
                // 列表第一项为下拉刷新头部
                int mPosition = position - 1;
                if (mPosition >= adapter.getMessages().size())
                    return;

                Intent in = new Intent(MessageCenterActivity.this, OrderDetailInfoActivity.class);
                in.putExtra("OrderDetailInfoActivity", 0);
                if (adapter.getMessages().size() > 0) {
                    ((OrderData) adapter.getMessages().get(mPosition)).setWorkOrderType(2);
                    in.putExtra("DATA_FLAG", (Serializable) adapter.getMessages().get(mPosition));
                }
                startActivity(in);
                AnimUtils.slideInFromRight(MessageCenterActivity.this);
            }
        });
        orderListView.setXListViewListener(new XListView.XListViewListener() {

            @Override
            public void onRefresh() {
                currentPage = 0;
                loadingDialog.setEnabled(false);
                orderManager.loadMessages(currentPage, 10
                        , AppConfig.NursingWorkerInfo);
            }

            @Override
            public void onLoadMore() {
                currentPage = allOrders.size() / 10;
                loadingDialog.setEnabled(false);
                orderManager.loadMessages(currentPage, 10
                        , AppConfig.NursingWorkerInfo);
            }
        });
    }

    @Override
    public void hideLoading() {
        loadingDialog.showWithTimeout(this, "正在加载");
    }

    @Override
    public void showLoading() {
        loadingDialog.dismiss();
        loadingDialog.setEnabled(true);
        orderListView.stopRefresh();
        orderListView.stopLoadMore();
    }

    @Override
    public void onRefresh2() {
        requestOrders();
    }

    @Override
    public void onOrderListsLoaded(List<OrderData> orders, List<OrderData> extraOrders) {
        orderList.addAll(orders);
        extraOrderList.addAll(extraOrders);
        allOrders.addAll(orderList);
        allOrders.addAll(extraOrderList);
        if (orderList.size() == 0 && extraOrderList.size() == 0) {
            orderListView.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            contentLayout.removeAllViews();
            contentLayout.addView(noDataLayout);
        } else {
            contentLayout.removeAllViews();
            contentLayout.setVisibility(View.GONE);
            orderListView.setVisibility(View.VISIBLE);
        }
        orderList.removeAll(orderList);
        extraOrderList.removeAll(extraOrderList);
        allOrders.clear();

        // 按页缓存数据，再按页序重新拼接
        pageOrdersByKey.put(currentPage + "", extraOrders);
        pageOrders.put(currentPage, orders);
        for (int i = 0; i <= currentPage; i++) {
            if (pageOrders.size() <= i)
                break;
            orderList.addAll(pageOrders.get(i));
            extraOrderList.addAll(pageOrdersByKey.get(i + ""));
        }
        allOrders.addAll(orderList);
        allOrders.addAll(extraOrderList);
        adapter.setMessages(orderList, extraOrderList);
    }

    private void clearData() {
        if (pageOrdersByKey != null)
            pageOrdersByKey.clear();
        if (pageOrders != null)
            pageOrders.clear();
        if (extraOrderList != null)
            extraOrderList.clear();
        if (orderList != null)
            orderList.clear();
        if (allOrders != null)
            allOrders.clear();
    }

    @Override
    public void onOrderListError(String error) {
        ToastUtils.show3(this, error);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (orderManager != null) {
            orderManager.clearView();
        }
        if (noDataLayout != null) {
            noDataLayout.releaseListener();
            noDataLayout = null;
        }
        clearData();
    }
}
