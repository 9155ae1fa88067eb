/*
 * Option bag whose setters each return this, so calls chain, e.g. new
 * LocationOptions().setName(n).setType(1).setResId(r). Fields that are never set keep Java
 * defaults: null for the strings and 0 for type and resId. Readers therefore cannot tell an unset
 * type from 0.
 */
package com.ralvalix.hugong.manager.bean;

public class LocationOptions {
    private String uri;
    private String appPackage;
    private int type;
    private String name;
    private int resId;

    public String getUri() {
        return uri;
    }

    public LocationOptions setUri(String uri) {
        this.uri = uri;
        return this;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public LocationOptions setAppPackage(String appPackage) {
        this.appPackage = appPackage;
        return this;
    }

    public int getType() {
        return type;
    }

    public LocationOptions setType(int type) {
        this.type = type;
        return this;
    }

    public String getName() {
        return name;
    }

    public LocationOptions setName(String name) {
        this.name = name;
        return this;
    }

    public int getResId() {
        return resId;
    }

    public LocationOptions setResId(int resId) {
        this.resId = resId;
        return this;
    }
}
