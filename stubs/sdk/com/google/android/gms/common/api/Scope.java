/*
 * Stand-in for Google Play services' Scope: an OAuth scope a client asks for.
 */
package com.google.android.gms.common.api;

public class Scope
{
	private final String m_Uri;

	public Scope( String uri )
	{
		m_Uri = uri;
	}

	@Override
	public String toString()
	{
		return m_Uri;
	}
}
