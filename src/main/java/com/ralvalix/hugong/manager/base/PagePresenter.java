/*
 * Generic abstract base keeping a ServiceListView subtype; loadServices and loadLocalServices have
 * empty bodies and act only when a subclass overrides them.
 */
package com.ralvalix.hugong.manager.base;

import com.ralvalix.hugong.bean.UserData;
import com.ralvalix.hugong.manager.callback.ServiceListView;

public abstract class PagePresenter<V extends ServiceListView> {
	protected V view;

	public PagePresenter() {
	}

	public void setView(V view) {
		this.view = view;
	}

	public void clearView() {
		this.view = null;
	}

	public void loadServices(int page, int size, UserData data) {
	}

	public void loadLocalServices() {
	}
}
