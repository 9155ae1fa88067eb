/*
 * Binds CustomerOrderFragment's no-data view from the root view and clears it on unbind.
 */
package com.ralvalix.hugong.fragment.main;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvalix.hugong.R;

public class CustomerOrderFragment_ViewBinding implements Unbinder {
    private CustomerOrderFragment target;

    @UiThread
    public CustomerOrderFragment_ViewBinding(CustomerOrderFragment target, View source) {
        this.target = target;

        // Throws, naming the field, if rl_no_data is absent or is not a RelativeLayout.
        target.noDataView = Utils.findRequiredViewAsType(source, R.id.rl_no_data, "field 'noDataView'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        CustomerOrderFragment target = this.target;
        // Unbinding twice throws because the first call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.noDataView = null;
    }
}
