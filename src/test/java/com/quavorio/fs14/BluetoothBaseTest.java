/*
 * Tests BluetoothBase's queries on a started FS14Activity. It covers the adapter's enabled state
 * and name, the build model, the text form of a device id with and without a name, and closing a
 * null socket. It also covers the two gamepad checks, one matching a name prefix and one an exact
 * name.
 */
package com.quavorio.fs14;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.hardware.input.InputManager;
import android.view.InputDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowInputDevice;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BluetoothBaseTest {
	private static void addGamepad(Context context, int id, String name) {
		// The id and the gamepad source are written by reflection into the framework's fields
		// before the device is added to the input manager.
		InputDevice gamepad = ShadowInputDevice.makeInputDeviceNamed(name);
		ReflectionHelpers.setField(gamepad, "mId", id);
		ReflectionHelpers.setField(gamepad, "mSources", InputDevice.SOURCE_GAMEPAD);
		shadowOf((InputManager) context.getSystemService(Context.INPUT_SERVICE)).addInputDevice(gamepad);
	}

	@Test
	public void deviceQueries() {
		FS14Activity activity = new PlayHost().start();
		BluetoothBase base = activity.m_bluetoothBase;
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

		// Toggled through the shadow adapter so the getter is seen to follow the adapter's current
		// state.
		shadowOf(adapter).setEnabled(false);
		assertFalse(base.getBluetoothEnabled());
		shadowOf(adapter).setEnabled(true);
		assertTrue(base.getBluetoothEnabled());
		adapter.setName("Tractor");
		assertEquals("Tractor", base.getBluetoothName());
		ShadowBuild.setModel("Pixel 9");
		assertEquals("Pixel 9", base.getModelName());

		BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
		// Without a name only the address is shown; with one, the quoted name comes first.
		assertEquals("MAC: 00:11:22:33:44:55", BluetoothBase.getDevId(device));
		shadowOf(device).setName("Farmer");
		assertEquals("'Farmer', MAC: 00:11:22:33:44:55", BluetoothBase.getDevId(device));
		// A null socket gives false rather than throwing.
		assertFalse(base.closeSocket(null));
	}

	@Test
	public void gamepadsByPrefixOrExactName() {
		FS14Activity activity = new PlayHost().start();
		BluetoothBase base = activity.m_bluetoothBase;
		assertFalse(base.madCatzGamepadConnected());

		// The Mad Catz name counts by its prefix, but the Samsung name with a " (2)" suffix does
		// not match.
		addGamepad(activity, 7, "Mad Catz C.T.R.L.R");
		addGamepad(activity, 8, "Samsung Game Pad EI-GP20 (2)");
		assertTrue(base.madCatzGamepadConnected());
		assertFalse(base.samsungGamepadConnected());

		// Only the exact Samsung name makes that check true.
		addGamepad(activity, 9, "Samsung Game Pad EI-GP20");
		assertTrue(base.samsungGamepadConnected());
	}
}
