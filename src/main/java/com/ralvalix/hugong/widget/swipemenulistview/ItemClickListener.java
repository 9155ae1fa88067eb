package com.ralvalix.hugong.widget.swipemenulistview;

import android.view.View;
import android.widget.AdapterView;

/**
 * XListView 列表项点击监听，子类重写 onItemClick（position 0 为下拉刷新头部）
 */
public abstract class ItemClickListener implements AdapterView.OnItemClickListener {

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
