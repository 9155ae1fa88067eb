package com.ralvalix.hugong.manager.callback;

import com.ralvalix.hugong.manager.entity.WithdrawalEntity;
import com.ralvalix.hugong.manager.entity.base.BaseEntity;
import com.ralvalix.hugong.structs.mvp.view.BaseView;

/**
 * 提现回调
 */
public interface WithdrawalCallback extends BaseView {
    /**
     * 错误信息
     * @param errMsg 消息
     */
    void onWithdrawalError(String errMsg);
    /**
     * 加载成功
     * @param data 数据
     */
    void onWithdrawalLoaded(WithdrawalEntity data);
    /**
     * 提交结果
     * @param data 数据
     */
    void onWithdrawalResult(BaseEntity data);
}
