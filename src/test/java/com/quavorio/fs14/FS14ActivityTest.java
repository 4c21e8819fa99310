/*
 * Starts FS14Activity through PlayHost and checks in one pass that setup left every helper
 * started: the Bluetooth client is registered for device-found broadcasts, the licence reply has
 * code 1, billing registration has completed, Wi-Fi is initialised, key codes are mapped, and the
 * window is in sticky immersive full-screen mode.
 */
package com.quavorio.fs14;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FS14ActivityTest {
	@Test
	public void startJoinsTheHelpersAndTurnsOnImmersiveMode() {
		FS14Activity activity = new PlayHost().start();

		assertTrue(shadowOf(RuntimeEnvironment.getApplication())
				.getReceiversForIntent(new Intent(BluetoothDevice.ACTION_FOUND)).contains(activity.m_bluetoothClient));
		assertEquals(1, activity.m_licenseService.mResponseCode);
		assertEquals(2, activity.m_iapDevice.getRegisterProductsState()); // REGISTER_COMPLETED
		assertTrue(activity.m_wifiDevice.initWifi());
		assertEquals('a', activity.m_softKeyboard.getAsciiCode(KeyEvent.KEYCODE_A, 0));
		int immersive = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
		// Masking keeps just the three immersive bits, so other system UI flags on the decor view
		// do not fail the check.
		assertEquals(immersive, activity.getWindow().getDecorView().getSystemUiVisibility() & immersive);
	}
}
