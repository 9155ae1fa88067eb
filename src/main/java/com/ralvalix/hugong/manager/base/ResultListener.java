/*
 * Holds ResultHandler, a callback that receives typed data on success or an error message on
 * failure.
 */
package com.ralvalix.hugong.manager.base;

public interface ResultListener {

	interface ResultHandler<T> {
		void onSuccess(T data);

		void onFailure(String error);
	}
}
