/*
 * Returns one fixed detail-page URL string; nothing is built at run time.
 */
package com.telnedex.iCar.SAICCar.utils;

/*
 * 
 * 获取详情页显示URL
 */
public class LoaderUrl {
    public static String getUrlDetail() {
        return "http://api.example:8080/icarapp/public/calc/mg?vetype=%22MG%20GT%22";
    }

}
