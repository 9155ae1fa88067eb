/*
 * Connects HistoryOrderActivity's back TextView to its field and routes the view's clicks to
 * backTask. The constructor looks the view up, assigns it and installs a debouncing listener.
 * unbind reverses both steps and may be called only once per binding.
 */
package com.ralvalix.hugong.activity.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvalix.hugong.R;

public class HistoryOrderActivity_ViewBinding implements Unbinder {
  private HistoryOrderActivity target;

  private View backClickView;

  @UiThread
  public HistoryOrderActivity_ViewBinding(final HistoryOrderActivity target, View source) {
    this.target = target;

    View clickView;
    // A required lookup: if tv_back is absent, it fails with a message that names the field and
    // method it was meant for.
    clickView = Utils.findRequiredView(source, R.id.tv_back, "field 'backView' and method 'backTask'");
    target.backView = Utils.castView(clickView, R.id.tv_back, "field 'backView'", TextView.class);
    backClickView = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backTask();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryOrderActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backView = null;

    // Removing the listener drops the click path's reference to the activity before the view
    // reference is released.
    backClickView.setOnClickListener(null);
    backClickView = null;
  }
}
