package com.ralvalix.hugong.bean;

/**
 * 设置列表项
 */
public class SdkInfo {
    private String title; // 标题
    /**
     * SettingActivity also uses 0 for plain rows.
     */
    private int type; // 6 当前版本 7 附加项
    private String version;
    /**
     * Drives the red dot. The version is null for rows that show none.
     */
    private boolean enabled; // 显示新消息红点

    public SdkInfo(String title, int type, String version, boolean enabled) {
        this.title = title;
        this.type = type;
        this.version = version;
        this.enabled = enabled;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getVersion() {
        return version;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
