package com.ralvalix.hugong.widget.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.ralvalix.hugong.widget.wheel.adapter.AbstractWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件：竖直显示适配器中的若干项，当前项居中，拖动/快速滑动切换当前项
 */
public class WheelView extends LinearLayout {

    private AbstractWheelAdapter adapter;
    private int visibleItems = 5;
    private int currentItem;
    private float offset;// 拖动偏移(像素)，正数表示向下拖
    private boolean scrolling;
    private int lastFlingY;
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

    /**
     * Steps a fling one frame at a time and feeds doScroll only the Y change since the last frame.
     * When the fling ends, finishScrolling snaps the wheel.
     */
    private final Runnable flingRunnable = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                doScroll(scroller.getCurrY() - lastFlingY);
                lastFlingY = scroller.getCurrY();
                postOnAnimation(this);
            } else {
                finishScrolling();
            }
        }
    };

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Touching down stops a running fling, so a tap catches the wheel.
                scroller.forceFinished(true);
                removeCallbacks(flingRunnable);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is old minus new position, so it is negated to keep the offset
                // positive when dragging down.
                doScroll(-distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                lastFlingY = 0;
                // The fling starts at 0 with very wide bounds, so only velocity limits it;
                // doScroll clamps at the list ends.
                scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                postOnAnimation(flingRunnable);
                return true;
            }
        });
    }

    /**
     * count must be positive because itemHeight divides by it.
     */
    public void setVisibleItems(int count) {
        visibleItems = count;
        fillItems();
    }

    public void setViewAdapter(AbstractWheelAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        fillItems();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        // Out-of-range or unchanged indexes are ignored, so listeners fire only on a real change.
        if (adapter == null || index < 0 || index >= adapter.getItemCount() || index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        fillItems();
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, old, index);
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null) {
            return false;
        }
        // Stops parents from taking over vertical drags on the wheel.
        getParent().requestDisallowInterceptTouchEvent(true);
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // A release without a fling snaps at once; a running fling snaps later in flingRunnable.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            finishScrolling();
        }
        return true;
    }

    // 以当前项为中心填充可见项，越界的位置留空
    private void fillItems() {
        if (adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        // Example: 5 visible items with current 1 gives first = -1. Slot 0 is hidden and slots 1
        // to 4 show items 0 to 3.
        int first = currentItem - visibleItems / 2;
        for (int k = 0; k < visibleItems; k++) {
            int index = first + k;
            boolean valid = index >= 0 && index < adapter.getItemCount();
            View cached = getChildAt(k);
            // Out-of-range slots still bind currentItem but are made invisible, so every slot
            // keeps the same height.
            View view = adapter.getItemView(valid ? index : currentItem, cached, this);
            view.setVisibility(valid ? VISIBLE : INVISIBLE);
            if (cached == null) {
                addView(view);
            }
        }
        // Removes extra children left over after visibleItems shrinks.
        if (getChildCount() > visibleItems) {
            removeViews(visibleItems, getChildCount() - visibleItems);
        }
    }

    private int itemHeight() {
        // Before the children are measured, falls back to an equal share of the wheel's height;
        // the result is never 0, so divisions are safe.
        int h = getChildCount() > 0 ? getChildAt(0).getHeight() : 0;
        return h > 0 ? h : Math.max(1, getHeight() / visibleItems);
    }

    private void doScroll(float dy) {
        if (!scrolling) {
            scrolling = true;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingStarted(this);
            }
        }
        int h = itemHeight();
        int last = adapter.getItemCount() - 1;
        offset += dy;
        // Dragging down moves to lower indexes. Example: h = 40, offset 90, current 5 gives 90 /
        // 40 = 2, so the target is 3 and the offset becomes 90 - 80 = 10.
        int target = Math.max(0, Math.min(last, currentItem - (int) (offset / h)));
        offset -= (currentItem - target) * h;
        setCurrentItem(target);
        // 到达两端后不再继续拖动
        if ((target == 0 && offset > 0) || (target == last && offset < 0)) {
            offset = 0;
            // Also stops a fling once it hits an end.
            scroller.forceFinished(true);
        }
        // Negated so a positive offset moves the content down.
        scrollTo(0, (int) -offset);
    }

    // 停止滚动：偏移超过半项则切到相邻项，然后居中当前项
    private void finishScrolling() {
        int h = itemHeight();
        // Example: h = 40 and offset 25 calls doScroll(15), so the offset reaches 40 and the wheel
        // moves one item to a lower index; -25 moves one item to a higher index.
        if (Math.abs(offset) > h / 2) {
            doScroll((offset > 0 ? h : -h) - offset);
        }
        offset = 0;
        scrollTo(0, 0);
        if (scrolling) {
            scrolling = false;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingFinished(this);
            }
        }
    }
}
