package com.ralvalix.hugong.structs.mvp;

import android.content.Context;

import com.ralvalix.hugong.bean.PhoneData;

public class AppHolder {
    private static Context context;
    private static PhoneData userInfo;

    public static void setContext(Context context) {
        AppHolder.context = context;
    }

    public static void setUserInfo(PhoneData userInfo) {
        AppHolder.userInfo = userInfo;
    }

    public static Context getContext() {
        return context;
    }

    public static PhoneData getUserInfo() {
        return userInfo;
    }
}
