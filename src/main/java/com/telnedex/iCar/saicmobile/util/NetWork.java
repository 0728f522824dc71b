package com.telnedex.iCar.saicmobile.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWork
{
	private Context mContext = null;

	public NetWork(Context ctx)
	{
		this.mContext = ctx;
	}

	public static enum NetWorkState
	{
		WIFI, MOBILE, NONE;
	}

	public NetworkInfo.State wifiState = null;
	public NetworkInfo.State mobileState = null;

	public NetWorkState getConnectState(boolean ispad)
	{
		ConnectivityManager cm = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		cm.getActiveNetworkInfo();

		NetWorkState nwstate = NetWorkState.NONE;

		if (ispad)
		{
			wifiState = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
					.getState();
			if (wifiState != null
					&& NetworkInfo.State.CONNECTED != wifiState)
			{

				nwstate = NetWorkState.NONE;
			}
			else if (wifiState != null
					&& NetworkInfo.State.CONNECTED == wifiState)
			{
				nwstate = NetWorkState.WIFI;
			}
			else
			{
				nwstate = NetWorkState.NONE;
			}
		}
		else
		{
			mobileState = cm
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
					.getState();

			wifiState = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
					.getState();

			if (wifiState != null && mobileState != null
					&& NetworkInfo.State.CONNECTED != wifiState
					&& NetworkInfo.State.CONNECTED == mobileState)
			{
				nwstate = NetWorkState.MOBILE;
			}
			else if (wifiState != null && mobileState != null
					&& NetworkInfo.State.CONNECTED != wifiState
					&& NetworkInfo.State.CONNECTED != mobileState)
			{
				nwstate = NetWorkState.NONE;
			}
			else if (wifiState != null
					&& NetworkInfo.State.CONNECTED == wifiState)
			{
				nwstate = NetWorkState.WIFI;
			}else{
				nwstate = NetWorkState.NONE;
			}
		}

		return nwstate;
	}

}
