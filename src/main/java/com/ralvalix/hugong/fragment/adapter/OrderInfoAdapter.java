/*
 * Shows label/content pairs (ItemInfo) for one section of an order's detail view. The constructor
 * picks the section's list from OrderItemLists by type: service, user info, time, complaint or
 * review. The time section is further chosen by timeType and, in the three-argument form, by tab.
 * Both the LsBaseListAdapter and the RecyclerView bind entry points go through bindItem, which
 * runs the base binding and then fills the title and content.
 */
package com.ralvalix.hugong.fragment.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralvalix.hugong.R;
import com.ralvalix.hugong.bean.OrderData;
import com.ralvalix.hugong.fragment.adapter.bean.ItemInfo;
import com.ralvalix.hugong.fragment.adapter.itemlists.OrderItemLists;
import com.ralvalix.hugong.widget.adapter.LsBaseListAdapter;
import com.ralvalix.hugong.widget.adapter.LsViewHolder;

import java.util.ArrayList;

/**
 * 订单信息适配器
 */
public class OrderInfoAdapter extends LsBaseListAdapter{

    private OrderData orderData;
    /**
     * Section type passed to the constructor.
     */
    private int viewType;

    public OrderInfoAdapter(int type, int timeType){
        this.viewType = type;

        orderData = new OrderData();
        // items is inherited. The empty list assigned here remains whenever no case below replaces
        // it, for example type 2 with timeType 0.
        items = new ArrayList<>();

        switch (type){
            case 0:
                items = OrderItemLists.getServiceItems();
                break;

            case 1:
                items = OrderItemLists.getUserInfoItems();
                break;

            case 2:
                // timeType 1, 2 and 3 select the order-time, accept and complete lists. Any other
                // value keeps the empty list.
                if(timeType == 1)
                    items = OrderItemLists.getOrderTimeItems();
                else if(timeType == 2)
                    items = OrderItemLists.getAcceptItems();
                else if(timeType == 3)
                    items = OrderItemLists.getCompleteItems();
                break;

            case 3:
                items = OrderItemLists.getComplaintItems();
                break;

            case 4:
                items = OrderItemLists.getReviewItems();
                break;

            default:
                items = new ArrayList<>();
                break;
        }
    }

    /**
     * Same as the two-argument constructor except when timeType is 3. Then tab picks the list: 3
     * for complete, 2 for cancel and 1 for reject, and any other tab leaves it empty.
     */
    public OrderInfoAdapter(int type, int timeType, int tab){
        this.viewType = type;

        orderData = new OrderData();
        items = new ArrayList<>();

        switch (type){
            case 0:
                items = OrderItemLists.getServiceItems();
                break;

            case 1:
                items = OrderItemLists.getUserInfoItems();
                break;

            case 2:
                if(timeType == 1)
                    items = OrderItemLists.getOrderTimeItems();
                else if(timeType == 2)
                    items = OrderItemLists.getAcceptItems();
                else if(timeType == 3){
                    if(tab == 3){
                        items = OrderItemLists.getCompleteItems();
                    }else if(tab == 2){
                        items = OrderItemLists.getCancelItems();
                    }else if(tab == 1){
                        items = OrderItemLists.getRejectItems();
                    }
                }
                break;

            case 3:
                items = OrderItemLists.getComplaintItems();
                break;

            case 4:
                items = OrderItemLists.getReviewItems();
                break;

            default:
                items = new ArrayList<>();
                break;
        }
    }

    @Override
    public void bindViewHolder(@NonNull LsViewHolder lsViewHolder, int i) {
        OrderInfoViewHolder holder = (OrderInfoViewHolder)lsViewHolder;
        bindItem(holder, i);
    }

    /**
     * Both bind entry points cast to OrderInfoViewHolder and share bindItem, which holds because
     * newViewHolder always creates that type.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        OrderInfoViewHolder infoHolder = (OrderInfoViewHolder)holder;
        bindItem(infoHolder, position);
    }

    public void bindItem(@NonNull OrderInfoViewHolder holder, int i){
        // Lets the base class do its own binding before this row's text is set.
        super.bindViewHolder(holder, i);
        // Every element of items must be an ItemInfo, or this cast throws.
        ItemInfo itemInfo = (ItemInfo) items.get(i);

        holder.titleView.setText(itemInfo.getLabel());
        holder.contentView.setText(itemInfo.getContent());
    }

    @Override
    protected LsViewHolder newViewHolder(View view) {
        return wrapViewHolder(view);
    }

    protected OrderInfoViewHolder wrapViewHolder(View view){
        return new OrderInfoViewHolder(view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_order_info;
    }

    /**
     * Holds the title and content views, located through the base findView helper.
     */
    public class OrderInfoViewHolder extends LsViewHolder{

        private TextView titleView;
        private TextView contentView;

        public OrderInfoViewHolder(View view){
            super(view);

            titleView = findView(view, R.id.tv_title);
            contentView = findView(view, R.id.tv_content);
        }
    }
}
