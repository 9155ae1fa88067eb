package com.ralvalix.hugong.configure;

/**
 *<p>
 * 功能描述:性别
 *</p>
 *
 */
public class GenderType {
	/**
	 * 
	 *<p>
	 * 功能描述:获取用户性别
	 *</p>
	 * @param genderType
	 *
	 */
	public static String getGenderName(int genderType) {
		// 1 gives 男 and 0 gives 女; any other value also falls back to 男.
		String tempStr = "男";
		switch (genderType) {
		case 1:
			tempStr = "男";
			break;
		case 0:
			tempStr = "女";
			break;
		default:
			break;
		}
		return tempStr;
	}
}
