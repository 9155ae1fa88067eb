package com.ralvalix.hugong.manager.base;

import com.ralvalix.hugong.bean.UserData;
import com.ralvalix.hugong.manager.callback.StatusCallback;

public abstract class UserPresenter {
	protected StatusCallback view;

	public UserPresenter() {
	}

	public void setView(StatusCallback view) {
		this.view = view;
	}

	public void clearView() {
		this.view = null;
	}

	public void loadMessageCount(UserData data) {
	}
}
