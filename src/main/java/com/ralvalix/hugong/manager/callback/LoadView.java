package com.ralvalix.hugong.manager.callback;

/**
 * 加载框接口
 */
public interface LoadView {
    /**
     * 显示加载框
     */
    void showLoading();
    /**
     * 隐藏加载框
     */
    void hideLoading();
}
