/*
 * Opens a screen in this app by its class, or launches another installed app by its package name.
 */
package com.telnedex.iCar.saicmobile.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class ViewUtil {
	public static void ToActivity(Context context ,Class<?> activity){
		Intent intent = new Intent(context, activity);
		context.startActivity(intent);
	}
	
	/**
	 * appname is a package name. Returns true once the launch intent was sent, and false when the
	 * package is not installed, in which case NameNotFoundException is caught and logged.
	 */
	public static boolean ToApp(Context context,String appname){
		boolean islaunched =false;
        try {
            PackageInfo packageInfo =context.getPackageManager()
            .getPackageInfo(appname, 0);
            if(packageInfo !=null){
                Intent intent =context.getPackageManager()
                .getLaunchIntentForPackage(appname);
                context.startActivity(intent);
                islaunched =true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return islaunched;
    }
	
}
