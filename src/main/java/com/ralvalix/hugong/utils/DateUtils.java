package com.ralvalix.hugong.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
	public static String format2(String format) {
		SimpleDateFormat formatter = new SimpleDateFormat(format);
		return formatter.format(new Date());
	}
}
