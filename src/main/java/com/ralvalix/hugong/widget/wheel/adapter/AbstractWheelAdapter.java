package com.ralvalix.hugong.widget.wheel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 滚轮文字适配器：按 itemResource 生成每一项，itemTextResource 为其中的 TextView
 */
public abstract class AbstractWheelAdapter {
    protected Context context;
    private int itemResource;
    private int itemTextResource;
    /**
     * Set only in the constructor; only this index gets selectedTextSize.
     */
    private int currentItem;
    private int selectedTextSize;
    private int normalTextSize;
    private int textColor;
    /**
     * Each TextView is recorded once, so recycled views are not duplicated; the list only grows.
     */
    private ArrayList<View> textViews = new ArrayList<>();// 已生成的文字项

    public AbstractWheelAdapter(Context context, int itemResource, int itemTextResource, int currentItem, int selectedTextSize, int normalTextSize) {
        this.context = context;
        this.itemResource = itemResource;
        this.itemTextResource = itemTextResource;
        this.currentItem = currentItem;
        this.selectedTextSize = selectedTextSize;
        this.normalTextSize = normalTextSize;
    }

    public void setItemTextResource(int itemTextResource) {
        this.itemTextResource = itemTextResource;
    }

    protected abstract CharSequence getItemText(int index);

    public abstract int getItemCount();

    public View getItemView(int index, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(itemResource, parent, false);
        }
        // 0 means the item view itself is the TextView.
        TextView textView = (TextView) (itemTextResource == 0 ? convertView : convertView.findViewById(itemTextResource));
        if (!textViews.contains(textView)) {
            textViews.add(textView);
        }
        textView.setText(getItemText(index));
        // The int sizes are applied as sp.
        textView.setTextSize(index == currentItem ? selectedTextSize : normalTextSize);
        // 0 means keep the layout's colour, so a colour value of 0 can never be applied.
        if (textColor != 0) {
            textView.setTextColor(textColor);
        }
        return convertView;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /**
     * Returns the live list held by the adapter.
     */
    public ArrayList<View> getTextViews() {
        return textViews;
    }
}
