/*
 * Shows three password rows, titled old, new and confirm, each with the masked text of a UserData.
 * The row position is both the index into the title list and the key into the password map, so the
 * map must hold keys 0, 1 and 2. Callers read and replace the map through getPasswords and
 * setPasswords, while getView only displays it.
 */
package com.ralvalix.hugong.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvalix.hugong.R;
import com.ralvalix.hugong.bean.UserData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>设置密码的Adapter</p>
 *
 */

public class PasswordAdapter extends BaseAdapter {

    private Context context;
    /**
     * Keyed by row position; the constructor fills keys 0 to 2 with empty UserData objects.
     */
    private Map<Integer, UserData> passwords;
    private List<Integer> titles;

    public PasswordAdapter(Context context) {
        this.context = context;
        passwords = new HashMap<>();
        passwords.put(0, new UserData());
        passwords.put(1, new UserData());
        passwords.put(2, new UserData());
        titles = new ArrayList<>();
        titles.add(R.string.old_password);
        titles.add(R.string.new_password);
        titles.add(R.string.sure_password);
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the title string resource ID, not the UserData for the row.
        return titles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PasswordViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_accout_info, null);
            holder = new PasswordViewHolder();
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_item);
            holder.typeView = (TextView) convertView.findViewById(R.id.tv_item_type);
            convertView.setTag(holder);
        } else {
            holder = (PasswordViewHolder) convertView.getTag();
        }
        holder.typeView.setText(titles.get(position));
        // If the map lacks this position as a key, get returns null and the getMaskedPassword call
        // fails.
        holder.contentView.setText(passwords.get(position).getMaskedPassword());
        return convertView;
    }

    public Map<Integer, UserData> getPasswords() {
        // The three default entries are rebuilt only when the field is null, for example after
        // setPasswords(null). Otherwise the live map is returned, so the caller's edits show on
        // the next redraw.
        if (passwords == null) {
            passwords = new HashMap<>();
            passwords.put(0, new UserData());
            passwords.put(1, new UserData());
            passwords.put(2, new UserData());
        }
        return passwords;
    }

    public void setPasswords(Map<Integer, UserData> passwords) {
        this.passwords = passwords;
        notifyDataSetChanged();
    }

    public List<Integer> getTitles() {
        return titles;
    }

    public static class PasswordViewHolder {
        TextView typeView;
        TextView contentView;
    }
}
