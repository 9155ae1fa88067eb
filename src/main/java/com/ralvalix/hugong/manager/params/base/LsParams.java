package com.ralvalix.hugong.manager.params.base;

/**
 * 护工列表请求参数
 */
public class LsParams extends PageParams {
    /**
     * Adds a worker id and a time range to the paging fields; the format of the times is up to the
     * caller.
     */
    private String nursingWorkersId;//	服务人员的id
    private String beginTime;//	开始时间
    private String endTime;//	结束时间

    public String getNursingWorkersId() {
        return nursingWorkersId;
    }

    public void setNursingWorkersId(String nursingWorkersId) {
        this.nursingWorkersId = nursingWorkersId;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
