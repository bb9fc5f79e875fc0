/*
 * Stand-in for OpenIAB's Purchase: an item the store sold, with its order id.
 */
package org.onepf.oms.appstore.googleUtils;

public class Purchase
{
	private final String m_Sku;
	private final String m_OrderId;

	public Purchase( String sku, String orderId )
	{
		m_Sku		= sku;
		m_OrderId	= orderId;
	}

	public String getSku()
	{
		return m_Sku;
	}

	public String getOrderId()
	{
		return m_OrderId;
	}
}
