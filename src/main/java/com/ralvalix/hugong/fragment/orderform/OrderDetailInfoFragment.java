/*
 * Shows a read-only order detail page as five vertical lists, one per section: service card,
 * customer, order, complaint and evaluation. onCreateView inflates the layout, then builds one
 * OrderInfoAdapter per section from infoType and orderStatus, then binds each adapter to its
 * RecyclerView. The adapters must exist before initRecyclerViews runs, or the lists would be given
 * null adapters. infoType and orderStatus are read only while the adapters are built, so later
 * changes to these fields do not reach lists that already exist.
 */
package com.ralvalix.hugong.fragment.orderform;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvalix.hugong.R;
import com.ralvalix.hugong.fragment.adapter.OrderInfoAdapter;
import com.ralvalix.hugong.structs.fragment.BaseFragment;

public class OrderDetailInfoFragment extends BaseFragment {
    private OrderInfoAdapter serviceInfoAdapter;
    private OrderInfoAdapter userInfoAdapter;
    private OrderInfoAdapter orderInfoAdapter;
    private OrderInfoAdapter complainInfoAdapter;
    private OrderInfoAdapter evaluateInfoAdapter;
    /**
     * Passed unchanged to all five adapters; nothing in this class assigns it again, so every
     * adapter gets 1.
     */
    private int infoType = 1;  //表单类型
    private RecyclerView serviceInfoList;
    private RecyclerView userInfoList;
    private RecyclerView orderInfoList;
    private RecyclerView complainInfoList;
    private RecyclerView evaluateInfoList;
    /**
     * Given only to the order-section adapter; the other four constructors do not take it.
     */
    private int orderStatus = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            Bundle savedInstanceState) {
        // Inflating with a null parent means the container's layout parameters are not applied to
        // the root view.
        View view = inflater.inflate(R.layout.fragment_order_detail_info, null);
        initViews(view);
        // Order matters: the adapters must be created before initRecyclerViews attaches them.
        createAdapters();
        initRecyclerViews(view);
        return view;
    }

    private void createAdapters() {
        // The first argument picks the section, from 0 (service card) to 4 (evaluation).
        serviceInfoAdapter = new OrderInfoAdapter(0, infoType);//服务卡信息
        userInfoAdapter = new OrderInfoAdapter(1, infoType);//客户
        orderInfoAdapter = new OrderInfoAdapter(2, infoType, orderStatus);//订单
        complainInfoAdapter = new OrderInfoAdapter(3, infoType);//投诉
        evaluateInfoAdapter = new OrderInfoAdapter(4, infoType);//评价
    }

    private void initViews(View view) {

    }
    /**
     * Each list gets its own LinearLayoutManager, because RecyclerView does not let one layout
     * manager be attached to two views.
     */
    private void initRecyclerViews(View view) {
        serviceInfoList = findView(view, R.id.rv_service_info);
        serviceInfoList.setLayoutManager(new LinearLayoutManager(getActivity()));
        serviceInfoList.setAdapter(serviceInfoAdapter);

        userInfoList = findView(view, R.id.rv_user_info);
        userInfoList.setLayoutManager(new LinearLayoutManager(getActivity()));
        userInfoList.setAdapter(userInfoAdapter);

        orderInfoList = findView(view, R.id.rv_order_info);
        orderInfoList.setLayoutManager(new LinearLayoutManager(getActivity()));
        orderInfoList.setAdapter(orderInfoAdapter);

        complainInfoList = findView(view, R.id.rv_complain_info);
        complainInfoList.setLayoutManager(new LinearLayoutManager(getActivity()));
        complainInfoList.setAdapter(complainInfoAdapter);

        evaluateInfoList = findView(view, R.id.rv_evaluate_info);
        evaluateInfoList.setLayoutManager(new LinearLayoutManager(getActivity()));
        evaluateInfoList.setAdapter(evaluateInfoAdapter);
    }

}
