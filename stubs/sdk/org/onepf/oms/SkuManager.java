/*
 * Stand-in for OpenIAB's SkuManager: keeps each store's SKU for the app's SKU.
 */
package org.onepf.oms;

import java.util.HashMap;
import java.util.Map;

public class SkuManager
{
	private static final SkuManager m_Instance = new SkuManager();

	private final Map<String, Map<String, String>> m_StoreSkus = new HashMap<String, Map<String, String>>();

	public static SkuManager getInstance()
	{
		return m_Instance;
	}

	public SkuManager mapSku( String sku, String storeName, String storeSku )
	{
		if ( !m_StoreSkus.containsKey( storeName ) )
		{
			m_StoreSkus.put( storeName, new HashMap<String, String>() );
		}
		m_StoreSkus.get( storeName ).put( sku, storeSku );
		return this;
	}
}
