/*
 * Fills two-text rows in a list: the base adapter's generic hooks are narrowed to a
 * PayInfoViewHolder and an ItemData, and each row inflates ls_pay_info_item and shows the item's
 * title and content.
 */
package com.ralvalix.hugong.activity.pay.adapter;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.ralvalix.hugong.R;
import com.ralvalix.hugong.widget.adapter.LsBaseListAdapter;
import com.ralvalix.hugong.widget.adapter.LsViewHolder;
import com.ralvalix.hugong.widget.bean.BaseData;
import com.ralvalix.hugong.widget.bean.ItemData;

public class PayInfoAdapter extends LsBaseListAdapter {

    @Override
    protected int getLayoutId() {
        return R.layout.ls_pay_info_item;
    }

    @Override
    protected LsViewHolder newViewHolder(View itemView) {
        return createHolder(itemView);
    }

    /**
     * Generic bind entry from the base adapter; the casts assume every holder came from
     * newViewHolder and every item is an ItemData, otherwise a ClassCastException is thrown.
     */
    @Override
    public void bindItem(@NonNull LsViewHolder holder, BaseData baseData) {
        bindItem((PayInfoViewHolder) holder, (ItemData) baseData);
    }

    protected PayInfoViewHolder createHolder(View itemView) {
        return new PayInfoViewHolder(itemView);
    }

    public void bindItem(@NonNull PayInfoViewHolder holder, ItemData data) {

        holder.contentView.setText(data.getContent());
        holder.titleView.setText(data.getTitle());
    }

    /**
     * Caches the two text views, looked up once per inflated row so binding does not search the
     * view tree again.
     */
    public class PayInfoViewHolder extends LsViewHolder {
        private TextView contentView;
        private TextView titleView;

        public PayInfoViewHolder(View itemView) {
            super(itemView);

            contentView = itemView.findViewById(R.id.tv_content);
            titleView = itemView.findViewById(R.id.tv_title);
        }
    }
}
