/*
 * Request parameters for statement queries: a state, a statement id and a page size. The class
 * overrides getSize and setSize with its own field, so requests built from it use a size of 20
 * unless one is set.
 */
package com.ralvalix.hugong.manager.params;

import com.ralvalix.hugong.manager.params.base.LsParams;

/**
 * 对账信息参数
 */
public class StatementParams extends LsParams {
    /**
     * Defaults to 0 until setStatementState is called.
     */
    private int statementState;
    private String statementId;
    private int size = 20;

    @Override
    public int getSize() {
        return size;
    }

    @Override
    public void setSize(int size) {
        this.size = size;
    }

    public int getStatementState() {
        return statementState;
    }

    public void setStatementState(int statementState) {
        this.statementState = statementState;
    }

    public String getStatementId() {
        return statementId;
    }

    public void setStatementId(String statementId) {
        this.statementId = statementId;
    }
}
