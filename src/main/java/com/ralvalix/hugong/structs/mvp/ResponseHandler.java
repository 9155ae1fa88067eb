/*
 * Handler that turns GsonCallback messages into ResultCallback calls on its looper thread. what
 * 200 carries the parsed result to onSuccess, what -200 carries a message string to onFailure, and
 * any other code is dropped.
 */
package com.ralvalix.hugong.structs.mvp;

import android.os.Handler;
import android.os.Message;

import com.ralvalix.hugong.structs.mvp.callback.ResultCallback;

public class ResponseHandler<Result> extends Handler {
	private ResultCallback<Result> callback;

	public ResponseHandler(ResultCallback<Result> callback) {
		this.callback = callback;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 200) {
			Result result = (Result) msg.obj;
			callback.onSuccess(result);
		} else if (msg.what == -200) {
			String result = (String) msg.obj;
			callback.onFailure(result);
		}
	}
}
