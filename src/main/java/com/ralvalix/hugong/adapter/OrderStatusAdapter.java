/*
 * Shows four fixed order-status rows, each with an animated money total and an animated order
 * count taken from an OrderReportData. The row position selects the pair of getters: 0 the
 * finished-work pair, 1 to-be-confirmed, 2 refuse-order and 3 cancel-order, in the same order as
 * the labels added in the constructor. setStatistics swaps in new data and redraws the list, which
 * calls the animated setters again.
 */
package com.ralvalix.hugong.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvalix.hugong.R;
import com.ralvalix.hugong.bean.OrderReportData;
import com.ralvalix.hugong.widget.textview.RaiseNumberAnimTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 工单统计adapter
 *
 */

public class OrderStatusAdapter extends BaseAdapter {

    private Context context;
    private List<String> statusLabels;
    /**
     * Starts as a fresh OrderReportData so the rows can render before setStatistics; whatever
     * values a new instance holds are shown until then.
     */
    private OrderReportData statistics;

    public OrderStatusAdapter(Context context) {
        this.context = context;
        statusLabels = new ArrayList<>();
        statistics = new OrderReportData();
        statusLabels.add("完成工单");
        statusLabels.add("待确认工单");
        statusLabels.add("拒接工单");
        statusLabels.add("取消工单");
    }

    @Override
    public int getCount() {
        return statusLabels.size();
    }

    @Override
    public Object getItem(int position) {
        return statusLabels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderStatusViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_order_list, null);
            holder = new OrderStatusViewHolder();
            holder.moneyView = (RaiseNumberAnimTextView) convertView.findViewById(R.id.tv_money_sum);
            holder.serviceView = (RaiseNumberAnimTextView) convertView.findViewById(R.id.tv_service_type);
            holder.statusView = (TextView) convertView.findViewById(R.id.tv_order_type);
            // The money view shows a float with two decimals and the count view an integer. Both
            // are set once per inflated row, since the views keep their show type when the row is
            // recycled.
            holder.moneyView.setShowType(RaiseNumberAnimTextView.ShowType.FLOAT_TWO);
            holder.serviceView.setShowType(RaiseNumberAnimTextView.ShowType.INT);
            convertView.setTag(holder);
        } else {
            holder = (OrderStatusViewHolder) convertView.getTag();
        }
        holder.statusView.setText(statusLabels.get(position));
        // Each position pairs a cost getter, cast to float, with the matching count getter; these
        // branches must stay in the same order as statusLabels.
        if(position == 0) {
            holder.moneyView.setNumberWithAnim((float) statistics.getFinishedWorkCost());
            holder.serviceView.setNumberWithAnim(statistics.getFinishedWork());
        }else if(position == 1) {
            holder.moneyView.setNumberWithAnim(((float) statistics.getToBeConfirmedCost()));
            holder.serviceView.setNumberWithAnim(statistics.getToBeConfirmed());
        }else if(position == 2) {
            holder.moneyView.setNumberWithAnim(((float) statistics.getRefuseOrderCost()));
            holder.serviceView.setNumberWithAnim(statistics.getRefuseOrder());
        }else if(position == 3) {
            holder.moneyView.setNumberWithAnim(((float) statistics.getCancelOrderCost()));
            holder.serviceView.setNumberWithAnim(statistics.getCancelOrder());
        }
        return convertView;
    }

    /**
     * <pre>设置统计数据</pre>
     *
     * @param statistics
     */
    public void setStatistics(OrderReportData statistics) {
        // Expects a non-null object, because getView reads from it without checks.
        this.statistics = statistics;
        notifyDataSetChanged();
    }

    private static class OrderStatusViewHolder {
        RaiseNumberAnimTextView moneyView;
        RaiseNumberAnimTextView serviceView;
        TextView statusView;
    }
}
