package com.ralvalix.hugong.bean;

import java.io.Serializable;

/**
 * 版本更新信息
 */
public class VersionData implements Serializable {
    /**
     * Serializable so the whole object can travel as an Intent extra, as AppGainInfoReceiver does.
     */
    private String versionNumber; // vsNum
    private String url;
    private String desc; // # 为换行
    private String updateType;

    public String getVersionNumber() {
        return versionNumber;
    }

    /**
     * Returns the same field as getVersionNumber; there is no separate name.
     */
    public String getVersionName() {
        return versionNumber;
    }

    public void setVersionNumber(String versionNumber) {
        this.versionNumber = versionNumber;
    }

    public String getDownloadUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVersionDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * getForceUpdate, setForceUpdate and setUpdateType all share the updateType field.
     */
    public String getForceUpdate() {
        return updateType;
    }

    public void setForceUpdate(String updateType) {
        this.updateType = updateType;
    }

    public void setUpdateType(String updateType) {
        this.updateType = updateType;
    }
}
