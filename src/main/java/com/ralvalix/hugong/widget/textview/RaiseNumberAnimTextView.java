package com.ralvalix.hugong.widget.textview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 数字从0递增到目标值的动画TextView
 */
public class RaiseNumberAnimTextView extends TextView {

    public enum ShowType {
        FLOAT_TWO,// 保留两位小数
        INT// 整数
    }

    private ShowType showType = ShowType.FLOAT_TWO;
    private ValueAnimator animator;

    public RaiseNumberAnimTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShowType(ShowType showType) {
        this.showType = showType;
    }

    /**
     * Each call cancels the running animation and counts from 0 to number over 1000 ms; a negative
     * number counts down.
     */
    public void setNumberWithAnim(float number) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0, number);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // INT truncates toward zero, so 9.99 ends as 9. FLOAT_TWO formats in the default
                // locale, which decides the decimal separator.
                setText(showType == ShowType.INT ? String.valueOf((int) value) : String.format("%.2f", value));
            }
        });
        animator.start();
    }
}
