/*
 * Stand-in for OpenIAB's Inventory: the store's details of the queried items and the items owned.
 */
package org.onepf.oms.appstore.googleUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Inventory
{
	private final Map<String, SkuDetails>	m_SkuMap		= new HashMap<String, SkuDetails>();
	/**
	 * A list, so duplicates stay; the library keys purchases by SKU.
	 */
	private final List<Purchase>			m_Purchases		= new ArrayList<Purchase>();

	public void addSkuDetails( SkuDetails details )
	{
		m_SkuMap.put( details.getSku(), details );
	}

	public void addPurchase( Purchase purchase )
	{
		m_Purchases.add( purchase );
	}

	public Map<String, SkuDetails> getSkuMap()
	{
		return m_SkuMap;
	}

	public SkuDetails getSkuDetails( String sku )
	{
		return m_SkuMap.get( sku );
	}

	public List<Purchase> getAllPurchases()
	{
		return new ArrayList<Purchase>( m_Purchases );
	}
}
