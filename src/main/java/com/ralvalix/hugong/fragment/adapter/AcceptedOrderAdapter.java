/*
 * Feeds a list view with orders that are accepted but not yet finished, one row per OrderData.
 * getView inflates a row only once, keeps its child views in a holder stored as the view tag, and
 * on every call rebinds the name, pay way, address, time, status label and type-specific views
 * from the order at that position. The list comes from setOrders or refreshOrders, and only
 * refreshOrders tells the list view to redraw. The constructor leaves the list null, so one of
 * them must run before the list view asks for a count.
 */
package com.ralvalix.hugong.fragment.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvalix.hugong.R;
import com.ralvalix.hugong.bean.OrderData;
import com.ralvalix.hugong.configure.ColorConfig;
import com.ralvalix.hugong.utils.StringUtils;

import java.util.List;

/**
 * 服务中或待服务订单适配器
 */
public class AcceptedOrderAdapter extends BaseAdapter {
    /**
     * Row height in pixels, applied only when a row is first inflated. Because it is static, a
     * change affects rows that any instance inflates afterwards, but not rows that already exist.
     */
    public static int itemHeight = 400;

    private Context context;

    private List<OrderData> orders;

    public AcceptedOrderAdapter(Context context){
        this.context = context;
    }

    @Override
    public int getCount() {
        // Reads the list given to setOrders or refreshOrders.
        return orders.size();
    }

    @Override
    public Object getItem(int i) {
        return orders.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is just the position, so ids change whenever the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        AcceptedOrderViewHolder viewHolder;

        // Only a fresh row is inflated and sized; a recycled view already carries its holder in
        // the tag.
        if(view == null){
            viewHolder = new AcceptedOrderViewHolder();
            view = View.inflate(context, R.layout.item_order_ed, null);
            viewHolder.nameView = (TextView) view.findViewById(R.id.tv_name);
            viewHolder.payWayView = (TextView)view.findViewById(R.id.tv_pay_way);
            viewHolder.activeServiceView = (TextView)view.findViewById(R.id.tv_active_service);
            viewHolder.addressView = (TextView)view.findViewById(R.id.tv_address);
            viewHolder.timeView = (TextView)view.findViewById(R.id.tv_time);
            viewHolder.statusView = (TextView) view.findViewById(R.id.tv_status);
            viewHolder.itemLayout = (LinearLayout)view.findViewById(R.id.ll_item);
            ViewGroup.LayoutParams lp = viewHolder.itemLayout.getLayoutParams();
            lp.height = itemHeight;
            viewHolder.itemLayout.setLayoutParams(lp);
            viewHolder.sosIcon = (ImageView)view.findViewById(R.id.iv_sos);
            viewHolder.sosIcon.setVisibility(View.GONE);
            view.setTag(viewHolder);
        }else{
            viewHolder = (AcceptedOrderViewHolder)view.getTag();
        }

        OrderData order = orders.get(i);

        // StringUtils.truncate cuts the name to four characters.
        viewHolder.nameView.setText(StringUtils.truncate(order.getName(), 4));
        //支付方式
        viewHolder.payWayView.setText(order.getListChargingMethods() == null ? "" : "("+order.getListChargingMethods()+")");
        // An empty address shows blank. Otherwise every "#" is removed before the address is cut
        // to seven characters.
        if(StringUtils.isEmpty(order.getAddress()))
            viewHolder.addressView.setText("");
        else
            viewHolder.addressView.setText(StringUtils.truncate(order.getAddress().replace("#",""), 7));
        viewHolder.timeView.setText(order.getServiceTime());

        // Status 5 and status 8 each get their own label in the alert red color. Any other value
        // falls through to the in-service label in primary blue.
        int status = order.getWorkOrderState();
        //订单状态
        if(status == 5) {//工单状态：待服务
            viewHolder.statusView.setText("待服务");
            viewHolder.statusView.setTextColor(ColorConfig.alertRed);
        }else if(status == 8){//待确认
            viewHolder.statusView.setText("待确认");
            viewHolder.statusView.setTextColor(ColorConfig.alertRed);
        }else{
            viewHolder.statusView.setText("服务中");
            viewHolder.statusView.setTextColor(ColorConfig.primaryBlue);
        }
        //工单类型
        if(order.getOrderInfoType() == 2) {//SOS
            viewHolder.sosIcon.setVisibility(View.VISIBLE);
            viewHolder.payWayView.setVisibility(View.GONE);
            viewHolder.activeServiceView.setVisibility(View.GONE);
        }else if(order.getOrderInfoType() == 3){//活动
            viewHolder.sosIcon.setVisibility(View.GONE);
            viewHolder.payWayView.setVisibility(View.GONE);
            viewHolder.activeServiceView.setVisibility(View.VISIBLE);
        }else {
            viewHolder.sosIcon.setVisibility(View.GONE);
            viewHolder.activeServiceView.setVisibility(View.GONE);
            viewHolder.payWayView.setVisibility(View.VISIBLE);
        }

        return view;
    }

    public void setOrders(List<OrderData> orders){
        this.orders = orders;
    }

    public List<OrderData> getOrders(){
        return orders;
    }

    /**
     * Replaces the list and calls notifyDataSetChanged so the list view rebinds its visible rows,
     * which setOrders does not do.
     */
    public void refreshOrders(List<OrderData> orders){
        this.orders = orders;
        notifyDataSetChanged();
    }

    /**
     * Caches a row's child views so findViewById runs once per inflated row instead of on every
     * bind.
     */
    private static class AcceptedOrderViewHolder {
        public TextView nameView;
        public TextView addressView;//服务地址
        public TextView timeView;//服务时间
        public TextView statusView;//服务状态：待服务、待确认、服务中
        public TextView payWayView;//服务支付方式
        public LinearLayout itemLayout;
        public ImageView sosIcon;
        public TextView activeServiceView;//活动服务
    }
}
