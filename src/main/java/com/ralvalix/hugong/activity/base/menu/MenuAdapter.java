/*
 * Binds a list of MenuListData to rows inflated from ls_menu_list_item. getView either takes a
 * recycled row's ViewHolder from its tag or inflates a new row and attaches a holder to it, then
 * fills the icon, title and divider from the item at that position. The list passed in is stored
 * as given, not copied.
 */
package com.ralvalix.hugong.activity.base.menu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvalix.hugong.R;
import com.ralvalix.hugong.activity.base.bean.MenuListData;

import java.util.List;

public class MenuAdapter extends BaseAdapter {
    private Context context;
    /**
     * getCount, getItem and getView read this list directly, so a null list throws on first use.
     */
    private List<MenuListData> menuItems;

    public MenuAdapter(Context context, List<MenuListData> data) {
        this.context = context;
        this.menuItems = data;
    }

    @Override
    public int getCount() {
        return menuItems.size();
    }

    @Override
    public Object getItem(int position) {
        return menuItems.get(position);
    }

    @Override
    public boolean isEnabled(int position) {
        return super.isEnabled(position);
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        ViewHolder holder;
        // A null contentView means there is no recycled row; the holder is built once here and
        // stored as the tag, so later binds skip the findViewById lookups.
        if (contentView == null) {
            // Inflated without a parent, which is what the InflateParams lint suppression covers.
            contentView = LayoutInflater.from(context).inflate(R.layout.ls_menu_list_item, null);
            holder = new ViewHolder();
            holder.icon = (ImageView) contentView.findViewById(R.id.iv_icon);
            holder.content = (TextView) contentView.findViewById(R.id.tv_content);
            holder.divider = contentView.findViewById(R.id.line);
            contentView.setTag(holder);
        } else {
            holder = (ViewHolder) contentView.getTag();
        }

        MenuListData data = menuItems.get(position);
        // Zero means no icon, and the view is set to GONE rather than left alone, because a
        // recycled row may still show the previous item's image.
        if (data.getIconRes() != 0) {
            holder.icon.setImageResource(data.getIconRes());
            holder.icon.setVisibility(View.VISIBLE);
        } else {
            holder.icon.setVisibility(View.GONE);
        }
        holder.content.setText(data.getTitle());
        // Visibility is set in both branches because a recycled row keeps the divider state of
        // whatever item it last showed.
        if (data.isDividerVisible()) {
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.GONE);
        }
        // Drawable alpha runs from 0 to 255, so 50 draws the divider's background at about 20%
        // opacity; it is reapplied on every bind.
        holder.divider.getBackground().setAlpha(50);
        return contentView;
    }

    class ViewHolder {
        ImageView icon;
        TextView content;
        View divider;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids stay stable only while the list order does not
        // change.
        return position;
    }

}
