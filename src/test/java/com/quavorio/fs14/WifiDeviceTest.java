/*
 * Drives WifiDevice against Robolectric's shadow WifiManager. One test fakes a joined network and
 * a DHCP lease and checks the addresses WifiDevice reports; the other toggles Wi-Fi and the lock
 * taken for receiving broadcasts.
 */
package com.quavorio.fs14;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class WifiDeviceTest {
	@Test
	public void addressesComeFromTheJoinedNetwork() {
		FS14Activity activity = new PlayHost().start();
		WifiDevice wifi = activity.m_wifiDevice;
		WifiManager manager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		assertTrue(wifi.initWifi());
		// With no connection info or lease set yet, both addresses are expected as -1.
		assertEquals(-1, wifi.getWifiAdapterIpAddr());
		assertEquals(-1, wifi.getWifiBroadcastIpAddr());

		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setBSSID("02:00:00:00:00:01");
		shadowOf(info).setNetworkId(1);
		shadowOf(manager).setConnectionInfo(info);
		DhcpInfo dhcp = new DhcpInfo();
		dhcp.ipAddress = 0x1701A8C0; // 192.168.1.23, first octet in the low byte
		dhcp.netmask = 0x00FFFFFF;   // 255.255.255.0
		shadowOf(manager).setDhcpInfo(dhcp);

		assertTrue(wifi.getWifiConnected());
		// Expected in the reverse byte order to the lease, with the first octet in the high byte:
		// 0x1701A8C0 becomes 0xC0A80117.
		assertEquals(0xC0A80117, wifi.getWifiAdapterIpAddr());
		// This equals ipAddress | ~netmask, 0xFF01A8C0, in the same reversed order, which is the
		// subnet's .255 broadcast address.
		assertEquals(0xC0A801FF, wifi.getWifiBroadcastIpAddr());
	}

	@Test
	public void switchingWifiAndBroadcastReceiving() {
		FS14Activity activity = new PlayHost().start();
		WifiDevice wifi = activity.m_wifiDevice;
		WifiManager manager = wifi.wifiManager();

		assertTrue(wifi.enableWifi(false));
		assertFalse(wifi.getWifiEnabled());
		assertTrue(wifi.enableWifi(true));
		assertTrue(wifi.getWifiEnabled());

		assertTrue(wifi.enableReceiveWifiBroadcasts(true));
		assertEquals(1, shadowOf(manager).getActiveLockCount());
		// Enabling twice still returns true, and one disable brings the count to 0, so repeated
		// enables do not hold a second lock.
		assertTrue(wifi.enableReceiveWifiBroadcasts(true));
		assertTrue(wifi.enableReceiveWifiBroadcasts(false));
		assertEquals(0, shadowOf(manager).getActiveLockCount());
	}
}
