/*
 * Static holder for the application Context and PhoneData. The setters must run before any
 * BaseModel or BasePresenter is built, because those constructors copy the current values.
 */
package com.ralvalix.hugong.structs.mvp;

import android.content.Context;

import com.ralvalix.hugong.bean.PhoneData;

public class AppHolder {
    private static Context context;
    private static PhoneData phoneInfo;

    public static void setContext(Context context) {
        AppHolder.context = context;
    }

    public static void setPhoneInfo(PhoneData phoneInfo) {
        AppHolder.phoneInfo = phoneInfo;
    }

    public static Context getContext() {
        return context;
    }

    public static PhoneData getPhoneInfo() {
        return phoneInfo;
    }
}
