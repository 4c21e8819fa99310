/*
 * Stand-in for the Play Store's licensing callback interface, which no registry serves: only the
 * method LicenseService uses. Stub answers local calls only (no cross-process proxy).
 */
package com.android.vending.licensing;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ILicenseResultListener extends IInterface {
    void verifyLicense(int responseCode, String signedData, String signature) throws RemoteException;

    abstract class Stub extends Binder implements ILicenseResultListener {
        private static final String DESCRIPTOR = "com.android.vending.licensing.ILicenseResultListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Gives null for a remote binder, where an AIDL-generated Stub wraps it in a Proxy.
         */
        public static ILicenseResultListener asInterface(IBinder binder) {
            return binder == null ? null : (ILicenseResultListener) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
