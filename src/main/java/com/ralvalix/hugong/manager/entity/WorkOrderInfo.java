package com.ralvalix.hugong.manager.entity;

import com.ralvalix.hugong.widget.bean.BaseData;

/**
 * 待抢工单信息
 */
public class WorkOrderInfo extends BaseData {
    private String workOrderId;//	工单id
    private String workOrderNum;//	工单编号
    /**
     * A string here, so compare it with "2", not with the int type used in OrderData.
     */
    private String orderInfoType;//	工单类型 2:SOS
    private String serviceName;//	服务名称
    private String serviceAddress;//	服务地址
    /**
     * Cost and date stay strings as received; convert them before doing arithmetic or comparisons.
     */
    private String serviceCost;//	服务费用
    private String serviceDate;//	服务时间

    public String getWorkOrderId() {
        return workOrderId;
    }

    public String getWorkOrderNum() {
        return workOrderNum;
    }

    public String getOrderInfoType() {
        return orderInfoType;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getServiceAddress() {
        return serviceAddress;
    }

    public String getServiceCost() {
        return serviceCost;
    }

    public String getServiceDate() {
        return serviceDate;
    }
}
