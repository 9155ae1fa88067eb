package com.ralvalix.hugong.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.ImageView;

import java.io.File;

public class ImageUtils {

	// 加载本地图片，文件不存在或解码失败返回false
	public static boolean loadImage(ImageView view, String path) {
		if (path == null || !new File(path).exists()) {
			return false;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap == null) {
			return false;
		}
		view.setImageBitmap(bitmap);
		return true;
	}

	// 应用图片目录 <外部存储>/hugong
	public static File getExternalStorageDir() {
		File dir = new File(Environment.getExternalStorageDirectory(), "hugong");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}
}
