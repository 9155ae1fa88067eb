package com.ralvalix.hugong.manager.callback;

import com.ralvalix.hugong.manager.bean.ServiceResultData;

/**
 * 服务收益回调接口
 */
public interface ServiceResultView extends LoadView {
    /**
     * 我的服务加载成功
     * @param data 数据
     */
    void onRemoveSuccess(ServiceResultData data);

    /**
     * 我的服务加载成功带消息
     * @param data 数据
     * @param errMsg 消息
     */
    void onRemoveResult(ServiceResultData data, String errMsg);
}
