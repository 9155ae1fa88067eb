/*
 * Binds grabbable orders (WorkOrderInfo) into rows through the DataAdapter base, which uses the
 * layout id, view-holder creation and bind hooks defined here. bindItem fills the name, address,
 * amount, time and SOS icon, and onPostBind then tags the grab button with the row position. A tap
 * reads that tag back and passes the position and the item at that index to the registered
 * OnGrabClickListener.
 */
package com.ralvalix.hugong.fragment.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvalix.hugong.R;
import com.ralvalix.hugong.manager.entity.WorkOrderInfo;
import com.ralvalix.hugong.utils.StringUtils;
import com.ralvalix.hugong.widget.adapter.BaseViewHolder;
import com.ralvalix.hugong.widget.adapter.DataAdapter;
import com.ralvalix.hugong.widget.bean.BaseData;
import com.ralvalix.hugong.widget.textview.RaiseNumberAnimTextView;

/**
 * 活动订单适配器
 */
public class ActiveOrderAdapter extends DataAdapter {

    /**
     * Optional; while it is null, taps on the grab button do nothing.
     */
    private OnGrabClickListener grabListener;

    @Override
    protected void onPostBind(BaseViewHolder holder, int position, BaseData item) {
        ActiveOrderViewHolder viewHolder = (ActiveOrderViewHolder)holder;
        bindGrabTag(viewHolder, position, (WorkOrderInfo)item);
    }

    @Override
    protected void bindItem(BaseViewHolder holder, BaseData data) {
        ActiveOrderViewHolder viewHolder = (ActiveOrderViewHolder)holder;
        bindOrderFields(viewHolder, (WorkOrderInfo)data);
    }

    @Override
    protected BaseViewHolder createViewHolder(View view) {
        return wrapViewHolder(view);
    }

    protected void bindOrderFields(final ActiveOrderViewHolder holder, WorkOrderInfo order){
        // The service name is cut to seven characters. An address that is empty or is the literal
        // text "null" shows blank; otherwise every "-" and "#" is removed before the address is
        // cut to seven characters.
        holder.nameView.setText(StringUtils.truncate(order.getServiceName(), 7));
        if(StringUtils.isEmpty(order.getServiceAddress())
                || "null".equals(order.getServiceAddress()))
            holder.addressView.setText("");
        else
            holder.addressView.setText(StringUtils.truncate(order.getServiceAddress().replace("-", "").replace("#", ""), 7));

        // The cost string is parsed with parseFloatSafe and set through the animating setter,
        // while the amount and its unit view are both set invisible in this row.
        holder.moneyView.setNumberWithAnim(StringUtils.parseFloatSafe(order.getServiceCost()));
        holder.moneyView.setVisibility(View.INVISIBLE);
        holder.moneyUnitView.setVisibility(View.INVISIBLE);

        holder.grabButton.setText("抢单");
        // A new listener replaces the old one on every bind. It reads the position from the view
        // tag at click time rather than capturing it, so it follows whatever row the button was
        // last bound to.
        holder.grabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(grabListener != null) {
                    int index = (int) v.getTag();
                    grabListener.onGrabClick(index, (WorkOrderInfo)data.get(index));
                }
            }
        });
        holder.timeView.setText(order.getServiceDate());
        // Here orderInfoType arrives as a string and is parsed. A value of 2 shows the SOS icon,
        // and anything else hides it, which clears the icon on recycled rows.
        if(StringUtils.parseIntSafe(order.getOrderInfoType()) == 2)
            holder.sosIcon.setVisibility(View.VISIBLE);
        else
            holder.sosIcon.setVisibility(View.GONE);
    }

    /**
     * Stores the position as an Integer tag, which the click listener casts back to int.
     */
    protected void bindGrabTag(final ActiveOrderViewHolder holder, int position, WorkOrderInfo order){
        holder.grabButton.setTag(position);
    }

    protected ActiveOrderViewHolder wrapViewHolder(View view){
        return new ActiveOrderViewHolder(view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_active_order;
    }

    public void setGrabListener(OnGrabClickListener listener){
        this.grabListener = listener;
    }

    /**
     * Callback for the grab button, given the row position and that row's order.
     */
    public interface OnGrabClickListener{
        void onGrabClick(int position, WorkOrderInfo order);
    }

    /**
     * Looks up a row's child views once. The amount view is set to show two decimal places, and
     * the SOS icon starts hidden.
     */
    public class ActiveOrderViewHolder extends BaseViewHolder{

        public TextView nameView;//服务名称
        public TextView addressView;//服务地址
        public TextView timeView;//订单时间
        public RaiseNumberAnimTextView moneyView;//服务金额
        public TextView grabButton;//抢单按钮
        public LinearLayout itemLayout;
        public ImageView sosIcon;
        public TextView moneyUnitView;

        public ActiveOrderViewHolder(View view){
            super(view);

            nameView = (TextView)view.findViewById(R.id.tv_name);
            addressView = (TextView)view.findViewById(R.id.tv_address);
            timeView = (TextView)view.findViewById(R.id.tv_time);
            moneyView = (RaiseNumberAnimTextView)view.findViewById(R.id.tv_money);
            moneyView.setShowType(RaiseNumberAnimTextView.ShowType.FLOAT_TWO);
            grabButton = (TextView)view.findViewById(R.id.tv_btn);
            itemLayout = (LinearLayout)view.findViewById(R.id.ll_item);
            sosIcon = (ImageView)view.findViewById(R.id.iv_sos);
            sosIcon.setVisibility(View.GONE);
            moneyUnitView = (TextView)view.findViewById(R.id.tv_money_unit);
        }
    }
}
