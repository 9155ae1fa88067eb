package com.ralvalix.hugong.manager.callback;

import com.ralvalix.hugong.bean.PosData;

/**
 * 广告回调接口
 */
public interface PosView extends LoadView {
    /**
     * 获取广告数据
     * @param isLoaded true：获取广告数据成功，false：获取失败
     * @param msg true：返回成功，false：返回提示错误信息
     * @param pos true：广告数据，false：空
     */
    void onPosLoaded(boolean isLoaded, String msg, PosData pos);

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
