package com.ralvalix.hugong.manager.callback;

import com.ralvalix.hugong.manager.entity.OrderInfoEntity;
import com.ralvalix.hugong.structs.mvp.view.BaseView;

/**
 * 工单信息回调接口
 */
public interface OrderInfoCallback extends BaseView {
    /**
     * 工单信息数据加载成功
     * @param data 数据
     */
    void onOrderInfoLoaded(OrderInfoEntity data);
}
