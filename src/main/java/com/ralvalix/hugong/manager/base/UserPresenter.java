/*
 * Abstract base keeping a MessageCountCallback as its view; loadMessageCount receives user data
 * and has an empty body for subclasses to override.
 */
package com.ralvalix.hugong.manager.base;

import com.ralvalix.hugong.bean.UserData;
import com.ralvalix.hugong.manager.callback.MessageCountCallback;

public abstract class UserPresenter {
	protected MessageCountCallback view;

	public UserPresenter() {
	}

	public void setView(MessageCountCallback view) {
		this.view = view;
	}

	public void clearView() {
		this.view = null;
	}

	public void loadMessageCount(UserData data) {
	}
}
