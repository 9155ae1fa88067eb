/*
 * Bridges the engine's string-based ResultListener to a ResponseHandler. Reply text is parsed with
 * Gson into resultClass and posted as what 200, while parse failures and transport errors are
 * posted as what -200 with a string. Sending through the handler moves delivery onto the handler's
 * thread.
 */
package com.ralvalix.hugong.structs.mvp.callback;

import android.os.Message;

import com.google.gson.Gson;
import com.ralvalix.hugong.structs.mvp.HttpHelper;
import com.ralvalix.hugong.structs.mvp.ResponseHandler;
import com.ralvalix.hugong.utils.Logger;

public class GsonCallback<Result> implements ResultListener {
	private ResponseHandler listener;
	private Class<Result> resultClass;

	public GsonCallback(Class<Result> resultClass, ResponseHandler bridgeListener) {
		this.listener = bridgeListener;
		this.resultClass = resultClass;
	}

	@Override
	public void onSuccess(String data) {
		Gson gson = new Gson();
		if (HttpHelper.getInstance().isDebug())
			Logger.log("LsHttpHelper:", data);
		Result result;
		try {
			// If parsing throws, the raw reply text itself, not the exception, becomes the failure
			// message.
			result = gson.fromJson(data, resultClass);
		} catch (Exception e) {
			e.printStackTrace();
			Message msg = buildMessage(-200, data);
			listener.sendMessage(msg);
			return;
		}
		Message msg = buildMessage(200, result);
		listener.sendMessage(msg);
	}

	private Message buildMessage(int status, Object obj) {
		Message msg = new Message();
		msg.what = status;
		msg.obj = obj;
		return msg;
	}

	@Override
	public void onError(String msg) {
		Message mv = buildMessage(-200, msg);
		listener.sendMessage(mv);
	}
}
