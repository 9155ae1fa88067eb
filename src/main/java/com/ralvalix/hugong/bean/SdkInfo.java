package com.ralvalix.hugong.bean;

/**
 * 设置列表项
 */
public class SdkInfo {
    private String appKey; // 标题
    private int channel; // 6 当前版本 7 附加项
    private String version;
    private boolean enabled; // 显示新消息红点

    public SdkInfo(String appKey, int channel, String version, boolean enabled) {
        this.appKey = appKey;
        this.channel = channel;
        this.version = version;
        this.enabled = enabled;
    }

    public String getAppKey() {
        return appKey;
    }

    public int getChannel() {
        return channel;
    }

    public String getVersion() {
        return version;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
