package com.ralvalix.hugong.manager.callback;

import com.ralvalix.hugong.manager.entity.StatementEntity;
import com.ralvalix.hugong.manager.entity.StatementInfoEntity;
import com.ralvalix.hugong.manager.entity.base.BaseEntity;
import com.ralvalix.hugong.structs.mvp.view.BaseView;

/**
 * 对账信息回调接口
 */
public interface StatementCallback extends BaseView {
    /**
     * 对账请求成功
     * @param entity 数据
     */
    void onStatementLoaded(StatementEntity entity);

    /**
     * 对账信息请求成功
     * @param results 数据
     */
    void onStatementInfoLoaded(StatementInfoEntity results);

    /**
     * 结算结果
     * @param entity 数据
     */
    void onStatementResult(BaseEntity entity);
    /**
     * 对账出错
     * @param errMsg 错误信息
     */
    void onStatementError(String errMsg);
}
