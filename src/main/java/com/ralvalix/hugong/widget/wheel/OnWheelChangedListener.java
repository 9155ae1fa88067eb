package com.ralvalix.hugong.widget.wheel;

/**
 * 滚轮当前项改变监听
 */
public interface OnWheelChangedListener {
    /**
     * Called after the current item changes; oldValue and newValue always differ.
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
