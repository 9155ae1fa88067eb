/*
 * Abstract base keeping one CustomerView for subclasses; setView attaches it and clearView sets it
 * back to null.
 */
package com.ralvalix.hugong.manager.base;

import com.ralvalix.hugong.manager.callback.CustomerView;

public abstract class CustomerPresenter {
	protected CustomerView view;

	public CustomerPresenter() {
	}

	public void setView(CustomerView view) {
		this.view = view;
	}

	public void clearView() {
		this.view = null;
	}
}
