/*
 * Runs network and image work on new threads and returns every outcome through one static Handler.
 * That Handler calls listeners on the looper of the thread that first loaded this class. postAsync
 * posts form text, strips tabs and line breaks from the reply, and parses it as XML into
 * ResultData. loadImage resolves an image URL to a local file path through an in-memory map backed
 * by SharedPreferences. Message codes 1 to 3 belong to postAsync, and 10 and 11 belong to
 * loadImage.
 */
package com.ralvalix.hugong.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.ralvalix.hugong.utils.callback.ConnectListener;
import com.ralvalix.hugong.utils.callback.ExceptionListener;
import com.ralvalix.hugong.utils.callback.ResultCallback;
import com.ralvalix.hugong.utils.model.ItemConfig;
import com.ralvalix.hugong.utils.model.ResultData;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParserException;

public class ConnectUtils {
	private static String TAG = ConnectUtils.class.getSimpleName();
	private static SharedPreferences prefs;
	/**
	 * Keys are image URLs and values are local file paths. The map is synchronized because worker
	 * threads and callers both touch it.
	 */
	private static Map<String, String> cache = Collections.synchronizedMap(new HashMap<String, String>());

	/**
	 * 初始化缓存存储
	 * @param ctx
	 */
	public static void init(Context ctx) {
		// Only the first context is used; later calls keep the existing preferences. Run this
		// before loading images, because getCachedPath reads prefs directly.
		if (prefs == null) ConnectUtils.prefs = ctx.getSharedPreferences(TAG, Context.MODE_PRIVATE);
	}

	/**
	 * 异步以POST方式发送数据
	 * @param url
	 * @param params
	 * @param listener
	 */
	public static void postAsync(final String url,
								 final String params,
								 final ItemConfig xmlColumn,
								 final ConnectListener listener) {
		// Each call starts its own thread and the caller returns at once; the result arrives later
		// through handler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					URL serverUrl = new URL(url);
					conn = (HttpURLConnection) serverUrl.openConnection();
					conn.setRequestMethod("POST");
					// 设置连接超时
					conn.setConnectTimeout(30000);
					conn.setReadTimeout(30000);
					conn.setDoInput(true);
					conn.setDoOutput(true);
					conn.setUseCaches(false);
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					// 连接服务器
					conn.connect();
					// POST请求
					DataOutputStream out = new DataOutputStream(conn.getOutputStream());
					// writeBytes keeps only the low byte of each char, so params must already be
					// encoded ASCII form text such as "a=1&b=2".
					out.writeBytes(params);
					out.flush();
					out.close();
					// 读取响应
					InputStream is = conn.getInputStream();
					// Reads with the platform default charset, and readLine drops line
					// terminators, so lines are joined directly.
					BufferedReader reader = new BufferedReader(new InputStreamReader(is));
					String line;
					StringBuilder result = new StringBuilder();
					while ((line = reader.readLine()) != null) {
						result.append(line);
					}
					reader.close();
					// readLine has already removed line ends, so in practice this removes tabs:
					// "<a>\t1</a>" becomes "<a>1</a>".
					String rawRet = replaceRegex("(\r\n|\r|\n|\n\r|\t)", "", result.toString());
					// 打印调试信息
					Logger.log(ConnectUtils.TAG, rawRet);
					// 发送响应
					try {
						// A parse failure is reported apart from transport failures: code 2 maps
						// to RESULT_PARSEERROR, while the outer catch sends code 3 for
						// RESULT_ERROR.
						Message msg = new Message();
						msg.what = 1;
						ResultPayload payload = new ResultPayload(parseResponse(xmlColumn, rawRet), listener);
						msg.obj = payload;
						handler.sendMessage(msg);
					} catch (Exception e){
						Message msg = new Message();
						msg.what = 2;
						ResultPayload payload = new ResultPayload(e, listener);
						msg.obj = payload;
						handler.sendMessage(msg);
					}
				} catch (Exception e) {
					// Failures before parsing end up here as code 3. These include a bad URL,
					// connect, write or read errors, and HTTP status 400 or above, which makes
					// getInputStream throw.
					Message msg = new Message();
					msg.what = 3;
					ResultPayload payload = new ResultPayload(e, listener);
					msg.obj = payload;
					handler.sendMessage(msg);
				} finally {
					// This runs on every path, after the result message is queued.
					if (conn != null)
						conn.disconnect();
				}
			}
		}).start();
	}

	/**
	 * 加载网络图片
	 * @param src      网络图片路径
	 * @param localDir 本地存储目录
	 * @param limit    保存图片时使用的参数
	 * @param listener 监听器
	 */
	public static void loadImage(final String src,
								 final String localDir,
								 final String limit,
								 final ExceptionListener listener) {
		try {
			// Even failures found before any thread starts go through the handler, so the listener
			// is called later, never from inside loadImage.
			if (src == null) {
				Message msg = new Message();
				msg.what = 11;
				ResultPayload payload = new ResultPayload(new Exception("图片网络路径为空"), listener);
				msg.obj = payload;
				handler.sendMessage(msg);
				return;
			}
			if (localDir == null) {
				Message msg = new Message();
				msg.what = 11;
				ResultPayload payload = new ResultPayload(new Exception("图片本地路径为空"), listener);
				msg.obj = payload;
				handler.sendMessage(msg);
				return;
			}
			// 查找缓存图片
			if (tryLoadCached(src, listener)) {
				return;
			}
			// 下载网络图片
			new Thread(new Runnable() {
				@Override
				public void run() {
					// 下载网络图片
					Bitmap bitmap = BitmapUtils.downloadBitmap(src);
					if (bitmap == null) {
						Message msg = new Message();
						msg.what = 11;
						ResultPayload payload = new ResultPayload(new Exception("下载图片失败"), listener);
						msg.obj = payload;
						handler.sendMessage(msg);
						return;
					}
					String loc = BitmapUtils.saveBitmap(localDir, limit, bitmap);
					if (loc == null) {
						Message msg = new Message();
						msg.what = 11;
						ResultPayload payload = new ResultPayload(new Exception("保存图片失败"), listener);
						msg.obj = payload;
						handler.sendMessage(msg);
						return;
					}
					// 缓存图片路径
					saveCache(src, loc);
					// 返回图片加载路径
					Message msg = new Message();
					msg.what = 10;
					ResultPayload payload = new ResultPayload(loc, listener);
					msg.obj = payload;
					handler.sendMessage(msg);
				}
			}).start();
		} catch (Exception e) {
			e.printStackTrace();
			Message msg = new Message();
			msg.what = 11;
			ResultPayload payload = new ResultPayload(e, listener);
			msg.obj = payload;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Dispatches on msg.what to the listener type stored in ResultPayload. Each branch null-checks
	 * its listener, so a payload built for another listener type is dropped.
	 */
	@SuppressLint("HandlerLeak")
	private static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every message sent to this handler must carry a ResultPayload in obj, or this cast
			// fails.
			ResultPayload data = (ResultPayload) msg.obj;
			// 接口调用数据处理
			switch (msg.what) {
				case 1:
					if (data.resultListener != null) {
						ResultData payload =(ResultData) data.payload;
						data.resultListener.onSuccess(ConnectStatus.RESULT_OK, payload);
					}
					break;
				case 2:
					if (data.resultListener != null) {
						Exception e = (Exception) data.payload;
						data.resultListener.onFailure(ConnectStatus.RESULT_PARSEERROR, e);
					}
					break;
				case 3:
					if (data.resultListener != null) {
						Exception e = (Exception) data.payload;
						data.resultListener.onFailure(ConnectStatus.RESULT_ERROR, e);
					}
					break;
				case 4:
					if (data.textListener != null) {
						data.textListener.onResult(data.payload);
					}
					break;
				case 5:
				case 6:
					if (data.textListener != null) {
						Exception e = (Exception) data.payload;
						data.textListener.onError(e.getMessage());
					}
					break;

				// 下载图片处理
				case 10:
					if (data.imageListener != null) {
						String loc = (String) data.payload;
						data.imageListener.onMessage(loc);
					}
					break;
				case 11:
					if (data.imageListener != null) {
						Exception e = (Exception) data.payload;
						data.imageListener.onException(e);
					}
					break;
			}
		}
	};

	/**
	 * Passes the ItemConfig's values, names, label and, when not null, keys to a new XmlParser,
	 * then parses rawRet once. The entries come from parse, and the title and details are read
	 * from the same parser afterwards.
	 */
	public static ResultData parseResponse(ItemConfig xmlColumn, String rawRet) throws IOException, XmlPullParserException {
		ResultData data = new ResultData();
		XmlParser parser = new XmlParser(xmlColumn.getValues());
		parser.setRecordTags(xmlColumn.getNames());
		parser.setRecordTag(xmlColumn.getLabel());
		if (xmlColumn.getKeys () != null) parser.setChildTags(xmlColumn.getKeys ());
		data.setEntries(parser.parse(rawRet));
		data.setTitle(parser.getText());
		data.setDetails(parser.getFields());
		return data;
	}

	@SuppressWarnings("unused")
	private static class ResultPayload {
		public Object payload;
		public ResultCallback<Object> textListener;
		public ExceptionListener imageListener;
		public ConnectListener resultListener;

		public ResultPayload(Object payload, ExceptionListener imageListener) {
			this.payload = payload;
			this.imageListener = imageListener;
		}

		public ResultPayload(Object payload, ConnectListener resultListener) {
			this.payload = payload;
			this.resultListener = resultListener;
		}
	}

	/**
	 * 按正则表达式替换字符串内容，未匹配时原样返回
	 * @param regex
	 * @param newSubString
	 * @param input
	 * @return
	 */
	private static String replaceRegex(String regex, String newSubString, String input) {
		// For the whitespace pattern used here, case makes no difference: "a\tb" yields "ab", and
		// input with no match is returned unchanged.
		Pattern p = Pattern.compile("(?i)" + regex);
		Matcher m = p.matcher(input);
		if (m.find())
			return input.replaceAll(regex, newSubString);
		else
			return input;
	}

	/**
	 * 从本地缓存加载图片地址
	 * @param key
	 * @param listener
	 * @return
	 */
	private static boolean tryLoadCached(String key, ExceptionListener listener) {
		// Memory is checked first, then getCachedPath. A hit counts only if the file still exists.
		// When the memory entry points to a missing file, preferences are not consulted and the
		// result is a miss.
		String loc = cache.get(key);
		if (loc != null) {
			try {
				boolean exists = new File(loc).exists();
				if (exists) {
					Message msg = new Message();
					msg.what = 10;
					ResultPayload payload = new ResultPayload(loc, listener);
					msg.obj = payload;
					handler.sendMessage(msg);
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// Memory had no entry, so this effectively reads SharedPreferences. A path found there
			// is not copied into memory.
			loc = getCachedPath(key);
			if (loc != null) {
				try {
					boolean exists = new File(loc).exists();
					if (exists) {
						Message msg = new Message();
						msg.what = 10;
						ResultPayload payload = new ResultPayload(loc, listener);
						msg.obj = payload;
						handler.sendMessage(msg);
						return true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return false;
	}

	/**
	 * 获取已缓存的路径，如不存在则返回null
	 * @param src
	 * @return
	 */
	public static String getCachedPath(String src) {
		// Memory is checked before preferences. prefs is read without a null check, so init must
		// have run.
		String loc = cache.get(src);
		if (!StringUtils.isEmpty(loc))
			return loc;
		return ConnectUtils.prefs.getString(src, null);
	}

	/**
	 * 存储访问缓存
	 * @param url
	 * @param value
	 */
	private static void saveCache(String url, String value) {
		// Memory is always updated. Preferences are updated only after init, with commit, which
		// writes synchronously on the calling worker thread.
		cache.put(url, value);
		if (prefs != null) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(url, value);
			editor.commit();
		}
	}

	/**
	 * Status passed to ConnectListener. postAsync reports RESULT_OK, RESULT_PARSEERROR or
	 * RESULT_ERROR.
	 */
	public enum ConnectStatus {
		RESULT_OK,
		RESULT_ERROR,
		RESULT_NETERROR,
		RESULT_PARSEERROR
	}
}
