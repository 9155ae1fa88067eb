/*
 * Holds one list row's integer type, text content and label on top of whatever BaseData supplies;
 * type defaults to 0 and the label to a fixed prompt string.
 */
package com.ralvalix.hugong.fragment.adapter.bean;

import com.ralvalix.hugong.widget.bean.BaseData;

public class ItemInfo extends BaseData {
    private int type = 0;
    private String content;
    private String label = "服务类目：";

    public int getType() {
        return type;
    }

    /**
     * Returns this so calls can chain; setContent returns void, so it can only end such a chain.
     */
    public ItemInfo setType(int type) {
        this.type = type;
        return this;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLabel() {
        return label;
    }

    public ItemInfo setLabel(String label) {
        this.label = label;
        return this;
    }
}
