/*
 * Callback for a screen that loads a list of ServiceData items and gets either that list or an
 * error message, plus LoadView's loading-dialog methods.
 */
package com.ralvalix.hugong.manager.callback;

import com.ralvalix.hugong.bean.ServiceData;

import java.util.List;

/**
 * 列表回调列表
 */
public interface ServiceListView extends LoadView {
    /**
     *加载成功
     * @param data 数据
     */
    void onListLoaded(List<ServiceData> data);
    /**
     * 错误信息
     */
    void onListError(String errMsg);

    @Override
    void showLoading();

    @Override
    void hideLoading();
}
