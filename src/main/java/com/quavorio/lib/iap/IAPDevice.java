package com.quavorio.lib.iap;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps the Play in-app billing service for a fixed list of products. Products are addressed by
 * integer handles from addProduct, and results are reported as enum ordinals.
 */
public class IAPDevice
{
	// Tracking & debug tags
	private static final String TAG = "IAPDevice";

	// Internal definitions
	class Product
	{
		/**
		 * Per-product purchase state. The index of a Product in m_products is its handle.
		 */
		String identifier;		// Product identifier
		PURCHASE_RESPONSE state;// Purchase state of this product
		boolean purchased;		// True if already purchased
		boolean consumable;		// True if consumable
		
		Product()
		{
			state = PURCHASE_RESPONSE.PURCHASE_NONE;
			purchased = false;
			consumable = false;
		}
	}

	// Basic constants
	private static final String PUBLIC_KEY_STR1 = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAimL0AYI6kUDtr7NR3hxi2/UGrCfd3Wr8SEKxFSlrZAfWzhyRQwQvgD6MVwNZeImybd4vq/xqMNe2";
	private static final String PUBLIC_KEY_STR3 = "yXqAZ9iA3yzw/ZyKR3ysTyftDR3FIZbgN//6kSmFvAp9c5SnIhpqLP+u6I+eooSikruvfBVes98";
	private static final String PURCHASE_DEV_PAYLOAD = "9n5kwZLwP+kygYmzp5Rm3ySws/esTk5RyW2UKBep";
	/**
	 * The activity must pass this request code back to onActivityResult. Any other code is ignored
	 * there.
	 */
	public static final int PURCHASE_INTENT_REQUEST_CODE = 2555;
	
	// Public item states
	enum STATE
	{
		STATE_ALREADY_PURCHASED,
		STATE_NOT_PURCHASED
	};
	
	// Public register states
	enum REGISTER_STATE
	{
		REGISTER_NONE,
		REGISTER_PENDING,
		REGISTER_COMPLETED
	};
	
	// Public purchase responses
	enum PURCHASE_RESPONSE
	{
		/**
		 * The caller receives these as ordinal() integers, so the order of the constants is the
		 * contract. Reordering or inserting constants changes the values the caller sees.
		 */
		PURCHASE_NONE,
		PURCHASE_PENDING,
		PURCHASE_COMPLETED,
		PURCHASE_FAILED,
		PURCHASE_RESTORED,
		PURCHASE_CANCELED
	};
	
	// Public restore responses
	enum RESTORE_RESPONSE
	{
		RESTORE_NONE,
		RESTORE_PENDING,
		RESTORE_COMPLETED,
		RESTORE_FAILED
	};
	
	// Billing service states
	enum SERVICE_STATE
	{
		SERVICE_NONE,
		SERVICE_CONNECTING,
		SERVICE_CONNECTED,
		SERVICE_FAILED
	};
	
	// Signature
	String m_signatureBase64 = null;
	
	// Activity handle
	private Activity m_activity = null;
	
	// Billing service handle
	private IInAppBillingService m_billingService = null;
	
	// Billing service state
	private SERVICE_STATE m_billingServiceState = SERVICE_STATE.SERVICE_NONE;
	
	// Prod details thread
	private CacheThread m_cacheThread = null;
	
	// Internal product list
	private int m_numProducts = 0;
	private int m_maxNumProducts = 0;
	private Product[] m_products = null;
	
	// Cached product details
	private String[] m_productNames = null;
	private String[] m_productDescriptions = null;
	private String[] m_productPrices = null;
	private String[] m_productPriceCurrencies = null;
	private String[] m_productPriceAmounts = null;

	// Restore thread
	private RestoreThread m_restoreThread = null;

	// State of last restore attempt
	private RESTORE_RESPONSE m_restoreState = RESTORE_RESPONSE.RESTORE_NONE;
	
	// Flag to indicate the restore thread is caching already owned items
	private boolean m_cachingOwnedItems = false;

	// Handle of the product being currently purchased
	private int m_purchasingProductHandle = Integer.MAX_VALUE;
	
	// Flag to indicate that we are trying to purchase a consumable item which
	// was bought before but is still not consumed
	private boolean m_restoringFailedConsumable = false;
	
	// Connection with the Google Play billing service
	ServiceConnection m_billingServiceConnection = null;

	// Consumption token: empty string if none, can't be used to consume
	String m_consumptionToken = null;

	// Use the construct so we can get the Activity handle
	public IAPDevice(Activity activity)
	{
		super();
		this.m_activity = activity;
	}

	// Returns whether the current consumption token is valid
	private boolean consumptionTokenValid()
	{
		// A token counts as present only if it is neither null nor empty.
		if(m_consumptionToken == null || m_consumptionToken.equals("") == true)
		{
			return false;
		}
		
		return true;
	}
	
	/* Get product handle for identifier */
	private int getProductHandle(String identifier)
	{
		int handle;
		
		for(handle = 0; handle < m_numProducts; handle++)
		{
			if(identifier.equals(m_products[handle].identifier) == true)
			{
				return handle;
			}
		}
		
		// Not-found sentinel. Callers test the result with ">= m_numProducts", which this value
		// always passes because m_numProducts never exceeds m_maxNumProducts.
		return m_maxNumProducts;
	}
	
	// Send consumption request for current consumption token
	private boolean sendConsumptionRequest()
	{
		if(m_billingService == null)
		{
			Log.i(TAG, "sendConsumptionRequest(): Billing service not connected!");
			return false;
		}
		else if(m_billingServiceState != SERVICE_STATE.SERVICE_CONNECTED)
		{
			Log.i(TAG, "sendConsumptionRequest(): Billing not supported!");
			return false;
		}
		
		if(consumptionTokenValid() == false)
		{
			Log.i(TAG, "sendConsumptionRequest(): Consumption token is empty!");
			return false;
		}

		Log.i(TAG, "Sending consumption request...");
		
	   int responseCode;
	   try
	   {
		   // The token is cleared only when consumption succeeds.
		   responseCode = m_billingService.consumePurchase(3, m_activity.getPackageName(), m_consumptionToken);
	   }
	   catch(RemoteException e)
	   {
		   Log.w(TAG, "RemoteException while sending consumption request!");
		   return false;
	   }
	   
	   // On any failure the token is kept, so the next purchase or restore retries consumption and
	   // refuses to proceed until it succeeds.
	   if(responseCode != 0)
	   {
		   Log.w(TAG, "Consumption request returned error " + responseCode + "!");
		   return false;
	   }
	   
	   Log.d(TAG, "Consumption request successfully sent.");
	   
	   // Reset consumption token
	   m_consumptionToken = null;
	   
	   return true;
	}
	
	/**
	 * Fills the cached price, amount, currency, name and description strings for the registered
	 * products, using one details query.
	 */
	private class CacheThread extends Thread
	{
		public void run()
		{
			if(m_billingService == null)
			{
				Log.i(TAG, "CacheThread: Billing service not connected!");
			}
			else if(m_billingServiceState != SERVICE_STATE.SERVICE_CONNECTED)
			{
				Log.i(TAG, "CacheThread(): Billing not connected, state " + m_billingServiceState);
			}
			else
			{
				/* Build string list of products
				 */
				ArrayList<String> skuList = new ArrayList<String>();
				// Details are queried only for products registered so far. Products added later
				// are not covered by this pass.
				for(int skuIndex = 0; skuIndex < m_numProducts; skuIndex++)
				{
					skuList.add(m_products[skuIndex].identifier);
				}

				/* Add them to be query parameters */
				Bundle querySkuDetails = new Bundle();
				querySkuDetails.putStringArrayList("ITEM_ID_LIST", skuList);

				/* Query details */
				Bundle skuDetails;
				try
				{
					skuDetails = m_billingService.getSkuDetails(3, m_activity.getPackageName(), "inapp", querySkuDetails);
				}
				catch(RemoteException e)
				{
					Log.w(TAG, "RemoteException while getting product details!");
					return;
				}
				
				int response = skuDetails.getInt("RESPONSE_CODE");
				if(response != 0)
				{
					Log.w(TAG, "Error " + response + " while getting product details!");
				}
				else
				{
					ArrayList<String> detailsList = skuDetails.getStringArrayList("DETAILS_LIST");
					if(detailsList != null)
					{
						boolean queryOK = true;
						
						for(String thisResponse : detailsList)
						{
							// Retrieve currency, price and name for this product
							String key;
							String value;

							ArrayList<String> propertiesToGet = new ArrayList<String>();
							propertiesToGet.add("price");
							propertiesToGet.add("price_amount_micros");
							propertiesToGet.add("price_currency_code");
							propertiesToGet.add("title");
							propertiesToGet.add("description");
							
							for(String property : propertiesToGet)
							{
								try
								{
									// The same reply is parsed once per requested property. A JSON
									// error skips only that property.
									JSONObject object = new JSONObject(thisResponse);
									key = object.getString("productId");
									value = object.getString(property);
								}
								catch(JSONException e)
								{
									Log.w(TAG, "JSONException while getting product detail strings!");
									// A failed property only suppresses the success log. Other
									// products and properties are still cached.
									queryOK = false;
									continue;
								}
								
								// Requested SKU is an issue of ours
								for(int i = 0; i < m_numProducts; i++)
								{
									if(key.equals(m_products[i].identifier) == true)
									{
										if(property.equals("price") == true)
										{
											m_productPrices[i] = value;
										}
										else if(property.equals("price_amount_micros") == true)
										{
											float price_in_currency = 0.0f;
											try
											{
												// Micros are millionths of the currency unit, so
												// "1990000" becomes 1.99. The division is done in
												// float, so large amounts lose precision.
												price_in_currency =
														Long.parseLong(value) /
														1000.0f /
														1000.0f;
											}
											catch(NumberFormatException e)
											{
												Log.w(TAG, "NumberFormatException while parsing IAP price amount!");
											}
											catch(Exception e)
											{
												Log.w(TAG, "Exception while parsing IAP price amount!");
											}

											// If parsing fails, price_in_currency stays 0.0f and
											// the cached amount becomes "0.0" instead of keeping
											// the previous value.
											m_productPriceAmounts[i] = String.valueOf(price_in_currency);
										}
										else if(property.equals("price_currency_code") == true)
										{
											m_productPriceCurrencies[i] = value;
										}
										else if(property.equals("title") == true)
										{
											m_productNames[i] = value;
										}
										else if(property.equals("description") == true)
										{
											m_productDescriptions[i] = value;
										}
										else
										{
											Log.v(TAG, "Got unhandled detail reply '" + property + "'");
										}
									}
								}
							}
						}

						if(queryOK == true)
						{
							Log.d(TAG, "Successfully cached product details");
						}
					}
				}
			}
		}
	}
	
	// Thread which checks for past and future purchases
	private class RestoreThread extends Thread
	{
		/**
		 * Walks all owned purchases, verifies each one, and updates product states. The run is
		 * either a user restore, a cache pass, or the recovery of an unconsumed consumable.
		 */
		public void run()
		{
			// Don't continue if when restoring a consumable which was bought before
			// the restore data on the item is invalid!
			if(m_restoringFailedConsumable == true &&
				m_purchasingProductHandle >= m_numProducts)
			{
				// Recovery needs a valid handle to know which product to report. Without one, the
				// restore fails at once.
				Log.i(TAG, "The handle " + m_purchasingProductHandle + " for the failed consumable to be restored is invalid!");
				m_restoreState = RESTORE_RESPONSE.RESTORE_FAILED;
				return;
			}
			
			if(m_billingService == null)
			{
				Log.i(TAG, "restore thread: Billing service not connected!");
				return;
			}
			else if(m_billingServiceState != SERVICE_STATE.SERVICE_CONNECTED)
			{
				Log.i(TAG, "restore thread: Billing not supported!");
				return;
			}
			else
			{
				String continuationToken = null;
				// Owned items come back in pages. Each reply's INAPP_CONTINUATION_TOKEN is passed
				// to the next call until the service returns none.
				do
				{
					// Call RPC with the right query parameters
					Bundle ownedItems = null;
					
					try
					{
						ownedItems = m_billingService.getPurchases(3, m_activity.getPackageName(), "inapp", continuationToken);
					}
					catch(RemoteException exception)
					{
						Log.w(TAG, "RemoteException while restoring!");
						m_restoreState = RESTORE_RESPONSE.RESTORE_FAILED;
						return;
					}
					catch(NullPointerException exception)
					{
						Log.w(TAG, "NullPointerException while restoring!");
						m_restoreState = RESTORE_RESPONSE.RESTORE_FAILED;
						return;
					}
					catch(Exception exception)
					{
						Log.w(TAG, "Exception while restoring!");
						m_restoreState = RESTORE_RESPONSE.RESTORE_FAILED;
						return;
					}
					
					if(ownedItems == null)
					{
						Log.w(TAG, "No owned items returned while restoring!");
						m_restoreState = RESTORE_RESPONSE.RESTORE_FAILED;
						return;
					}
	
					// Check the response code, which is returned with every call
					int response = ownedItems.getInt("RESPONSE_CODE");
					if(response != 0)
					{
						Log.w(TAG, "Error " + response + " while getting restore response!");
						m_restoreState = RESTORE_RESPONSE.RESTORE_FAILED;
						return;
					}
	
					ArrayList<String> ownedSkus = ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
					ArrayList<String> purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
					ArrayList<String> signatureList = ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
					continuationToken = ownedItems.getString("INAPP_CONTINUATION_TOKEN");
					
					// A missing list is treated as a failed restore, not as "nothing owned".
					if(ownedSkus == null)
					{
						Log.w(TAG, "Owned SKU list was empty while restoring!");
						m_restoreState = RESTORE_RESPONSE.RESTORE_FAILED;
						return;
					}
					if(purchaseDataList == null)
					{
						Log.w(TAG, "Purchase data list was empty while restoring!");
						m_restoreState = RESTORE_RESPONSE.RESTORE_FAILED;
						return;
					}
					if(signatureList == null)
					{
						Log.w(TAG, "Signature list was empty while restoring!");
						m_restoreState = RESTORE_RESPONSE.RESTORE_FAILED;
						return;
					}
					
					// Must be the same
					if(ownedSkus.size() != purchaseDataList.size())
					{
						// The three lists are parallel and indexed by i below, so a size mismatch
						// makes the whole page unusable.
						Log.w(TAG, "List sizes didn't match while restoring: " + ownedSkus.size() + " vs. " + purchaseDataList.size());
						m_restoreState = RESTORE_RESPONSE.RESTORE_FAILED;
						return;
					}
					if(signatureList.size() != purchaseDataList.size())
					{
						Log.w(TAG, "List sizes didn't match while restoring: " + signatureList.size() + " vs. " + purchaseDataList.size());
						m_restoreState = RESTORE_RESPONSE.RESTORE_FAILED;
						return;
					}
					
					// Produce an array with the purchase state to be returned
					for(int i = 0; i < purchaseDataList.size(); i++)
					{
						// Retrieve receipt
						String purchaseData = purchaseDataList.get(i);
						if(purchaseData == null)
						{
							Log.w(TAG, "Purchase data was empty while restoring!");
							m_restoreState = RESTORE_RESPONSE.RESTORE_FAILED;
							return;
						}
	
						// Retrieve SKU
						String sku = ownedSkus.get(i);
						if(sku == null)
						{
							Log.w(TAG, "SKU string was empty while restoring!");
							m_restoreState = RESTORE_RESPONSE.RESTORE_FAILED;
							return;
						}

						// Verify receipt signature
						String dataSignature = signatureList.get(i);
						if(Security.verifyPurchase(m_signatureBase64, purchaseData, dataSignature) == false)
						{
							Log.w(TAG, "Error while verifying restore data signature for SKU " + sku + "!");
							// An item whose signature fails verification is skipped. It does not
							// fail the whole restore, and the remaining items are still processed.
							continue;
						}
						int ourSkuIndex = getProductHandle(sku);
						
						// While recovering a failed consumable, only that product's entry is acted
						// on. Entries for other SKUs are ignored, as long as the handle is valid.
						if(m_restoringFailedConsumable == true &&
							ourSkuIndex != m_purchasingProductHandle)
						{
							if(m_purchasingProductHandle >= m_numProducts)
							{
								Log.d(TAG, "The handle " + m_purchasingProductHandle + " for the failed consumable to be restored was invalid while looping!");
								m_restoreState = RESTORE_RESPONSE.RESTORE_FAILED;
								return;
							}
						}
						else if(ourSkuIndex >= m_numProducts)
						{
							// Requested SKU isn't an issue of ours
							Log.w(TAG, "Tried to restore inexistent SKU " + sku + "!");
						}
						else
						{
							// SKU is an issue of ours
							// Note: we are changing the state to restored for both consumables and non-consumables.
							//  we then handle consumables differently.
							if(m_products[ourSkuIndex].consumable == true)
							{
								// During a cache pass, owned consumables are left unconsumed and
								// untouched, so a cache pass never consumes anything.
								if(m_cachingOwnedItems == true)
								{
									 Log.d(TAG, "Skip restoring '" + sku + "', only caching owned items.");
								}
								else
								{
									if(m_restoringFailedConsumable == true)
									{
										Log.d(TAG, "Received restore data for previously failed consumable '" + m_products[ourSkuIndex].identifier + "', proceeding with consumption...");
									}
									else
									{
										Log.i(TAG, "Received restore data for consumable '" + m_products[ourSkuIndex].identifier + "'! Trying to consume it now...");
									}

									// We need to get the consumption token in order to consume it later
									try
									{
										JSONObject purchaseDataObject = new JSONObject(purchaseData);
										m_consumptionToken = purchaseDataObject.getString("purchaseToken");
										if(m_consumptionToken == null)
										{
											Log.w(TAG, "Consumption token in restore data is empty!");
										}
									}
									catch(JSONException exception)
									{
										Log.w(TAG, "JSONException while reading purchase token from restore data!");
										
										// Reset token
										m_consumptionToken = null;
									}
									
									// The state is marked RESTORED only when a token is held, so
									// finishPurchase/finishRestore can consume it later.
									if(consumptionTokenValid() == true)
									{
										// We have the token, all is done when consumption succeeds
										m_products[ourSkuIndex].state = PURCHASE_RESPONSE.PURCHASE_RESTORED;
									}
									else
									{
										// Token is invalid, we must fail if the purchased was interrupted
										if(m_restoringFailedConsumable == true)
										{
											// An interrupted purchase cannot be completed without
											// a token, so the whole restore is reported as failed.
											m_restoreState = RESTORE_RESPONSE.RESTORE_FAILED;
											Log.i(TAG, "Error while sending consumption request for failed consumable");
											return;
										}
										else
										{
											// Reset for later use
											m_products[ourSkuIndex].state = PURCHASE_RESPONSE.PURCHASE_NONE;
											// Without a token the consumable is reset, so it can
											// be bought again later.
											m_products[ourSkuIndex].purchased = false;
										}
									}
								}
							}
							else
							{
								/* Non-consumable item.
								 * Restore it!
								 */
								Log.d(TAG, "Restored SKU '" + m_products[ourSkuIndex].identifier + "'");
								m_products[ourSkuIndex].state = PURCHASE_RESPONSE.PURCHASE_RESTORED;
								m_products[ourSkuIndex].purchased = true;
							}
						}
					}
				}
				while(continuationToken != null);
				
				// Finished restoring
				Log.d(TAG, "Finished restoring");
				
				// A cache pass must not look like a user restore. The restore state returns to
				// NONE and every product state is cleared. Purchased flags set for non-consumables
				// are kept, so getState still reports them as owned.
				if(m_cachingOwnedItems == true)
				{
					// Don't report the restore state as completed
					
					// Reset state and restored items
					m_restoreState = RESTORE_RESPONSE.RESTORE_NONE;
					for(int i = 0; i < m_numProducts; i++)
					{
						m_products[i].state = PURCHASE_RESPONSE.PURCHASE_NONE;
					}
					m_cachingOwnedItems = false;
				}
				else
				{
					m_restoreState = RESTORE_RESPONSE.RESTORE_COMPLETED;
				}
			}
		}
	}
	
	/* Start restore thread (check for future and past purchases) */
	private boolean startRestoreThread()
	{
		// Returns false only while a previous restore thread is still alive. Two threads would
		// write the same product states and token.
		if(m_restoreThread != null)
		{
			if(m_restoreThread.isAlive() == true)
			{
				Log.i(TAG, "Restore thread already running!");
	
				// Don't do anything, because we would get interference if two threads run at the same time
				return false;
			}
			
			Log.d(TAG, "Starting new restore thread...");
		}
		
		// Create restore thread and run it
		m_restoreThread = new RestoreThread();
		m_restoreThread.run();
		return true;
	}

	/* Product and purchase handling */
	public boolean addProduct(String identifier, boolean consumable, int[] outValue)
	{
		boolean result = false;
		
		// Before init, m_maxNumProducts is 0, so every add fails. Handles are handed out as 0, 1,
		// 2... in call order through outValue[0].
		if(m_numProducts < m_maxNumProducts)
		{
			// Product details
			m_products[m_numProducts] = new Product();
			m_products[m_numProducts].identifier = identifier;
			m_products[m_numProducts].consumable = consumable;

			// Store and increase product count
			outValue[0] = m_numProducts++;
			result = true;
		}
		
		return result;
	}
	
	public void cacheDetails()
	{
		if(m_billingService == null)
		{
			Log.i(TAG, "cacheDetails(): Billing service not connected!");
		}
		else if(m_billingServiceState != SERVICE_STATE.SERVICE_CONNECTED)
		{
			Log.i(TAG, "cacheDetails(): Billing not supported!");
		}
		else
		{
			// Start thread to load details
			if(m_cacheThread == null)
			{
				// Thread to cache product details
				try
				{
					// The detail query is created once per instance. Later calls skip it but still
					// re-run the owned-items cache pass below.
					m_cacheThread = new CacheThread();
				}
				catch(Exception e)
				{
					m_cacheThread = null;
					Log.w(TAG, "Exception while creating thread to get product details");
				}

				// Start caching
				if(m_cacheThread != null)
				{
					try
					{
						m_cacheThread.start();
					}
					catch(OutOfMemoryError e)
					{
						Log.w(TAG, "Out of memory while starting thread to get product details");
					}
					catch(Exception e)
					{
						Log.w(TAG, "Exception while starting thread to get product details");
					}
				}
			}
				
			// Cache already owned items
			Log.d(TAG, "Caching already owned items...");

			if(m_billingService != null)
			{
				// Must be set before the thread starts. requestRestore clears it, so a user
				// restore is never treated as a cache pass.
				m_cachingOwnedItems = true;
				
				// Start restore thread
				startRestoreThread();
			}
		}
	}
	
	public boolean canPurchase()
	{
		if(m_billingServiceState == SERVICE_STATE.SERVICE_CONNECTED)
		{
			return true;
		}
		
		return false;
	}
	
	public boolean canRestore()
	{
		if(m_billingServiceState == SERVICE_STATE.SERVICE_CONNECTED)
		{
			return true;
		}
		
		return false;
	}
	
	public boolean finishPurchase(int productIndex)
	{
		boolean success;
		
		if(productIndex >= m_numProducts)
		{
			Log.w(TAG, "Finishing purchase for invalid product handle " + productIndex + "!");
			return false;
		}
		
		success = true;
		Log.v(TAG, "finishPurchase: handle=" + productIndex + ", consumable=" + m_products[productIndex].consumable + ", state=" + m_products[productIndex].state);
		// Only consumables reported as COMPLETED or RESTORED hold a token to consume. Other states
		// finish without a request.
		if(m_products[productIndex].consumable == true)
		{
			if(m_products[productIndex].state == PURCHASE_RESPONSE.PURCHASE_COMPLETED ||
				m_products[productIndex].state == PURCHASE_RESPONSE.PURCHASE_RESTORED)
			{
				success = sendConsumptionRequest();
			}
		}
		
		if(m_restoringFailedConsumable == true)
		{
			Log.v(TAG, "Finishing restoring for failed consumable...");
			finishRestore();
			
			// Reset flag
			m_restoringFailedConsumable = false;
		}
		
		// Reset purchase information
		m_purchasingProductHandle = Integer.MAX_VALUE;
		// The state and the in-flight handle are cleared even if consumption failed. The token is
		// kept and retried by the next purchase or restore.
		m_products[productIndex].state = PURCHASE_RESPONSE.PURCHASE_NONE;
		
		return success;
	}
	
	public void finishRestore()
	{
		Log.v(TAG, "finishRestore()");
		
		// Remove state from restore result
		m_restoreState = RESTORE_RESPONSE.RESTORE_NONE;

		// Reset flag
		m_restoringFailedConsumable = false;
		
		// Restored consumables end as COMPLETED, because their consumption is still outstanding.
		// Restored non-consumables go back to NONE, while their purchased flag stays set.
		for(int i = 0; i < m_numProducts; i++)
		{
			// Consumable items got a different result
			PURCHASE_RESPONSE expectedState = PURCHASE_RESPONSE.PURCHASE_NONE;
			if(m_products[i].consumable == true)
			{
				expectedState = PURCHASE_RESPONSE.PURCHASE_COMPLETED;
			}
			
			if(m_products[i].state == PURCHASE_RESPONSE.PURCHASE_RESTORED)
			{
				m_products[i].state = expectedState;
			}
		}
	}
	
	public String getDescription(int productIndex)
	{
		if(productIndex >= m_numProducts)
		{
			Log.w(TAG, "Requested description for invalid product handle " + productIndex + "!");
			return "Null Product Description";
		}
		
		return m_productDescriptions[productIndex];
	}
	
	public String getName(int productIndex)
	{
		if(productIndex >= m_numProducts)
		{
			Log.w(TAG, "Requested name for invalid product handle " + productIndex + "!");
			return "Null Product Name";
		}
		
		return m_productNames[productIndex];
	}
	
	public String getPrice(int productIndex)
	{
		if(productIndex >= m_numProducts)
		{
			Log.w(TAG, "Requested price for invalid product handle " + productIndex + "!");
			return null;
		}
		
		return m_productPrices[productIndex];
	}
	
	public int getPurchaseResponse(int productIndex)
	{
		// While a failed consumable is being recovered, the purchase result mirrors the restore
		// state instead of the stored state.
		if(m_restoringFailedConsumable == true)
		{
			// All purchases related to this failed consumable must wait until restoring is over!
			switch(m_restoreState)
			{
			case RESTORE_COMPLETED:
				Log.v(TAG, "Restoring failed consumable completed");
				m_products[productIndex].state = PURCHASE_RESPONSE.PURCHASE_COMPLETED;
				break;
				
			case RESTORE_PENDING:
				Log.v(TAG, "Restoring failed consumable pending");
				m_products[productIndex].state = PURCHASE_RESPONSE.PURCHASE_PENDING;
				break;
				
			// RESTORE_NONE and RESTORE_FAILED both end here and report the purchase as failed.
			default:
				Log.v(TAG, "Restoring failed consumable failed (state " + m_restoreState + ") !");
				m_products[productIndex].state = PURCHASE_RESPONSE.PURCHASE_FAILED;
				break;
			}
		}
		
		// The enum ordinal is returned, so the caller must use the same order as
		// PURCHASE_RESPONSE.
		return m_products[productIndex].state.ordinal();
	}
	
	public int getRegisterProductsState()
	{
		// SERVICE_FAILED and SERVICE_NONE both map to REGISTER_NONE.
		if(m_billingServiceState == SERVICE_STATE.SERVICE_CONNECTED)
		{
			return REGISTER_STATE.REGISTER_COMPLETED.ordinal();
		}
		else if(m_billingServiceState == SERVICE_STATE.SERVICE_CONNECTING)
		{
			return REGISTER_STATE.REGISTER_PENDING.ordinal();
		}
		
		return REGISTER_STATE.REGISTER_NONE.ordinal();
	}
	
	public int getRestoreResponse()
	{
		return m_restoreState.ordinal();
	}
	
	public int getState(int productIndex)
	{
		if(productIndex >= m_numProducts)
		{
			// Out-of-range handles report "not purchased" instead of failing.
			return STATE.STATE_NOT_PURCHASED.ordinal();
		}
		
		if(m_products[productIndex].purchased == true)
		{
			return STATE.STATE_ALREADY_PURCHASED.ordinal();
		}
		else
		{
			return STATE.STATE_NOT_PURCHASED.ordinal();
		}
	}
	
	public boolean init(int numProducts)
	{
		this.m_maxNumProducts = numProducts;
		
		// Alloc product structs
		m_products = new Product[m_maxNumProducts];
		
		// Product details
		m_productNames = new String[m_maxNumProducts];
		m_productDescriptions = new String[m_maxNumProducts];
		m_productPrices = new String[m_maxNumProducts];
		m_productPriceCurrencies = new String[m_maxNumProducts];
		m_productPriceAmounts = new String[m_maxNumProducts];
		
		// Empty strings keep the getters from returning null before the details have been cached.
		for(int i = 0; i < m_maxNumProducts; i++)
		{
			// No product yet
			m_productPrices[i] = "";
			m_productNames[i] = "";
			m_productDescriptions[i] = "";
			m_productPriceCurrencies[i] = "";
			m_productPriceAmounts[i] = "";
		}
		
		// Nothing being purchased
		m_purchasingProductHandle = Integer.MAX_VALUE;
		
		return true;
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		if(requestCode != PURCHASE_INTENT_REQUEST_CODE)
		{
			Log.w(TAG, "onActivityResult(): received invalid requestCode " + requestCode + "!");
			return;
		}

		Log.v(TAG, "onActivityResult(): m_purchasingProductHandle: " + m_purchasingProductHandle);
		
		if(intent == null)
		{
			Log.i(TAG, "Received empty purchase reply intent!");
			return;
		}

		Bundle extras = intent.getExtras();
		
		int responseCode = 0;
		Object purchaseIntentResponseCodeObj = extras.get("RESPONSE_CODE");
		// A missing code is taken as 0, so the reply proceeds to signature verification as a
		// success.
		if(purchaseIntentResponseCodeObj == null)
		{
			/* Known issue: the reply may come without a response code,
			 * so just assume it's successful.
			 */
			Log.e(TAG, "Intent with no response code, assuming OK (known issue)");
			responseCode = 0;
		}
		else if(purchaseIntentResponseCodeObj instanceof Integer)
		{
			responseCode = (int)(Integer)purchaseIntentResponseCodeObj;
		}
		else if(purchaseIntentResponseCodeObj instanceof Long)
		{
			responseCode = (int)(long)(Long)purchaseIntentResponseCodeObj;
		}
		else
		{
			Log.e(TAG, "Unexpected type for intent response code.");
		}

		// Customize error code if there's some issue
		//
		// None: 0
		// Cancel: 1
		// Fail: everything else
		if(responseCode == 0)
		{
			// Received OK-response code in the intent, update state to OK
			responseCode = 0;			
		}
		else if(responseCode == 7) // "Item already owned" error
		{
			// We tried buying an already owned item, report it as canceled
			responseCode = 1;
		}
		else
		{
			// Reached only for nonzero codes other than 7. A RESULT_OK reply with a code other
			// than -1 keeps that code and is reported as a failure below.
			if(resultCode == Activity.RESULT_CANCELED)
			{
				responseCode = 1;
			}
			else if(resultCode != Activity.RESULT_OK)
			{
				Log.w(TAG, "onActivityResult(): result not ok!");
				responseCode = 6;
			}
			else // implied: if(resultCode == Activity.RESULT_OK)
			{
				if(responseCode == -1)
				{
					Log.w(TAG, "onActivityResult(): no response!");
					responseCode = 6;
				}
			}
		}
		
		if(intent == null)
		{
			Log.i(TAG, "Received empty purchase reply intent!");
		}
		else if(responseCode == 1)
		{
			// m_purchasingProductHandle is Integer.MAX_VALUE when no purchase is in flight, so
			// this bound check also covers that case.
			if(m_purchasingProductHandle < m_numProducts)
			{
				Log.i(TAG, "Purchase canceled for SKU '" + m_products[m_purchasingProductHandle].identifier + "'");
				m_products[m_purchasingProductHandle].state = PURCHASE_RESPONSE.PURCHASE_CANCELED;
			}
			else
			{
				Log.i(TAG, "Purchase canceled");
			}
		}
		else if(responseCode != 0)
		{
			if(m_purchasingProductHandle < m_numProducts)
			{
				Log.i(TAG, "Purchase for SKU '" + m_products[m_purchasingProductHandle].identifier + "'failed (error " + responseCode + ")!");
				m_products[m_purchasingProductHandle].state = PURCHASE_RESPONSE.PURCHASE_FAILED;
			}
			else
			{
				Log.i(TAG, "Purchase failed (response " + responseCode + ")!");
			}
		}
		else
		{
			// Retrieve the purchase response directly from the intent
			String purchaseData = intent.getStringExtra("INAPP_PURCHASE_DATA");
			String dataSignature = intent.getStringExtra("INAPP_DATA_SIGNATURE");

			if(Security.verifyPurchase(m_signatureBase64, purchaseData, dataSignature) == false)
			{
				if(m_purchasingProductHandle < m_numProducts)
				{
					m_products[m_purchasingProductHandle].state = PURCHASE_RESPONSE.PURCHASE_FAILED;
				}
				Log.i(TAG, "Error while verifying purchase data signature!");
				return;
			}
	
			// Starts at the not-found sentinel, so a JSON error falls into the invalid-SKU branch
			// below.
			int purchasedProductIndex = m_maxNumProducts;
	
			// Get SKU and purchase token
			try
			{
				JSONObject purchaseDataObject = new JSONObject(purchaseData);
				String sku = purchaseDataObject.getString("productId");
				
				// We need to get the token in order to consume it later
				m_consumptionToken = purchaseDataObject.getString("purchaseToken");
				
				// Get our product index
				purchasedProductIndex = getProductHandle(sku);
			}
			catch(JSONException e)
			{
				Log.i(TAG, "JSONException while getting JSON object from purchase data!");
				
				// Reset token
				m_consumptionToken = null;
			}
			
			// Skip invalid SKUs
			if(purchasedProductIndex >= m_numProducts)
			{
				// The failure is recorded on the product that was being purchased, because the
				// parsed SKU is unknown or unreadable.
				if(m_purchasingProductHandle < m_numProducts)
				{
					m_products[m_purchasingProductHandle].state = PURCHASE_RESPONSE.PURCHASE_FAILED;
				}
				return;
			}
	
			if(m_products[purchasedProductIndex].consumable == true)
			{
				Log.v(TAG, "Finishing purchase for consumable '" + m_products[purchasedProductIndex].identifier + "' ...");
				
				// A consumable cannot be finished without a purchase token, because finishPurchase
				// needs it to send the consumption request.
				if(consumptionTokenValid() == false)
				{
					Log.w(TAG, "Couldn't consume consumable due to empty consumption token!");
					m_products[purchasedProductIndex].state = PURCHASE_RESPONSE.PURCHASE_FAILED;
					return;
				}
			}
			Log.d(TAG, "Purchase for '" + m_products[purchasedProductIndex].identifier + "' successful");
	
			// Flag it as completed
			m_products[purchasedProductIndex].state = PURCHASE_RESPONSE.PURCHASE_COMPLETED;
			// The product is taken from the signed purchase data rather than from
			// m_purchasingProductHandle. Consumables are also flagged as purchased.
			m_products[purchasedProductIndex].purchased = true;
		}
	}

	public void onCreate()
	{
		////
		// Security settings
		////

		m_signatureBase64 = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAimL0AYI6kUDtr7NR3hxi2/UGrCfd3Wr8SEKxFSlrZAfWzhyRQwQvgD6MVwNZeImybd4vq/xqMNe2nFjiRXHNxUyzcpCm2jkZ5Hb2hGL3iVlMNOOlG3uglvIBaKa4+QVBRZ1l8LvSANJk/XeohV+FiJMBWx7I14poJTc+VlKQt+hA9NbNN3QaIEU8kMQC8zgQwlBsznrorM8jDT+TE5wTX5vNtGZ4CalDyXqAZ9iA3yzw/ZyKR3ysTyftDR3FIZbgN//6kSmFvAp9c5SnIhpqLP+u6I+eooSikruvfBVes98k3dQl2mbzbmZ6AshrpxyXgPJRkalbzarFRz4kc/q3cwIDAQAB";
		
		////
		// Initialize in-app billing
		////

		// In-app billing service connection
		m_billingServiceState = SERVICE_STATE.SERVICE_CONNECTING;
		// The service state stays CONNECTING until this callback runs. Only a zero result from
		// isBillingSupported enables purchases and restores.
		m_billingServiceConnection = new ServiceConnection()
		{
			@Override
			public void onServiceConnected(ComponentName name, IBinder service)
			{
				m_billingService = IInAppBillingService.Stub.asInterface(service);
				
				// Verify if we can sell things
				int response = -1;
				try
				{
					// Every billing call in this class uses API version 3 and the "inapp" item
					// type. A response of 0 means success.
					response = m_billingService.isBillingSupported(3, m_activity.getPackageName(), "inapp");
				}
				catch(RemoteException e)
				{
					Log.w(TAG, "RemoteException while checking if billing is supported!");
				}

				if(response == 0)
				{
					Log.i(TAG, "Billing service connected, billing supported");
					m_billingServiceState = SERVICE_STATE.SERVICE_CONNECTED;
				}
				else
				{
					Log.w(TAG, "Billing service connected, but billing not supported (error " + response + ")!");
					m_billingServiceState = SERVICE_STATE.SERVICE_FAILED;
				}
			}

			@Override
			public void onServiceDisconnected(ComponentName name)
			{
				// Only the handle is cleared. Every entry point tests m_billingService for null
				// before looking at the state.
				m_billingService = null;
			}
		};

		// Billing service connection
		Intent billingServiceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		// Restricting the intent to the Play Store package keeps it from binding to any other
		// app's service.
		billingServiceIntent.setPackage("com.android.vending");

        List<ResolveInfo> intentServices = m_activity.getPackageManager().queryIntentServices(billingServiceIntent, 0);
        boolean IsServiceResolved = intentServices != null && !intentServices.isEmpty();

        // Binding is attempted only when some service answers the intent.
        if(IsServiceResolved)
        {
            m_activity.bindService(billingServiceIntent, m_billingServiceConnection, Context.BIND_AUTO_CREATE);
        }
        else
        {
            Log.e(TAG, "Error binding billing service!");
        }
	}

	public void onDestroy()
	{
		if(m_billingServiceConnection != null)
		{
			m_activity.unbindService(m_billingServiceConnection);
		}
	}
	
	public void onStart()
	{
		
	}
	
	public void onResume()
	{
		
	}
	
	public int registerProducts()
	{
		return 0;
	}

	public boolean requestPurchase(int productIndex)
	{
		if(m_billingService == null)
		{
			Log.i(TAG, "requestPurchase(): Billing service not connected!");
			return false;
		}
		else if(m_billingServiceState != SERVICE_STATE.SERVICE_CONNECTED)
		{
			Log.i(TAG, "requestPurchase(): Billing not connected, state " + m_billingServiceState);
			return false;
		}
		
		if(productIndex >= m_numProducts)
		{
			Log.w(TAG, "Requested purchase for invalid product handle " + productIndex + "!");
			return false;
		}
		
		// Purchases are blocked for any restore state other than NONE, including COMPLETED and
		// FAILED, until finishRestore resets it.
		if(m_restoreState != RESTORE_RESPONSE.RESTORE_NONE)
		{
			Log.w(TAG, "Cannot purchase while restoring!");
			return false;
		}

		// We are about to consume a consumable, make sure the consumption token is empty
		// (as in, either consumed correctly or never got one in the first place)
		if(consumptionTokenValid() == true)
		{
			// A leftover token from an earlier purchase must be consumed first. If that fails, no
			// new purchase starts, which keeps at most one token held.
			if(sendConsumptionRequest() == false)
			{
				Log.i(TAG, "Cannot start purchase while a consumption request is pending!");
				return false;
			}
		}
		
		Log.v(TAG, "requestPurchase(): handle=" + productIndex);
		String sku = m_products[productIndex].identifier;
		
		// Request purchase of this SKU
		int response;
		Bundle buyIntent = null;
		try
		{
			// The same developer payload constant is sent with every buy request.
			buyIntent = m_billingService.getBuyIntent(
					3,
					m_activity.getPackageName(),
					sku,
					"inapp",
					PURCHASE_DEV_PAYLOAD);
		}
		catch(RemoteException e)
		{
			Log.w(TAG, "RemoteException while getting buy intent!");
			m_products[productIndex].state = PURCHASE_RESPONSE.PURCHASE_FAILED;
			return false;
		}
		
		if(buyIntent == null)
		{
			Log.w(TAG, "Buy intent returned by billing service is null!");
			m_products[productIndex].state = PURCHASE_RESPONSE.PURCHASE_FAILED;
			return false;
		}
		else
		{
			response = buyIntent.getInt("RESPONSE_CODE");
			Log.v(TAG, "requestPurchase(): response=" + response);
		}
		
		// Change function logic depending on the response code
		boolean result;
		if(response == 0)
		{
			// Request purchase
			PendingIntent pendingIntent = buyIntent.getParcelable("BUY_INTENT");
			if(pendingIntent == null)
			{
				Log.i(TAG, "Pending intent is null!");
				m_products[productIndex].state = PURCHASE_RESPONSE.PURCHASE_FAILED;
				result = false;
			}
			else
			{
				try
				{
					m_activity.startIntentSenderForResult(
							pendingIntent.getIntentSender(),
							PURCHASE_INTENT_REQUEST_CODE,
							new Intent(),
							Integer.valueOf(0),
							Integer.valueOf(0),
							Integer.valueOf(0));
				}
				catch(IntentSender.SendIntentException e)
				{
					Log.w(TAG, "SendIntentException while sending buy intent!");
					m_products[productIndex].state = PURCHASE_RESPONSE.PURCHASE_FAILED;
					return false;
				}

				// Mark product and flag it as pending
				m_purchasingProductHandle = productIndex;
				// The handle is recorded only after the buy intent was launched. The result
				// arrives through the activity's onActivityResult, which must forward it here.
				m_products[productIndex].state = PURCHASE_RESPONSE.PURCHASE_PENDING;
				result = true;
			}
		}
		else if(response == 7) // "Item already purchased" error code
		{
			// We are being called here because we tried buying an already owned item. We assume
			// this means the item has not yet been consumed, so converting it to a restore for
			// code later down the road.
			
			if(m_products[productIndex].consumable == true)
			{
				Log.i(TAG, "Tried to buy consumable '" + m_products[productIndex].identifier + "' (handle " + productIndex + ") which was bought before but not consumed. Will try to restore it...");
				
				// Mark product and flag it as pending (so we restore it later)
				m_purchasingProductHandle = productIndex;
				m_products[m_purchasingProductHandle].state = PURCHASE_RESPONSE.PURCHASE_PENDING;
				// This flag switches getPurchaseResponse to report the restore progress for this
				// product, until finishPurchase or finishRestore clears it.
				m_restoringFailedConsumable = true;

				// If the restore cannot start, all recovery state is rolled back, so the next
				// purchase starts cleanly.
				if(requestRestore() == false)
				{
					m_products[productIndex].state = PURCHASE_RESPONSE.PURCHASE_NONE;
					m_purchasingProductHandle = Integer.MAX_VALUE;
					m_restoringFailedConsumable = false;
					result = false;
				}
				else
				{
					result = true;
				}
			}
			else
			{
				Log.i(TAG, "Tried to purchase already owned item '" + m_products[productIndex].identifier + "', will restore it...");

				// Non-consumable: mark it as restored, we already own it, we are all set
				m_products[productIndex].state = PURCHASE_RESPONSE.PURCHASE_RESTORED;
				// Code 7 on a non-consumable means it is already owned, so it is reported as
				// restored without any billing flow.
				m_products[productIndex].purchased = true;
				result = true;
			}
		}
		else
		{
			// All other error codes count as failures
			Log.w(TAG, "Error " + response + " while getting buy intent!");
			m_products[productIndex].state = PURCHASE_RESPONSE.PURCHASE_FAILED;
			result = false;
		}

		return result;
	}
	
	public boolean requestRestore()
	{
		if(m_billingService == null)
		{
			Log.i(TAG, "requestRestore(): Billing service not connected!");
			return false;
		}
		else if(m_billingServiceState != SERVICE_STATE.SERVICE_CONNECTED)
		{
			Log.i(TAG, "requestRestore(): Billing not supported!");
			return false;
		}
		
		if(m_restoreState != RESTORE_RESPONSE.RESTORE_NONE)
		{
			Log.w(TAG, "Already restoring!");
			return false;
		}

		// We are about to consume a consumable, make sure the consumption token is empty
		// (as in, either consumed correctly or never got one in the first place)
		if(consumptionTokenValid() == true)
		{
			if(sendConsumptionRequest() == false)
			{
				Log.w(TAG, "Cannot restore while a consumption request is pending!");
				return false;
			}
		}

		// Restore
		m_cachingOwnedItems = false;
		// Set before the thread starts, so getRestoreResponse reports pending and
		// requestPurchase/requestRestore refuse while it runs.
		m_restoreState = RESTORE_RESPONSE.RESTORE_PENDING;
		if(startRestoreThread() == false)
		{
			// A failed start is reported as FAILED, not NONE, so the caller sees the result.
			// finishRestore is needed before purchasing again.
			m_restoreState = RESTORE_RESPONSE.RESTORE_FAILED;
			return false;
		}
		
		return true;
	}
}
