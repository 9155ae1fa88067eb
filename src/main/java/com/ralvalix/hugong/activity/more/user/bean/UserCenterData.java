package com.ralvalix.hugong.activity.more.user.bean;

import com.ralvalix.hugong.widget.bean.BaseData;

/**
 * 个人中心菜单Bean
 */
public class UserCenterData extends BaseData {
	/**
	 * Fixed at construction, with no setter.
	 */
	private String title;

	public UserCenterData(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}
}
