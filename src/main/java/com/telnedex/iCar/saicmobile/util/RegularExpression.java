package com.telnedex.iCar.saicmobile.util;

import java.util.regex.Pattern;

/** Checks of what the user types. */
public class RegularExpression {

	private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

	/** A mainland China mobile number: 11 digits, starting 13 to 19. */
	public static boolean checkPhoneNumber(String phone) {
		return phone != null && PHONE.matcher(phone).matches();
	}
}
