package com.ralvalix.hugong.bean;

import java.io.File;
import java.io.Serializable;

/**
 * 护工信息
 */
public class UserData implements Serializable {
    /**
     * Serializable so that it can travel in Intent extras, as it does in SosAddressActivity and
     * SynLocationService.
     */
    private String userId;
    private String headImgNetPath; // 网络头像 headImg
    private String headImgPath; // 本地头像
    private String name;
    private int sex;
    private String birthday;
    private String phone;
    private String liveAddress;
    private String idCard;
    private String idCardAddress;
    private int workYear;
    private int education;
    private String account;
    /**
     * Holds the trimmed input as entered. LoginActivity sets it together with the hash.
     */
    private String password;
    private String passwordMD5;
    private String headImgUrl; // 头像地址 headImgURL

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getHeadImgNetPath() {
        return headImgNetPath;
    }

    public void setHeadImgNetPath(String headImgNetPath) {
        this.headImgNetPath = headImgNetPath;
    }

    public String getHeadImgPath() {
        return headImgPath;
    }

    public void setHeadImgPath(String headImgPath) {
        this.headImgPath = headImgPath;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getLiveAddress() {
        return liveAddress;
    }

    public void setLiveAddress(String liveAddress) {
        this.liveAddress = liveAddress;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getIdCardAddress() {
        return idCardAddress;
    }

    public void setIdCardAddress(String idCardAddress) {
        this.idCardAddress = idCardAddress;
    }

    public int getWorkYear() {
        return workYear;
    }

    public void setWorkYear(int workYear) {
        this.workYear = workYear;
    }

    public int getEducation() {
        return education;
    }

    public void setEducation(int education) {
        this.education = education;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPasswordMD5() {
        return passwordMD5;
    }

    public void setPasswordMD5(String passwordMD5) {
        this.passwordMD5 = passwordMD5;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    /**
     * getId, getWorkerId and getNursingWorkerId all return userId, so changing userId changes all
     * three.
     */
    public String getId() {
        return userId;
    }

    public String getWorkerId() {
        return userId;
    }

    public String getNursingWorkerId() {
        return userId;
    }

    // 护工手机号
    public String getToken() {
        // Returns the phone field unchanged, so a new phone number means a new token.
        return phone;
    }

    // 上传头像时的文件名
    public String getHeadImgFileName() {
        // A path like /x/123head.png gives 123head.png. A null path gives null.
        return headImgPath == null ? null : new File(headImgPath).getName();
    }

    // 本地只保存密码的MD5，没有明文时显示固定的掩码
    public String getMaskedPassword() {
        // A plain password shows one star per character, so "abc" gives "***". With only the hash,
        // six fixed stars are shown. With neither, the result is null.
        return password == null ? (passwordMD5 == null ? null : "******") : password.replaceAll(".", "*");
    }
}
