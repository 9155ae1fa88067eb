package com.ralvalix.hugong.widget.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvalix.hugong.R;

/**
 * 支持下拉刷新、上拉加载更多的ListView（position 0 为刷新头部，最后一项为加载更多）
 */
public class XListView extends ListView {

    /**
     * Drag resistance: each pixel of finger travel grows the header by 1/1.8 px. For example, a 90
     * px drag adds 50 px.
     */
    private static final float OFFSET_RADIO = 1.8f;// 下拉阻尼

    private XListViewListener listener;
    private View headerContainer;// 高度随下拉变化
    private View headerContent;
    private TextView headerHint;
    private TextView headerTime;
    private View headerProgress;
    /**
     * Read once from the content's layout params and used directly as the pixel threshold for
     * arming a refresh, so the layout must give it a fixed height.
     */
    private int headerHeight;// 刷新头部内容高度
    private View footerContent;
    private TextView footerHint;
    private View footerProgress;
    private boolean enablePullRefresh = true;
    private boolean enablePullLoad = true;
    private boolean refreshing;
    private boolean loading;
    /**
     * -1 means no previous Y; it is reset whenever a gesture ends.
     */
    private float lastY = -1;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View header = LayoutInflater.from(context).inflate(R.layout.xlistview_header, this, false);
        headerContainer = header.findViewById(R.id.xlistview_header_container);
        headerContent = header.findViewById(R.id.xlistview_header_content);
        headerHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
        headerTime = (TextView) header.findViewById(R.id.xlistview_header_time);
        headerProgress = header.findViewById(R.id.xlistview_header_progressbar);
        headerHeight = headerContent.getLayoutParams().height;
        // The header is added first and is not selectable, so position 0 is always the header and
        // data rows start at 1.
        addHeaderView(header, null, false);

        View footer = LayoutInflater.from(context).inflate(R.layout.xlistview_footer, this, false);
        footerContent = footer.findViewById(R.id.xlistview_footer_content);
        footerHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
        footerProgress = footer.findViewById(R.id.xlistview_footer_progressbar);
        footerContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // The footer is added last, so it is always the final position; the scroll check below
        // relies on this.
        addFooterView(footer, null, false);

        // 滚动到底部时加载更多
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fires when scrolling stops with the footer on screen. startLoadMore ignores
                // repeats while a load is running.
                if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
                    startLoadMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    public void setXListViewListener(XListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        enablePullRefresh = enable;
        // INVISIBLE keeps the content's space; pulling is still blocked through enablePullRefresh.
        headerContent.setVisibility(enable ? VISIBLE : INVISIBLE);
    }

    public void setPullLoadEnable(boolean enable) {
        enablePullLoad = enable;
        // GONE so a disabled footer takes no space.
        footerContent.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setRefreshTime(String time) {
        headerTime.setText(time);
    }

    /**
     * No-op unless refreshing, so calling it twice is harmless; it collapses the header and resets
     * the hint.
     */
    public void stopRefresh() {
        if (refreshing) {
            refreshing = false;
            setHeaderHeight(0);
            setHeaderState(0);
        }
    }

    public void stopLoadMore() {
        if (loading) {
            loading = false;
            footerHint.setVisibility(VISIBLE);
            footerProgress.setVisibility(INVISIBLE);
        }
    }

    public void stopRefreshAndLoad() {
        stopRefresh();
        stopLoadMore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // If no DOWN was seen, start from this event, so the first delta is 0 rather than measured
        // from -1.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                int visibleHeight = headerContainer.getLayoutParams().height;
                // Pulls are only handled at the top of the list. visibleHeight > 0 also lets an
                // upward move shrink a partly shown header.
                if (enablePullRefresh && getFirstVisiblePosition() == 0 && (visibleHeight > 0 || deltaY > 0)) {
                    setHeaderHeight((int) (visibleHeight + deltaY / OFFSET_RADIO));
                    if (!refreshing) {
                        // While refreshing, the hint keeps saying it is refreshing.
                        setHeaderState(headerContainer.getLayoutParams().height > headerHeight ? 1 : 0);
                    }
                    // Pins the list to the top, so the drag grows the header instead of scrolling
                    // the rows.
                    setSelection(0);
                }
                break;
            // UP, CANCEL and every other action end the gesture.
            default:
                lastY = -1;
                // 松手时下拉超过头部高度则刷新
                if (enablePullRefresh && getFirstVisiblePosition() == 0) {
                    if (!refreshing && headerContainer.getLayoutParams().height > headerHeight) {
                        refreshing = true;
                        setHeaderState(2);
                        if (listener != null) {
                            listener.onRefresh();
                        }
                    }
                    // While refreshing, the header snaps to its full height so the spinner stays
                    // visible; otherwise it hides.
                    setHeaderHeight(refreshing ? headerHeight : 0);
                }
                break;
        }
        // Events still reach ListView for normal scrolling and clicks.
        return super.onTouchEvent(ev);
    }

    private void startLoadMore() {
        // Guards against a second onLoadMore from the scroll listener and the footer click; only
        // stopLoadMore clears it.
        if (enablePullLoad && !loading) {
            loading = true;
            footerHint.setVisibility(INVISIBLE);
            footerProgress.setVisibility(VISIBLE);
            if (listener != null) {
                listener.onLoadMore();
            }
        }
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = headerContainer.getLayoutParams();
        // Heights are clamped to 0, so pushing up never gives a negative height.
        lp.height = Math.max(0, height);
        headerContainer.setLayoutParams(lp);
    }

    // 0 下拉刷新，1 松开刷新，2 正在刷新
    private void setHeaderState(int state) {
        headerHint.setText(state == 2 ? "正在刷新..." : state == 1 ? "松开刷新数据" : "下拉刷新");
        headerProgress.setVisibility(state == 2 ? VISIBLE : INVISIBLE);
    }

    public interface XListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
