package com.ralvalix.hugong.manager.base;

import com.ralvalix.hugong.manager.callback.SubmitView;

public abstract class ObjectPresenter {
	protected SubmitView view;

	public ObjectPresenter() {
	}

	public void setView(SubmitView view) {
		this.view = view;
	}

	public void clearView() {
		this.view = null;
	}
}
