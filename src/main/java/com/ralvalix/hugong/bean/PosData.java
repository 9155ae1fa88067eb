/*
 * Holds one location as province, city and district names, a free-text address, latitude and
 * longitude as doubles, and an int level, with plain getters and setters and no validation.
 */
package com.ralvalix.hugong.bean;

import java.io.Serializable;

public class PosData implements Serializable {
    private String province;
    private String city;
    private String district;
    private String address;
    /**
     * Coordinates default to 0.0, so an unset position reads as latitude 0, longitude 0 and cannot
     * be told apart from a real point there. The setters accept any double without range checks.
     */
    private double latitude;
    private double longitude;
    private int level;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
