/*
 * Sends an income report query as a form post. The form holds the map from buildParams plus the
 * worker id and time quantum. The parsed IncomeEntity goes straight to the caller's handler.
 */
package com.ralvalix.hugong.manager.request;

import com.ralvalix.hugong.manager.entity.IncomeEntity;
import com.ralvalix.hugong.manager.params.IncomeParams;
import com.ralvalix.hugong.structs.mvp.ResponseHandler;
import com.ralvalix.hugong.structs.mvp.model.ApiModel;

import java.util.Map;

public class IncomeRequest extends ApiModel {
	public IncomeRequest() {
		super();
	}

	public void fetchIncome(IncomeParams params,
							ResponseHandler<IncomeEntity> callback) {
		String url = baseUrl + "findReportBycondition";
		Map<String, Object> map = buildParams();
		map.put("nursingWorkersId", params.getNursingWorkersId());
		map.put("timeQuantum", params.getTimeQuantum());
		helper.postForm(url, map, IncomeEntity.class, callback);
	}
}
