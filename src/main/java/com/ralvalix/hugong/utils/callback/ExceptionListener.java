/*
 * Callback that receives either a caught exception or a plain message.
 */
package com.ralvalix.hugong.utils.callback;

/**
 * 异常和message回调
 */
public interface ExceptionListener {

	void onException(Exception e);

	void onMessage(String message);
}
