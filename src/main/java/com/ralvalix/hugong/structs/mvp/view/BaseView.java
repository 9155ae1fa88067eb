package com.ralvalix.hugong.structs.mvp.view;

public interface BaseView {
	void showLoading2();
	void hideLoading2();
}
