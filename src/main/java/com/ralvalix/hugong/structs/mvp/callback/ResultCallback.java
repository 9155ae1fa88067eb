package com.ralvalix.hugong.structs.mvp.callback;

/**
 * Receives results from ResponseHandler on its Looper thread.
 */
public interface ResultCallback<R> {

	/**
	 * 成功时
	 *
	 * @param content
	 */
	void onSuccess(R content);

	/**
	 * 失败时
	 *
	 * @param msg
	 */
	void onFailure(String msg);
}
