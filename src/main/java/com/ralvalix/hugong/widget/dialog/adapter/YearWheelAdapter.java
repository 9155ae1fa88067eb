/*
 * Wheel adapter that shows year strings from a list the caller fills, one entry per index. Item
 * views and text colour come from AbstractWheelAdapter; this class supplies only the item text and
 * the count.
 */
package com.ralvalix.hugong.widget.dialog.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ralvalix.hugong.R;
import com.ralvalix.hugong.widget.wheel.adapter.AbstractWheelAdapter;

import java.util.List;

public class YearWheelAdapter extends AbstractWheelAdapter {
    private List<String> items;

    public YearWheelAdapter(Context context, List<String> items, int currentItem, int selectedTextSize, int normalTextSize) {
        super(context, R.layout.ls_item_wheel_value, 0 , currentItem, selectedTextSize, normalTextSize);
        // Stored by reference, so later changes to the list are seen by getItemText and
        // getItemCount.
        this.items = items;
        setItemTextResource(R.id.tempValue);
    }

    @Override
    public View getItemView(int index, View convertView, ViewGroup parent) {
        return super.getItemView(index, convertView, parent);
    }

    @Override
    public void setTextColor(int textColor) {
        super.setTextColor(textColor);
    }

    @Override
    public CharSequence getItemText(int index) {
        // Appending "" yields a String; an index below 0 or at or past size() throws
        // IndexOutOfBoundsException.
        return items.get(index)+"";
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
