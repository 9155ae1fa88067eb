/*
 * Base class for request parameters that carry cmid, csid and vs. Each field copies the current
 * AppSettings value when the object is built, so a later change to AppSettings does not reach an
 * existing instance.
 */
package com.ralvalix.hugong.manager.params.base;

import com.ralvalix.hugong.configure.AppSettings;

/**
 * 基础请求参数
 */
public class BaseParams {
    protected String cmid = AppSettings.cmid;// 手机号也是用户登录帐号
    protected String csid = AppSettings.csid;// 登录成功后的token
    protected String vs = AppSettings.vs;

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
