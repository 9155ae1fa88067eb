package com.ralvalix.hugong.bean;

/**
 * 手机信息及请求凭证（cmid/csid/vs 由管理员信息填入）
 */
public class PhoneData {
    /**
     * imei and imsi stay null when the phone-state permission is missing.
     */
    private String imei;
    private String imsi;
    private String versionNumber; // 应用版本号
    private String sysVersion; // 系统版本
    private String modelType; // 手机型号
    /**
     * Built from width and height as width*height.
     */
    private String resolution; // 分辨率
    private int width; // 屏幕宽
    private int height; // 屏幕高
    /**
     * Cell data read from PhoneInfo at setup.
     */
    private int lac; // 位置区码
    private int cid; // 基站编号
    private String channel; // 安装渠道
    /**
     * cmid, csid and vs are not set by AppConfig.setup.
     */
    private String cmid;
    private String csid;
    private String vs;
    private String appType; // 登录类型
    /**
     * Defaults to 1 and has no setter.
     */
    private int sysType = 1; // 1 安卓

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public String getVersionNumber() {
        return versionNumber;
    }

    public void setVersionNumber(String versionNumber) {
        this.versionNumber = versionNumber;
    }

    public String getSysVersion() {
        return sysVersion;
    }

    public void setSysVersion(String sysVersion) {
        this.sysVersion = sysVersion;
    }

    public String getModelType() {
        return modelType;
    }

    public void setModelType(String modelType) {
        this.modelType = modelType;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getLac() {
        return lac;
    }

    public void setLac(int lac) {
        this.lac = lac;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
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

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public int getSysType() {
        return sysType;
    }

    /**
     * Returns sysType, the same value as getSysType. appType has its own getter.
     */
    public int getLoginType() {
        return sysType;
    }
}
