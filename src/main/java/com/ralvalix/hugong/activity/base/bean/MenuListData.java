/*
 * Immutable row model for a menu list: an icon resource, a title, a menu type and a divider flag,
 * all set in the constructor and read only through getters.
 */
package com.ralvalix.hugong.activity.base.bean;

public class MenuListData {
    /**
     * An iconRes of 0 makes MenuAdapter hide the row's icon instead of setting a resource.
     */
    private int iconRes;
    private String title;
    private MENUTYPE menuType;
    private boolean dividerVisible;

    public MenuListData(int iconRes, String title, MENUTYPE menuType, boolean dividerVisible) {
        this.iconRes = iconRes;
        this.title = title;
        this.menuType = menuType;
        this.dividerVisible = dividerVisible;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getTitle() {
        return title;
    }

    public MENUTYPE getMenuType() {
        return menuType;
    }

    public boolean isDividerVisible() {
        return dividerVisible;
    }

    /**
     * The kinds of entry a menu row can stand for; this class only stores and returns the value.
     */
    public enum MENUTYPE {
        USER_HEAD_IMG, USER_INFO, MESSAGE_CENTER,
        ORDER_COUNT, CHANGE_USER, HISTORY_ORDER,
        OTHER_SET, EXIT
    }
}
