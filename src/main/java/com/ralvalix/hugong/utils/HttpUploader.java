package com.ralvalix.hugong.utils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 以multipart/form-data方式上传文件，回调在子线程
 */
public class HttpUploader {

	public interface UploadCallback {
		void onSuccess(String response);

		void onError(Exception e);
	}

	public void upload(final String url, final String filePath, final String fileName, final UploadCallback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String response;
				HttpURLConnection conn = null;
				try {
					String boundary = "----HuGong" + System.currentTimeMillis();
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setRequestMethod("POST");
					conn.setConnectTimeout(30000);
					conn.setReadTimeout(30000);
					conn.setDoInput(true);
					conn.setDoOutput(true);
					conn.setUseCaches(false);
					conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
					// 文件部分
					OutputStream out = conn.getOutputStream();
					out.write(("--" + boundary + "\r\n"
							+ "Content-Disposition: form-data; name=\"file\"; filename=\"" + fileName + "\"\r\n"
							+ "Content-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
					try (FileInputStream in = new FileInputStream(filePath)) {
						byte[] buffer = new byte[4096];
						int len;
						while ((len = in.read(buffer)) != -1) {
							out.write(buffer, 0, len);
						}
					}
					out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
					out.flush();
					out.close();
					// 读取响应
					BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
					StringBuilder result = new StringBuilder();
					String line;
					while ((line = reader.readLine()) != null) {
						result.append(line);
					}
					reader.close();
					response = result.toString();
				} catch (Exception e) {
					callback.onError(e);
					return;
				} finally {
					if (conn != null)
						conn.disconnect();
				}
				callback.onSuccess(response);
			}
		}).start();
	}
}
