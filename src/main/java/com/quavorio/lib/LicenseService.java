/*
 * Binds to the Google Play licensing service and keeps its latest answer for callers to read. Once
 * the service connects, a listener is created and a check is sent. The reply arrives through
 * ResultListener, which stores the response code and the signed data joined to the signature by a
 * newline. getLicenseString returns the stored values and sends another check when the last code
 * was one of three retry values.
 */
package com.quavorio.lib;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.licensing.ILicenseResultListener;
import com.android.vending.licensing.ILicensingService;

public class LicenseService implements ServiceConnection {
    private static final String TAG = "LicenseService";

    /**
     * Writes the outer instance's public fields directly, so callers see a result only after the
     * service has replied.
     */
    private class ResultListener extends ILicenseResultListener.Stub {
        @Override
        public void verifyLicense(int responseCode, String signedData, String signature) throws RemoteException {
            mLicenseString = signedData + "\n" + signature;
            mResponseCode = responseCode;
            Log.i(TAG, "verifyLicense(): responseCode = " + mResponseCode);
        }
    }

    private ILicensingService mService;
    public String mLicenseString;
    public int mResponseCode;
    private ResultListener mResultListener = null;

    public LicenseService(Context context) {
        Intent serviceIntent = new Intent("com.android.vending.licensing.ILicensingService").setPackage("com.android.vending");
	if(!context.bindService(serviceIntent, this, Context.BIND_AUTO_CREATE))
	    Log.e(TAG, "Error while binding service!");
    }

    /**
     * Copies the last code into the first slot of the array as an out-parameter, so the array
     * needs at least one element; the returned string is null and the code 0 until a reply
     * arrives.
     */
    public String getLicenseString(int[] responseCode_array) {
        Log.i(TAG, "getMainPath(): checking license service response");
        responseCode_array[0] = mResponseCode;
	if((mResponseCode == 4) || (mResponseCode == 5) || (mResponseCode == 257)) {
           Log.i(TAG, "License service returned error "+mResponseCode+", will retry");
           requestLicenseCheck();
	}
        return mLicenseString;
    }

    public void onServiceConnected(ComponentName className, IBinder service) {
        Log.i(TAG, "Service Connected");
        mService = ILicensingService.Stub.asInterface(service);
        mResultListener = new ResultListener();
        requestLicenseCheck();
    }

    public void onServiceDisconnected(ComponentName className) {
        Log.i(TAG, "Service Disconnected");
        // With the listener cleared, later requestLicenseCheck calls only log a warning until the
        // service connects again.
        mResultListener = null;
    }

    public void requestLicenseCheck() {
        if(mResultListener == null) {
            Log.w(TAG, "Called requestLicenseCheck() while service was disconnected!");
        } else {
            try {
               // Each request gets a fresh listener; the one held in mResultListener only marks
               // the connection as live.
               ResultListener resultListener = new ResultListener();
	       mService.checkLicense(1337, "com.quavorio.fs14", resultListener);
               Log.i(TAG, "Request sent");
            } catch (RemoteException e) {
               Log.i(TAG, "RemoteException while sending request!");
            }
	}
    }
}
