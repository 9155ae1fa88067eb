/*
 * Row model for one payment method in the selection list. Title, icon and pay type are fixed at
 * construction. Content and the selected flag have setters because the adapter rewrites the amount
 * text and moves the selection between rows.
 */
package com.ralvalix.hugong.activity.pay.bean;

import com.ralvalix.hugong.widget.bean.BaseData;

public class PayWayItemData extends BaseData {
    private String title;
    private String content;
    private int iconRes;
    private boolean selected;
    /**
     * Channel code; the list builder uses 1 for WeChat Pay and 2 for Alipay.
     */
    private int payType;

    /**
     * Leaves title and content null, icon and type 0, and selected false.
     */
    public PayWayItemData() {
    }

    public PayWayItemData(String title, String content, int iconRes, boolean selected, int payType) {
        this.title = title;
        this.content = content;
        this.iconRes = iconRes;
        this.selected = selected;
        this.payType = payType;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getIconRes() {
        return iconRes;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getPayType() {
        return payType;
    }
}
