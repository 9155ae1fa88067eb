/*
 * Wraps an XListView of work orders, with pull-to-refresh, load-more and a no-data panel, and
 * reports each gesture to one OnActiveOrderClickListener. The layout serves as its own list, item,
 * grab-button and pull listener, and it forwards an event only when a listener is set. Every
 * constructor runs initView, which inflates the layout and adds it as a child at once, so no
 * further call is needed before use.
 */
package com.ralvalix.hugong.fragment.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralvalix.hugong.R;
import com.ralvalix.hugong.fragment.adapter.ActiveOrderAdapter;
import com.ralvalix.hugong.manager.entity.WorkOrderInfo;
import com.ralvalix.hugong.widget.swipemenulistview.XListView;

import java.util.List;

public class MainActiveItemLayout extends LinearLayout implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener, ActiveOrderAdapter.OnGrabClickListener, XListView.XListViewListener {
    private RelativeLayout noDataLayout;
    private XListView listView;
    private ActiveOrderAdapter adapter;
    private OnActiveOrderClickListener listener;

    public MainActiveItemLayout(Context context) {
        super(context);
        initView();
    }

    public MainActiveItemLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MainActiveItemLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public MainActiveItemLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.item_main_active_fragment, null);
        adapter = new ActiveOrderAdapter();
        adapter.setGrabListener(this);
        listView = (XListView) root.findViewById(R.id.list);
        listView.setAdapter(adapter);
        // Row clicks come back to onItemClick below, which turns the list position into a data
        // index.
        listView.setOnItemClickListener(this);

        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        noDataLayout = (RelativeLayout) root.findViewById(R.id.rl_no_data);
        addView(root, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setList(List<WorkOrderInfo> list) {
        adapter.setData(list);
        adapter.notifyDataSetChanged();

        // list must not be null, because it goes to the adapter first and isEmpty is then called
        // on it. An empty list hides the list and shows the panel.
        if (list.isEmpty()) {
            noDataLayout.setVisibility(VISIBLE);
            listView.setVisibility(GONE);
        } else {
            noDataLayout.setVisibility(GONE);
            listView.setVisibility(VISIBLE);
        }
    }

    /**
     * This one method serves both the SwipeRefreshLayout and the XListView refresh interfaces.
     */
    @Override
    public void onRefresh() {
        if (listener != null) {
            listener.onPullRefresh();
        }
    }

    @Override
    public void onLoadMore() {
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    public void stopRefresh() {
        // Ends both the pull-refresh and the load-more states in one call.
        listView.stopRefreshAndLoad();
    }

    public void setOnActiveOrderClickListener(OnActiveOrderClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onGrabClick(int position, WorkOrderInfo order) {
        if (listener != null) {
            listener.onItemAction(order);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is not a data row, so rows map to position - 1; for example, position 3 gives
        // item 2. Positions past the data are ignored.
        if (position <= 0 || (position - 1) >= adapter.getData().size()) {
            return;
        }
        if (listener != null) {
            listener.onItemClick((WorkOrderInfo) adapter.getData().get(position - 1));
        }
    }

    public interface OnActiveOrderClickListener {
        void onItemClick(WorkOrderInfo orderData);

        void onItemAction(WorkOrderInfo order);

        void onPullRefresh();

        void onLoadMore();
    }
}
