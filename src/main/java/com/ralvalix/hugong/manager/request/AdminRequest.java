/*
 * Posts AdminParams to a portal endpoint instead of baseUrl. The outcome goes to the inherited
 * onSuccess and onError methods rather than to a callback supplied by the caller.
 */
package com.ralvalix.hugong.manager.request;

import com.ralvalix.hugong.manager.base.NetworkBaseModel;
import com.ralvalix.hugong.manager.entity.AdminResponse;
import com.ralvalix.hugong.manager.params.AdminParams;
import com.ralvalix.hugong.structs.mvp.ResponseHandler;
import com.ralvalix.hugong.structs.mvp.callback.ResultCallback;

public class AdminRequest extends NetworkBaseModel {
	public void fetchAdmin(AdminParams params) {
		// This URL has its own root, so changing baseUrl does not affect it.
		String url = "http://apps.backend.example:80/portal/" + "getAadimId";
		client.postObject(url, params, AdminResponse.class, new ResponseHandler<>(new ResultCallback<AdminResponse>() {
			@Override
			public void onSuccess(AdminResponse result) {
				AdminRequest.this.onSuccess(result);
			}

			@Override
			public void onFailure(String error) {
				AdminRequest.this.onError(error);
			}
		}));
	}
}
