/*
 * Stand-in for OpenIAB's SkuDetails: an item's store details, read from the store's JSON for it.
 */
package org.onepf.oms.appstore.googleUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails
{
	private final String m_Json;
	private final String m_Sku;
	private final String m_Type;
	private final String m_Price;
	private final String m_Title;
	private final String m_Description;

	public SkuDetails( String json ) throws JSONException
	{
		JSONObject object	= new JSONObject( json );
		m_Json				= json;
		// getString throws when productId is missing, where the library's optString gives an empty
		// SKU.
		m_Sku				= object.getString( "productId" );
		m_Type				= object.optString( "type" );
		m_Price				= object.optString( "price" );
		m_Title				= object.optString( "title" );
		m_Description		= object.optString( "description" );
	}

	public String getSku()
	{
		return m_Sku;
	}

	public String getType()
	{
		return m_Type;
	}

	public String getPrice()
	{
		return m_Price;
	}

	public String getTitle()
	{
		return m_Title;
	}

	public String getDescription()
	{
		return m_Description;
	}

	public String getJson()
	{
		return m_Json;
	}
}
