/*
 * Generic abstract base holding a UserView subtype between attachView and clearView; the
 * cached-user, login and local-user methods are empty hooks for subclasses.
 */
package com.ralvalix.hugong.manager.base;

import com.ralvalix.hugong.bean.UserData;
import com.ralvalix.hugong.manager.callback.UserView;

public abstract class UserViewPresenter<V extends UserView> {
	protected V view;

	public UserViewPresenter() {
	}

	public void attachView(V view) {
		this.view = view;
	}

	public void clearView() {
		this.view = null;
	}

	public void loadCachedUser() {
	}

	public void login(UserData data) {
	}

	public void loadLocalUsers() {
	}
}
