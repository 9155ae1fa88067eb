/*
 * Base RecyclerView adapter over BaseData items that sizes item views and dispatches clicks. Each
 * new item view plays the shared animation if one is set, takes its height from the static
 * itemHeight, and gets this adapter as click listener. Binding stores the position in the view's
 * tag, which onClick reads back to find the item.
 */
package com.ralvalix.hugong.widget.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvalix.hugong.widget.bean.BaseData;

import java.util.ArrayList;
import java.util.List;

public abstract class LsBaseListAdapter<VH extends LsViewHolder, T extends BaseData> extends LsBaseAdapter implements View.OnClickListener {
    /**
     * Shared by every instance; for example 1004 gives rows 1004 / 5 = 200 pixels high, while 0
     * falls back to wrap-content height.
     */
    public static int itemHeight;//计算item高度的基准值，item高度取其五分之一

    protected List<T> items = createItemList();
    private boolean clickable = true;
    private boolean fixedHeight = false;
    private boolean paged = false;

    /**
     * LsBaseAdapter is extended raw, so the holder arrives as a plain RecyclerView.ViewHolder and
     * is cast to VH here.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        bindViewHolder((VH) holder, i);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createItemViewHolder(viewGroup, i);
    }

    protected List<T> createItemList() {
        return new ArrayList<>();
    }

    /**
     * 获取此适配器使用的子布局文件ID
     */
    protected abstract int getLayoutId();

    /**
     * 创建View Holder
     */
    protected abstract VH newViewHolder(View itemView);

    @NonNull
    public VH createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached, since RecyclerView
        // attaches the view itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
        VH holder = newViewHolder(itemView);

        if (animation != null) {
            itemView.startAnimation(animation);
        }

        try {
            // An exception here is only printed, and the view keeps the params it was inflated
            // with.
            if (!fixedHeight) {//如果没有定义item高度
                if (itemHeight != 0) {
                    itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight / 5));
                } else {
                    itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (clickable) {
            holder.itemView.setOnClickListener(this);
        }

        return holder;
    }

    /**
     * item与视图绑定
     *
     * @param holder 视图子View，如我们定义的LsViewHolder内提供的holer
     */
    public void bindItem(@NonNull VH holder, T item) {
    }

    /**
     * 重新绑定
     */
    public void bindViewHolder(@NonNull VH holder, int i) {

        // Set on every bind, so a recycled view always reports its current position to onClick.
        holder.itemView.setTag(i);

        bindItem(holder, items.get(i));
    }

    /**
     * item条目数
     */
    @Override
    public int getItemCount() {
        return items.size();

    }

    /**
     * 设置item点击监听
     */
    public void setItemClickListener(OnItemClickListener<T> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private OnItemClickListener<T> itemClickListener;

    @Override
    public void onClick(View v) {
        if (v.getTag() != null) {
            int position = (int) v.getTag();
            // Skips clicks whose stored position no longer exists, such as after the items were
            // replaced by a shorter list.
            if (this.items != null && !this.items.isEmpty() && this.items.size() > position) {
                T data = this.items.get(position);

                // The overridable hook runs before the external listener.
                onItemClick(v, position, data);

                if (this.itemClickListener != null) {
                    this.itemClickListener.onItemClick(v, position, data);
                }
            }
        }
    }

    /**
     * item点击事件，clickable为true时才有响应
     */
    protected void onItemClick(View view, int position, T obj) {
    }

    /**
     * Kept by reference with no null check; getItemCount calls size(), so null must not be passed.
     */
    public void setItems(List<T> items) {
        this.items = items;
    }

    public interface OnItemClickListener<T extends BaseData> {
        /**
         * @param position 该项在list中的位置
         */
        void onItemClick(View view, int position, T obj);
    }
}
