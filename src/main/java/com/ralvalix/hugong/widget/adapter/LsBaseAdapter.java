/*
 * RecyclerView adapter base holding an optional animation that item views can play when created.
 */
package com.ralvalix.hugong.widget.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.animation.Animation;

public abstract class LsBaseAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected Animation animation;
}
