/*
 * Generic abstract base that stores a view of any OrderPageView subtype between attachView and
 * clearView. Its three loading methods have empty bodies here, so they act only when a subclass
 * overrides them.
 */
package com.ralvalix.hugong.manager.base;

import com.ralvalix.hugong.bean.OrderData;
import com.ralvalix.hugong.bean.UserData;
import com.ralvalix.hugong.manager.callback.OrderPageView;

public abstract class OrderPagePresenter<V extends OrderPageView> {
	protected V view;

	public OrderPagePresenter() {
	}

	public void attachView(V view) {
		this.view = view;
	}

	public void clearView() {
		this.view = null;
	}

	public void loadWorkOrders(int page, int count, OrderData order, UserData user) {
	}

	public void loadWorkOrderDetail(OrderData order, UserData user) {
	}

	public void loadWorkOrdersByState(int page, int count, OrderData order, UserData user) {
	}
}
