/*
 * Holds one customer's profile as a serializable value object: personal and identity details, an
 * emergency contact, a manager's name and phone, and the state of an attached device with its
 * battery level. Every field starts at its Java default (null for strings and the array, 0 for the
 * ints) and changes only through its setter. The class adds no checks, conversions or derived
 * values, so callers get back exactly what they stored.
 */
package com.ralvalix.hugong.bean;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Serializable with no declared serialVersionUID, so the JVM computes one from the class shape.
 * Adding, removing or retyping a field changes that value and makes earlier serialized instances
 * fail to deserialize.
 */
public class CustomerData implements Serializable {
    private String userId;
    private String mobile;
    private String userName;
    private String headImg;
    /**
     * Age is a plain int, so an unset age reads as 0 and cannot be told apart from a stored 0.
     */
    private int age;
    private String sex;
    private String nation;
    private String familyPhone;
    private String idCard;
    private String liveAddress;
    private String emergencyContact;
    private String emergencyPhone;
    private String userRelationship;
    private String emergencyLiveAddress;
    private String manageName;
    private String managePhone;
    private String deviceName;
    private String deviceState;
    /**
     * Battery level is an int with no range check; whatever the setter gets, including negatives
     * or values above 100, is kept as is.
     */
    private int powLevel;// 电量
    /**
     * Labels exist in two shapes: labelInfo as one string and labelInfos as an array. The class
     * never derives one from the other, so setting one leaves the other unchanged.
     */
    private String labelInfo;//标签
    private String[] labelInfos;//标签
    private String localImgPath;
    private String imgUrl;

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String[] getLabelInfos() {
        return labelInfos;
    }

    /**
     * Stores the caller's array reference itself, so later writes to that array by the caller show
     * through getLabelInfos and toString.
     */
    public void setLabelInfos(String[] labelInfos) {
        this.labelInfos = labelInfos;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getNation() {
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public String getFamilyPhone() {
        return familyPhone;
    }

    public void setFamilyPhone(String familyPhone) {
        this.familyPhone = familyPhone;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getLiveAddress() {
        return liveAddress;
    }

    public void setLiveAddress(String liveAddress) {
        this.liveAddress = liveAddress;
    }

    public String getEmergencyContact() {
        return emergencyContact;
    }

    public void setEmergencyContact(String emergencyContact) {
        this.emergencyContact = emergencyContact;
    }

    public String getEmergencyPhone() {
        return emergencyPhone;
    }

    public void setEmergencyPhone(String emergencyPhone) {
        this.emergencyPhone = emergencyPhone;
    }

    public String getUserRelationship() {
        return userRelationship;
    }

    public void setUserRelationship(String userRelationship) {
        this.userRelationship = userRelationship;
    }

    public String getEmergencyLiveAddress() {
        return emergencyLiveAddress;
    }

    public void setEmergencyLiveAddress(String emergencyLiveAddress) {
        this.emergencyLiveAddress = emergencyLiveAddress;
    }

    public String getManageName() {
        return manageName;
    }

    public void setManageName(String manageName) {
        this.manageName = manageName;
    }

    public String getManagePhone() {
        return managePhone;
    }

    public void setManagePhone(String managePhone) {
        this.managePhone = managePhone;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceState() {
        return deviceState;
    }

    public void setDeviceState(String deviceState) {
        this.deviceState = deviceState;
    }

    public int getPowLevel() {
        return powLevel;
    }

    public void setPowLevel(int powLevel) {
        this.powLevel = powLevel;
    }

    public void setLabelInfo(String labelInfo) {
        this.labelInfo = labelInfo;
    }

    /**
     * Builds a one-line debug text of every field. The mobile number appears under the key mo and
     * the battery level under powlevel, not under their field names. The label array is rendered
     * by Arrays.toString, which prints null for an unset array and [a, b] for two labels.
     */
    @Override
    public String toString() {
        return "CustomerData{" +
                "userId='" + userId + '\'' +
                ", mo='" + mobile + '\'' +
                ", userName='" + userName + '\'' +
                ", headImg='" + headImg + '\'' +
                ", age=" + age +
                ", sex='" + sex + '\'' +
                ", nation='" + nation + '\'' +
                ", familyPhone='" + familyPhone + '\'' +
                ", idCard='" + idCard + '\'' +
                ", liveAddress='" + liveAddress + '\'' +
                ", emergencyContact='" + emergencyContact + '\'' +
                ", emergencyPhone='" + emergencyPhone + '\'' +
                ", userRelationship='" + userRelationship + '\'' +
                ", emergencyLiveAddress='" + emergencyLiveAddress + '\'' +
                ", manageName='" + manageName + '\'' +
                ", managePhone='" + managePhone + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", deviceState='" + deviceState + '\'' +
                ", powlevel=" + powLevel +
                ", labelInfo='" + labelInfo + '\'' +
                ", labelInfos=" + Arrays.toString(labelInfos) +
                ", localImgPath='" + localImgPath + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                '}';
    }
}
