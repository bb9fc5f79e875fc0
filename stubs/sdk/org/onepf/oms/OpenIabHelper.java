/*
 * Stand-in for OpenIAB's OpenIabHelper, with a stand-in store behind it. There is no app store
 * here: the store answers unpaid. Its catalogue is empty and it owns nothing, unless a test's own
 * call puts an item's JSON into the catalogue (addCatalogueItem) or marks an item paid (markPaid).
 * A paid item is sold once and then owned until it is consumed.
 */
package org.onepf.oms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.json.JSONException;
import org.onepf.oms.appstore.googleUtils.IabHelper;
import org.onepf.oms.appstore.googleUtils.IabResult;
import org.onepf.oms.appstore.googleUtils.Inventory;
import org.onepf.oms.appstore.googleUtils.Purchase;
import org.onepf.oms.appstore.googleUtils.SkuDetails;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Every listener runs synchronously inside the call that triggers it, while OpenIAB answers setup,
 * inventory and consume queries later. The catalogue, paid set, owned purchases and order counter
 * are static, so they carry over between helpers and between tests; only consumeAsync removes
 * anything from them.
 */
public class OpenIabHelper
{
	public static final String ACTION_PURCHASE = "org.onepf.oms.PURCHASE";

	// The stand-in store, shared by every helper as the store is.
	private static final Map<String, SkuDetails>	s_Catalogue		= new HashMap<String, SkuDetails>();
	private static final Set<String>				s_Paid			= new HashSet<String>();
	private static final Map<String, Purchase>		s_Owned			= new HashMap<String, Purchase>();
	private static int								s_OrderCount	= 0;

	private final Options m_Options;
	private boolean m_DebugLogging = false;

	// The purchase whose screen is open.
	private int m_PurchaseRequestCode = -1;
	private String m_PurchaseSku = null;
	private IabHelper.OnIabPurchaseFinishedListener m_PurchaseListener = null;

	public static void addCatalogueItem( String json ) throws JSONException
	{
		SkuDetails details = new SkuDetails( json );
		s_Catalogue.put( details.getSku(), details );
	}

	public static void markPaid( String sku )
	{
		s_Paid.add( sku );
	}

	public OpenIabHelper( Context context, Options options )
	{
		m_Options = options;
	}

	public void enableDebugLogging( boolean enable )
	{
		m_DebugLogging = enable;
	}

	public void startSetup( IabHelper.OnIabSetupFinishedListener listener )
	{
		if ( m_Options.m_StoreKeys.isEmpty() )
		{
			listener.onIabSetupFinished( new IabResult( IabHelper.BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "No store key: billing unavailable" ) );
		}
		else
		{
			log( "Setup with store keys for " + m_Options.m_StoreKeys.keySet() );
			listener.onIabSetupFinished( new IabResult( IabHelper.BILLING_RESPONSE_RESULT_OK, "Setup successful" ) );
		}
	}

	public void queryInventoryAsync( boolean querySkuDetails, List<String> moreSkus, IabHelper.QueryInventoryFinishedListener listener )
	{
		Inventory inventory = new Inventory();
		if ( querySkuDetails && moreSkus != null )
		{
			for ( String sku : moreSkus )
			{
				if ( s_Catalogue.containsKey( sku ) )
				{
					inventory.addSkuDetails( s_Catalogue.get( sku ) );
				}
			}
		}
		for ( Purchase purchase : s_Owned.values() )
		{
			inventory.addPurchase( purchase );
		}
		listener.onQueryInventoryFinished( new IabResult( IabHelper.BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful" ), inventory );
	}

	public void launchPurchaseFlow( Activity activity, String sku, int requestCode, IabHelper.OnIabPurchaseFinishedListener listener )
	{
		log( "Purchase screen for " + sku );
		m_PurchaseRequestCode	= requestCode;
		m_PurchaseSku			= sku;
		m_PurchaseListener		= listener;
		activity.startActivityForResult( new Intent( ACTION_PURCHASE ).putExtra( "sku", sku ), requestCode );
	}

	public boolean handleActivityResult( int requestCode, int resultCode, Intent data )
	{
		if ( m_PurchaseListener == null || requestCode != m_PurchaseRequestCode )
		{
			return false;
		}
		IabHelper.OnIabPurchaseFinishedListener listener = m_PurchaseListener;
		m_PurchaseListener = null;

		// Ownership is checked only once the screen returns, whereas Google's billing refuses an
		// owned item before any screen opens.
		if ( s_Owned.containsKey( m_PurchaseSku ) )
		{
			listener.onIabPurchaseFinished( new IabResult( IabHelper.BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED, "Item already owned" ), null );
		}
		else if ( resultCode == Activity.RESULT_OK && s_Paid.contains( m_PurchaseSku ) )
		{
			Purchase purchase = new Purchase( m_PurchaseSku, "order." + ( ++s_OrderCount ) );
			s_Owned.put( m_PurchaseSku, purchase );
			listener.onIabPurchaseFinished( new IabResult( IabHelper.BILLING_RESPONSE_RESULT_OK, "Success" ), purchase );
		}
		else
		{
			listener.onIabPurchaseFinished( new IabResult( IabHelper.BILLING_RESPONSE_RESULT_USER_CANCELED, "User cancelled" ), null );
		}
		return true;
	}

	public void consumeAsync( Purchase purchase, IabHelper.OnConsumeFinishedListener listener )
	{
		// Consumes by SKU alone, whereas the store consumes by the purchase's token.
		if ( s_Owned.remove( purchase.getSku() ) != null )
		{
			listener.onConsumeFinished( purchase, new IabResult( IabHelper.BILLING_RESPONSE_RESULT_OK, "Successful consume" ) );
		}
		else
		{
			listener.onConsumeFinished( purchase, new IabResult( IabHelper.BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "Item not owned" ) );
		}
	}

	private void log( String message )
	{
		if ( m_DebugLogging )
		{
			Log.d( "OpenIabHelper", message );
		}
	}

	public static class Options
	{
		private final Map<String, String> m_StoreKeys;

		private Options( Map<String, String> storeKeys )
		{
			m_StoreKeys = storeKeys;
		}

		public static class Builder
		{
			private final Map<String, String> m_StoreKeys = new HashMap<String, String>();

			// The stand-in store verifies nothing and is the only store to find, so these two
			// options change nothing.
			public Builder setVerifyMode( int verifyMode )
			{
				return this;
			}

			public Builder setStoreSearchStrategy( int storeSearchStrategy )
			{
				return this;
			}

			public Builder addStoreKeys( Map<String, String> storeKeys )
			{
				m_StoreKeys.putAll( storeKeys );
				return this;
			}

			public Options build()
			{
				return new Options( m_StoreKeys );
			}
		}
	}
}
