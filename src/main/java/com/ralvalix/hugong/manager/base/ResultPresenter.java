/*
 * Abstract base keeping a ProductView for subclasses; loadOrderReport takes a type, a start and
 * end month and user data, but its body is empty here.
 */
package com.ralvalix.hugong.manager.base;

import com.ralvalix.hugong.bean.UserData;
import com.ralvalix.hugong.manager.callback.ProductView;

public abstract class ResultPresenter {
	protected ProductView view;

	public ResultPresenter() {
	}

	public void setView(ProductView view) {
		this.view = view;
	}

	public void clearView() {
		this.view = null;
	}

	public void loadOrderReport(int type, String startMonth, String endMonth, UserData data) {
	}
}
