/*
 * Plain data holder for an account's login result, with every value kept as a string behind a
 * getter and setter and no validation. AdminPresenter caches one instance per package name, reads
 * it back before fetching, and copies cmid, csid, vs and appType from it into AppSettings and
 * AppConfig.phoneData.
 */
package com.ralvalix.hugong.manager.bean;

public class AdminData {
    private String appType; //登录类型A管理员，B商家，C商家店员
    private String cmid;//手机号码、备注：密文(转换安全传输手机号码)
    private String csid;    //令牌
    /**
     * Counts in this class are strings, so callers must parse them before doing any arithmetic.
     */
    private String dManagerNum; //工长的个数（appType=A）
    private String merchantNum; //商户的个数
    private String cashierNum; //店员的个数
    private String customerId;
    /**
     * AdminPresenter.loadAdmin reuses cached data without a network call only when this value,
     * cmid and csid are all non-empty.
     */
    private String vs;
    private String workUnit;

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public String getdManagerNum() {
        return dManagerNum;
    }

    public void setdManagerNum(String dManagerNum) {
        this.dManagerNum = dManagerNum;
    }

    public String getMerchantNum() {
        return merchantNum;
    }

    public void setMerchantNum(String merchantNum) {
        this.merchantNum = merchantNum;
    }

    public String getCashierNum() {
        return cashierNum;
    }

    public void setCashierNum(String cashierNum) {
        this.cashierNum = cashierNum;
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

    public String getWorkUnit() {
        return workUnit;
    }

    public void setWorkUnit(String workUnit) {
        this.workUnit = workUnit;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }
}
