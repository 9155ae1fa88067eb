/*
 * Shared request fields for a payment call, all strings with getters and setters; terminal starts
 * as "3" and the rest start as null. customerId and terminal are protected, so subclasses can read
 * or overwrite them directly, while the other fields go through accessors.
 */
package com.ralvalix.hugong.activity.pay.operate.params;

public class PayParams {

    // 用户ID
    protected String customerId;

    // 终端类型
    protected String terminal = "3";

    private String cmid;

    private String csid;

    private String vs;

    // 护工ID
    private String nursingWorkersId;

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getTerminal() {
        return terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public String getNursingWorkersId() {
        return nursingWorkersId;
    }

    public void setNursingWorkersId(String nursingWorkersId) {
        this.nursingWorkersId = nursingWorkersId;
    }

    public String getCmid() {
        return cmid;
    }

    public void setCmid(String cmid) {
        this.cmid = cmid;
    }

    public String getCsid() {
        return csid;
    }

    public void setCsid(String csid) {
        this.csid = csid;
    }

    public String getVs() {
        return vs;
    }

    public void setVs(String vs) {
        this.vs = vs;
    }
}
