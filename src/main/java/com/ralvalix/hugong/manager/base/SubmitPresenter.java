/*
 * Abstract base holding one SubmitView; setView attaches it and clearView resets it to null.
 */
package com.ralvalix.hugong.manager.base;

import com.ralvalix.hugong.manager.callback.SubmitView;

public abstract class SubmitPresenter {
	protected SubmitView view;

	public SubmitPresenter() {
	}

	public void setView(SubmitView view) {
		this.view = view;
	}

	public void clearView() {
		this.view = null;
	}
}
