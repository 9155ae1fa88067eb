package com.ralvalix.hugong.manager.callback;

import com.ralvalix.hugong.bean.OperateData;

/**
 * 工单操作回调接口
 */
public interface OperateView extends LoadView {
    /**
     * 工单操作（拒单、接单）
     * @param type 操作类型
     * @param result 提交结果
     * @param data 返回数据
     */
    void onOperateResult(int type, boolean result, OperateData data);

    /**
     * 工单接单成功
     * @param result 提交结果
     * @param msg 返回消息
     */
    void onOperateAccepted(boolean result, String msg);

    /**
     * 工单拒单成功
     * @param result 提交结果
     * @param msg 返回消息
     */
    void onOperateRejected(boolean result, String msg);

    /**
     * 工单已完成成功
     * @param result 提交结果
     * @param msg 返回消息
     */
    void onOperateDone(boolean result, String msg);

    /**
     * Repeats the LoadView method unchanged; an implementation satisfies both interfaces with one
     * method.
     */
    @Override
    void showLoading();

    /**
     * Also inherited from LoadView; one override covers both declarations.
     */
    @Override
    void hideLoading();
}
