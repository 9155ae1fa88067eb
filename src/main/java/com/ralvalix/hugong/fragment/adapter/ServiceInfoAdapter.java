/*
 * Lists services in a list view, showing per row the name, a category path, a workday label and
 * the day time. Rows cache their views in a holder kept as the view tag. setServices swaps the
 * list and triggers a redraw.
 */
package com.ralvalix.hugong.fragment.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvalix.hugong.R;
import com.ralvalix.hugong.bean.ServiceData;
import com.ralvalix.hugong.configure.WorkdayType;
import com.ralvalix.hugong.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ServiceInfoAdapter extends BaseAdapter {

    private Context context;
    private List<ServiceData> services;

    public ServiceInfoAdapter(Context context){
        this.context = context;
        // Starts empty so getCount returns 0 before setServices is called.
        services = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return services.size();
    }

    @Override
    public Object getItem(int i) {
        return services.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ServiceInfoViewHolder holder;

        if(view == null){
            holder = new ServiceInfoViewHolder();
            view = View.inflate(context, R.layout.item_service_info, null);

            holder.dayTimeView = (TextView)view.findViewById(R.id.tv_day_time);
            holder.contentView = (TextView)view.findViewById(R.id.tv_day_content);
            holder.nameView = (TextView)view.findViewById(R.id.tv_name);
            holder.childNameView = (TextView)view.findViewById(R.id.tv_child_name);
            holder.classNameView = (TextView)view.findViewById(R.id.tv_class_name);
            view.setTag(holder);
        }else{
            holder = (ServiceInfoViewHolder)view.getTag();
        }

        ServiceData service = services.get(i);

        holder.nameView.setText(service.getName());
        // With no parent name only the child name shows; otherwise the text is parent, ">" and
        // child, so parent "A" and child "B" give "A>B".
        holder.classNameView.setText(StringUtils.isEmpty(service.getParentName()) ? service.getChildName() : service.getParentName() + ">" + service.getChildName());
        // WorkdayType maps the service's type to the name shown in the content view.
        holder.contentView.setText(WorkdayType.getWorkdayName(service.getServiceType()));
        holder.dayTimeView.setText(service.getDayTime());

        return view;
    }

    /**
     * Replaces the list and asks the list view to rebind its visible rows.
     */
    public void setServices(List<ServiceData> services){
        this.services = services;
        notifyDataSetChanged();
    }

    private static class ServiceInfoViewHolder{
        TextView nameView;
        TextView classNameView;
        TextView childNameView;
        TextView dayTimeView;
        TextView contentView;
    }
}
