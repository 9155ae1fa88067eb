/*
 * Request parameters for income queries. They add a time-period string to the fields inherited
 * from LsParams.
 */
package com.ralvalix.hugong.manager.params;

import com.ralvalix.hugong.manager.params.base.LsParams;

/**
 * 收益参数
 */
public class IncomeParams extends LsParams {
    private String timeQuantum;//	时间段

    public String getTimeQuantum() {
        return timeQuantum;
    }

    public void setTimeQuantum(String timeQuantum) {
        this.timeQuantum = timeQuantum;
    }
}
