/*
 * Shows two fixed rows, the account and the masked password, each pairing a string-resource label
 * with a value from a UserData. The constructor fills the label list and starts with a blank
 * UserData. setUserInfo swaps in real data and triggers a redraw, after which getView rebinds each
 * row through bindItem by position.
 */
package com.ralvalix.hugong.fragment.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvalix.hugong.R;
import com.ralvalix.hugong.bean.UserData;

import java.util.ArrayList;
import java.util.List;

public class AccountInfoAdapter extends BaseAdapter {

    private Context context;
    private UserData userInfo;
    /**
     * String resource ids for the row labels. Their order decides which case in bindItem fills
     * each row.
     */
    private List<Integer> items;

    public AccountInfoAdapter(Context context){
        this.context = context;
        userInfo = new UserData();
        items = new ArrayList<>();

        items.add(R.string.account);
        items.add(R.string.password);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        AccountInfoViewHolder holder;

        if(view == null){
            holder = new AccountInfoViewHolder();
            view = View.inflate(context, R.layout.item_accout_info, null);
            holder.valueView = (TextView) view.findViewById(R.id.tv_item);
            holder.typeView = (TextView) view.findViewById(R.id.tv_item_type);
            view.setTag(holder);
        }else{
            holder = (AccountInfoViewHolder)view.getTag();
        }

        // setText with an int treats the value as a resource id, so the label text is looked up
        // from resources.
        holder.typeView.setText(items.get(i));

        bindItem(holder, i);

        return view;
    }

    /**
     * Position 0 gets the account and position 1 gets the masked password. Any other position
     * leaves the value view unchanged, which cannot happen while items holds two entries.
     */
    private void bindItem(AccountInfoViewHolder holder, int i){
        switch (i){
            case 0:
                holder.valueView.setText(userInfo.getAccount());
                break;

            case 1:
                holder.valueView.setText(userInfo.getMaskedPassword());
                break;
        }
    }

    public void setUserInfo(UserData userInfo){
        this.userInfo = userInfo;
        notifyDataSetChanged();
    }

    public static class AccountInfoViewHolder{
        TextView typeView;
        TextView valueView;
    }
}
