/*
 * Keeps app-wide values in public static fields and saves a few flags and the version string with
 * PreferenceCache. Every save method makes a new PreferenceCache, opens the store named
 * APP_CACHE_NAME, writes one key and commits. Every read opens the same store and passes a
 * fallback: null for the version, false for the flags. A save and its read must use the same key
 * string, such as LOGIN_APP or UPDATE_APP.
 */
package com.ralvalix.hugong.configure;

import android.content.Context;

import com.ralvalix.hugong.common.PreferenceCache;
import com.ralvalix.hugong.utils.Logger;

/**
 *<p>
 * 功能描述:基本配置
 *</p>
 *
 */
public class AppSettings {

	/**
	 * These statics have no initial value, so they read null until other code assigns them.
	 */
	public static String csid;
	public static String cmid;
	public static String vs;
	public static String appType;

	public static String wechatAppId = "YOUR_WECHAT_APP_ID";

	public static String deviceId;

	/**
	 * Starts at 1, like sortType and orderFilter below.
	 */
	public static int tabIndex = 1;

	public static int sortType = 1;
	public static int orderFilter = 1;

	/**
	 * 设置日志开关
	 * @param isLogEnabled
	 */
	public static final void setLogEnabled(boolean isLogEnabled) {
		// Passes the switch to Logger, so logging is turned on or off for the whole process.
		Logger.setEnabled(isLogEnabled);
	}

	/**
	 * 记录是否注册
	 * @param context
	 * @param isRegister
	 */
	public static final void saveRegisterState(Context context, boolean isRegister) {
		PreferenceCache cache = new PreferenceCache(context);
		// The store must be opened before any put or commit on this instance.
		cache.open("APP_CACHE_NAME");
		cache.putBoolean("APP_REGISTER", isRegister);
		// Without commit the written flag is not stored.
		cache.commit();
	}

	/**
	 * 保存版本号
	 * @param context
	 * @param versionCode
	 */
	public static final void saveAppVersion(Context context, String versionCode) {
		PreferenceCache cache = new PreferenceCache(context);
		cache.open("APP_CACHE_NAME");
		cache.putString("APP_VERSION", versionCode);
		cache.commit();
	}

	/**
	 * 获取保存的版本号
	 * @param context
	 */
	public static final String getAppVersion(Context context) {
		PreferenceCache cache = new PreferenceCache(context);
		cache.open("APP_CACHE_NAME");
		// Returns null until saveAppVersion has run once, so callers must check for null.
		return cache.getString("APP_VERSION", null);
	}

	/**
	 * 记录是否登陆
	 * @param context
	 * @param isLogin
	 */
	public static final void saveLoginState(Context context, boolean isLogin) {
		PreferenceCache cache = new PreferenceCache(context);
		cache.open("APP_CACHE_NAME");
		cache.putBoolean("LOGIN_APP", isLogin);
		cache.commit();
	}

	/**
	 * 判断是否登陆
	 * @param context
	 */
	public static final boolean isLoggedIn(Context context) {
		PreferenceCache cache = new PreferenceCache(context);
		cache.open("APP_CACHE_NAME");
		// Reads false until saveLoginState has stored a value.
		return cache.getBoolean("LOGIN_APP", false);
	}

	/**
	 * 记录是否更新
	 * @param context
	 * @param isUpdate
	 */
	public static final void saveUpdateState(Context context, boolean isUpdate) {
		PreferenceCache cache = new PreferenceCache(context);
		cache.open("APP_CACHE_NAME");
		cache.putBoolean("UPDATE_APP", isUpdate);
		cache.commit();
	}

	/**
	 * 判断是否更新
	 * @param context
	 */
	public static final boolean isUpdateRequired(Context context) {
		PreferenceCache cache = new PreferenceCache(context);
		cache.open("APP_CACHE_NAME");
		return cache.getBoolean("UPDATE_APP", false);
	}
}
