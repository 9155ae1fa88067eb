/*
 * Base for list-item holders, with a typed findViewById whose result type comes from the caller's
 * variable.
 */
package com.ralvalix.hugong.widget.adapter;

import android.view.View;

public abstract class BaseViewHolder {
    public BaseViewHolder(View itemView) {
    }

    protected <T extends View> T findView(View parent, int id) {
        return (T) parent.findViewById(id);
    }
}
