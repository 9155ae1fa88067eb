package com.ralvalix.hugong.widget.picker;

import android.content.Context;
import android.view.View;

import com.ralvalix.hugong.widget.popup.DateSelectWindow;

/**
 * 年月选择弹窗（即 DateSelectWindow）
 */
public class MonthPicker extends DateSelectWindow {

    public MonthPicker(Context context) {
        super(context);
    }

    public void showAt(View anchor) {
        showAsDropDown(anchor);
    }

    public interface OnMonthSelectedListener extends OnDateSelectListener {
    }
}
