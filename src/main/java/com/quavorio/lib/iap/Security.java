/*
 * Checks a purchase signature. It decodes the Base64 key into an RSA public key and verifies the
 * UTF-8 bytes of signedData against the Base64-decoded signature with SHA1withRSA. Missing input
 * or any exception becomes false with a logged warning.
 */
package com.quavorio.lib.iap;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Verifies the signature the billing service puts on purchase data.
 */
public class Security
{
	private static final String TAG = "IAPSecurity";

	/**
	 * True only if signature is a valid SHA1withRSA signature of signedData under the Base64
	 * X.509 public key. Empty input and any failure give false.
	 */
	public static boolean verifyPurchase(String base64PublicKey, String signedData, String signature)
	{
		// A null or empty value in any of the three fails before any decoding is tried.
		if(TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature))
		{
			Log.w(TAG, "Purchase verification failed: missing data!");
			return false;
		}

		try
		{
			byte[] keyBytes = Base64.decode(base64PublicKey, Base64.DEFAULT);
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
			Signature verifier = Signature.getInstance("SHA1withRSA");
			verifier.initVerify(key);
			// Hashed as UTF-8, so non-ASCII purchase data verifies only if it was signed in that
			// encoding.
			verifier.update(signedData.getBytes("UTF-8"));
			return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
		}
		catch(Exception e)
		{
			// Bad Base64, a malformed key or an unavailable algorithm all end here and count as an
			// invalid signature.
			Log.w(TAG, "Exception while verifying purchase signature: " + e);
			return false;
		}
	}
}
