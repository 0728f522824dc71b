/*
 * Formats the device's current time in the pattern that DateFormat.convent_yyyyMMddHHmmss parses
 * back.
 */
package com.telnedex.iCar.saicmobile.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class GetDate {
	/** Now, as yyyy-MM-dd HH:mm:ss. */
	public static String getStartDate() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}
}
