/*
 * Holds one withdrawal record as five string fields with plain getters and setters, and extends
 * BaseData so DataAdapter lists can carry it.
 */
package com.ralvalix.hugong.activity.more.user.bean;

import com.ralvalix.hugong.widget.bean.BaseData;

/**
 * 提现记录Bean
 */
public class WithdrawalData extends BaseData {
	/**
	 * This is the amount as text. WithdrawalAdapter parses it to a double for display.
	 */
	private String drawingsCost;
	/**
	 * This is the start time as text, which WithdrawalAdapter reads through
	 * DateUtils.parseStartingTime.
	 */
	private String startingTime;
	private String accountingDate;
	private String serialNum;
	private String state;
	
	public String getAccountingDate() {
		return accountingDate;
	}
	
	public void setAccountingDate(String accountingDate) {
		this.accountingDate = accountingDate;
	}
	
	public String getDrawingsCost() {
		return drawingsCost;
	}
	
	public void setDrawingsCost(String drawingsCost) {
		this.drawingsCost = drawingsCost;
	}
	
	public String getSerialNum() {
		return serialNum;
	}
	
	public void setSerialNum(String serialNum) {
		this.serialNum = serialNum;
	}
	
	public String getStartingTime() {
		return startingTime;
	}
	
	public void setStartingTime(String startingTime) {
		this.startingTime = startingTime;
	}
	
	public String getState() {
		return state;
	}
	
	public void setState(String state) {
		this.state = state;
	}
}
