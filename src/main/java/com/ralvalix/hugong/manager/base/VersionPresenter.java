/*
 * Abstract base that stores a VersionCallback through setView; it has no method that clears the
 * reference again.
 */
package com.ralvalix.hugong.manager.base;

import com.ralvalix.hugong.manager.callback.VersionCallback;

public abstract class VersionPresenter {
	protected VersionCallback view;

	public VersionPresenter() {
	}

	public void setView(VersionCallback view) {
		this.view = view;
	}
}
