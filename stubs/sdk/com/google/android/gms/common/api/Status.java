/*
 * Stand-in for Google Play services' Status: the status code of a finished call.
 */
package com.google.android.gms.common.api;

public class Status
{
	private final int m_StatusCode;

	public Status( int statusCode )
	{
		m_StatusCode = statusCode;
	}

	public int getStatusCode()
	{
		return m_StatusCode;
	}

	@Override
	public String toString()
	{
		return "Status{statusCode=" + m_StatusCode + "}";
	}
}
