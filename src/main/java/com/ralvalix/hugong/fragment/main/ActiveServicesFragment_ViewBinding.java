/*
 * Binds ActiveServicesFragment's four view fields from a root view and clears them on unbind; one
 * instance serves a single bind and unbind cycle.
 */
package com.ralvalix.hugong.fragment.main;

import android.support.annotation.UiThread;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvalix.hugong.R;
import com.ralvalix.hugong.fragment.widget.MainActiveItemLayout;

public class ActiveServicesFragment_ViewBinding implements Unbinder {
    private ActiveServicesFragment target;

    @UiThread
    public ActiveServicesFragment_ViewBinding(ActiveServicesFragment target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field if the id is missing or the view has
        // another type.
        target.mainActiveItemLayout = Utils.findRequiredViewAsType(source, R.id.main_active_view, "field 'mainActiveItemLayout'", MainActiveItemLayout.class);
        target.spinner = Utils.findRequiredViewAsType(source, R.id.day_spinner, "field 'spinner'", Spinner.class);
        target.searchView = Utils.findRequiredViewAsType(source, R.id.order_search, "field 'searchView'", SearchView.class);
        target.searchContentView = Utils.findRequiredViewAsType(source, R.id.ll_search_content, "field 'searchContentView'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ActiveServicesFragment target = this.target;
        // A second unbind throws, since the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Drops the fragment's references to its bound views.
        target.mainActiveItemLayout = null;
        target.spinner = null;
        target.searchView = null;
        target.searchContentView = null;
    }
}
