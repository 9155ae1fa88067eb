/*
 * Implements StatementBaseModel's operations as form posts to three endpoints. These are a paged
 * list filtered by state and an optional time range, a paged detail view for one statement, and a
 * modification of one statement. Each method builds its map from buildParams, adds the worker id
 * and its own fields, and passes the caller's handler through so the parsed entity reaches it
 * directly.
 */
package com.ralvalix.hugong.manager.request;

import com.ralvalix.hugong.manager.base.StatementBaseModel;
import com.ralvalix.hugong.manager.entity.StatementEntity;
import com.ralvalix.hugong.manager.entity.StatementInfoEntity;
import com.ralvalix.hugong.manager.entity.base.BaseEntity;
import com.ralvalix.hugong.manager.params.StatementParams;
import com.ralvalix.hugong.structs.mvp.ResponseHandler;

import java.util.Map;

public class StatementRequest extends StatementBaseModel {
	public StatementRequest() {
		super();
	}

	@Override
	public void fetchStatements(final StatementParams params,
								final ResponseHandler<StatementEntity> callback) {
		String url = baseUrl + "findStatementInfos";
		Map<String, Object> map = buildParams();
		map.put("nursingWorkersId", params.getNursingWorkersId());
		// Begin and end times are added only when they are non-null, so either bound can be left
		// out on its own.
		if (params.getBeginTime() != null) {
            map.put("beginTime", params.getBeginTime());
		}
		if (params.getEndTime() != null) {
            map.put("endTime", params.getEndTime());
		}
		map.put("statementState", params.getStatementState());
		map.put("size", params.getSize());
		map.put("page", params.getPage());
		helper.postForm(url, map, StatementEntity.class, callback);
	}

	@Override
	public void fetchStatementDetail(StatementParams params,
									 final ResponseHandler<StatementInfoEntity> callback) {
		String url = baseUrl + "findStatementDeta";
		Map<String, Object> map = buildParams();
		map.put("nursingWorkersId", params.getNursingWorkersId());
		// The detail view is paged too, using the same size and page fields as the list.
		map.put("statementId", params.getStatementId());
		map.put("size", params.getSize());
		map.put("page", params.getPage());
		helper.postForm(url, map, StatementInfoEntity.class, callback);
	}

	@Override
	public void modifyStatement(StatementParams params, final ResponseHandler<BaseEntity> callback) {
		String url = baseUrl + "modifyStatementInfo";
		Map<String, Object> map = buildParams();
		map.put("nursingWorkersId", params.getNursingWorkersId());
		// Only the worker id and the statement id are sent; no other statement field goes with
		// this request.
		map.put("statementId", params.getStatementId());
		helper.postForm(url, map, BaseEntity.class, callback);
	}
}
