/*
 * Converts between yyyy-MM-dd HH:mm:ss text, Date and day-only text; input that does not begin
 * with that full pattern throws ParseException to the caller.
 */
package com.telnedex.iCar.saicmobile.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormat {
	public static Date convent_yyyyMMddHHmmss(String date) throws ParseException {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(date);
	}

	/** yyyy-MM-dd HH:mm:ss to its day, yyyy-MM-dd. */
	public static String convent_yyyyMMddstr(String date) throws ParseException {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(convent_yyyyMMddHHmmss(date));
	}
}
