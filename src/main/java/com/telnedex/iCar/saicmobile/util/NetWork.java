/*
 * Reports whether the device is on Wi-Fi, mobile data or neither, using the per-type states from
 * ConnectivityManager. In pad mode only Wi-Fi counts; otherwise Wi-Fi takes priority over mobile.
 * Each call also stores the states it looked up in the public fields.
 */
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

	/**
	 * These hold the last states read by getConnectState. mobileState is refreshed only by non-pad
	 * calls and stays null until one happens.
	 */
	public NetworkInfo.State wifiState = null;
	public NetworkInfo.State mobileState = null;

	/** 设备没有这种网络时（如没有Wi-Fi的手机）getNetworkInfo为null：当作未连接 */
	public static NetworkInfo.State stateOf(ConnectivityManager cm, int type)
	{
		NetworkInfo info = cm.getNetworkInfo(type);
		return info == null ? NetworkInfo.State.DISCONNECTED : info.getState();
	}

	/**
	 * Example without pad mode: Wi-Fi CONNECTED gives WIFI whatever mobile is; Wi-Fi not connected
	 * and mobile CONNECTED gives MOBILE; neither connected gives NONE. States such as CONNECTING
	 * count as not connected. stateOf never returns null, so the null checks always pass.
	 */
	public NetWorkState getConnectState(boolean ispad)
	{
		ConnectivityManager cm = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		cm.getActiveNetworkInfo();

		NetWorkState nwstate = NetWorkState.NONE;

		if (ispad)
		{
			wifiState = stateOf(cm, ConnectivityManager.TYPE_WIFI);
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
			mobileState = stateOf(cm, ConnectivityManager.TYPE_MOBILE);

			wifiState = stateOf(cm, ConnectivityManager.TYPE_WIFI);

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
