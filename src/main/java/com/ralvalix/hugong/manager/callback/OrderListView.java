/*
 * Callback for screens that load two order lists at once, split into unfinished and finished
 * orders, or get an error message; the loading-dialog methods come from LoadView.
 */
package com.ralvalix.hugong.manager.callback;

import com.ralvalix.hugong.bean.OrderData;

import java.util.List;

/**
 * 工单列表回调接口
 */
public interface OrderListView extends LoadView {
    /**
     * 工单列表数据加载成功
     * @param complains 未完成订单
     * @param evaluates 已完成订单
     */
    void onOrderListsLoaded(List<OrderData> complains, List<OrderData> evaluates);

    /**
     * 错误消息
     */
    void onOrderListError(String errMsg);

    @Override
    void showLoading();

    @Override
    void hideLoading();
}
