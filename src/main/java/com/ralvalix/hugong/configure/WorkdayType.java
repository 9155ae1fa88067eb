/*
 * Maps a workday code of 1, 2 or 3 to its label, and returns 未知 for any other code.
 */
package com.ralvalix.hugong.configure;

public class WorkdayType {
	public static final String getWorkdayName(int workdayType) {
		String tempStr = "未知";
		switch (workdayType) {
		case 1:
			tempStr = "工作日";
			break;
		case 2:
			tempStr = "节假日";
			break;
		case 3:
			tempStr = "不限";
			break;
		default:
			break;
		}
		return tempStr;
	}
}
