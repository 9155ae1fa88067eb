package com.ralvalix.hugong.manager.callback;

import android.graphics.Bitmap;

import com.ralvalix.hugong.bean.UserData;

import java.util.List;

/**
 * 用户相关回调接口
 */
public interface UserView extends LoadView {
    /**
     * 获取用户数据
     * @param user 用户数据
     */
    void onUserLoaded(UserData user);

    /**
     * 错误回调
     * @param errMsg 错误消息
     */
    void onUserError(String errMsg);

    /**
     * 获取职工数据
     * @param users 职工列表
     */
    void onUserListLoaded(List<UserData> users);

    /**
     * 获取职工个人照
     * @param isLoaded true：获取员工信息成功，false：获取失败
     * @param msg true：返回成功，false：返回提示错误信息
     * @param image true：获取员工个人照，false：空
     */
    void onUserAvatarLoaded(boolean isLoaded, String msg, Bitmap image);

    /**
     * Redeclared from LoadView with the same signature; one override in an implementation covers
     * both declarations.
     */
    @Override
    void showLoading();

    /**
     * Inherited from LoadView unchanged.
     */
    @Override
    void hideLoading();
}
