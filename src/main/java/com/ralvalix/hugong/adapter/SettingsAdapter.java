/*
 * Lists settings entries from SdkInfo items. Each row has a title, an optional version line, an
 * optional extra layout and a new-message marker. The item's numeric type chooses the extra parts:
 * 6 shows the version text, 7 shows the extra layout, and any other type hides both. setItems
 * replaces the list without notifying, and the list must be set before the adapter is attached,
 * since getCount reads its size.
 */
package com.ralvalix.hugong.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvalix.hugong.R;
import com.ralvalix.hugong.bean.SdkInfo;

import java.util.List;

/**
 * Class describe : 设置列表Adapter
 */
public class SettingsAdapter extends BaseAdapter {

    /**
     * Null until setItems is called.
     */
    private List<SdkInfo> items;
    private Context context;

    public SettingsAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SettingsViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_setting, null);
            holder = new SettingsViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_item);
            holder.versionView = (TextView) convertView.findViewById(R.id.version_vode);
            // The version line, marker and extra layout start hidden when a row is inflated.
            // getView sets all three on every bind, so a recycled row carries no visibility state
            // from a previous item.
            holder.versionView.setVisibility(View.GONE);
            holder.iconView = (ImageView) convertView.findViewById(R.id.iv_item);
            holder.newMessageView = (ImageView) convertView.findViewById(R.id.iv_new_message);
            holder.newMessageView.setVisibility(View.GONE);
            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.rl_item_bg);
            holder.itemLayout.setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (SettingsViewHolder) convertView.getTag();
        }
        SdkInfo info = items.get(position);
        holder.titleView.setText(info.getTitle());
        // Type 6 shows the version string after a fixed label, type 7 shows the extra layout, and
        // each branch hides the part it does not use.
        if (info.getType() == 6) {
            holder.versionView.setVisibility(View.VISIBLE);
            holder.versionView.setText("当前版本：" + info.getVersion());
            holder.itemLayout.setVisibility(View.GONE);
        } else if (info.getType() == 7) {
            holder.itemLayout.setVisibility(View.VISIBLE);
            holder.versionView.setVisibility(View.GONE);
        } else {
            holder.versionView.setVisibility(View.GONE);
            holder.itemLayout.setVisibility(View.GONE);
        }
        // isEnabled drives only the new-message marker here, not whether the row can be clicked.
        if(info.isEnabled()) {
            holder.newMessageView.setVisibility(View.VISIBLE);
        } else {
            holder.newMessageView.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * <p>设置列表项目</p>
     * @param items
     */
    public void setItems(List<SdkInfo> items) {
        // Does not call notifyDataSetChanged, so an adapter that is already attached needs a
        // manual notify after the list is swapped.
        this.items = items;
    }

    private static class SettingsViewHolder {
        TextView titleView;
        TextView versionView;
        ImageView iconView;
        ImageView newMessageView;
        RelativeLayout itemLayout;
    }
}
