/*
 * Shows complaint and comment notices for orders in one list. setMessages concatenates the
 * complaints first and the comments after them. getView relies on that order to place section
 * headers: row 0 gets the complaint header, and the first non-complaint row that follows a
 * complaint, or sits at row 0, gets the comment header. Rows with isMessageFlag set use the
 * secondary text color and all others the primary one. Complaint rows return early, so the comment
 * logic never runs for them.
 */
package com.ralvalix.hugong.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvalix.hugong.R;
import com.ralvalix.hugong.bean.OrderData;
import com.ralvalix.hugong.configure.ColorConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Class describe : 消息Adapter
 */
public class MessageAdapter extends BaseAdapter {

    private Context context;
    /**
     * The same list object is kept for the adapter's whole life. setMessages clears and refills
     * it, so a reference obtained from getMessages sees later changes.
     */
    private List<OrderData> messages;

    public MessageAdapter(Context context) {
        this.context = context;
        messages = new ArrayList<>();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MessageViewHolder holder;
        if (convertView == null) {
            holder = new MessageViewHolder();
            convertView = View.inflate(context, R.layout.item_message, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.statusView = (TextView) convertView.findViewById(R.id.tv_status);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            holder.inView = (TextView) convertView.findViewById(R.id.tv_in);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.titleLayout = (RelativeLayout) convertView.findViewById(R.id.rl_item_title);
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_msg_item);
            convertView.setTag(holder);
        } else {
            holder = (MessageViewHolder) convertView.getTag();
        }
        OrderData message = messages.get(position);
        // 投诉在前、评论在后：第一行显示投诉标题，第一条评论显示评论标题
        if(position == 0) {
            holder.titleLayout.setVisibility(View.VISIBLE);
            holder.titleView.setText("投诉通知");
            holder.titleView.setTextColor(ColorConfig.alertRed);
        } else {
            holder.titleLayout.setVisibility(View.GONE);
        }

        if(message.isMessageFlag()) {
            holder.nameView.setTextColor(ColorConfig.textSecondary);
            holder.statusView.setTextColor(ColorConfig.textSecondary);
            holder.timeView.setTextColor(ColorConfig.textSecondary);
        } else {
            holder.nameView.setTextColor(ColorConfig.textPrimary);
            holder.statusView.setTextColor(ColorConfig.textPrimary);
            holder.timeView.setTextColor(ColorConfig.textPrimary);
        }
        if(message.isComplainted()) {
            String time = message.getComplainTime();
            // Times longer than 10 characters keep characters 5 to 9 with dashes turned into dots,
            // so a value shaped yyyy-MM-dd hh:mm becomes MM.dd. Null or shorter times are shown
            // unchanged.
            if(time!=null && time.length()>10) {
                time = time.substring(5,10).replace("-",".");
            }
            holder.nameView.setText("工单："+message.getOrderId());
            holder.statusView.setText("被投诉");
            holder.timeView.setText(time);
            holder.inView.setText("查看 >>");
            holder.statusView.setVisibility(View.VISIBLE);
            holder.statusView.setTextColor(ColorConfig.alertRed);
            return convertView;
        }
        // Checking whether the previous row is a complaint finds the first comment after the
        // complaint block. At row 0 the header is set directly, which happens when there are no
        // complaints at all.
        if(position == 0 || messages.get(position - 1).isComplainted()) {
            holder.titleLayout.setVisibility(View.VISIBLE);
            holder.titleView.setText("评论通知");
            holder.titleView.setTextColor(ColorConfig.primaryBlue);
        } else {
            holder.titleLayout.setVisibility(View.GONE);
        }
        // Evaluated rows shorten the evaluation time the same way complaint rows shorten the
        // complaint time.
        if(message.isEvaluated()) {
            String time = message.getEvaluateTime();
            if(time!=null && time.length()>10) {
                time = time.substring(5,10).replace("-",".");
            }
            holder.nameView.setText("工单："+message.getOrderId());
            holder.statusView.setText("被评价");
            holder.timeView.setText(time);
            holder.inView.setText("查看 >>");
            holder.statusView.setVisibility(View.VISIBLE);
            holder.statusView.setTextColor(ColorConfig.primaryBlue);
            return convertView;
        }
        return convertView;
    }

    /**
     * <p>设置消息列表</p>
     * @param complaints
     * @param comments
     */
    public void setMessages(List<OrderData> complaints, List<OrderData> comments) {
        // removeAll with the list itself empties it. Complaints and then comments are appended in
        // that order, which the header logic in getView depends on. Both arguments must be
        // non-null, because addAll rejects null.
        messages.removeAll(messages);
        messages.addAll(complaints);
        messages.addAll(comments);
        notifyDataSetChanged();
    }

    /**
     * <p>获取当前消息列表</p>
     * @return
     */
    public List<OrderData> getMessages() {
        return messages;
    }

    private static class MessageViewHolder {
        TextView statusView;
        TextView nameView;
        TextView timeView;
        TextView inView;
        TextView titleView;
        RelativeLayout titleLayout;
        LinearLayout itemLayout;
    }
}
