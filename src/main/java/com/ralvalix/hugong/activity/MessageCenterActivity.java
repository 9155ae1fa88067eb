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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息中心
 */
public class MessageCenterActivity extends Activity implements NoDataLayout.OnDataRefreshListener, OrderListView {
    /**
     * Pages have a fixed size of 10 and a zero-based page index.
     */
    private MessageManager orderManager;
    private MessageAdapter adapter;
    private XListView orderListView;
    private LoadingDialog loadingDialog;
    private int currentPage = 0;
    private List<OrderData> complainList;
    private List<OrderData> evaluateList;
    private List<OrderData> allOrders;
    /**
     * Keyed by page number as an Integer, while pageEvaluates uses the page number as a String.
     * Both must be written for the same pages, because the rebuild loop reads both for each index.
     */
    private Map<Integer, List<OrderData>> pageComplains;
    private Map<String, List<OrderData>> pageEvaluates;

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
        // Returns to page 0 on every resume. The page caches are kept, and only the entry for page
        // 0 is replaced.
        currentPage = 0;
        requestOrders();
    }

    private void requestOrders() {
        orderManager.loadMessages(currentPage, 10
                , AppConfig.nursingWorkerInfo);
    }

    private void initOrderManager() {
        orderManager = new MessageManager(this);
        orderManager.setView(this);
    }

    private void initViews() {
        complainList = new ArrayList<OrderData>();
        evaluateList = new ArrayList<OrderData>();
        allOrders = new ArrayList<OrderData>();
        pageComplains = new HashMap<Integer, List<OrderData>>();
        pageEvaluates = new HashMap<String, List<OrderData>>();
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
                // A position of -1 is ignored.
                if (position == -1)
                    return;
                // 列表第一项为下拉刷新头部
                int mPosition = position - 1;
                // Skips rows past the last message, such as the load-more footer.
                if (mPosition >= adapter.getMessages().size())
                    return;

                Intent in = new Intent(MessageCenterActivity.this, OrderDetailInfoActivity.class);
                in.putExtra("OrderDetailInfoActivity", 0);
                if (adapter.getMessages().size() > 0) {
                    // Changes the adapter's own item before it is put into the intent.
                    adapter.getMessages().get(mPosition).setWorkOrderType(2);
                    in.putExtra("DATA_FLAG", adapter.getMessages().get(mPosition));
                }
                startActivity(in);
                AnimUtils.slideInFromRight(MessageCenterActivity.this);
            }
        });
        orderListView.setXListViewListener(new XListView.XListViewListener() {

            @Override
            public void onRefresh() {
                currentPage = 0;
                // Turns off the loading dialog while a pull gesture has its own indicator.
                // showLoading turns it back on.
                loadingDialog.setEnabled(false);
                orderManager.loadMessages(currentPage, 10
                        , AppConfig.nursingWorkerInfo);
            }

            @Override
            public void onLoadMore() {
                // For example, 23 items gives page 2, so a partly filled last page is fetched
                // again and its cache entry replaced.
                currentPage = allOrders.size() / 10;
                loadingDialog.setEnabled(false);
                orderManager.loadMessages(currentPage, 10
                        , AppConfig.nursingWorkerInfo);
            }
        });
    }

    @Override
    public void hideLoading() {
        // Shows the loading dialog with a timeout.
        loadingDialog.showWithTimeout(this, "正在加载");
    }

    @Override
    public void showLoading() {
        // Dismisses the dialog, re-enables it and stops both list indicators.
        loadingDialog.dismiss();
        loadingDialog.setEnabled(true);
        orderListView.stopRefresh();
        orderListView.stopLoadMore();
    }

    @Override
    public void onRefresh() {
        requestOrders();
    }

    /**
     * On entry the lists still hold the previously merged pages. The no-data view therefore
     * appears only when nothing is cached and the new page is also empty.
     */
    @Override
    public void onOrderListsLoaded(List<OrderData> complains, List<OrderData> evaluates) {
        complainList.addAll(complains);
        evaluateList.addAll(evaluates);
        allOrders.addAll(complainList);
        allOrders.addAll(evaluateList);
        if (complainList.size() == 0 && evaluateList.size() == 0) {
            orderListView.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            contentLayout.removeAllViews();
            contentLayout.addView(noDataLayout);
        } else {
            contentLayout.removeAllViews();
            contentLayout.setVisibility(View.GONE);
            orderListView.setVisibility(View.VISIBLE);
        }
        // Removing a list from itself empties it before the rebuild.
        complainList.removeAll(complainList);
        evaluateList.removeAll(evaluateList);
        allOrders.clear();

        // 按页缓存数据，再按页序重新拼接
        pageEvaluates.put(currentPage + "", evaluates);
        pageComplains.put(currentPage, complains);
        // Rebuilds in page order. For example, with pages 0 and 1 cached and currentPage 1, the
        // complaints of both pages come first, then the evaluations of both pages.
        for (int i = 0; i <= currentPage; i++) {
            if (pageComplains.size() <= i)
                break;
            complainList.addAll(pageComplains.get(i));
            evaluateList.addAll(pageEvaluates.get(i + ""));
        }
        allOrders.addAll(complainList);
        allOrders.addAll(evaluateList);
        adapter.setMessages(complainList, evaluateList);
    }

    private void clearData() {
        if (pageEvaluates != null)
            pageEvaluates.clear();
        if (pageComplains != null)
            pageComplains.clear();
        if (evaluateList != null)
            evaluateList.clear();
        if (complainList != null)
            complainList.clear();
        if (allOrders != null)
            allOrders.clear();
    }

    @Override
    public void onOrderListError(String error) {
        ToastUtils.showToast(this, error);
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
