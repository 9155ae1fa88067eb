/*
 * Minimal view contract for presenters: show and hide a progress indicator.
 */
package com.ralvalix.hugong.structs.mvp.view;

public interface BaseView {
	void showProgress();
	void hideProgress();
}
