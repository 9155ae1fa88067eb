package com.ralvalix.hugong.manager.params;

/**
 * 管理员信息参数
 */
public class AdminParams {
    /**
     * Sent as the identifier the server uses to look up the admin.
     */
    private String packageName;//	设备标识

    public AdminParams(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }
}
