package com.ralvalix.hugong.manager.entity;

import java.util.List;

/**
 * 工单信息实体类
 */
public class OrderInfoEntity {
    private int code;
    private String msg;
    private List<WorkOrderInfo> workOrderInfos;
    /**
     * transient keeps it out of Gson parsing, so the caller sets it after the reply arrives to
     * know which page it belongs to.
     */
    private transient int page; // 发出请求时的页码（不在回复里）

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

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
