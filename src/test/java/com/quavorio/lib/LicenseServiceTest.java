/*
 * Checks the licence reply fetched at start and which stored response codes make getLicenseString
 * ask the licensing service again.
 */
package com.quavorio.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.quavorio.fs14.PlayHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LicenseServiceTest {
	private static final String REFUSAL = "1|1337|com.quavorio.fs14\n";

	@Test
	public void startGetsTheStoresRefusal() {
		LicenseService license = new PlayHost().start().m_licenseService;
		int[] code = new int[1];

		assertEquals(REFUSAL, license.getLicenseString(code));
		assertEquals(1, code[0]);
	}

	@Test
	public void onlyRetryCodesAskAgain() {
		LicenseService license = new PlayHost().start().m_licenseService;
		int[] code = new int[1];

		// With code 257 and no cached string, the call asks again. The out code reports 257, the
		// code held before asking, and the new reply resets the field to 1.
		license.mResponseCode = 257;
		license.mLicenseString = null;
		assertEquals(REFUSAL, license.getLicenseString(code));
		assertEquals(257, code[0]);
		assertEquals(1, license.mResponseCode);

		// Code 3 is not retried: the null string is returned and the code stays as it was.
		license.mResponseCode = 3;
		license.mLicenseString = null;
		assertNull(license.getLicenseString(code));
		assertEquals(3, license.mResponseCode);
	}
}
