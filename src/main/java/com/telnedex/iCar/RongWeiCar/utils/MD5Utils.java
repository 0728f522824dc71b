package com.telnedex.iCar.RongWeiCar.utils;

import org.apache.commons.codec.digest.DigestUtils;

public class MD5Utils {
	/** The MD5 of the text's UTF-8 bytes, as 32 lower-case hex digits. */
	public static String makeMD5(String text) {
		return DigestUtils.md5Hex(text);
	}
}
