/*
 * Application base class that, on creation, stores itself in a static field so code lacking a
 * Context can reach one.
 */
package com.ralvalix.hugong.application;

import android.app.Application;
import android.content.Context;

/**
 * @description 应用基础的Application配置
 */
public abstract class BaseApplication extends Application {

    public static Context instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

}
