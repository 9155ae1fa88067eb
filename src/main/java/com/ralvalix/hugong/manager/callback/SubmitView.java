package com.ralvalix.hugong.manager.callback;

/**
 * 提交回调接口
 */
public interface SubmitView extends LoadView {
    /**
     * 提交成功
     * @param isSubmited 是否提交成功
     * @param msg true：返回成功，false：返回提示错误信息
     */
    void onSubmitResult(boolean isSubmited, String msg);

    /**
     * 确认成功
     * @param isOk 是否成功
     * @param msg true：返回成功，false：返回提示错误信息
     */
    void onConfirmResult(boolean isOk, String msg);

    /**
     * 取消工单
     * @param isCancel 是否成功
     * @param msg true：返回成功，false：返回提示错误信息
     */
    void onCancelResult(boolean isCancel, String msg);

    /**
     * Redeclared from LoadView unchanged; implementers write a single override for it.
     */
    @Override
    void showLoading();

    /**
     * Also inherited from LoadView without change.
     */
    @Override
    void hideLoading();
}
