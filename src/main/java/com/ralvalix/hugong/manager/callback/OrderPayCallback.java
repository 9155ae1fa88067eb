package com.ralvalix.hugong.manager.callback;

import com.ralvalix.hugong.manager.entity.OrderPayEntity;
import com.ralvalix.hugong.manager.entity.OrderPayResultEntity;
import com.ralvalix.hugong.structs.mvp.view.BaseView;

/**
 * 工单支付回调接口
 */
public interface OrderPayCallback extends BaseView {
    /**
     * 加载支付信息
     */
    void onPayInfoLoaded(OrderPayEntity entity);

    /**
     * 支付结果
     * @param result 返回结果
     */
    void onPayResultLoaded(OrderPayResultEntity result);
}
