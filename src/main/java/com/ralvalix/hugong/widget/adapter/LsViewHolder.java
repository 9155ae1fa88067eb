/*
 * Holder that re-declares itemView as its own public field, set to the same view given to
 * RecyclerView.ViewHolder, and offers a typed findViewById.
 */
package com.ralvalix.hugong.widget.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class LsViewHolder extends RecyclerView.ViewHolder {
    public View itemView;

    public LsViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
    }

    protected <T extends View> T findView(View parent, int id) {
        return (T) parent.findViewById(id);
    }
}
