/*
 * Mutable holder for payment settings: nine string fields, each with a plain getter and setter and
 * no validation, so a field stays null until it is set. The on/off style fields are strings, not
 * booleans, so callers decide how to compare them.
 */
package com.ralvalix.hugong.activity.pay.operate.bean;

public class PayData {

	private String payOn;

	private String payKey;

	private String wxAppId;

	private String wxPayOn;

	private String aliPayOn;

	private String walletPayOn;

	private String cashPayOn;

	private String merchantType;

	private String profitSharing;

	public String getPayOn() {
		return payOn;
	}

	public void setPayOn(String payOn) {
		this.payOn = payOn;
	}

	public String getPayKey() {
		return payKey;
	}

	public void setPayKey(String payKey) {
		this.payKey = payKey;
	}

	public String getWxAppId() {
		return wxAppId;
	}

	public void setWxAppId(String wxAppId) {
		this.wxAppId = wxAppId;
	}

	public String getWxPayOn() {
		return wxPayOn;
	}

	public void setWxPayOn(String wxPayOn) {
		this.wxPayOn = wxPayOn;
	}

	public String getAliPayOn() {
		return aliPayOn;
	}

	public void setAliPayOn(String aliPayOn) {
		this.aliPayOn = aliPayOn;
	}

	public String getWalletPayOn() {
		return walletPayOn;
	}

	public void setWalletPayOn(String walletPayOn) {
		this.walletPayOn = walletPayOn;
	}

	public String getCashPayOn() {
		return cashPayOn;
	}

	public void setCashPayOn(String cashPayOn) {
		this.cashPayOn = cashPayOn;
	}

	public String getMerchantType() {
		return merchantType;
	}

	public void setMerchantType(String merchantType) {
		this.merchantType = merchantType;
	}

	public String getProfitSharing() {
		return profitSharing;
	}

	public void setProfitSharing(String profitSharing) {
		this.profitSharing = profitSharing;
	}

	/**
	 * Only payOn, payKey and wxAppId are printed; the channel switches, merchant type and profit
	 * sharing fields are left out of the text.
	 */
	@Override
	public String toString() {
		return "PayData{" +
				"payOn='" + payOn + '\'' +
				", payKey='" + payKey + '\'' +
				", wxAppId='" + wxAppId + '\'' +
				'}';
	}
}
