/*
 * Request parameters for order details. They add the user's phone, a time type and the service
 * worker id to PageParams' fields. All three are Strings and stay null unless they are set.
 */
package com.ralvalix.hugong.manager.params;

import com.ralvalix.hugong.manager.params.base.PageParams;

/**
 * 工单详情参数
 */
public class OrderInfoParams extends PageParams {
    private String phone;//	用户的手机号
    private String timeType;//	时间类型
    private String nursingWorkersId;//	服务人员的id

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getTimeType() {
        return timeType;
    }

    public void setTimeType(String timeType) {
        this.timeType = timeType;
    }

    public String getNursingWorkersId() {
        return nursingWorkersId;
    }

    public void setNursingWorkersId(String nursingWorkersId) {
        this.nursingWorkersId = nursingWorkersId;
    }
}
