package com.ralvalix.hugong.manager.callback;

import com.ralvalix.hugong.bean.VersionData;

/**
 * 版本检查回调接口
 */
public interface VersionCallback {
    /**
     * 版本检查完毕
     * @param success 是否成功
     * @param info 版本数据
     */
    void onVersionChecked(boolean success, VersionData info);

    /**
     * 版本检查出错
     * @param success 是否有错误
     * @param errMsg 错误信息
     */
    void onRegisterResult(boolean success, String errMsg);
}
