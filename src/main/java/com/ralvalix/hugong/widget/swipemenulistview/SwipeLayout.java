package com.ralvalix.hugong.widget.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.FrameLayout;

/**
 * 左滑显示菜单的布局：第一个子View为菜单（靠右），最后一个子View为内容
 */
public class SwipeLayout extends FrameLayout {

    private final int touchSlop;
    private float downX;
    private float downY;
    private float startX;
    private boolean dragging;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View menu = getChildAt(0);
        menu.layout(getWidth() - menu.getMeasuredWidth(), menu.getTop(), getWidth(), menu.getBottom());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        getChildAt(0).setVisibility(INVISIBLE);
    }

    public void close() {
        getSurface().setTranslationX(0);
        getChildAt(0).setVisibility(INVISIBLE);
    }

    private void open() {
        getSurface().setTranslationX(-getChildAt(0).getWidth());
    }

    private View getSurface() {
        return getChildAt(getChildCount() - 1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            onDown(ev);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            checkDragging(ev);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                checkDragging(ev);
                if (dragging) {
                    float x = startX + ev.getX() - downX;
                    getSurface().setTranslationX(Math.max(-getChildAt(0).getWidth(), Math.min(0, x)));
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    settle();
                } else if (getSurface().getTranslationX() != 0) {
                    close();
                } else {
                    performItemClick();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                settle();
                break;
        }
        return true;
    }

    private void onDown(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        startX = getSurface().getTranslationX();
        dragging = false;
    }

    private void checkDragging(MotionEvent ev) {
        float dx = ev.getX() - downX;
        if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
            dragging = true;
            getParent().requestDisallowInterceptTouchEvent(true);
            getChildAt(0).setVisibility(VISIBLE);
        }
    }

    // 松手时拖过菜单一半宽度则打开，否则关闭
    private void settle() {
        if (getSurface().getTranslationX() < -getChildAt(0).getWidth() / 2f) {
            open();
        } else {
            close();
        }
        dragging = false;
    }

    // 本布局消费了触摸事件，点击时交给所在列表处理
    private void performItemClick() {
        ViewParent parent = getParent();
        while (parent != null && !(parent instanceof AdapterView)) {
            parent = parent.getParent();
        }
        if (parent != null) {
            AdapterView<?> list = (AdapterView<?>) parent;
            int position = list.getPositionForView(this);
            if (position != AdapterView.INVALID_POSITION) {
                list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
            }
        }
    }
}
