/*
 * Records one operation on a work order: a status code, a time string, a code, free-text content,
 * who did it, and an extra string. Values are stored as given, with no parsing or checks.
 */
package com.ralvalix.hugong.bean;

import java.io.Serializable;

public class OperateData implements Serializable {
    /**
     * Status is an int with default 0, so an unset status reads as 0.
     */
    private int workOrderStatus;// 工单状态
    private String time;
    private String code;
    private String content;
    private String operatorName;
    private String operatorId;
    private String extra;

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    public int getWorkOrderStatus() {
        return workOrderStatus;
    }

    public void setWorkOrderStatus(int workOrderStatus) {
        this.workOrderStatus = workOrderStatus;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * Prints only status, time, code and content; operator name, operator id and extra do not
     * appear in the output.
     */
    @Override
    public String toString() {
        return "OperateData{" +
                "workOrderStatus=" + workOrderStatus +
                ", time='" + time + '\'' +
                ", code='" + code + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}
