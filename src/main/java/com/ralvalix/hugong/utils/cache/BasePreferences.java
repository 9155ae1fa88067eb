/*
 * Base for string key-value stores backed by Android SharedPreferences, where each subclass picks
 * its file through getPreferenceName. The static application must be set before any subclass is
 * constructed, because the constructor reads it to open the file.
 */
package com.ralvalix.hugong.utils.cache;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

/**
 * sp基类
 */
abstract class BasePreferences {
	/**
	 * Shared by every subclass and set through CommonDataPreferences.setApplication.
	 */
	protected static Application application;
	protected SharedPreferences preferences;

	/**
	 * getPreferenceName runs here, before subclass constructors, so implementations must not rely
	 * on subclass fields; a null or empty name falls back to the app's default preferences file.
	 */
	public BasePreferences() {
		if (TextUtils.isEmpty(getPreferenceName())) {
			preferences = PreferenceManager.getDefaultSharedPreferences(application);
		} else {
			preferences = application.getSharedPreferences(getPreferenceName(), Context.MODE_PRIVATE);
		}
	}

	public String getValue(String key) {
		// A missing key reads as an empty string.
		return preferences.getString(key, "");
	}

	public void putValue(String key, String value) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		// Written through EditorCompat, so on newer releases the write may reach disk after this
		// returns.
		EditorCompat.commit(editor);
	}

	protected abstract String getPreferenceName();
}
