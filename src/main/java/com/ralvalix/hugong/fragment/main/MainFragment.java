/*
 * Builds the home screen from three stacked sections in contentLayout: pending orders, accepted
 * orders and services. requestData asks the managers for local data and then server data for each
 * section. Replies arrive through onOrderPageLoaded, which picks a section by its type argument,
 * and through onListLoaded. A pull-to-refresh, the pending section's "more" tap and a new-order
 * notification from ObserverSlot all rerun requestData. Item taps are passed to actionListener
 * with a section code (0 pending, 1 accepted, 2 services), and the accepted and services "more"
 * taps call select(1) or select(2) when a listener is set.
 */
package com.ralvalix.hugong.fragment.main;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ralvalix.hugong.R;
import com.ralvalix.hugong.bean.OrderData;
import com.ralvalix.hugong.bean.ServiceData;
import com.ralvalix.hugong.fragment.listener.FragmentCallback;
import com.ralvalix.hugong.fragment.widget.MainAcceptItemLayout;
import com.ralvalix.hugong.fragment.widget.MainNoAcceptItemLayout;
import com.ralvalix.hugong.fragment.widget.MainServiceItemLayout;
import com.ralvalix.hugong.manager.observer.Observer;
import com.ralvalix.hugong.manager.observer.ObserverSlot;
import com.ralvalix.hugong.manager.callback.ServiceListView;
import com.ralvalix.hugong.manager.callback.OrderPageView;
import com.ralvalix.hugong.manager.OrderFormManager;
import com.ralvalix.hugong.manager.ServiceDataManager;
import com.ralvalix.hugong.utils.LoadingDialog;
import com.ralvalix.hugong.utils.Logger;
import com.ralvalix.hugong.utils.ToastUtils;
import com.ralvalix.hugong.app.AppConfig;

import java.util.Calendar;
import java.util.List;

/**
 * 主界面fragment
 */
public class MainFragment extends Fragment implements OrderPageView, Observer<Integer>, ServiceListView {
    private SwipeRefreshLayout refreshLayout;
    private MainAcceptItemLayout acceptLayout;
    private NestedScrollView scrollView;
    private MainNoAcceptItemLayout noAcceptLayout;
    private MainServiceItemLayout serviceLayout;
    private LinearLayout contentLayout;

    private FragmentCallback actionListener;


    private LoadingDialog loadingDialog;
    /**
     * The pending and accepted lists, like serviceList, are replaced by whatever list the last
     * load callback delivered. Item clicks index into them directly.
     */
    private List<OrderData> noAcceptOrders;//未接工单
    private List<OrderData> acceptOrders;//已接工单
    private List<ServiceData> serviceList;
    private OrderFormManager orderManager;
    private ServiceDataManager serviceManager;

    /**
     * Shared notification slot. This fragment registers itself in onCreateView and clears it in
     * onDestroy.
     */
    private ObserverSlot<Integer> messageCenter;//工单通知

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads all three sections each time the fragment becomes visible, not only on first
        // creation.
        requestData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, null);
        // The managers are created before the views, and initViews must run before the setup
        // methods because they add the section layouts to contentLayout. The section lists are
        // filled later by updateData in the load callbacks.
        initManagers();
        initViews(view);

        setupNoAcceptLayout();
        setupAcceptLayout();
        setupServiceLayout();
        if (messageCenter == null)
            messageCenter = ObserverSlot.getInstance();
        messageCenter.setObserver(this);
        return view;
    }

    /**
     * 初始化管理器
     **/
    private void initManagers() {
        orderManager = new OrderFormManager(getActivity());
        serviceManager = new ServiceDataManager(getActivity());
        orderManager.attachView(this);
        serviceManager.setView(this);
    }

    /**
     * 请求相关数据
     **/
    private void requestData() {
        // Pending orders use state 1 locally and work order type 1 remotely. Accepted orders use
        // flag 2 locally and type 2 remotely. Both fetch page 0 with 5 items, and services fetch
        // page 0 with 2 items.
        orderManager.loadLocalOrdersByState(1);//加载本地未接工单
        OrderData data = new OrderData();
        data.setWorkOrderType(1);
        orderManager.loadWorkOrders(0, 5, data, AppConfig.nursingWorkerInfo);//获取待接单
        orderManager.loadLocalOrdersByFlag(2, true);
        OrderData acceptedData = new OrderData();
        acceptedData.setWorkOrderType(2);
        orderManager.loadWorkOrders(0, 5, acceptedData, AppConfig.nursingWorkerInfo);//获取已接单

        serviceManager.loadLocalServices();
        serviceManager.loadServices(0, 2, AppConfig.nursingWorkerInfo);
    }

    /**
     * A single timestamp is shared by pull-to-refresh and the pending section's "more" tap. A pull
     * followed by a tap within 500 ms is rejected as too frequent.
     */
    private long lastClickTime = 0;

    private void initViews(View view) {
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_info);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                long timeClick = Calendar.getInstance().getTimeInMillis();
                if (timeClick - lastClickTime < 500) {
                    ToastUtils.showToast(getActivity(), "操作太频繁啦！");
                    // A rejected pull must stop the spinner itself, because no load callback will
                    // arrive to clear it.
                    refreshLayout.setRefreshing(false);
                    return;
                }
                lastClickTime = timeClick;
                requestData();

                if (actionListener != null) {
                    // After local reloading, the host is told to update through
                    // actionListener.update, but only when a listener is set.
                    actionListener.update();
                }
            }
        });
        noAcceptLayout = new MainNoAcceptItemLayout(getActivity());
        acceptLayout = new MainAcceptItemLayout(getActivity());
        serviceLayout = new MainServiceItemLayout(getActivity());

        scrollView = (NestedScrollView) view.findViewById(R.id.sv_main);
        loadingDialog = new LoadingDialog();

        contentLayout = (LinearLayout) view.findViewById(R.id.ll_content);

    }

    /**
     * 设置布局相关属性
     **/
    private void setupNoAcceptLayout() {
        noAcceptLayout.setTitle("待接工单");
        // Pending and accepted sections are told apart by their title colours: red-pink here and
        // blue in setupAcceptLayout.
        noAcceptLayout.setTitleColor(Color.rgb(249, 147, 147));
        noAcceptLayout.setList(noAcceptOrders);
        noAcceptLayout.refreshView();
        contentLayout.addView(noAcceptLayout);
        /* 待接部分 */
        noAcceptLayout.setOnItemLayoutTouchListener(new MainNoAcceptItemLayout.OnItemLayoutTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
            @Override
            public void onItemClick(int pos) {
                // Ignores the -1 position and any index past the current list, for example a tap
                // arriving after a reload delivered a shorter list.
                if (pos == -1) {
                    return;
                }
                if (pos >= noAcceptOrders.size()) {
                    return;
                }
                if (actionListener != null) {
                    actionListener.notifyChange(pos, noAcceptOrders.get(pos), 0);
                }
            }

            @Override
            public void onMoreClick() {
                long timeClick = Calendar.getInstance().getTimeInMillis();
                if (timeClick - lastClickTime < 500) {
                    ToastUtils.showToast(getActivity(), "操作太频繁啦！");
                    return;
                }
                lastClickTime = timeClick;
                // Unlike the other sections, the pending section's "more" reloads data in place
                // instead of asking the host to switch screens.
                requestData();
                if (actionListener != null) {
                    actionListener.update();
                }
            }
        });
    }

    private void setupAcceptLayout() {
        acceptLayout.setTitle("已接工单");
        acceptLayout.setTitleColor(Color.rgb(88, 170, 252));
        acceptLayout.setList(acceptOrders);
        acceptLayout.refreshView();
        contentLayout.addView(acceptLayout);
        acceptLayout.setOnItemLayoutTouchListener(new MainAcceptItemLayout.OnItemLayoutTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }

            @Override
            public void onMoreClick() {
                if (actionListener != null) {
                    // Asks the host to select screen 1 for the full accepted list. The services
                    // section uses 2.
                    actionListener.select(1);
                }
            }

            @Override
            public void onItemClick(int pos) {
                if (pos == -1) {
                    return;
                }
                if (pos >= acceptOrders.size()) {
                    return;
                }
                if (actionListener != null) {
                    actionListener.notifyChange(pos, acceptOrders.get(pos), 1);
                }
            }
        });
    }

    private void setupServiceLayout() {
        serviceLayout.setList(serviceList);
        serviceLayout.refreshView();
        contentLayout.addView(serviceLayout);
        serviceLayout.setOnItemLayoutTouchListener(new MainServiceItemLayout.OnServiceItemLayoutTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
            @Override
            public void onMoreClick() {
                if (actionListener != null) {
                    actionListener.select(2);
                }
            }

            @Override
            public void onItemClick(ServiceData item, int pos) {
                if (pos == -1) {
                    return;
                }
                if (pos >= serviceList.size()) {
                    return;
                }
                if (actionListener != null) {
                    // Passes the tapped ServiceData from serviceList, not the item argument, with
                    // section code 2.
                    actionListener.notifyChange(pos, serviceList.get(pos), 2);
                }
            }
        });
    }

    @Override
    public void hideLoading() {
        // Despite its name, this shows the timed loading dialog, and showLoading dismisses it.
        loadingDialog.showWithTimeout(getActivity(), "正在加载");
    }

    @Override
    public void showLoading() {
        loadingDialog.dismiss();
    }

    /**
     * 回调方法
     **/
    @Override
    public void onOrderPageLoaded(int type, List<OrderData> list) {
        // Type 2 updates the accepted section. Every other type updates the pending section, so
        // both requests from requestData share this callback.
        if (type == 2) {
            acceptOrders = list;
            acceptLayout.updateData(getActivity(), acceptOrders);
        } else {
            noAcceptOrders = list;
            noAcceptLayout.updateData(getActivity(), list);
        }
        scrollView.scrollTo(0, 0);
        // Stops the pull spinner after any order page arrives. onListLoaded does not stop it.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onOrderPageError(String err) {
        ToastUtils.showToast(getActivity(), err);

    }

    @Override
    public void onListLoaded(List<ServiceData> serviceList) {
        this.serviceList = serviceList;
        serviceLayout.updateData(getActivity(), serviceList);
        // Scrolls the view back to the top after the services list updates.
        scrollView.scrollTo(0, 0);//滚到最上方
    }

    @Override
    public void onListError(String errMsg) {
        ToastUtils.showToast(getActivity(), errMsg);
    }

    /**
     * 新工单通知
     **/
    @Override
    public void onChanged(Integer object) {
        // The notification's Integer value is not used. Any notice reloads every section, and an
        // exception during the reload is printed instead of thrown.
        Logger.log("MainFragment", "接收到新的工单消息通知，实时更新啦！");
        try {
            requestData();//刷新界面数据
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (orderManager != null) {
            // Detaches from both managers first, then empties the held lists and clears the
            // observer slot so no further notifications reach this fragment.
            orderManager.clearView();
        }
        if (serviceManager != null) {
            serviceManager.clearView();
        }
        if (noAcceptOrders != null) {
            noAcceptOrders.clear();
        }
        if (acceptOrders != null) {
            acceptOrders.clear();
        }
        if (serviceList != null) {
            serviceList.clear();
        }

        if (messageCenter != null) {
            messageCenter.clearObserver();
        }
        if (acceptLayout != null) {
            acceptLayout.releaseResources();
        }
        if (noAcceptLayout != null) {
            noAcceptLayout.releaseResources();
        }
        if (serviceLayout != null) {
            serviceLayout.releaseResources();
        }

    }

}
