package com.ralvalix.hugong.widget.bean;

import java.io.Serializable;

/**
 * 列表数据基类
 */
public class BaseData implements Serializable {
    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
