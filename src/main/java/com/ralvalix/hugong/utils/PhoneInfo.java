package com.ralvalix.hugong.utils;

import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

/**
 * 基站信息，取不到时为-1
 */
public class PhoneInfo {
	private TelephonyManager telephonyManager;

	public PhoneInfo(Context context) {
		telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	// 位置区域码
	public int getLocationAreaCode() {
		GsmCellLocation location = getGsmLocation();
		return location == null ? -1 : location.getLac();
	}

	// 基站编号
	public int getCellId() {
		GsmCellLocation location = getGsmLocation();
		return location == null ? -1 : location.getCid();
	}

	private GsmCellLocation getGsmLocation() {
		try {
			CellLocation location = telephonyManager.getCellLocation();
			if (location instanceof GsmCellLocation) {
				return (GsmCellLocation) location;
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		return null;
	}
}
