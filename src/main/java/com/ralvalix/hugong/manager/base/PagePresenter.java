package com.ralvalix.hugong.manager.base;

import com.ralvalix.hugong.bean.UserData;
import com.ralvalix.hugong.manager.callback.ListView2;

public abstract class PagePresenter<V extends ListView2> {
	protected V view;

	public PagePresenter() {
	}

	public void setView(V view) {
		this.view = view;
	}

	public void clearView() {
		this.view = null;
	}

	public void onPageUserData(int timeQuantum, int status, UserData data) {
	}

	public void onRefresh() {
	}
}
