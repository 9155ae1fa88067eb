package com.ralvalix.hugong.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
	// 服务器返回的时间格式
	private static final String SERVER_FORMAT = "yyyy-MM-dd HH:mm:ss";

	public static String formatNow(String format) {
		SimpleDateFormat formatter = new SimpleDateFormat(format);
		return formatter.format(new Date());
	}

	// 工单时间
	public static Date parseOrderTime(String time) throws ParseException {
		return new SimpleDateFormat(SERVER_FORMAT).parse(time);
	}

	public static String formatOrderTime(Date date) {
		return new SimpleDateFormat("MM-dd HH:mm").format(date);
	}

	// 对账/结算记录时间
	public static Date parseRecordDate(String time) throws ParseException {
		return new SimpleDateFormat(SERVER_FORMAT).parse(time);
	}

	public static String formatRecordDate(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}

	// 提现开始时间
	public static Date parseStartingTime(String time) throws ParseException {
		return new SimpleDateFormat(SERVER_FORMAT).parse(time);
	}
}
