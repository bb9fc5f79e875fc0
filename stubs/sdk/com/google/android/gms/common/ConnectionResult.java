/*
 * Stand-in for Google Play services' ConnectionResult: why a connection failed, with the screen
 * that resolves it where there is one.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;

public class ConnectionResult
{
	private final int			m_ErrorCode;
	private final PendingIntent	m_Resolution;

	public ConnectionResult( int errorCode, PendingIntent resolution )
	{
		m_ErrorCode		= errorCode;
		m_Resolution	= resolution;
	}

	public int getErrorCode()
	{
		return m_ErrorCode;
	}

	public boolean hasResolution()
	{
		return m_ErrorCode != 0 && m_Resolution != null;
	}

	public void startResolutionForResult( Activity activity, int requestCode ) throws IntentSender.SendIntentException
	{
		if ( hasResolution() )
		{
			activity.startIntentSenderForResult( m_Resolution.getIntentSender(), requestCode, null, 0, 0, 0 );
		}
	}

	@Override
	public String toString()
	{
		return "ConnectionResult{errorCode=" + m_ErrorCode + ", resolution=" + m_Resolution + "}";
	}
}
