/*
 * Abstract base for a presenter bound to one OrderListView; loadMessages has an empty body, so
 * calling it does nothing unless a subclass overrides it.
 */
package com.ralvalix.hugong.manager.base;

import com.ralvalix.hugong.bean.UserData;
import com.ralvalix.hugong.manager.callback.OrderListView;

public abstract class OrderListPresenter {
	protected OrderListView view;

	public OrderListPresenter() {
	}

	public void setView(OrderListView view) {
		this.view = view;
	}

	public void clearView() {
		this.view = null;
	}

	public void loadMessages(int page, int size,
								UserData data) {
	}
}
