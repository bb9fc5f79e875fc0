/*
 * Stand-in for OpenIAB's SkuManager. The stand-in store knows items by the app's SKU, so a
 * mapping to a store's SKU is only logged.
 */
package org.onepf.oms;

import android.util.Log;

public class SkuManager
{
	private static final SkuManager m_Instance = new SkuManager();

	public static SkuManager getInstance()
	{
		return m_Instance;
	}

	public SkuManager mapSku( String sku, String storeName, String storeSku )
	{
		Log.d( "SkuManager", sku + " is " + storeSku + " in " + storeName );
		return this;
	}
}
