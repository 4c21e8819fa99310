/*
 * Drives BluetoothClient through a started FS14Activity with a shadowed adapter. It covers asking
 * for location permission before discovery, probing phones found by discovery and listing the
 * servers that answer with a name. It also covers dropping servers after a time limit, refusing
 * discovery on televisions, and sending and receiving over a connection. The client's connect
 * threads really run, so the test reads their fields by reflection and polls until they connect.
 * Socket streams are fed and read through the shadow socket, and update is called by hand to move
 * the client's timed work forward.
 */
package com.quavorio.fs14;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.UiModeManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;

import java.io.InputStream;
import java.io.OutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class BluetoothClientTest {
	private FS14Activity m_activity;
	private BluetoothClient m_client;

	@Before
	public void start() {
		m_activity = new PlayHost().start();
		m_client = m_activity.m_bluetoothClient;
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		// Every test starts with the adapter on and the client initialised.
		m_client.init("fs14");
	}

	private BluetoothDevice device(String address, String name, int majorClass) {
		BluetoothDevice device = ShadowBluetoothDevice.newInstance(address);
		shadowOf(device).setName(name);
		// The BluetoothClass is built by reflection from the raw major-class int.
		shadowOf(device).setBluetoothClass(ReflectionHelpers.callConstructor(BluetoothClass.class,
				ClassParameter.from(int.class, majorClass)));
		return device;
	}

	private void found(BluetoothDevice device) {
		// Idling the main looper delivers the broadcast to the client's onReceive before this
		// returns.
		m_activity.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The socket a connect thread of the client opened, once it has connected. */
	private BluetoothSocket connectedSocket(String threadField) throws InterruptedException {
		// Up to 100 tries of 20 ms, about two seconds.
		for (int i = 0; i < 100; i++) {
			Object thread = ReflectionHelpers.getField(m_client, threadField);
			// hasConnected and getSocket are called reflectively on whatever thread object the
			// field holds.
			if (thread != null && (Boolean) ReflectionHelpers.callInstanceMethod(thread, "hasConnected")) {
				return ReflectionHelpers.callInstanceMethod(thread, "getSocket");
			}
			Thread.sleep(20);
		}
		throw new AssertionError("not connected");
	}

	private void startDiscoveryWithPermission() {
		// The first call cannot discover yet: it requests coarse location and returns false.
		assertFalse(m_client.startDiscovery());
		assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, shadowOf(m_activity).getLastRequestedPermission().requestedPermissions[0]);
		shadowOf(m_activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
		// Reports the grant to the activity, which clears its system-dialog flag.
		m_activity.onRequestPermissionsResult(9991, new String[] {Manifest.permission.ACCESS_COARSE_LOCATION}, new int[] {0});
		// A tick of 1.5 lets the client notice the grant and start discovery itself.
		m_client.update(1.5f);
		assertTrue(BluetoothAdapter.getDefaultAdapter().isDiscovering());
	}

	/** Probes a phone found by discovery; the other side answers with its name. */
	private void discoverServer(String address, String name) throws Exception {
		found(device(address, name, BluetoothClass.Device.Major.PHONE));
		BluetoothSocket probe = connectedSocket("m_discoveryConnectThread");
		// One tick lets the client write its probe, whose first byte must be the discovery id.
		m_client.update(0.1f);
		assertEquals(BluetoothBase.DISCOVERY_BT_ID, shadowOf(probe).getOutputStreamSink().read());
		OutputStream server = shadowOf(probe).getInputStreamFeeder();
		// The reply is the username id followed by the NUL-terminated name.
		server.write(BluetoothBase.USERNAME_BT_ID);
		server.write((name + "\0").getBytes());
		// A second tick reads the reply and records the server.
		m_client.update(0.1f);
	}

	@Test
	public void discoveryFindsServers() throws Exception {
		startDiscoveryWithPermission();
		discoverServer("00:11:22:33:44:55", "Farmer");

		assertEquals(1, m_client.getNumServers());
		assertEquals("Farmer", m_client.getServerName(0));
		// An index past the end gives null rather than throwing.
		assertNull(m_client.getServerName(1));

		assertTrue(m_client.stopDiscovery());
		assertFalse(BluetoothAdapter.getDefaultAdapter().isDiscovering());
	}

	@Test
	public void permissionDialogHoldsBackImmersiveMode() {
		m_client.startDiscovery();
		// Cleared by hand so the test can tell whether a focus gain reapplies immersive mode.
		m_activity.getWindow().getDecorView().setSystemUiVisibility(0);
		m_activity.onWindowFocusChanged(true);
		// Still 0: startDiscovery raised the dialog flag, so the focus gain changed nothing.
		assertEquals(0, m_activity.getWindow().getDecorView().getSystemUiVisibility());

		// A denied result (-1) also clears the flag, so the next focus gain hides the bars again.
		m_activity.onRequestPermissionsResult(9991, new String[] {Manifest.permission.ACCESS_COARSE_LOCATION}, new int[] {-1});
		m_activity.onWindowFocusChanged(true);
		assertTrue(m_activity.getWindow().getDecorView().getSystemUiVisibility() != 0);

		// Still denied: later calls fail without asking again.
		Object request = shadowOf(m_activity).getLastRequestedPermission();
		m_client.update(1.5f);
		assertFalse(BluetoothAdapter.getDefaultAdapter().isDiscovering());
		// assertSame on the last request object shows that no new request was made.
		assertSame(request, shadowOf(m_activity).getLastRequestedPermission());
	}

	@Test
	public void otherDevicesAreNeverProbedAndServersAgeOut() throws Exception {
		startDiscoveryWithPermission();
		// An audio-video device starts no probe thread.
		found(device("00:11:22:33:44:66", "Headset", BluetoothClass.Device.Major.AUDIO_VIDEO));
		assertNull(ReflectionHelpers.getField(m_client, "m_discoveryConnectThread"));
		// The same address seen again as a phone is still not probed, so an address already seen
		// is skipped.
		found(device("00:11:22:33:44:66", "Headset", BluetoothClass.Device.Major.PHONE));
		assertNull(ReflectionHelpers.getField(m_client, "m_discoveryConnectThread"));

		discoverServer("00:11:22:33:44:55", "Farmer");
		// The server is still listed after this tick, and the next one pushes its age past the
		// limit, which drops it.
		m_client.update(19.5f);
		assertEquals(1, m_client.getNumServers());
		m_client.update(1.0f);
		assertEquals(0, m_client.getNumServers());
	}

	@Test
	public void noDiscoveryOnTelevisions() {
		UiModeManager uiMode = (UiModeManager) m_activity.getSystemService(Context.UI_MODE_SERVICE);
		shadowOf(uiMode).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
		assertTrue(m_activity.isAndroidTvDevice());
		assertFalse(m_client.startDiscovery());
		assertNull(shadowOf(m_activity).getLastRequestedPermission());

		shadowOf(uiMode).setCurrentModeType(Configuration.UI_MODE_TYPE_NORMAL);
		ShadowBuild.setManufacturer("Amazon");
		ShadowBuild.setModel("AFTMM");
		assertTrue(DeviceUtil.isAmazonFireTV());
		assertFalse(m_client.startDiscovery());
		assertNull(shadowOf(m_activity).getLastRequestedPermission());
	}

	@Test
	public void playOverAConnection() throws Exception {
		startDiscoveryWithPermission();
		discoverServer("00:11:22:33:44:55", "Farmer");

		int[] status = new int[1];
		// Starts connecting and reports progress through status[0], where 0 means connected.
		assertTrue(m_client.connectToServer(0, status));
		BluetoothSocket socket = connectedSocket("m_connectThread");
		for (int i = 0; i < 100 && status[0] != 0; i++) {
			Thread.sleep(20);
			// Called again while polling so the client can refresh status from its connect thread.
			m_client.connectToServer(0, status);
		}
		assertEquals(0, status[0]);
		InputStream server = shadowOf(socket).getOutputStreamSink();
		// A data connection's first byte is the data id, which tells it apart from a probe.
		assertEquals(BluetoothBase.DATA_BT_ID, server.read());

		// The server then reads 1 and 2, so the second argument is the number of bytes to send.
		assertTrue(m_client.send(new byte[] {1, 2, 3}, 2, 3));
		assertEquals(1, server.read());
		assertEquals(2, server.read());
		shadowOf(socket).getInputStreamFeeder().write(new byte[] {7, 8});
		byte[] buf = new byte[8];
		int[] nums = {8};
		// nums[0] goes in as the buffer's room and comes back as the count read: 2, with 8 at
		// buf[1].
		assertTrue(m_client.receive(buf, nums, 8));
		assertEquals(2, nums[0]);
		assertEquals(8, buf[1]);

		assertTrue(m_client.disconnectFromServer());
		// Once disconnected, send fails.
		assertFalse(m_client.send(new byte[] {1}, 1, 1));
		assertTrue(m_client.stopConnections());
		// Stopping connections also clears the server list.
		assertEquals(0, m_client.getNumServers());
	}
}
