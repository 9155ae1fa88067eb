/*
 * Sends withdrawal requests as form posts. fetchWithdrawals lists a worker's records, filtered by
 * time quantum and drawing state. saveWithdrawal submits a new withdrawal amount. Both extend the
 * map from buildParams and pass the caller's handler straight to the helper.
 */
package com.ralvalix.hugong.manager.request;

import com.ralvalix.hugong.manager.entity.WithdrawalEntity;
import com.ralvalix.hugong.manager.entity.base.BaseEntity;
import com.ralvalix.hugong.manager.params.WithdrawalParams;
import com.ralvalix.hugong.structs.mvp.ResponseHandler;
import com.ralvalix.hugong.structs.mvp.model.ApiModel;

import java.util.Map;

public class WithdrawalRequest extends ApiModel {
	public WithdrawalRequest() {
		super();
	}

	public void fetchWithdrawals(WithdrawalParams params, final ResponseHandler<WithdrawalEntity> callback) {
		String url = baseUrl + "findDrawingsInfos";
		Map map = buildParams();
		map.put("nursingWorkersId", params.getNursingWorkersId());
		map.put("timeQuantum", params.getTimeQuantum());
		// Page, drawing state and amount are turned into strings by appending an empty string,
		// while size is put as returned.
		map.put("page", params.getPage() + "");
		map.put("size", params.getSize());
		map.put("drawingState", params.getType() + "");
		helper.postForm(url, map, WithdrawalEntity.class, callback);
	}

	public void saveWithdrawal(WithdrawalParams params, ResponseHandler<BaseEntity> callback) {
		String url = baseUrl + "saveDrawingsInfo";
		Map map = buildParams();
		map.put("nursingWorkersId", params.getNursingWorkersId());
		map.put("drawingsCost", params.getDrawingsCost() + "");
		helper.postForm(url, map, BaseEntity.class, callback);
	}
}
