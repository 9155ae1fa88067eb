/*
 * Lists the payment methods the merchant has switched on and keeps a single row selected, like a
 * radio group. createItemList reads the WeChat and Alipay switches from AppConfig.merchant and
 * preselects the first enabled method. Clicks go through selectItem, which moves the selection
 * flag and stores the chosen item for getSelectedItem. appendUnit later writes the same amount
 * text into every row, and both bind entry points funnel into bindItem.
 */
package com.ralvalix.hugong.activity.pay.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ralvalix.hugong.R;
import com.ralvalix.hugong.app.AppConfig;
import com.ralvalix.hugong.activity.pay.bean.PayWayItemData;
import com.ralvalix.hugong.utils.StringUtils;
import com.ralvalix.hugong.widget.adapter.LsBaseListAdapter;
import com.ralvalix.hugong.widget.adapter.LsViewHolder;
import com.ralvalix.hugong.widget.bean.BaseData;

import java.util.ArrayList;
import java.util.List;

public class PayInfoWayAdapter extends LsBaseListAdapter<LsViewHolder, PayWayItemData> {

    /**
     * Item the caller will pay with; set when the list is built and on each click, and left
     * unchanged when no method is enabled.
     */
    private PayWayItemData selectedItem;

    @Override
    protected int getLayoutId() {
        return R.layout.ls_pay_way_item;
    }

    @Override
    protected void onItemClick(View view, int position, PayWayItemData baseData) {
        selectItem(view, position, baseData);
    }

    @Override
    public void bindViewHolder(@NonNull LsViewHolder holder, int position) {
        bindItem((PayWayViewHolder) holder, position);
    }

    @Override
    protected LsViewHolder newViewHolder(View itemView) {
        return createHolder(itemView);
    }

    protected PayWayViewHolder createHolder(View itemView) {
        return new PayWayViewHolder(itemView);
    }

    @Override
    protected List<PayWayItemData> createItemList() {
        List<PayWayItemData> dataList = new ArrayList<>();

        // A switch value of 2 means enabled. Both on: WeChat first and preselected, Alipay second.
        // Only one on: that one alone, preselected. Neither: the list is empty and selectedItem is
        // not assigned.
        if (StringUtils.parseIntSafe(AppConfig.merchant.getWxPayOn()) == 2
                && StringUtils.parseIntSafe(AppConfig.merchant.getAliPayOn()) == 2) {

            // 微信支付
            selectedItem = new PayWayItemData("微信支付", "0.00", R.mipmap.ls_jkez_wechat_way, true, 1);
            dataList.add(selectedItem);

            // 支付宝支付
            dataList.add(new PayWayItemData("支付宝支付", "0.00", R.mipmap.ls_jkez_zhifubao_way, false, 2));
        }

        else if (StringUtils.parseIntSafe(AppConfig.merchant.getWxPayOn()) == 2
                && StringUtils.parseIntSafe(AppConfig.merchant.getAliPayOn()) != 2) {
            // 微信支付
            selectedItem = new PayWayItemData("微信支付", "0.00", R.mipmap.ls_jkez_wechat_way, true, 1);
            dataList.add(selectedItem);
        }

        else if (StringUtils.parseIntSafe(AppConfig.merchant.getWxPayOn()) != 2
                && StringUtils.parseIntSafe(AppConfig.merchant.getAliPayOn()) == 2) {
            selectedItem = new PayWayItemData("支付宝支付", "0.00", R.mipmap.ls_jkez_zhifubao_way, true, 2);
            dataList.add(selectedItem);
        }
        return dataList;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        bindItem((PayWayViewHolder) viewHolder, i);
    }

    public void bindItem(@NonNull PayWayViewHolder holder, int i) {
        // Calls the base version directly; calling the overridden bindViewHolder here would loop
        // back into bindItem.
        super.bindViewHolder(holder, i);
        PayWayItemData itemData = items.get(i);
        holder.iconView.setImageResource(itemData.getIconRes());
        holder.titleView.setText(itemData.getTitle());
        holder.contentView.setText(itemData.getContent());
        // The radio state mirrors the item's flag, so a recycled row never keeps the check mark of
        // the row it showed before.
        holder.checkBox.setChecked(itemData.isSelected());
    }

    /**
     * Marks only items equal to the clicked one as selected and clears the rest, then redraws
     * every row because the previously checked row may be anywhere in the list.
     */
    protected void selectItem(View view, int position, PayWayItemData selectedItem) {
        this.selectedItem = selectedItem;

        for (PayWayItemData data : items) {
            if (data.equals(selectedItem)) {
                data.setSelected(true);
            } else {
                data.setSelected(false);
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Overwrites each row's placeholder amount with the given text plus the yuan sign, e.g.
     * "12.50" becomes "12.50元". A second call replaces the text rather than adding the sign twice,
     * since it starts from the passed value.
     */
    public void appendUnit(String content) {
        for (PayWayItemData item : items) {
            item.setContent(content + "元");
        }
        notifyDataSetChanged();
    }

    public PayWayItemData getSelectedItem() {
        return selectedItem;
    }

    /**
     * Holds the icon, title, amount text and radio button of one row, found once when the row is
     * inflated.
     */
    public class PayWayViewHolder extends LsViewHolder {

        private ImageView iconView;
        private TextView titleView;
        private TextView contentView;
        private RadioButton checkBox;

        public PayWayViewHolder(View itemView) {
            super(itemView);
            findViews(itemView);
        }

        private void findViews(View itemView) {
            iconView = itemView.findViewById(R.id.iv_item);
            titleView = itemView.findViewById(R.id.tv_title);
            contentView = itemView.findViewById(R.id.tv_content);
            checkBox = itemView.findViewById(R.id.cb_selected);
        }
    }
}
