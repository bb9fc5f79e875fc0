/*
 * Wraps the Flurry analytics agent behind a lazily created singleton that takes its context from
 * ContextHolder when first constructed. Setting an API key starts a session on the UI thread,
 * onDestroy ends it, and SendEvent turns a ';'-separated key=value string into a parameter map for
 * FlurryAgent.logEvent.
 */
package com.melsavel.jet.core;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class Flurry 
{
	private static Flurry m_Instance	= null;
	private static boolean ENABLE_DEBUG = false;
	
	private Context	m_Context	= null;
	private String	m_APIKey	= "";
	
	public Flurry()
	{
		// The context is captured once, so ContextHolder must already hold it before the first
		// getInstance call; StartSession casts it to Activity.
		m_Context	= ContextHolder.getInstance().GetContext();
	}
	
	public static Flurry getInstance()
	{
		if ( m_Instance == null )
		{
			m_Instance	= new Flurry();
		}
		return m_Instance;
	}

	public void SetApiKey( String rAPI_Key )
	{
		if( ENABLE_DEBUG )
		{
			Log.d("[Jet]", "Flurry ApiKey set to '" + rAPI_Key + "'");
		}
		m_APIKey	= rAPI_Key;
		StartSession();
	}
	
	public void onDestroy()
	{
		EndSession();
	}

	private void StartSession()
	{
		if( ENABLE_DEBUG )
		{
			Log.d("[Jet]", "Flurry start session");
		}
		((Activity)m_Context).runOnUiThread(new Runnable()
		{
			@Override public void run()
			{
				// An empty key leaves the session unstarted.
				if(( m_Context != null ) && ( !"".equals( m_APIKey ) ))
				{
					FlurryAgent.onStartSession( m_Context, m_APIKey );
				}
			}
		});
	}
	
	private void EndSession()
	{
		if( ENABLE_DEBUG )
		{
			Log.d("[Jet]", "Flurry end session");
		}
		if( m_Context != null )
		{
			FlurryAgent.onEndSession( m_Context );
		}
	}
	
	// parameterlist holds 'key=value' entries separated by ';', a value may be left out
	public void SendEvent( String eventName, String parameterlist )
	{
		if( ENABLE_DEBUG )
		{
			Log.d("[Jet]", "Flurry send event '" + eventName + "', parameters '" + parameterlist + "'");
		}
		if(( m_Context != null ) && ( eventName.length() > 0 ))
		{
			if( ENABLE_DEBUG )
			{
				Log.d("[Jet]", "Flurry send event '" + eventName + "'");
			}
			if( parameterlist.length() > 0 )
			{
				// Example: "level=3;mode" gives {level=3, mode=""}. For "a=b=c" the value is "b",
				// and trailing empty entries are dropped by split.
				String[] list	= parameterlist.split(";");
				Map<String, String> params = new HashMap<String, String>();
				for( String param : list )
				{
					String[] keyvalue	= param.split("=");
					if( keyvalue.length > 0 )
					{
						String key		= keyvalue[0];
						String value	= "";
						
						if( keyvalue.length > 1 )
						{
							value	= keyvalue[1];
						}

						// A repeated key keeps its last value.
						params.put( key, value );
						if( ENABLE_DEBUG )
						{
							Log.d("[Jet]", " parameter: " + key + "=" + value );
						}
					}
				}
				FlurryAgent.logEvent( eventName, params );
			}
			else
			{
				FlurryAgent.logEvent( eventName );
			}
		}
	}
}
