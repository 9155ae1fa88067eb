/*
 * Holds a statement-check response: a numeric code and a list of StatementData records, with plain
 * getters and setters and no checks.
 */
package com.ralvalix.hugong.manager.entity;

import com.ralvalix.hugong.activity.more.user.bean.StatementData;

import java.util.List;

/**
 * 对账结果实体类
 */

public class StatementEntity {
    private int code;
    /**
     * Null until setStatementInfo is called, so callers must check it before iterating.
     */
    private List<StatementData> statementInfo;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<StatementData> getStatementInfo() {
        return statementInfo;
    }

    public void setStatementInfo(List<StatementData> statementInfo) {
        this.statementInfo = statementInfo;
    }
}
