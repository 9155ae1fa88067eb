package com.ralvalix.hugong.manager.base;

import com.ralvalix.hugong.manager.callback.VersionCallback;

public abstract class ViewBasePresenter {
	protected VersionCallback view;

	public ViewBasePresenter() {
	}

	public void setView(VersionCallback view) {
		this.view = view;
	}
}
