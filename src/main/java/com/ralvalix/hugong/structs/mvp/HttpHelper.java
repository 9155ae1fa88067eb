/*
 * Process-wide singleton that forwards model requests to the HttpEngine given to init. It wraps
 * each ResponseHandler in a GsonCallback, so the reply text is parsed into the requested class and
 * arrives as a handler message. init must run before any post, since the engine and the context
 * for the network check both come from it.
 */
package com.ralvalix.hugong.structs.mvp;

import android.content.Context;
import android.os.Message;

import com.ralvalix.hugong.structs.mvp.callback.GsonCallback;
import com.ralvalix.hugong.utils.Logger;
import com.ralvalix.hugong.utils.NetworkUtils;

import java.util.Map;

public class HttpHelper {
	private boolean debug = false;
	private static final HttpHelper instance = new HttpHelper();
	private static HttpEngine engine;
	private static Context appContext;
	private String errorMessage = "连接服务器失败，请检查网络！";

	private HttpHelper() {
	}

	public static HttpHelper getInstance() {
		return instance;
	}

	public static final void init(Context appContext, HttpEngine httpEngine) {
		HttpHelper.appContext = appContext;
		// The engine from the first call is kept; later init calls replace the context but ignore
		// the engine they pass.
		if (HttpHelper.engine == null) {
			HttpHelper.engine = httpEngine;
		}
	}

	public <PostRequest, Result> void postObject(String url, PostRequest request, Class<Result> resultClass, ResponseHandler<Result> handler) {
		// When offline, nothing is sent: the handler gets what -200 with errorMessage, which
		// ResponseHandler routes to onFailure.
		if (!isNetworkAvailable()) {
			Message msg = handler.obtainMessage();
			msg.what = -200;
			msg.obj = errorMessage;
			handler.sendMessage(msg);
			return;
		}
		engine.postObject(url, request, new GsonCallback(resultClass, handler));
	}

	public <Result> void postForm(String url, Map<String, Object> params, Class<Result> resultClass, ResponseHandler<Result> handler) {
		if (debug)
			Logger.log("LsHttpHelper:", buildUrl(url, params));
		engine.postForm(url, params, new GsonCallback(resultClass, handler));
	}

	/**
	 * Builds a query-style string, used here only for debug logging. String values are used as-is,
	 * Integer values as decimal text, and any other type or null as empty. Example: "u" with {k=1}
	 * gives "u?k=1".
	 */
	public String buildUrl(String url, Map<String, Object> params) {
		StringBuilder sb = new StringBuilder();
		sb.append(url);
		sb.append("?");
		int i = 0;
		for (Map.Entry<String, Object> entry : params.entrySet()) {
			String key = entry.getKey();
			Object value = entry.getValue();
			String val = "";
			if (value instanceof String) {
				val = (String) value;
			} else if (value instanceof Integer) {
				val = "" + value;
			}
			// No "&" goes before the first pair, and an empty map leaves a trailing "?".
			sb.append((i == 0 ? "" : "&") + key + "=" + val);
			i++;
		}
		return sb.toString();
	}

	private boolean isNetworkAvailable() {
		return NetworkUtils.isNetworkConnected(appContext);
	}

	public boolean isDebug() {
		return debug;
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}
}
