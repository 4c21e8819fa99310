/*
 * Stand-in for the Play Store's licensing service interface, which no registry serves: only the
 * method LicenseService calls. Stub answers local calls only (no cross-process proxy).
 */
package com.android.vending.licensing;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ILicensingService extends IInterface {
    void checkLicense(long nonce, String packageName, ILicenseResultListener listener) throws RemoteException;

    abstract class Stub extends Binder implements ILicensingService {
        private static final String DESCRIPTOR = "com.android.vending.licensing.ILicensingService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Unlike AIDL-generated code, a binder from another process gives null here instead of a
         * proxy.
         */
        public static ILicensingService asInterface(IBinder binder) {
            return binder == null ? null : (ILicensingService) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
