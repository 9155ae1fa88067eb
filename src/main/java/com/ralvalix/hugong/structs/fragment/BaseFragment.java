/*
 * Fragment base that stores the concrete subclass's simple name in tag and offers a generic view
 * lookup without casts at the call site.
 */
package com.ralvalix.hugong.structs.fragment;

import android.app.Fragment;
import android.view.View;

public abstract class BaseFragment extends Fragment {
	protected String tag;

	public BaseFragment() {
		tag = getClass().getSimpleName();
	}

	protected <T extends View> T findView(View view, int resId) {
		return (T) view.findViewById(resId);
	}
}
