/*
 * Reports wifi state and addresses, and switches wifi and multicast reception on or off for the
 * activity it is built with. wifiManager() fetches the WifiManager lazily and creates the
 * multicast lock at the same time, so the constructor's call has to come before
 * enableReceiveWifiBroadcasts. Address queries go through getDhcpInfo, which gives data only when
 * wifi is enabled and connected; otherwise they return INVALID_IP_ADDR. Hotspot state comes from a
 * hidden method found by reflection.
 */
package com.quavorio.fs14;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class WifiDevice { 
	private static final int INVALID_IP_ADDR = -1;
	private static final String TAG = "WifiDevice";
	
	private FS14Activity mActivity = null;
	private WifiManager mWifiManager = null;
	private WifiManager.MulticastLock m_wifiMulticastLock = null;
	/**
	 * Set by initWifi once a manager has been obtained; nothing here clears it.
	 */
	boolean mWifiInitialized = false;
	
	public WifiDevice(FS14Activity activity)
	{
		mActivity = activity;
		wifiManager();
	}
	
	/**
	 * Returns null unless the manager exists, wifi is in the enabled state and a network is
	 * joined; a null from the manager is only logged.
	 */
	private DhcpInfo getDhcpInfo() {
		DhcpInfo dhcp = null;
		if(wifiManager() != null
				&& mWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED
				&& getWifiConnected() == true) {
			dhcp = mWifiManager.getDhcpInfo();
			if(dhcp == null) {
				Log.w(TAG, "No wifi DHCP info available!");
			}
		}
		return dhcp;
	}

	/**
	 * Each of the caught reflection failures leaves the result false, so a device without this
	 * method reads as hotspot off.
	 */
	private boolean getWifiApEnabled() {
		boolean result = false;
		try {
			// Hidden API, looked up by reflection
			Method method = mWifiManager.getClass().getDeclaredMethod("isWifiApEnabled");
			method.setAccessible(true);
			Boolean enabled = (Boolean) method.invoke(mWifiManager);  
			result = enabled.booleanValue();
			method.setAccessible(false);
		} catch(SecurityException e) {
			Log.w(TAG, "SecurityException while checking wifi AP state!");
		} catch(NoSuchMethodException e) {
			Log.w(TAG, "NoSuchMethodException while checking wifi AP state!");
		} catch(IllegalArgumentException e) {
			Log.w(TAG, "IllegalArgumentException while checking wifi AP state!");
		} catch(IllegalAccessException e) {
			Log.w(TAG, "IllegalAccessException while checking wifi AP state!");
		} catch(InvocationTargetException e) {
			Log.w(TAG, "InvocationTargetException while checking wifi AP state!");
		}
		return result;
	}
	public boolean enableReceiveWifiBroadcasts(boolean enable)
	{
		boolean result = false;
		boolean locked = m_wifiMulticastLock.isHeld();
		// Being already in the requested state counts as success; false comes back only when
		// acquire or release throws.
		if(locked == enable) {
			if ( locked )
			{
				Log.i(TAG, "Wifi broadcast receiving already enabled");
			} else {
				Log.i(TAG, "Wifi broadcast receiving already disabled");
			}
		} else if ( enable ) {
			try {
				m_wifiMulticastLock.acquire();
			} catch (RuntimeException e) {
				Log.w(TAG, "RuntimeException while enabling wifi broadcast receiving");
				return result;
			}
			Log.i(TAG, "Wifi broadcast receiving enabled");
		} else {
			try {
				m_wifiMulticastLock.release();
			} catch (RuntimeException e) {
				Log.w(TAG, "RuntimeException while disabling wifi broadcast receiving");
				return result;
			}
			Log.i(TAG, "Wifi broadcast receiving disabled");
		}
		
		return true;
	}
	public boolean enableWifi(boolean enable){
		boolean result = false;
		if(wifiManager()==null) {
			return false;
		}
		result = mWifiManager.setWifiEnabled(enable);
		return result;
	}
	public int getWifiAdapterIpAddr() {
		DhcpInfo dhcp = getDhcpInfo();
		if(dhcp == null) {
			if ( getWifiApEnabled() )
			{
			}
			return INVALID_IP_ADDR;
		}
		// The DHCP address is byte-swapped, e.g. 0x0101A8C0 becomes 0xC0A80101.
		return Integer.reverseBytes(dhcp.ipAddress);
	}
	public int getWifiBroadcastIpAddr() {
		int result = 0;
		DhcpInfo dhcp = getDhcpInfo();
		if(dhcp == null) {
			if ( getWifiApEnabled() )
			{
			}
			result = INVALID_IP_ADDR;
		} else {
			// & binds tighter than |, so the host bits are cleared and then all set. E.g. ip
			// 0x0A01A8C0 and mask 0x00FFFFFF give ip&mask 0x0001A8C0 and ~mask 0xFF000000, OR
			// 0xFF01A8C0, swapped 0xC0A801FF.
			result = Integer.reverseBytes(dhcp.ipAddress & dhcp.netmask | ~dhcp.netmask);
		}
		return result;
	}
	public boolean getWifiConnected() {
		boolean result = false;
		WifiInfo wi = mWifiManager.getConnectionInfo();
		// Connected means a BSSID is known and the network id is not -1.
		result = (wi.getBSSID()!=null && wi.getNetworkId() != -1);

		return result;
	}
	public boolean getWifiEnabled() {
		boolean result = false;
		if(wifiManager() == null) {
			Log.w(TAG, "getWifiEnabled(): wifi manager unavailable!");
		} else {
			// True when either client wifi or the hotspot is on.
			result = mWifiManager.isWifiEnabled()|| getWifiApEnabled();
		}
		return result;
	}
	public boolean initWifi(){
		if( mWifiInitialized ) {
			return true;
		}
		
		if (wifiManager() == null)
		{
			return false;
		} 
		
		mWifiInitialized = true;
		return true;
	}	
	public WifiManager wifiManager()
	{
		// The lookup is retried on every call while the service is unavailable; the lock is
		// created once, with the first successful lookup.
		if (mWifiManager == null) {
			mWifiManager = (WifiManager) mActivity.getBaseContext().getSystemService(Context.WIFI_SERVICE);
			if (mWifiManager == null) {
				Log.w(TAG, "Could not create Wifi manager!");
			}
			else {
				m_wifiMulticastLock = mWifiManager.createMulticastLock("fs14");
			}			
		}
		return mWifiManager;
	}
}
