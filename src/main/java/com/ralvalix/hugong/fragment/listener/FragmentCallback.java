/*
 * Callbacks for a refresh, an item change at a position, and a selection.
 */
package com.ralvalix.hugong.fragment.listener;

/**
 * Fragment回调响应
 */
public interface FragmentCallback {
	void update();
	
	void notifyChange(int position, Object item, int type);
	
	void select(int position);
}
