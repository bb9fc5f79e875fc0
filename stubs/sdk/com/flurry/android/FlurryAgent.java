/*
 * Stand-in for Flurry's analytics SDK (FlurryAgent), written for this project's Flurry class.
 * There is no analytics service here: it keeps whether a session is open and logs each call,
 * dropping events sent outside a session as the service would.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class FlurryAgent
{
	private static final String TAG = "FlurryAgent";

	private static String m_SessionKey = null;

	public static void onStartSession( Context context, String apiKey )
	{
		m_SessionKey = apiKey;
		Log.d( TAG, "Session started for key " + apiKey );
	}

	public static void onEndSession( Context context )
	{
		Log.d( TAG, m_SessionKey == null ? "No session to end" : "Session ended for key " + m_SessionKey );
		m_SessionKey = null;
	}

	public static void logEvent( String eventName )
	{
		logEvent( eventName, null );
	}

	public static void logEvent( String eventName, Map<String, String> parameters )
	{
		if ( m_SessionKey == null )
		{
			Log.d( TAG, "Event " + eventName + " dropped: no session" );
			return;
		}
		Log.d( TAG, "Event " + eventName + ( parameters == null ? "" : " " + parameters ) + " logged for key " + m_SessionKey );
	}
}
