package com.ralvalix.hugong.manager.callback;

import android.graphics.Bitmap;

import com.ralvalix.hugong.bean.CustomerData;

/**
 * 员工信息及二维码回调接口
 */
public interface CustomerView extends LoadView {
    /**
     * 获取员工信息
     * @param isLoaded 是否获取员工信息成功
     * @param msg 返回消息
     * @param customer 员工数据
     */
    void onCustomerLoaded(boolean isLoaded, String msg, CustomerData customer);

    /**
     * 获取二维码
     * @param isLoaded true：获取二维码成功，false：获取失败
     * @param msg true：返回成功，false：返回提示错误信息
     * @param avatar true：二维码图片，false：空
     */
    void onAvatarLoaded(boolean isLoaded, String msg, Bitmap avatar);

    /**
     * Redeclared from LoadView with the same signature, so implementers still write only one
     * override.
     */
    @Override
    void showLoading();

    /**
     * Same as showLoading: this changes nothing in the inherited contract.
     */
    @Override
    void hideLoading();
}
