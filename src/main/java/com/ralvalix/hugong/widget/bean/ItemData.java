package com.ralvalix.hugong.widget.bean;

/**
 * 标题-内容 列表项
 */
public class ItemData extends BaseData {
    private String title;
    private String content;

    public ItemData(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
