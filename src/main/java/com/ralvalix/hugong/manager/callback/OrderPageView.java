package com.ralvalix.hugong.manager.callback;

import com.ralvalix.hugong.bean.OrderData;

import java.util.List;

/**
 * 工单列表回调接口
 */
public interface OrderPageView extends LoadView {
    /**
     * 工单列表数据加载成功
     * @param statusType 状态
     * @param orders 工单列表
     */
    void onOrderPageLoaded(int statusType, List<OrderData> orders);

    /**
     * 错误消息
     * @param errMsg 消息
     */
    void onOrderPageError(String errMsg);

    /**
     * Same signature as LoadView; one override covers both.
     */
    @Override
    void showLoading();

    /**
     * Inherited from LoadView unchanged.
     */
    @Override
    void hideLoading();
}
