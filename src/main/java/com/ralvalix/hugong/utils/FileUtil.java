package com.ralvalix.hugong.utils;

import android.text.TextUtils;

import java.io.File;

public class FileUtil {

	// 路径为空或文件不存在/无内容
	public static boolean isEmpty(String path) {
		return TextUtils.isEmpty(path) || new File(path).length() == 0;
	}
}
