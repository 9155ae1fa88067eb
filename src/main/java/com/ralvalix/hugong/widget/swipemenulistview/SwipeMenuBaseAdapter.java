package com.ralvalix.hugong.widget.swipemenulistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 侧滑菜单列表Adapter：generateView 生成行布局，fillValues 填充数据
 */
public abstract class SwipeMenuBaseAdapter extends BaseAdapter {

    public abstract View generateView(int position, ViewGroup parent);

    public abstract void fillValues(int position, View convertView);

    // 行布局中 SwipeLayout 的id
    public abstract int getSwipeLayoutResourceId(int position);

    /**
     * Recycled rows are closed before fillValues, so new data never shows in a row left open; only
     * new rows come from generateView.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = generateView(position, parent);
        } else {
            // 复用的行可能停在打开状态，先收起菜单
            ((SwipeLayout) convertView.findViewById(getSwipeLayoutResourceId(position))).close();
        }
        fillValues(position, convertView);
        return convertView;
    }
}
