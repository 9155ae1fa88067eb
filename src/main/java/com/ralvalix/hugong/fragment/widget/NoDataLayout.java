/*
 * Shows a full-size "no data" placeholder whose text, when tapped, asks an OnDataRefreshListener
 * to reload.
 */
package com.ralvalix.hugong.fragment.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvalix.hugong.R;

/**
 * 自定义"暂无数据"自定义布局“
 */

public class NoDataLayout extends LinearLayout implements View.OnClickListener {
    private View rootView;
    private OnDataRefreshListener refreshListener;
    private TextView contentView;

    public NoDataLayout(@NonNull Context context) {
        super(context);
        rootView = createView(context);
        // MATCH_PARENT is set on both the inflated child and this layout. Because addView(View)
        // uses a child's existing params, a host that adds this view without params gets it
        // filling the space.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        rootView.setLayoutParams(params);
        removeAllViews();
        addView(rootView);
        setLayoutParams(params);
    }

    private View createView(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.layout_no_data, null);
        contentView = (TextView) root.findViewById(R.id.tv_content);
        contentView.setOnClickListener(this);
        return root;
    }

    public void setOnDataRefreshListener(OnDataRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void releaseListener() {
        // Lets a host drop its link so that taps no longer reach it; ServiceInfoFragment calls
        // this in onDestroy.
        refreshListener = null;
    }

    public void setContent(String text) {
        if (contentView != null)
            contentView.setText(text);
    }

    @Override
    public void onClick(View v) {
        // Only tv_content registers this listener, and a tap does nothing while no listener is
        // set.
        if (v.getId() == R.id.tv_content) {
            if (refreshListener != null) {
                refreshListener.onRefresh();
            }
        }
    }

    public interface OnDataRefreshListener {
        void onRefresh();
    }
}
