package com.ralvalix.hugong.fragment.adapter.bean;

import com.ralvalix.hugong.widget.bean.BaseData;

public class ItemInfo extends BaseData {
    private int type = 0;
    private String name;
    private String label = "服务类目：";

    public int getType() {
        return type;
    }

    public ItemInfo setType(int type) {
        this.type = type;
        return this;
    }

    public String getContent() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLabel() {
        return label;
    }

    public ItemInfo setLabel(String label) {
        this.label = label;
        return this;
    }
}
