package com.ralvalix.hugong.bean;

/**
 * 护工的服务项目
 */
public class ServiceData {
    /**
     * Plain holder with no validation. dayTime and the category names are free text.
     */
    private String id;
    private String name;
    /**
     * Values outside 1 to 3 are stored without any check.
     */
    private int serviceType; // 1 工作日 2 节假日 3 不限
    private String dayTime; // 服务时间
    private String parentName; // 服务大类
    private String childName; // 服务小类

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getServiceType() {
        return serviceType;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public String getDayTime() {
        return dayTime;
    }

    public void setDayTime(String dayTime) {
        this.dayTime = dayTime;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public String getChildName() {
        return childName;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }
}
