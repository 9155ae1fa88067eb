/*
 * Transport abstraction that HttpHelper delegates to. It posts either a serialized object or a
 * form map and reports the outcome through a ResultListener.
 */
package com.ralvalix.hugong.structs.mvp;

import com.ralvalix.hugong.structs.mvp.callback.ResultListener;

import java.util.Map;

public interface HttpEngine {
	<PostRequest> void postObject(String url, PostRequest request, ResultListener resultCallback);

	void postForm(String url, Map<String, Object> params, ResultListener resultCallback);
}
