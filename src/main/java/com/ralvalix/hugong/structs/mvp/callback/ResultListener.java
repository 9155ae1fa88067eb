package com.ralvalix.hugong.structs.mvp.callback;

/**
 * Engine-level callback; it is invoked on the engine's network thread, not the caller's.
 */
public interface ResultListener {

	/**
	 * 成功时
	 *
	 * @param data
	 */
	void onSuccess(String data);

	/**
	 * 失败时
	 *
	 * @param msg
	 */
	void onError(String msg);
}
