package com.ralvalix.hugong.manager.entity;

import com.ralvalix.hugong.manager.bean.AdminData;

/**
 * 管理员信息返回实体类
 */
public class AdminResponse {
    /**
     * No setter or constructor assigns these fields, so only deserialization fills them.
     */
    private int code;
    private String msg;
    private AdminData aData;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public AdminData getaData() {
        return aData;
    }
}
