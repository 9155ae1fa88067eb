/*
 * Serializable holder for one service result: the worker and work order ids, two resource path
 * strings, and the list position the result belongs to. Java serialization needs every field to be
 * serializable, which the Strings and the int satisfy. Adding a field that is not serializable
 * would make writing the object fail.
 */
package com.ralvalix.hugong.manager.bean;

import java.io.Serializable;

/**
 * 服务结果反馈类
 */
public class ServiceResultData implements Serializable {
    private String nursingWorkersId;
    private String workOrderId;
    private String serviceResPath;
    private String delResPath;
    /**
     * Stays 0 when never set, so an unset value looks the same as a real first position.
     */
    private int position;   //对应仓过来要修改的item的位置

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getNursingWorkersId() {
        return nursingWorkersId;
    }

    public void setNursingWorkersId(String nursingWorkersId) {
        this.nursingWorkersId = nursingWorkersId;
    }

    public String getWorkOrderId() {
        return workOrderId;
    }

    public void setWorkOrderId(String workOrderId) {
        this.workOrderId = workOrderId;
    }

    public String getServiceResPath() {
        return serviceResPath;
    }

    public void setServiceResPath(String serviceResPath) {
        this.serviceResPath = serviceResPath;
    }

    public String getDelResPath() {
        return delResPath;
    }

    public void setDelResPath(String delResPath) {
        this.delResPath = delResPath;
    }


}
