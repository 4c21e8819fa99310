/*
 * Stand-in for the Play Store's licensing service (not rebuilt here): it refuses every check with
 * code 1 (not licensed), signed data built from the nonce and package asked about, and no
 * signature. Nothing can make it answer licensed.
 */
package com.android.vending.licensing;

import android.os.RemoteException;

public class StandInLicensingService extends ILicensingService.Stub {
    private static final int NOT_LICENSED = 1;

    @Override
    public void checkLicense(long nonce, String packageName, ILicenseResultListener listener) throws RemoteException {
        // Real responses also carry version code, user ID and timestamp fields, which this one
        // omits.
        listener.verifyLicense(NOT_LICENSED, NOT_LICENSED + "|" + nonce + "|" + packageName, "");
    }
}
