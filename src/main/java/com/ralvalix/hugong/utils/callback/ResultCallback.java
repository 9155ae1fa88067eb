/*
 * Generic callback that delivers either a typed result or an error message.
 */
package com.ralvalix.hugong.utils.callback;

public interface ResultCallback<Result> {

	void onResult(Result result);

	void onError(String message);

}
