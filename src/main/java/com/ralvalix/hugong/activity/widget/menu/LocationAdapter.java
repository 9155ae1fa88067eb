/*
 * Shows LocationOptions entries in a list, each row with a name and an icon resource. The list
 * starts empty, and setLocations replaces it wholesale and then asks for a redraw. getView reuses
 * recycled rows through a holder stored in the view tag, so child view lookups run once per
 * inflated row rather than once per bind.
 */
package com.ralvalix.hugong.activity.widget.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvalix.hugong.R;
import com.ralvalix.hugong.manager.bean.LocationOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Class describe : 地图列表Adapter
 */
public class LocationAdapter extends BaseAdapter {
    /**
     * Starts as an empty list so getCount returns 0 before setLocations is called; setLocations
     * keeps the caller's list object itself.
     */
    private List<LocationOptions> locations;
    private Context context;

    public LocationAdapter(Context context) {
        this.context = context;
        locations = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return locations.size();
    }

    @Override
    public Object getItem(int position) {
        return locations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LocationViewHolder holder;
        // A null convertView means no recycled row is available, so a row is inflated and its
        // child views cached in the tag; otherwise the holder set here earlier is read back.
        if (convertView == null) {
            holder = new LocationViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_map,null);
            holder.name = (TextView) convertView.findViewById(R.id.tv_map);
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_logo);
            convertView.setTag(holder);
        } else {
            holder = (LocationViewHolder) convertView.getTag();
        }
        // The position comes from the list view and is always below getCount, so this lookup stays
        // in range while the list is unchanged.
        LocationOptions options = locations.get(position);
        holder.name.setText(options.getName());
        holder.icon.setImageResource(options.getResId());
        return convertView;
    }

    /**
     * 设置地图列表数据
     * @param locations
     */
    public void setLocations(List<LocationOptions> locations) {
        // Expects a non-null list, since getCount and getView call it without checks.
        this.locations = locations;
        notifyDataSetChanged();
    }

    /**
     * <pre>ViewHolder缓存</pre>
     */
    private static final class LocationViewHolder {
        protected TextView name;
        protected ImageView icon;
    }

}
