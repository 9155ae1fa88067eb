package com.ralvalix.hugong.utils.cache;

/**
 * CommonDataPreferences单例
 */
public class CommonDataHolder {
	private static CommonDataPreferences instance;

	public static CommonDataPreferences getInstance() {
		if (instance == null)
			instance = new CommonDataPreferences();
		return instance;
	}
}
