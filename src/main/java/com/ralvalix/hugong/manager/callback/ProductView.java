package com.ralvalix.hugong.manager.callback;

import com.ralvalix.hugong.bean.OrderReportData;

/**
 * 我的服务回调
 */
public interface ProductView extends LoadView {
    /**
     * 错误信息
     */
    void onProductError(String errMsg);
    /**
     * 加载成功
     * @param type 数据类型
     * @param data 结果
     */
    void onProductLoaded(int type, OrderReportData data);

    /**
     * Redeclared from LoadView with no change.
     */
    @Override
    void showLoading();

    /**
     * Inherited from LoadView unchanged.
     */
    @Override
    void hideLoading();
}
