/*
 * Lists finished, cancelled or rejected orders. setItems supplies both the list and a timeMode
 * that selects which timestamp and label every row shows. getView caches child views in a holder
 * and formats the chosen time through DateUtils. It shows one badge for a complained or evaluated
 * order and widens the name when no badge is visible.
 */
package com.ralvalix.hugong.fragment.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvalix.hugong.R;
import com.ralvalix.hugong.bean.OrderData;
import com.ralvalix.hugong.utils.DateUtils;
import com.ralvalix.hugong.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史订单适配器
 */
public class HistoryAdapter extends BaseAdapter {

    private Context context;
    private List<OrderData> items;

    /**
     * Applies to all rows at once; only setItems changes it.
     */
    private int timeMode = 0;//0表示显示完成时间、1表示显示取消时间、2表示显示拒接时间

    public HistoryAdapter(Context context){
        this.context = context;
        items = new ArrayList<>();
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

        HistoryViewHolder viewHolder;

        if(view == null){
            viewHolder = new HistoryViewHolder();
            view = View.inflate(context, R.layout.item_history, null);

            viewHolder.nameView = (TextView)view.findViewById(R.id.tv_name);
            viewHolder.timeValueView = (TextView)view.findViewById(R.id.tv_time);
            viewHolder.timeLabelView = (TextView)view.findViewById(R.id.tv_time_text);
            viewHolder.statusView = (TextView)view.findViewById(R.id.tv_status);
            view.setTag(viewHolder);
        }else{
            viewHolder = (HistoryViewHolder)view.getTag();
        }

        OrderData order = items.get(i);

        // The name first gets five characters to leave room for a badge; the check at the end of
        // getView may widen it.
        viewHolder.nameView.setText(StringUtils.truncate(order.getName(), 5));
        String timeText = "";

        // Mode 0 reads the over time. Modes 1 and 2 both read the refuse time and differ only in
        // their label.
        if(timeMode == 0){//完成时间
            // Any parse or format exception is printed and leaves the time text empty instead of
            // breaking the row.
            try {
                timeText = DateUtils.formatOrderTime(DateUtils.parse(order.getOverTime()));
            }catch (Exception e){
                e.printStackTrace();
            }
            viewHolder.timeValueView.setText(timeText);
        }else{//取消时间或拒接时间
            try{
                timeText = DateUtils.formatOrderTime(DateUtils.parse(order.getRefuseTime()));
            }catch (Exception e){
                e.printStackTrace();
            }
            viewHolder.timeValueView.setText(timeText);
        }
        viewHolder.timeLabelView.setText(getTimeLabel(timeMode));
        //订单被投诉
        if(order.isComplainted()){
            viewHolder.statusView.setVisibility(View.VISIBLE);
            viewHolder.statusView.setText("被投诉");
            viewHolder.statusView.setTextColor(Color.rgb(251, 46, 41));
            viewHolder.statusView.setBackgroundResource(R.drawable.complaint_bg);
        }
        //订单被评价
        if(order.isEvaluated()){
            viewHolder.statusView.setVisibility(View.VISIBLE);
            viewHolder.statusView.setText("被评价");
            viewHolder.statusView.setTextColor(Color.rgb(58, 173, 26));
            viewHolder.statusView.setBackgroundResource(R.drawable.evaluate_bg);
        }

        // Hides a badge that a recycled row showed for an earlier order.
        if(!order.isComplainted() && !order.isEvaluated()){
            viewHolder.statusView.setVisibility(View.GONE);
        }

        // With no badge the name gets seven characters instead of five. For example, a
        // six-character name is cut to five when a badge shows and appears whole when none does.
        if(viewHolder.statusView.getVisibility() == View.GONE){
            viewHolder.nameView.setText(StringUtils.truncate(order.getName(), 7));
        }

        return view;
    }

    public void setItems(List<OrderData> orders, int type){
        this.timeMode = type;
        this.items = orders;
        notifyDataSetChanged();
    }

    /**
     * Maps 0, 1 and 2 to the completion, cancel and reject labels. Any other value keeps the
     * generic time label.
     */
    public static String getTimeLabel(int timeMode){
        String label = "时间：";

        switch (timeMode){
            case 0:
                label = "完成时间：";
                break;

            case 1:
                label = "取消时间：";
                break;

            case 2:
                label = "拒接时间：";
                break;
        }

        return label;
    }

    private static class HistoryViewHolder{
        public TextView nameView;
        public TextView timeValueView;//完成、取消或拒接时间
        public TextView timeLabelView;
        public TextView statusView;//被投诉或被评价
    }
}
