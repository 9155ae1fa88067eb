/*
 * Abstract base holding a ServiceResultView, attached with setService and cleared with
 * clearService.
 */
package com.ralvalix.hugong.manager.base;

import com.ralvalix.hugong.manager.callback.ServiceResultView;

public abstract class ServiceBasePresenter {
	protected ServiceResultView service;
	/**
	 * The field is set when each instance is built, so it holds the concrete subclass's simple
	 * name rather than this base class's name.
	 */
	protected String className = this.getClass().getSimpleName();

	public ServiceBasePresenter() {
	}

	public void setService(ServiceResultView service) {
		this.service = service;
	}

	public void clearService() {
		this.service = null;
	}
}
