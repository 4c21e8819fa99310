/*
 * Starts the activity through PlayHost, prints the licence reply and the billing, Bluetooth, Wi-Fi
 * and TV-device state its helpers report, then closes it.
 */
package com.quavorio.fs14;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the game's Java side in its host (Robolectric) and prints what it reports.
 * Not a test by name; run it with mvn test -Dtest=FS14Launcher.
 */
@RunWith(RobolectricTestRunner.class)
public class FS14Launcher {
	@Test
	public void launch() {
		PlayHost host = new PlayHost();
		FS14Activity activity = host.start();
		// One-element array used as an out parameter: getLicenseString writes the response code
		// into it.
		int[] licenseCode = new int[1];
		String license = activity.m_licenseService.getLicenseString(licenseCode);
		System.out.println("FS14 started");
		// Whatever follows the newline in the licence string is printed as the signature. For
		// "1|1337|com.quavorio.fs14\n" that gives signed data '1|1337|com.quavorio.fs14' signature
		// ''.
		System.out.println("  licence: code " + licenseCode[0] + ", signed data '" + license.replace("\n", "' signature '") + "'");
		System.out.println("  billing register state: " + activity.m_iapDevice.getRegisterProductsState());
		System.out.println("  bluetooth: enabled " + activity.m_bluetoothBase.getBluetoothEnabled()
				+ ", name " + activity.m_bluetoothBase.getBluetoothName() + ", model " + activity.m_bluetoothBase.getModelName());
		System.out.println("  wifi: enabled " + activity.m_wifiDevice.getWifiEnabled() + ", connected "
				+ activity.m_wifiDevice.getWifiConnected() + ", address " + activity.m_wifiDevice.getWifiAdapterIpAddr());
		System.out.println("  android TV " + activity.isAndroidTvDevice() + ", fire TV " + DeviceUtil.isAmazonFireTV());
		// Runs the closing callbacks in Android's order, as the system would when the game is
		// closed.
		host.m_controller.pause().stop().destroy();
		System.out.println("FS14 closed");
	}
}
