/*
 * Builds a home-screen card that lists services in a RecyclerView, with a no-data panel and a
 * "more" link. Touches, item clicks and "more" are forwarded to one
 * OnServiceItemLayoutTouchListener. createView itself sets this layout's background and adds the
 * inflated card, so each constructor leaves the card attached. One adapter, created with the
 * field, is shared by every card this layout inflates. updateData inflates a fresh card, binds the
 * adapter to its RecyclerView and calls refreshView so that only the new card stays a child.
 */
package com.ralvalix.hugong.fragment.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralvalix.hugong.R;
import com.ralvalix.hugong.bean.ServiceData;
import com.ralvalix.hugong.fragment.adapter.ServiceAdapter;

import java.util.List;

/**
 * 首界面查找养老院度列表封装组件
 */

public class MainServiceItemLayout extends LinearLayout {
    private OnServiceItemLayoutTouchListener touchListener;
    private RecyclerView recyclerView;
    /**
     * Initialized at declaration so it already exists when a constructor calls createView.
     */
    private ServiceAdapter adapter = new ServiceAdapter();
    private View rootView;
    private RelativeLayout noDataLayout;

    public MainServiceItemLayout(Context context) {
        super(context);
        rootView = createView(context);
    }

    public MainServiceItemLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        rootView = createView(context);
    }

    public MainServiceItemLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        rootView = createView(context);
    }

    private View createView(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.item_service_main, null);
        recyclerView = (RecyclerView) root.findViewById(R.id.list);
        noDataLayout = (RelativeLayout) root.findViewById(R.id.rl_no_data);
        noDataLayout.setVisibility(GONE);
        recyclerView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (touchListener != null) {
                    touchListener.onTouch(v, event);
                }
                return false;
            }
        });

        // Each inflation replaces the shared adapter's click listener, and the item is looked up
        // again by position in the adapter's items.
        adapter.setItemClickListener(new ServiceAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ServiceData item, int position) {
                if (touchListener != null) {
                    touchListener.onItemClick(adapter.getItems().get(position), position);
                }
            }
        });
        root.findViewById(R.id.tv_more).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (touchListener != null) {
                    touchListener.onMoreClick();
                }
            }
        });

        setBackgroundResource(R.drawable.main_bg_shape);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // Adds the card here; in updateData, refreshView then removes it and adds it back, so it
        // stays the only child.
        addView(root);
        return root;
    }

    public void setList(List<ServiceData> list) {
        // Null and empty lists hide the RecyclerView and show the panel, but the adapter's items
        // stay as they were.
        if (list == null) {
            noDataLayout.setVisibility(VISIBLE);
            recyclerView.setVisibility(GONE);
        } else if (list.size() == 0) {
            noDataLayout.setVisibility(VISIBLE);
            recyclerView.setVisibility(GONE);
        } else {
            noDataLayout.setVisibility(GONE);
            recyclerView.setVisibility(VISIBLE);
            adapter.setItems(list);
            // The RecyclerView is made visible again here, so a card hidden by an earlier empty
            // list shows its rows again.
            adapter.notifyDataSetChanged();
        }
    }

    public void refreshView() {
        removeAllViews();
        addView(rootView);
    }

    public void updateData(Context context, List<ServiceData> list) {
        rootView = null;
        rootView = createView(context);
        // list must not be null.
        if (list.size() == 0) {
            noDataLayout.setVisibility(VISIBLE);
            adapter.setItems(list); // 新列表不再带着上次的服务
            refreshView();
        } else {
            noDataLayout.setVisibility(GONE);
            adapter.setItems(list);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(adapter);
            refreshView();
        }
    }

    public void setOnItemLayoutTouchListener(OnServiceItemLayoutTouchListener listener) {
        this.touchListener = listener;
    }

    public void releaseResources() {
        // Only the references are cleared; the attached card stays in place.
        adapter = null;
        rootView = null;
    }

    public interface OnServiceItemLayoutTouchListener {
        boolean onTouch(View v, MotionEvent event);

        void onItemClick(ServiceData serviceData, int position);

        void onMoreClick();
    }
}
