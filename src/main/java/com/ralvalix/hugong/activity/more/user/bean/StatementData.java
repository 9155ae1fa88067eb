package com.ralvalix.hugong.activity.more.user.bean;

import com.ralvalix.hugong.widget.bean.BaseData;

/**
 * 对账单Bean
 */
public class StatementData extends BaseData {
	/**
	 * No setters. Every field, including the cost and the times, is kept as a string with no
	 * format check.
	 */
	private String id;
	private String timeHorizon;
	private String statementWay;
	private String statementCost;
	private String state;
	private String statementTime;
	private String createTime;

	public String getId() {
		return id;
	}

	public String getTimeHorizon() {
		return timeHorizon;
	}

	public String getStatementWay() {
		return statementWay;
	}

	public String getStatementCost() {
		return statementCost;
	}

	public String getState() {
		return state;
	}

	public String getStatementTime() {
		return statementTime;
	}

	public String getCreateTime() {
		return createTime;
	}
}
