/*
 * Abstract ApiModel declaring three statement operations: listing, detail lookup and modification.
 * Each takes StatementParams and reports through a typed ResponseHandler. The bodies are empty
 * here, so a subclass must override them before any request is sent.
 */
package com.ralvalix.hugong.manager.base;

import com.ralvalix.hugong.manager.entity.StatementEntity;
import com.ralvalix.hugong.manager.entity.StatementInfoEntity;
import com.ralvalix.hugong.manager.entity.base.BaseEntity;
import com.ralvalix.hugong.manager.params.StatementParams;
import com.ralvalix.hugong.structs.mvp.ResponseHandler;
import com.ralvalix.hugong.structs.mvp.model.ApiModel;

public abstract class StatementBaseModel extends ApiModel {
	public StatementBaseModel() {
	}

	public void fetchStatements(StatementParams params, ResponseHandler<StatementEntity> callback) {
	}

	public void fetchStatementDetail(StatementParams params, ResponseHandler<StatementInfoEntity> callback) {
	}

	public void modifyStatement(StatementParams params, ResponseHandler<BaseEntity> callback) {
	}
}
