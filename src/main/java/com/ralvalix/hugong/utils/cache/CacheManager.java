/*
 * Hands out one shared CacheManager that builds ObjectPreferences stores bound to the application
 * context.
 */
package com.ralvalix.hugong.utils.cache;

import android.content.Context;

public class CacheManager {

	private static CacheManager instance;
	private Context appContext;

	/**
	 * Only the first caller's context is kept; contexts passed on later calls are ignored.
	 */
	public static CacheManager getInstance(Context context) {
		if (instance == null) {
			instance = new CacheManager(context);
		}
		return instance;
	}

	private CacheManager(Context context) {
		// With a null context appContext stays null, and createCache would then throw a
		// NullPointerException inside initialize.
		if (context != null) {
			appContext = context.getApplicationContext();
		}
	}

	/**
	 * 依据传入的class，构建ObjectPreferences
	 */
	public <T> ObjectPreferences<T> createCache(Class<T> theClass) {
		// Each call makes a new store, but stores for the same class share one file named after
		// that class.
		ObjectPreferences<T> objectPreferences = new ObjectPreferences<T>(appContext);
		objectPreferences.initialize(theClass);
		return objectPreferences;
	}
}
