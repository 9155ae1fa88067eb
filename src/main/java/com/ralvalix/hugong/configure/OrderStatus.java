/*
 * Turns numeric order state codes and complaint state codes into Chinese labels, using two
 * separate switch lookups. Order states run from 1 to 9 and complaint states from 1 to 4.
 */
package com.ralvalix.hugong.configure;

/**
 * <p>
 * 功能描述:订单状态
 * </p>
 */
public class OrderStatus {
	
	/**
	 * 
	 *<p>
	 * 功能描述:获取工单状态
	 *</p>
	 * @param orderState
	 *
	 */
	public static final String getOrderStatusName(int orderState) {
		// Returned for codes outside 1 to 9, for example 0 or 10.
		String tempStr = "未知";
		switch (orderState) {
		case 9:
			tempStr = "已完成";
			break;
		case 8:
			tempStr = "待确认";
			break;
		case 7:
			tempStr = "已取消";
			break;
		case 6:
			tempStr = "服务中";
			break;
		case 5:
			tempStr = "已接单";
			break;
		case 4:
			tempStr = "待接单";
			break;
		case 3:
			tempStr = "待处理";
			break;
		case 2:
			tempStr = "未响应";
			break;
		case 1:
			tempStr = "已拒接";
			break;
		default:
			break;
		}
		return tempStr;
	}
	
	/**
	 *<p>
	 * 功能描述:投诉状态
	 *</p>
	 * @param complainState
	 *
	 */
	public static final String getComplaintStatusName(int complainState) {
		// Code 3 here is 接受投诉, while code 3 in the order table is 待处理, so the two tables cannot be
		// swapped.
		String tempStr = "未知";
		switch (complainState) {
		case 1:
			tempStr = "待处理";
			break;
		case 2:
			tempStr = "提出申诉";
			break;
		case 3:
			tempStr = "接受投诉";
			break;
		case 4:
			tempStr = "已处理";
			break;
		default:
			break;
		}
		return tempStr;
	}
}
