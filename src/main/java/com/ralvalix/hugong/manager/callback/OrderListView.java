package com.ralvalix.hugong.manager.callback;

import com.ralvalix.hugong.bean.OrderData;

import java.util.List;

/**
 * 工单列表回调接口
 */
public interface OrderListView extends LoadView {
    /**
     * 工单列表数据加载成功
     * @param orders1 未完成订单
     * @param orders2 已完成订单
     */
    void onOrderListsLoaded(List<OrderData> orders1, List<OrderData> orders2);

    /**
     * 错误消息
     */
    void onOrderListError(String errMsg);

    @Override
    void showLoading();

    @Override
    void hideLoading();
}
