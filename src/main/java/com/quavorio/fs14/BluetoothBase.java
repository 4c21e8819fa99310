/*
 * Shared Bluetooth and input-device helpers: closing sockets without throwing, reading the default
 * adapter's state and name, building a device label, and spotting a connected gamepad by name.
 * Gamepad detection scans the current input devices for one with a gamepad or joystick source bit
 * whose name matches exactly or by prefix. The byte IDs and name length are the protocol constants
 * that the client uses to probe a server for its name.
 */
package com.quavorio.fs14;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Build;
import android.util.Log;
import android.view.InputDevice;

import java.io.IOException;

public class BluetoothBase {

    private static final String TAG = "BluetoothBase";

    // Internal bluetooth ID to request server name
    public static final byte DISCOVERY_BT_ID = 100; //'d';
    // Internal bluetooth ID to return server name
    public static final byte USERNAME_BT_ID = 117; //'u';
    // Internal bluetooth ID for data packets
    public static final byte DATA_BT_ID = 99; //'c';

    public static final byte INVALID_BT_ID = 32; //' ';
    /**
     * The client reads names into a buffer one byte longer than this; if no zero byte is found,
     * only the first 15 bytes are kept.
     */
    public static final int USER_NAME_MAX_LEN = 15;

    /**
     * Returns true only when close() completes; a null socket gives false without a log. Every
     * exception is logged and swallowed, so callers only check the result.
     */
    public boolean closeSocket(BluetoothSocket socket) {
        boolean success = false;
        
        if (socket != null) {
            try {
                socket.close();
                success = true;
            } catch (IOException e) {
                Log.w(TAG, "IOException while closing bluetooth socket!");
            } catch (NullPointerException e) {
                Log.w(TAG, "NullPointerException while closing bluetooth socket!");
            } catch (Exception e) {
                Log.w(TAG, "Exception while closing bluetooth socket!");
            }
        }
        
        return success;
    }

    /**
     * Stops at the first match; beginWith chooses a prefix test over exact equality.
     */
    private boolean gamepadConnected(String deviceName, boolean beginWith) {
        boolean connected = false;
        int[] deviceIds = InputDevice.getDeviceIds();
        
        for (int deviceId : deviceIds) { 
            InputDevice dev = InputDevice.getDevice(deviceId);
            if (dev == null) {
                // The device went away after the ids were listed.
                continue;
            }
            int sources = dev.getSources();
            
            // Verify that the device reports gamepad or joystick sources.
            if ((sources & 0x1000410) != 0) {
            
                if ((beginWith && dev.getName().startsWith(deviceName))
                 || (!beginWith && dev.getName().equals(deviceName))) {
                    connected = true;
                    Log.d(TAG, "Gamepad '" + deviceName + "' detected");
                    break;
                }
            }
        }
        
        return connected;
    }
    
    /**
     * Provides access to the default BluetoothAdapter, which is null if the device has none.
     */
    public static BluetoothAdapter getBluetoothAdapter() {
        return BluetoothAdapter.getDefaultAdapter();
    }

    /**
     * Takes a bluetooth device and returns its MAC address and name, if available.
     */
    public static String getDevId(BluetoothDevice dev) {
        // dev must be non-null; a device named Pad gives 'Pad', MAC: followed by its address, and
        // an unnamed one gives only the MAC part.
        String devId = new String();
        
        if (dev.getName() != null) {
            devId += "'" + dev.getName() + "', ";
        }
        
        devId += "MAC: " + dev.getAddress();
        
        return devId;
    }

    public boolean getBluetoothEnabled() {
        // The && short-circuits, so isEnabled() is never called when there is no adapter.
        return (BluetoothBase.getBluetoothAdapter() != null) 
                && BluetoothBase.getBluetoothAdapter().isEnabled();
    }

    /**
     * Returns null when there is no adapter or the name query throws.
     */
    public String getBluetoothName() {
        String adapterName = null;
        
        if (BluetoothBase.getBluetoothAdapter() != null) {
            try {
                adapterName = BluetoothBase.getBluetoothAdapter().getName();
            } catch (NullPointerException e) {
                Log.i(TAG, "NullPointerException while querying bluetooth name!");
            } catch (Exception e) {
                Log.i(TAG, "Exception while querying bluetooth name!");
            }
        }

        return adapterName;
    }

    public String getModelName() {
        return Build.MODEL;
    }

    public boolean madCatzGamepadConnected() {
        // Prefix match, so any device name starting with this text counts.
        return gamepadConnected("Mad Catz", true);
    }

    public boolean samsungGamepadConnected() {
        return gamepadConnected("Samsung Game Pad EI-GP20", false);
    }
}
