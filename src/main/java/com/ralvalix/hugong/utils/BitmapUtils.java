package com.ralvalix.hugong.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BitmapUtils {

	// 下载网络图片，失败返回null
	public static Bitmap downloadBitmap(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Each timeout is 30 s, so a stalled server can hold the caller for about a minute.
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			InputStream is = conn.getInputStream();
			// decodeStream returns null when the bytes are not an image, so null comes back with
			// no exception.
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			is.close();
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}

	// 保存图片到目录，fileName为空时按时间命名，返回保存路径，失败返回null
	public static String saveBitmap(String dir, String fileName, Bitmap bitmap) {
		File folder = new File(dir);
		// Returns null when the folder is missing and cannot be created.
		if (!folder.exists() && !folder.mkdirs()) {
			return null;
		}
		// A null fileName gives the current epoch milliseconds plus ".png". An existing file with
		// the same name is overwritten.
		File file = new File(folder, fileName != null ? fileName : System.currentTimeMillis() + ".png");
		try {
			FileOutputStream out = new FileOutputStream(file);
			// PNG is lossless, so the quality value 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			return file.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// 拍照，照片写入output
	public static void takePhoto(Activity activity, File output, int requestCode) {
		// The authority must match a FileProvider declared in the manifest, or getUriForFile
		// throws.
		Uri uri = FileProvider.getUriForFile(activity, "com.ralvalix.hugong.filepath", output);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		// Lets the camera app write the photo through the content Uri.
		intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		activity.startActivityForResult(intent, requestCode);
	}

	// 从相册选择图片
	public static void pickImage(Activity activity, int requestCode) {
		// The chosen image comes back as a content Uri in the result Intent.
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		activity.startActivityForResult(intent, requestCode);
	}
}
