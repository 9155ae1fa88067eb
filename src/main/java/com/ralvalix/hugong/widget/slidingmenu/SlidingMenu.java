package com.ralvalix.hugong.widget.slidingmenu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 侧滑菜单：菜单在内容视图下方，打开时内容视图平移露出菜单
 */
public class SlidingMenu extends FrameLayout {

    private View menu;
    private View content;
    private int mode;// 0 左侧菜单，1 右侧菜单
    private int touchModeAbove;// 0 从屏幕边缘滑动打开，1 全屏滑动打开
    private int behindOffset;// 菜单打开后内容视图露出的宽度
    private int shadowWidth;
    private Drawable shadowDrawable;
    private OnOpenListener openListener;
    private OnCloseListener closeListener;
    private boolean showing;
    private final int touchSlop;
    private final int marginWidth;// 边缘触摸区域宽度
    private float downX;
    private float downY;
    private float startAmount;
    private boolean canDrag;
    private boolean dragging;
    private ValueAnimator animator;

    public SlidingMenu(Activity activity) {
        super(activity);
        touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
        marginWidth = (int) (48 * getResources().getDisplayMetrics().density);
    }

    public void setMode(int mode) {
        this.mode = mode;
        updateMenuLayout();
    }

    public void setTouchModeAbove(int touchModeAbove) {
        this.touchModeAbove = touchModeAbove;
    }

    public void setShadowWidth(int shadowWidth) {
        this.shadowWidth = shadowWidth;
    }

    public void setShadowDrawable(int resId) {
        shadowDrawable = getContext().getDrawable(resId);
    }

    public void setBehindOffset(int behindOffset) {
        this.behindOffset = behindOffset;
        updateMenuLayout();
    }

    public void setMenu(int layoutId) {
        menu = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        menu.setVisibility(INVISIBLE);
        addView(menu, 0);
        updateMenuLayout();
    }

    public void setOnOpenListener(OnOpenListener listener) {
        openListener = listener;
    }

    public void setOnCloseListener(OnCloseListener listener) {
        closeListener = listener;
    }

    // slideStyle 1 = SLIDING_CONTENT：把 activity 的内容视图移入本控件
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup contentParent = (ViewGroup) activity.findViewById(android.R.id.content);
        content = contentParent.getChildAt(0);
        contentParent.removeView(content);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        contentParent.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 打开菜单
     */
    public void showMenu() {
        moveTo(true);
    }

    /**
     * 关闭菜单，显示内容
     */
    public void showContent() {
        moveTo(false);
    }

    private void updateMenuLayout() {
        if (menu == null) {
            return;
        }
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, mode == 0 ? Gravity.LEFT : Gravity.RIGHT);
        if (mode == 0) {
            lp.rightMargin = behindOffset;
        } else {
            lp.leftMargin = behindOffset;
        }
        menu.setLayoutParams(lp);
    }

    private int direction() {
        return mode == 0 ? 1 : -1;
    }

    // 菜单露出的宽度
    private float openAmount() {
        return direction() * content.getTranslationX();
    }

    private void setOpenAmount(float amount) {
        content.setTranslationX(direction() * amount);
        menu.setVisibility(amount > 0 ? VISIBLE : INVISIBLE);
        invalidate();
    }

    private void moveTo(final boolean open) {
        final boolean changed = open != showing;
        showing = open;
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(openAmount(), open ? menu.getWidth() : 0);
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOpenAmount((float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (changed && open && openListener != null) {
                    openListener.onOpen();
                } else if (changed && !open && closeListener != null) {
                    closeListener.onClose();
                }
            }
        });
        animator.start();
    }

    private void onDown(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        startAmount = openAmount();
        dragging = false;
        float edgeX = mode == 0 ? downX : getWidth() - downX;
        // 菜单打开时只响应内容区域；关闭时按触摸模式判断
        canDrag = showing ? edgeX > menu.getWidth() : touchModeAbove == 1 || (touchModeAbove == 0 && edgeX < marginWidth);
    }

    private void checkDragging(MotionEvent ev) {
        float dx = ev.getX() - downX;
        if (canDrag && !dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
            dragging = true;
            // 拖动接管位置，停下仍在进行的滑动动画
            if (animator != null) {
                animator.cancel();
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (menu == null || content == null) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            onDown(ev);
            return showing && canDrag;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            checkDragging(ev);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (menu == null || content == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                checkDragging(ev);
                if (dragging) {
                    float amount = startAmount + direction() * (ev.getX() - downX);
                    setOpenAmount(Math.max(0, Math.min(menu.getWidth(), amount)));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    moveTo(openAmount() > menu.getWidth() / 2f);
                } else if (showing) {
                    showContent();
                }
                dragging = false;
                break;
        }
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (shadowDrawable != null && content != null && openAmount() > 0) {
            int edge = (int) (content.getTranslationX() + (mode == 0 ? content.getLeft() : content.getRight()));
            int left = mode == 0 ? edge - shadowWidth : edge;
            shadowDrawable.setBounds(left, 0, left + shadowWidth, getHeight());
            shadowDrawable.draw(canvas);
        }
    }

    public interface OnOpenListener {
        void onOpen();
    }

    public interface OnCloseListener {
        void onClose();
    }
}
