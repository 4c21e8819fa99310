/*
 * Decides whether the device is a Fire TV from the build's manufacturer and model strings.
 */
package com.quavorio.fs14;

import android.os.Build;

public class DeviceUtil {
	/**
	 * Fire TV devices are made by Amazon and their models start with "AFT".
	 */
	public static boolean isAmazonFireTV() {
		return Build.MANUFACTURER.equalsIgnoreCase("Amazon") && Build.MODEL.startsWith("AFT");
	}
}
