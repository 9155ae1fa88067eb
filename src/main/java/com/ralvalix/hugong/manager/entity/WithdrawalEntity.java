/*
 * Holds a withdrawal-record response: a numeric code and a list of WithdrawalData. It implements
 * Serializable so it can go into an Intent or Bundle extra. That works only if the list and its
 * elements serialize as well.
 */
package com.ralvalix.hugong.manager.entity;

import com.ralvalix.hugong.activity.more.user.bean.WithdrawalData;

import java.io.Serializable;
import java.util.List;

/**
 * 提现记录
 */

public class WithdrawalEntity implements Serializable{

    private int code;
    private List<WithdrawalData> drawingsInfo;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<WithdrawalData> getDrawingsInfo() {
        return drawingsInfo;
    }

    public void setDrawingsInfo(List<WithdrawalData> drawingsInfo) {
        this.drawingsInfo = drawingsInfo;
    }
}
