/*
 * A RecyclerView adapter for services. Each row shows the name, a workday label from WorkdayType
 * and the day time, and reports taps on its content area to an OnItemClickListener.
 * onCreateViewHolder and onBindViewHolder delegate to createItemViewHolder and bindItem. The
 * position is kept on the holder so the click callback can look up the item.
 */
package com.ralvalix.hugong.fragment.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvalix.hugong.R;
import com.ralvalix.hugong.bean.ServiceData;
import com.ralvalix.hugong.configure.WorkdayType;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务适配器
 */
public class ServiceAdapter extends RecyclerView.Adapter{

    private List<ServiceData> items;
    private OnItemClickListener listener;

    public ServiceAdapter(){
        items = new ArrayList<>();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders always come from createItemViewHolder, so this cast holds.
        ViewHodler viewHodler = (ViewHodler)holder;
        bindItem(viewHodler, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public ViewHodler createItemViewHolder(ViewGroup parent, int viewType){
        // Inflated against the parent without attaching it, because RecyclerView adds the view
        // itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_service, parent, false);
        return new ViewHodler(view);
    }

    public void bindItem(final ViewHodler holder, int i){

        final ServiceData service = items.get(i);

        holder.nameView.setText(service.getName());

        holder.timeLabelView.setText("" + WorkdayType.getWorkdayName(service.getServiceType()));

        holder.timeView.setText(service.getDayTime());

        // Recorded on every bind so the listener, which is also recreated on every bind, reads the
        // row's current position when tapped.
        holder.position = i;

        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a registered listener a tap does nothing. Otherwise the listener
                // receives the service at the stored position along with that position.
                if(listener != null)
                    listener.onItemClick(items.get(holder.position), holder.position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHodler extends RecyclerView.ViewHolder{

        public TextView nameView;
        public TextView timeView;
        public TextView timeLabelView;
        public LinearLayout contentLayout;
        private int position;

        public ViewHodler(View view){
            super(view);

            nameView = (TextView) view.findViewById(R.id.tv_name);
            timeView = (TextView) view.findViewById(R.id.tv_time);
            timeLabelView = (TextView) view.findViewById(R.id.tv_time_text);
            contentLayout = (LinearLayout) view.findViewById(R.id.ll_content);
        }
    }

    /**
     * Does not notify; callers refresh the RecyclerView themselves.
     */
    public void setItems(List<ServiceData> items){
        this.items = items;
    }

    public List<ServiceData> getItems(){
        return  items;
    }

    @Override
    public long getItemId(int i){
        return i;
    }

    public void setItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

    public interface OnItemClickListener{
        void onItemClick(ServiceData service, int position);
    }
}
