package com.ralvalix.hugong.fragment.listener;

/**
 * Fragment回调响应
 */
public interface FragmentCallback {
	void update();
	
	void notifyChange(int tag, Object msg, int position);
	
	void select(int position);
}
