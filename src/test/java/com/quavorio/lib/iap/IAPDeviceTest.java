/*
 * Exercises IAPDevice's purchase, restore and consume flows against StandInBillingService. Setup
 * fills the catalogue before the activity starts, then registers a non-consumable and a
 * consumable, whose handles are 0 and 1. Purchase-screen results are delivered through
 * onActivityResult under IAPDevice's request code. Purchase data that IAPDevice verifies is
 * refused here for lack of a signature, so the tests check those refusals and set the consumption
 * token by hand.
 */
package com.quavorio.lib.iap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.android.vending.billing.StandInBillingService;
import com.quavorio.fs14.FS14Activity;
import com.quavorio.fs14.PlayHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IAPDeviceTest {
	private PlayHost m_host;
	private FS14Activity m_activity;
	private StandInBillingService m_billing;
	private IAPDevice m_iap;
	private int m_gold;
	private int m_gems;

	@Before
	public void start() {
		m_host = new PlayHost();
		m_billing = m_host.m_billing;
		m_billing.addSku("gold", "Gold", "Unlocks the gold tractor", "$1.99", 1990000, "USD");
		m_billing.addSku("gems", "Gems", "A bag of gems", "$0.99", 990000, "USD");
		m_activity = m_host.start();
		m_iap = m_activity.m_iapDevice;
		int[] handle = new int[1];
		// Room for two products: a third addProduct is refused, as registrationAndHandles checks.
		m_iap.init(2);
		// The one-element array receives the handle and is reused, so each handle is copied out
		// before the next call.
		m_iap.addProduct("gold", false, handle);
		m_gold = handle[0];
		m_iap.addProduct("gems", true, handle);
		m_gems = handle[0];
	}

	/**
	 * Plays a purchase-screen result into the activity under IAPDevice's request code.
	 */
	private void reply(int resultCode, Intent data) {
		shadowOf(m_activity).callOnActivityResult(IAPDevice.PURCHASE_INTENT_REQUEST_CODE, resultCode, data);
	}

	private int response(int handle) {
		return m_iap.getPurchaseResponse(handle);
	}

	@Test
	public void purchaseOfUnsignedDataFails() throws Exception {
		m_iap.cacheDetails();
		// Details are filled later, so this polls every 50 ms, up to 100 times or about 5 seconds,
		// until the description arrives.
		for(int i = 0; i < 100 && m_iap.getDescription(m_gold).isEmpty(); i++)
		{
			Thread.sleep(50);
		}
		assertEquals("$1.99", m_iap.getPrice(m_gold));
		assertEquals("Gold", m_iap.getName(m_gold));
		assertEquals("Unlocks the gold tractor", m_iap.getDescription(m_gold));

		assertTrue(m_iap.requestPurchase(m_gold));
		assertEquals(IAPDevice.PURCHASE_RESPONSE.PURCHASE_PENDING.ordinal(), response(m_gold));
		// The buy intent is expected to be started for a result under IAPDevice's own request
		// code, which is the code reply() sends back.
		assertEquals(IAPDevice.PURCHASE_INTENT_REQUEST_CODE, shadowOf(m_activity).getLastIntentSenderRequest().requestCode);

		// Store success with an empty signature: verification refuses it, so the purchase fails
		// and the item stays not purchased.
		reply(Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 0)
				.putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"gold\",\"purchaseToken\":\"t\"}")
				.putExtra("INAPP_DATA_SIGNATURE", ""));
		assertEquals(IAPDevice.PURCHASE_RESPONSE.PURCHASE_FAILED.ordinal(), response(m_gold));
		assertEquals(IAPDevice.STATE.STATE_NOT_PURCHASED.ordinal(), m_iap.getState(m_gold));
	}

	@Test
	public void registrationAndHandles() {
		IAPDevice iap = new IAPDevice(m_activity);
		assertEquals(IAPDevice.REGISTER_STATE.REGISTER_NONE.ordinal(), iap.getRegisterProductsState());
		assertFalse(iap.addProduct("gold", false, new int[1]));

		iap.onCreate();
		assertEquals(IAPDevice.REGISTER_STATE.REGISTER_PENDING.ordinal(), iap.getRegisterProductsState());
		// Registration completes only once the main looper runs the work queued by onCreate.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(IAPDevice.REGISTER_STATE.REGISTER_COMPLETED.ordinal(), iap.getRegisterProductsState());

		assertEquals(0, m_gold);
		assertEquals(1, m_gems);
		assertFalse(m_iap.addProduct("more", false, new int[1]));
	}

	@Test
	public void canceledAndFailedReplies() {
		m_iap.requestPurchase(m_gold);
		reply(Activity.RESULT_CANCELED, new Intent().putExtra("RESPONSE_CODE", 1));
		assertEquals(IAPDevice.PURCHASE_RESPONSE.PURCHASE_CANCELED.ordinal(), response(m_gold));

		m_iap.requestPurchase(m_gold);
		reply(Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 6));
		assertEquals(IAPDevice.PURCHASE_RESPONSE.PURCHASE_FAILED.ordinal(), response(m_gold));

		// Handle 2 is past the two registered products, so the request is refused.
		assertFalse(m_iap.requestPurchase(2));
	}

	@Test
	public void alreadyOwnedItems() {
		m_billing.setOwned("gold");
		// getBuyIntent answers 7, already owned, for an owned sku. For the non-consumable that is
		// reported as restored and marks it purchased, without needing signed data.
		assertTrue(m_iap.requestPurchase(m_gold));
		assertEquals(IAPDevice.PURCHASE_RESPONSE.PURCHASE_RESTORED.ordinal(), response(m_gold));
		assertEquals(IAPDevice.STATE.STATE_ALREADY_PURCHASED.ordinal(), m_iap.getState(m_gold));

		// An owned consumable goes through a restore; its unsigned data gives no token to consume.
		m_billing.setOwned("gems");
		assertTrue(m_iap.requestPurchase(m_gems));
		assertEquals(IAPDevice.RESTORE_RESPONSE.RESTORE_COMPLETED.ordinal(), m_iap.getRestoreResponse());
		assertTrue(m_iap.finishPurchase(m_gems));
		assertEquals(IAPDevice.RESTORE_RESPONSE.RESTORE_NONE.ordinal(), m_iap.getRestoreResponse());
		assertEquals(IAPDevice.PURCHASE_RESPONSE.PURCHASE_NONE.ordinal(), response(m_gems));
		assertTrue(m_billing.isOwned("gems"));
	}

	@Test
	public void restoreRefusesUnsignedItems() {
		m_billing.setOwned("gold");
		assertTrue(m_iap.requestRestore());
		// The restore completes, but the unsigned gold is not marked purchased.
		assertEquals(IAPDevice.RESTORE_RESPONSE.RESTORE_COMPLETED.ordinal(), m_iap.getRestoreResponse());
		assertEquals(IAPDevice.STATE.STATE_NOT_PURCHASED.ordinal(), m_iap.getState(m_gold));
		// Until finishRestore is called, another restore and any purchase are refused.
		assertFalse(m_iap.requestRestore());
		assertFalse(m_iap.requestPurchase(m_gold));

		m_iap.finishRestore();
		assertEquals(IAPDevice.RESTORE_RESPONSE.RESTORE_NONE.ordinal(), m_iap.getRestoreResponse());
	}

	@Test
	public void finishPurchaseConsumesAndDestroyUnbinds() {
		String token = m_billing.setOwned("gems");
		m_iap.requestPurchase(m_gems);
		// An owned consumable reports a completed purchase straight away, where the owned
		// non-consumable reported restored.
		assertEquals(IAPDevice.PURCHASE_RESPONSE.PURCHASE_COMPLETED.ordinal(), response(m_gems));
		// The token that verified purchase data would have carried.
		m_iap.m_consumptionToken = token;
		// Consuming sends the token to consumePurchase, which drops it from the owned items.
		assertTrue(m_iap.finishPurchase(m_gems));
		assertFalse(m_billing.isOwned("gems"));

		m_host.m_controller.pause().stop().destroy();
		// Destroying the activity is expected to unbind IAPDevice's billing connection.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().contains(m_iap.m_billingServiceConnection));
	}
}
