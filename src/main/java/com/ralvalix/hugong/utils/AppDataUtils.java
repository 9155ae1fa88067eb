package com.ralvalix.hugong.utils;

import android.content.pm.PackageManager;

import com.ralvalix.hugong.application.BaseApplication;

public class AppDataUtils {

	// 判断应用是否已安装
	public static boolean appDirExists(String packageName) {
		try {
			// Throws NameNotFoundException when the package is absent. On newer Android versions a
			// package hidden by package visibility rules also counts as absent.
			BaseApplication.instance.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
