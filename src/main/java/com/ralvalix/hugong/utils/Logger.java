package com.ralvalix.hugong.utils;

import android.util.Log;

/**
 * 日志输出，可全局关闭
 */
public class Logger {
	private static boolean enabled = true;

	public static void setEnabled(boolean isEnabled) {
		enabled = isEnabled;
	}

	public static void log(String tag, String msg) {
		if (enabled) {
			Log.d(tag, "" + msg);
		}
	}
}
