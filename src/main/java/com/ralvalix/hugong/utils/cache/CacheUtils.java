/*
 * Saves values as JSON strings through CommonDataHolder and reads them back, wrapping each in
 * BaseCachedData with a save time.
 */
package com.ralvalix.hugong.utils.cache;

import android.text.TextUtils;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json缓存相关方法
 */
public class CacheUtils {

	// 保存数据
	public static <T> void saveData(String key, T mData) {

		// The stored JSON has the form {"timestamp":..., "data":...}, and loadData reads only the
		// data key.
		BaseCachedData<T> baseCachedData = new BaseCachedData<T>();
		baseCachedData.data = mData;
		baseCachedData.timestamp = System.currentTimeMillis();
		CommonDataHolder.getInstance().putValue(key, JsonUtils.toJson(baseCachedData));
	}

	// 加载数据
	public static <T> T loadData(String key, Type type) {

		String dataString = CommonDataHolder.getInstance().getValue(key);
		if (TextUtils.isEmpty(dataString)) {
			return null;
		}

		T data = null;
		try {
			JSONObject dataObject = new JSONObject(dataString);
			// getString returns a nested object or array as JSON text, which Gson then parses into
			// the requested type; the timestamp is ignored on load.
			String responseString = dataObject.getString("data");
			data = JsonUtils.fromJson(responseString, type);
		} catch (JSONException e) {
			// A JSONException from parsing is logged, and the method returns null.
			e.printStackTrace();
		}
		return data;
	}
}
