/*
 * Callback that reports a refresh finished or failed, plus LoadView's loading-dialog control.
 */
package com.ralvalix.hugong.manager.callback;

/**
 * 刷新回调接口
 */
public interface RefreshView extends LoadView {
    /**
     * 刷新完毕
     */
    void onComplete();

    /**
     * 错误信息
     */
    void onError(String error);

    @Override
    void showLoading();

    @Override
    void hideLoading();
}
