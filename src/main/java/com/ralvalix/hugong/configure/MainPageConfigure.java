package com.ralvalix.hugong.configure;

/**
 *<p>
 * 功能描述:枚举, 主界面跳转类型
 *</p>
 *
 */
public enum MainPageConfigure {
	/**主界面*/
	MAIN_FRAGMENT,
	/**接单界面*/
	ACCEPT_FRAGMENT,
	/**订单界面*/
	HISTORY_FRAGMENT,
	/**客户界面*/
	CUSTOMER_FRAGMENT
}
