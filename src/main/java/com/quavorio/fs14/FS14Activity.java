/*
 * Hosts the game. It loads the native library when the class loads and builds the Bluetooth,
 * Wi-Fi, keyboard, license, purchase and game-service helpers in onCreate. It then forwards each
 * lifecycle step and activity result to the helpers that take one. The screen is kept in sticky
 * immersive mode, reapplied on create, on resume and on regaining focus, except while the
 * system-dialog flag is set. setIsShowingSystemDialog raises that flag and any permission result
 * clears it.
 */
package com.quavorio.fs14;

import android.app.Activity;
import android.app.UiModeManager;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.quavorio.lib.GameServicesWrapper;
import com.quavorio.lib.LicenseService;
import com.quavorio.lib.iap.IAPDevice;

/**
 * The game's activity. The native engine runs inside it and reaches the Java helpers through the
 * fields below.
 */
public class FS14Activity extends Activity {
	private static final String TAG = "FS14Activity";

	static {
		// Runs once when the class is loaded, so the library is in place before any activity
		// instance is created.
		System.loadLibrary("fs14");
	}

	public BluetoothBase m_bluetoothBase = null;
	public BluetoothClient m_bluetoothClient = null;
	public WifiDevice m_wifiDevice = null;
	public SoftKeyboard m_softKeyboard = null;
	public LicenseService m_licenseService = null;
	public IAPDevice m_iapDevice = null;
	public GameServicesWrapper m_gameServices = null;

	// True while a system dialog (the permission request) is on top of the game.
	private boolean m_isShowingSystemDialog = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG, "onCreate()");

		m_bluetoothBase = new BluetoothBase();
		// The client gets the same base object the activity holds, and it is registered for
		// discovery results, so it must be unregistered in onDestroy.
		m_bluetoothClient = new BluetoothClient(this, m_bluetoothBase);
		registerReceiver(m_bluetoothClient, new IntentFilter(BluetoothDevice.ACTION_FOUND));
		m_wifiDevice = new WifiDevice(this);
		m_softKeyboard = new SoftKeyboard(this);
		m_licenseService = new LicenseService(this);
		m_iapDevice = new IAPDevice(this);
		// Only the purchase helper gets an onCreate call; the other helpers start working from
		// their constructors or later lifecycle calls.
		m_iapDevice.onCreate();
		m_gameServices = new GameServicesWrapper(this);

		enableImmersiveMode();
	}

	@Override
	protected void onStart() {
		super.onStart();
		m_iapDevice.onStart();
		m_gameServices.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		m_iapDevice.onResume();
		m_gameServices.onResume();
		// Not reapplied while the flag is set, so a permission dialog on top is left alone until
		// its result arrives.
		if (!m_isShowingSystemDialog) {
			enableImmersiveMode();
		}
	}

	@Override
	protected void onPause() {
		// Game services are paused before the superclass call, the reverse of the order used in
		// onResume.
		m_gameServices.onPause();
		super.onPause();
	}

	@Override
	protected void onStop() {
		m_gameServices.onStop();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Pairs with registerReceiver in onCreate; unregistering a receiver that is not registered
		// throws, so this relies on onCreate having run.
		unregisterReceiver(m_bluetoothClient);
		m_iapDevice.onDestroy();
		m_gameServices.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		m_iapDevice.onActivityResult(requestCode, resultCode, data);
		m_gameServices.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Granted or denied, any result ends the dialog, so the next focus gain can hide the bars
		// again.
		setIsShowingSystemDialog(false);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus && !m_isShowingSystemDialog) {
			enableImmersiveMode();
		}
	}

	/**
	 * A caller sets this to true before showing a system dialog; in this class it is cleared by
	 * onRequestPermissionsResult.
	 */
	public void setIsShowingSystemDialog(boolean isShowing) {
		m_isShowingSystemDialog = isShowing;
	}

	public boolean isAndroidTvDevice() {
		// True only in television UI mode; a Fire TV reporting normal mode is not caught here,
		// which is why DeviceUtil exists alongside it.
		UiModeManager uiModeManager = (UiModeManager) getSystemService(Context.UI_MODE_SERVICE);
		return uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
	}

	public void enableImmersiveMode() {
		// Hides the status and navigation bars and lays the content out behind them; with the
		// sticky flag a swipe shows the bars briefly without leaving the mode.
		getWindow().getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_FULLSCREEN
				| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
	}
}
