package com.ralvalix.hugong.activity.more.user.bean;

import com.ralvalix.hugong.widget.bean.BaseData;

/**
 * 对账单工单Bean
 */
public class SettlementData extends BaseData {
	/**
	 * No setters. Cost and time are kept as strings with no parsing.
	 */
	private String workorderId;
	private String historyId;
	private String serviceName;
	private String serviceCost;
	private String serviceTime;

	public String getWorkorderId() {
		return workorderId;
	}

	public String getHistoryId() {
		return historyId;
	}

	public String getServiceName() {
		return serviceName;
	}

	public String getServiceCost() {
		return serviceCost;
	}

	public String getServiceTime() {
		return serviceTime;
	}
}
