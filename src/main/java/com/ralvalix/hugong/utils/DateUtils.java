/*
 * Date helpers that build a new SimpleDateFormat on every call and keep none in a field. All parse
 * methods expect the server pattern yyyy-MM-dd HH:mm:ss and differ only in name. They use the
 * default locale and time zone.
 */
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
		// DateFormat.parse reads from the start of the text and ignores anything after a full
		// match. It throws ParseException when no match is found at the start.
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

	public static Date parse(String time) throws ParseException {
		return new SimpleDateFormat(SERVER_FORMAT).parse(time);
	}

	// 解析失败返回null
	public static Date parseLenient(String time) {
		// Any exception, including the NullPointerException from null input, becomes null.
		try {
			return parse(time);
		} catch (Exception e) {
			return null;
		}
	}

	// date为null时返回空串
	public static String format(Date date) {
		// Seconds are dropped, so a value parsed with the server pattern loses its ss part here.
		return date == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
	}

	// 当前年月 yyyy-MM
	public static String getCurrentMonth() {
		return new SimpleDateFormat("yyyy-MM").format(new Date());
	}

	// 列表刷新时间
	public static String getCurrentTime() {
		return new SimpleDateFormat("MM-dd HH:mm").format(new Date());
	}

	// 拍照文件名前缀
	public static String getTimeStamp() {
		// Produces 14 digits with no separators, so names sort in time order; two calls within the
		// same second produce the same stamp.
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
	}
}
