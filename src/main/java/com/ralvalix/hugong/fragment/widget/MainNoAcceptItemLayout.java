/*
 * Builds the home-screen card that lists published care requests: a title on a colored background,
 * an extra content line, a list, a no-data panel and a "more" link. Touches, row clicks and "more"
 * are forwarded to one OnItemLayoutTouchListener. The constructor only inflates the card, and
 * refreshView attaches the current one. updateData inflates a new card each time and points every
 * view field at it while keeping the adapter, so title, color and content set before must be set
 * again afterwards.
 */
package com.ralvalix.hugong.fragment.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvalix.hugong.R;
import com.ralvalix.hugong.bean.OrderData;
import com.ralvalix.hugong.fragment.adapter.OrderListAdapter;
import com.ralvalix.hugong.utils.DeviceUtils;

import java.util.List;

/**
 * 首界面"发布护理需求"列表封装组件
 */

public class MainNoAcceptItemLayout extends LinearLayout {
    private ListView listView;
    private TextView titleView, backgroundView, contentText;
    private OnItemLayoutTouchListener touchListener;
    private OrderListAdapter adapter;
    /**
     * Reset to 36% of the screen height on every inflation, which overrides setItemHeight.
     */
    private int itemHeight = 560;
    private View rootView;
    private RelativeLayout noDataLayout;

    public MainNoAcceptItemLayout(Context context) {
        super(context);
        rootView = createView(context);
        adapter = new OrderListAdapter(context);
    }

    private View createView(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.item_main_no_accept_fragment, null);
        listView = (ListView) root.findViewById(R.id.list);
        titleView = (TextView) root.findViewById(R.id.tv_title);
        noDataLayout = (RelativeLayout) root.findViewById(R.id.rl_no_data);
        noDataLayout.setVisibility(GONE);
        backgroundView = (TextView) root.findViewById(R.id.bg);
        contentText = (TextView) root.findViewById(R.id.tv_content);

        listView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (touchListener != null)
                    touchListener.onTouch(view, motionEvent);
                // Returning false leaves the event to the list after the listener has seen it.
                return false;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (touchListener != null) {
                    touchListener.onItemClick(i);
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

        itemHeight = (int) (DeviceUtils.getScreenHeight(context) * 0.36);
        // This field is static, so every OrderListAdapter uses the row height of the card inflated
        // most recently.
        OrderListAdapter.itemHeight = itemHeight;
        return root;
    }

    public void setList(List<OrderData> list) {
        // Null and empty lists both only show the panel; the adapter keeps its earlier orders and
        // the list keeps its height.
        if (list == null) {
            noDataLayout.setVisibility(VISIBLE);
        } else if (list.size() == 0) {
            noDataLayout.setVisibility(VISIBLE);
        } else {
            noDataLayout.setVisibility(GONE);
            //resize the listView
            android.view.ViewGroup.LayoutParams params = listView.getLayoutParams();
            // Height is itemHeight plus 60 px per row. On a 2000 px screen itemHeight is 720, so 2
            // orders give 1560 px.
            params.height = itemHeight * list.size() + 20 * 3 * list.size();
            listView.setLayoutParams(params);
            adapter.setOrders(list);
            listView.setAdapter(adapter);
        }
    }

    public void refreshView() {
        removeAllViews();
        addView(rootView);
    }

    public void setTitle(String text) {
        titleView.setText(text);
    }

    public void setTitleColor(int color) {
        backgroundView.setBackgroundColor(color);
    }

    public void updateData(Context context, List<OrderData> orders) {
        rootView = null;
        rootView = createView(context);
        // orders must not be null. When it is empty, the new list has no adapter, so no rows show.
        if (orders.size() == 0) {
            noDataLayout.setVisibility(VISIBLE);
            refreshView();
        } else {
            noDataLayout.setVisibility(GONE);
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // Unlike setList, this adds no spacing per row, so the same 2 orders give 1440 px.
            params.height = itemHeight * orders.size();
            listView.setLayoutParams(params);
            adapter.setOrders(orders);
            listView.setAdapter(adapter);
            refreshView();
        }
    }

    public void setOnItemLayoutTouchListener(OnItemLayoutTouchListener listener) {
        this.touchListener = listener;
    }

    public void setContent(String content) {
        // Writes to the text view of the current card, which updateData replaces.
        if (contentText != null)
            contentText.setText(content);
    }

    public void setItemHeight(float dimension) {
        itemHeight = (int) dimension;
    }

    public void releaseResources() {
        // Only the references are cleared; the attached card remains a child.
        adapter = null;
        rootView = null;
    }

    public interface OnItemLayoutTouchListener {
        boolean onTouch(View v, MotionEvent event);

        void onItemClick(int position);

        void onMoreClick();
    }
}
