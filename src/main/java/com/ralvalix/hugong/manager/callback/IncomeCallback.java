package com.ralvalix.hugong.manager.callback;

import com.ralvalix.hugong.manager.entity.IncomeEntity;
import com.ralvalix.hugong.structs.mvp.view.BaseView;

/**
 * 我的收益回调
 */
public interface IncomeCallback extends BaseView {
    /**
     * 错误信息
     * @param errMsg 消息
     */
    void onIncomeError(String errMsg);
    /**
     * 加载成功
     * @param data 数据
     */
    void onIncomeLoaded(IncomeEntity data);
}
