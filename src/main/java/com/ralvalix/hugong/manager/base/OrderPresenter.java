/*
 * Generic abstract base holding a view of an OperateView subtype, set by setView and reset to null
 * by clearView. The order event, creation, update and accept methods are empty here and do nothing
 * unless a subclass overrides them.
 */
package com.ralvalix.hugong.manager.base;

import com.ralvalix.hugong.bean.OrderData;
import com.ralvalix.hugong.bean.UserData;
import com.ralvalix.hugong.manager.callback.OperateView;

public abstract class OrderPresenter<V extends OperateView> {
	protected V view;

	public OrderPresenter() {
	}

	public void setView(V view) {
		this.view = view;
	}

	public void clearView() {
		this.view = null;
	}

	public void onOrderEvent(int event, UserData user, OrderData order) {
	}

	public void onOrderCreated(UserData user, OrderData order) {
	}

	public void onOrderUpdated(UserData user, OrderData order) {
	}

	public void acceptOrder(UserData user, OrderData order) {
	}
}
