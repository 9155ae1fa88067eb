/*
 * Feeds a list view with orders awaiting confirmation. Each row shows the name, address, an
 * animated amount, the service time, a confirm-order button label, and an SOS icon for type-2
 * orders. A row is inflated once, sized to itemHeight and reused through a holder kept in its view
 * tag. setOrders replaces the list without notifying the list view.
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
import com.ralvalix.hugong.utils.StringUtils;
import com.ralvalix.hugong.widget.textview.RaiseNumberAnimTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单适配器
 */
public class OrderListAdapter extends BaseAdapter {

    /**
     * Row height in pixels, applied only when a row is first inflated. It is static, so all
     * instances share it.
     */
    public static int itemHeight = 400;

    private Context context;

    private List<OrderData> orders;

    public OrderListAdapter(Context context){
        this.context = context;
        // Starts empty so the list can be counted before setOrders is called.
        orders = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int i) {
        return orders.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        OrderViewHolder viewHolder;

        if(view == null){
            viewHolder = new OrderViewHolder();
            view = View.inflate(context, R.layout.item_order, null);
            viewHolder.nameView = (TextView) view.findViewById(R.id.tv_name);
            viewHolder.addressView = (TextView)view.findViewById(R.id.tv_address);
            viewHolder.timeView = (TextView) view.findViewById(R.id.tv_time);
            viewHolder.moneyView = (RaiseNumberAnimTextView) view.findViewById(R.id.tv_money);
            viewHolder.moneyView.setShowType(RaiseNumberAnimTextView.ShowType.FLOAT_TWO);
            viewHolder.actionButton = (TextView)view.findViewById(R.id.tv_btn);
            viewHolder.itemLayout = (LinearLayout) view.findViewById(R.id.ll_item);
            viewHolder.sosIcon = (ImageView)view.findViewById(R.id.iv_sos);
            viewHolder.sosIcon.setVisibility(View.GONE);
            // Forces the item layout to the shared height, whatever the layout file specifies.
            ViewGroup.LayoutParams lp = viewHolder.itemLayout.getLayoutParams();
            lp.height = itemHeight;
            viewHolder.itemLayout.setLayoutParams(lp);
            view.setTag(viewHolder);
        }else{
            viewHolder = (OrderViewHolder)view.getTag();
        }

        OrderData order = orders.get(i);

        // The name is cut to seven characters, as is a non-empty address; an empty address shows
        // blank.
        viewHolder.nameView.setText(StringUtils.truncate(order.getName(), 7));
        if(StringUtils.isEmpty(order.getAddress()))
            viewHolder.addressView.setText("");
        else
            viewHolder.addressView.setText(StringUtils.truncate(order.getAddress(), 7));
        // The amount is narrowed to float and animated. The view shows it with two decimal places,
        // as set when the row was inflated.
        viewHolder.moneyView.setNumberWithAnim((float)order.getMoney());
        viewHolder.actionButton.setText("确认订单");
        viewHolder.timeView.setText(order.getServiceTime());
        // Set both ways because a recycled row keeps the icon visibility from its previous order.
        if(order.getOrderInfoType() == 2)
            viewHolder.sosIcon.setVisibility(View.VISIBLE);
        else
            viewHolder.sosIcon.setVisibility(View.GONE);

        return view;
    }

    /**
     * Callers must call notifyDataSetChanged themselves for the list view to show the new list.
     */
    public void setOrders(List<OrderData> orders){
        this.orders = orders;
    }

    public List<OrderData>  getOrders(){
        return orders;
    }

    private static class OrderViewHolder {
        public TextView nameView;//服务名称
        public TextView addressView;//服务地点
        public RaiseNumberAnimTextView moneyView;//服务金额
        public TextView timeView;
        public TextView actionButton;//确认订单按钮
        public LinearLayout itemLayout;
        public ImageView sosIcon;
    }
}
