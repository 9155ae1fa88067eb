/*
 * Preference store kept in the private "common_data" file; setApplication fills the static context
 * that BasePreferences needs.
 */
package com.ralvalix.hugong.utils.cache;

import android.app.Application;

public class CommonDataPreferences extends BasePreferences {

	public static void setApplication(Application application) {
		BasePreferences.application = application;
	}

	@Override
	public String getPreferenceName() {
		return "common_data";
	}
}
