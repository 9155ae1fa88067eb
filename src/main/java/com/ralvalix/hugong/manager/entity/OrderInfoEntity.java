package com.ralvalix.hugong.manager.entity;

import java.util.List;

/**
 * 工单信息实体类
 */
public class OrderInfoEntity {
    private int code;
    private String msg;
    private List<WorkOrderInfo> workOrderInfos;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<WorkOrderInfo> getWorkOrderInfos() {
        return workOrderInfos;
    }
}
