package com.ralvalix.hugong.manager.callback;

import com.ralvalix.hugong.manager.bean.AdminData;
import com.ralvalix.hugong.structs.mvp.view.BaseView;

/**
 * 管理员信息回调接口
 */
public interface AdminCallback extends BaseView {
    /**
     * 管理员数据加载成功
     * @param adminEntity 数据
     */
    void onAdminDataLoaded(AdminData adminEntity);
    /**
     * 错误信息
     * @param errMsg 消息
     */
    void onAdminError(String errMsg);
}
