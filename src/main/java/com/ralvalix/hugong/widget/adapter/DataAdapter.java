/*
 * Base ListView adapter over BaseData items that reuses row views through a holder kept in each
 * row's tag. Subclasses supply the layout, the holder and the binding; getView calls bindItem and
 * then the onPostBind hook for each row.
 */
package com.ralvalix.hugong.widget.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralvalix.hugong.widget.bean.BaseData;

import java.util.ArrayList;
import java.util.List;

public abstract class DataAdapter<VH extends BaseViewHolder, T extends BaseData> extends BaseAdapter {
    /**
     * Filled by createDataList while the superclass part is being initialised, so an override of
     * that method runs before the subclass's own fields are set.
     */
    protected List<T> data = createDataList();

    protected List<T> createDataList() {
        return new ArrayList<>();
    }

    /**
     * item条目数
     */
    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    protected abstract VH createViewHolder(View itemView);

    protected abstract int getLayoutId();

    protected void onPostBind(VH vh, int position, T item) {

    }

    protected abstract void bindItem(VH vh, T item);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VH viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.
                    from(parent.getContext()).
                    inflate(getLayoutId(), null);

            viewHolder = createViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row still carries the holder it was given when first inflated, so no view
            // lookups are repeated.
            viewHolder = (VH) convertView.getTag();
        }

        T item = data.get(position);

        bindItem(viewHolder, item);
        onPostBind(viewHolder, position, item);

        return convertView;
    }

    public List<T> getData() {
        return data;
    }

    /**
     * Null becomes an empty list so getCount stays safe; a non-null list is kept by reference, and
     * the list view redraws only after notifyDataSetChanged.
     */
    public void setData(List<T> data) {
        if (data == null) {
            this.data = new ArrayList<>();
        } else {
            this.data = data;
        }
    }
}
