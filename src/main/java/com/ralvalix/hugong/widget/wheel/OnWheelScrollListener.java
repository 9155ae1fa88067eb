package com.ralvalix.hugong.widget.wheel;

/**
 * 滚轮滚动开始/结束监听
 */
public interface OnWheelScrollListener {
    /**
     * Started fires once per scroll; finished fires after the wheel has snapped back to centre.
     */
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
