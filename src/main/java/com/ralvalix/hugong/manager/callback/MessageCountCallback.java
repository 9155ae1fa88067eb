package com.ralvalix.hugong.manager.callback;

/**
 * 工单操作回调接口
 */
public interface MessageCountCallback {
    /**
     * 出错
     * @param errMsg 错误消息
     */
    void onMessageCountError(String errMsg);
    /**
     * 状态变更
     * @param count 状态
     */
    void onMessageCountLoaded(int count);

}
