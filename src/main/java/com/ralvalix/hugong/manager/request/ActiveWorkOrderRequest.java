/*
 * Posts OrderInfoParams as an object to the active work order endpoint and delivers an
 * OrderInfoEntity through a single onResult callback. Success and failure both reach that one
 * callback. On failure the entity carries only the error message, so callers tell the two outcomes
 * apart by the entity's content rather than by separate methods.
 */
package com.ralvalix.hugong.manager.request;

import com.ralvalix.hugong.manager.base.NetworkBaseModel;
import com.ralvalix.hugong.manager.entity.OrderInfoEntity;
import com.ralvalix.hugong.manager.params.OrderInfoParams;
import com.ralvalix.hugong.structs.mvp.ResponseHandler;
import com.ralvalix.hugong.structs.mvp.callback.ResultCallback;

public class ActiveWorkOrderRequest extends NetworkBaseModel {
	public ActiveWorkOrderRequest() {
		super();
	}

	public void fetchActiveWorkOrderInfo(OrderInfoParams params, final ActiveWorkOrderCallback callback) {
		String url = baseUrl + "getActiveWorkOrderInfo";
		client.postObject(url, params, OrderInfoEntity.class, new ResponseHandler<>(new ResultCallback<OrderInfoEntity>() {
			@Override
			public void onSuccess(OrderInfoEntity entity) {
				// A null callback is allowed, and the result is then dropped.
				if (callback != null)
					callback.onResult(entity);
			}

			@Override
			public void onFailure(String error) {
				if (callback != null) {
					// Failures are reported as an entity carrying only the error message
					OrderInfoEntity r = new OrderInfoEntity();
					r.setMsg(error);
					callback.onResult(r);
				}
			}
		}));
	}

	public interface ActiveWorkOrderCallback {
		void onResult(OrderInfoEntity result);
	}
}
