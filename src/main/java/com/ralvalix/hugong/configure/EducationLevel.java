/*
 * Maps an education level code from 1 to 8 to its Chinese label. Any other value, such as 0 or a
 * negative, returns 其他.
 */
package com.ralvalix.hugong.configure;

/**
 *<p>
 * 功能描述:学历等级
 *</p>
 *
 */
public class EducationLevel {
	
	public static String getEducationName(int educationLevel) {
		String tempStr = "其他";
		switch (educationLevel) {
		case 1:
			tempStr = "小学";
			break;
		case 2:
			tempStr = "中学";
			break;
		case 3:
			tempStr = "高中";
			break;
		case 4:
			tempStr = "大专";
			break;
		case 5:
			tempStr = "本科";
			break;
		case 6:
			tempStr = "硕士";
			break;
		case 7:
			tempStr = "博士";
			break;
		case 8:
			tempStr = "博士后";
			break;
		default:
			break;
		}
		return tempStr;
	}
}
