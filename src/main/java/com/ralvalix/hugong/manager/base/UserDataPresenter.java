/*
 * Abstract base holding a RefreshView for subclasses; submitFeedback takes user data and text but
 * does nothing unless a subclass overrides it.
 */
package com.ralvalix.hugong.manager.base;

import com.ralvalix.hugong.bean.UserData;
import com.ralvalix.hugong.manager.callback.RefreshView;

public abstract class UserDataPresenter {
	protected RefreshView view;

	public UserDataPresenter() {
	}

	public void setView(RefreshView view) {
		this.view = view;
	}

	public void clearView() {
		this.view = null;
	}

	public void submitFeedback(UserData data, String content) {
	}
}
