/*
 * Returns a constant calculation URL whose query string is already percent-encoded.
 */
package com.telnedex.iCar.RongWeiCar.utils;

public class LoaderUrl {

	public static String getUrlDetail() {
		
			return "http://calc.example:8080/icarapp/public/calc/mg?vetype=%22MG%20GT%22";
	}

}
