/*
 * Checks Security.verifyPurchase with a freshly generated RSA key pair. A SHA1withRSA signature
 * made here over the exact data must pass, while changed data, another text's signature, an empty
 * signature or non-Base64 text must all be refused.
 */
package com.quavorio.lib.iap;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SecurityTest {
	/**
	 * Signs the UTF-8 bytes and Base64-encodes them with NO_WRAP, so the signature string has no
	 * line breaks.
	 */
	private static String sign(KeyPair keys, String text) throws Exception {
		Signature signer = Signature.getInstance("SHA1withRSA");
		signer.initSign(keys.getPrivate());
		signer.update(text.getBytes("UTF-8"));
		return Base64.encodeToString(signer.sign(), Base64.NO_WRAP);
	}

	@Test
	public void acceptsOnlyTheKeysSignatureOfTheSameText() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(2048);
		KeyPair keys = generator.generateKeyPair();
		// getEncoded gives the X.509 DER form of the public key, Base64-encoded on one line.
		String key = Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP);
		String data = "{\"productId\":\"gold\",\"purchaseToken\":\"t1\"}";
		String signature = sign(keys, data);

		assertTrue(Security.verifyPurchase(key, data, signature));
		assertFalse(Security.verifyPurchase(key, data.replace("t1", "t2"), signature));
		assertFalse(Security.verifyPurchase(key, data, sign(keys, "other")));
		assertFalse(Security.verifyPurchase(key, data, ""));
		assertFalse(Security.verifyPurchase(key, data, "not base64 at all!"));
	}
}
