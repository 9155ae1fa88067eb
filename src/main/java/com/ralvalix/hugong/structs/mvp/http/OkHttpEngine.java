/*
 * OkHttp-based HttpEngine whose instances all share one client with 30-second connect, read and
 * write timeouts. postObject sends the request object as a Gson JSON body, and postForm sends a
 * url-encoded form. Both run asynchronously and pass the body text to onSuccess, or the
 * IOException message to onError, on OkHttp's callback thread. Any HTTP status that produces a
 * response, including error statuses, reaches onSuccess. A null listener drops the outcome. Debug
 * logging follows HttpHelper's shared flag.
 */
package com.ralvalix.hugong.structs.mvp.http;

import com.google.gson.Gson;
import com.ralvalix.hugong.structs.mvp.HttpEngine;
import com.ralvalix.hugong.structs.mvp.HttpHelper;
import com.ralvalix.hugong.structs.mvp.callback.ResultListener;
import com.ralvalix.hugong.utils.Logger;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpEngine implements HttpEngine {
	private String tag;
	private static final MediaType jsonType;
	/**
	 * The client is static, so every instance shares its connection pool and dispatcher.
	 */
	private static OkHttpClient client;

	static {
		OkHttpClient.Builder builder = new OkHttpClient.Builder();
		builder.connectTimeout(30, TimeUnit.SECONDS)
				.readTimeout(30, TimeUnit.SECONDS)
				.writeTimeout(30, TimeUnit.SECONDS);
		client = builder.build();
		jsonType = MediaType.parse("application/json; charset=utf-8");
	}

	public OkHttpEngine() {
		tag = getClass().getSimpleName();
	}

	@Override
	public <PostRequest> void postObject(String url, PostRequest request, final ResultListener listener) {
		//construct json
		String json = new Gson().toJson(request);
		if (HttpHelper.getInstance().isDebug())
			Logger.log(tag, url + "\n" + json);
		//construct request
		RequestBody body = RequestBody.create(jsonType, json);
		Request httpRequest = new Request
				.Builder()
				.url(url)
				.post(body)
				.build();
		// connect
		client.newCall(httpRequest).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				if (listener != null)
					listener.onError(e.getMessage());
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// A response body can be read only once, so the same string is both logged and
				// passed on.
				String ret = response.body().string();
				if (HttpHelper.getInstance().isDebug())
					Logger.log(tag, ret);
				if (listener != null)
					listener.onSuccess(ret);
			}
		});
	}

	@Override
	public void postForm(String url, Map<String, Object> params, final ResultListener listener) {
		RequestBody body = buildFormBody(params);
		Request httpRequest = new Request.Builder()
				.url(url)
				.post(body)
				.build();
		client.newCall(httpRequest).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				if (listener != null)
					listener.onError(e.getMessage());
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// Unlike in postObject, the reply is not logged here in debug mode.
				if (listener != null)
					listener.onSuccess(response.body().string());
			}
		});
	}

	/**
	 * Values follow the same rule as HttpHelper.buildUrl: String as-is, Integer as decimal text,
	 * and anything else, including null, as an empty string. FormBody does the url-encoding.
	 */
	private RequestBody buildFormBody(Map<String, Object> params) {
		FormBody.Builder builder = new FormBody.Builder();
		for (Map.Entry<String, Object> entry : params.entrySet()) {
			String key = entry.getKey();
			Object value = entry.getValue();
			String val = "";
			if (value instanceof String) {
				val = (String) value;
			} else if (value instanceof Integer) {
				val = "" + value;
			}
			builder.add(key, val);
		}
		return builder.build();
	}
}
