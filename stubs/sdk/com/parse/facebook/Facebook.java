/*
 * Stand-in for the Facebook SDK bundled with Parse. There is no Facebook service here: authorize
 * starts the login screen for result and authorizeCallback reads that screen's result; dialogs
 * complete at once with the parameters they were given.
 */
package com.parse.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

/**
 * authorize always starts an activity for ACTION_LOGIN and expects the access token in its result
 * extras, rather than using the Facebook app or web dialog as the SDK does; dialog calls
 * onComplete before it returns and shows nothing.
 */
public class Facebook
{
	public static final String ACTION_LOGIN	= "com.parse.facebook.LOGIN";
	public static final String TOKEN		= "access_token";
	public static final String ERROR		= "error";

	private final String m_AppId;
	private String m_AccessToken = null;
	private int m_RequestCode = -1;
	private DialogListener m_AuthorizeListener = null;

	public interface DialogListener
	{
		public void onComplete( Bundle values );

		public void onFacebookError( FacebookError e );

		public void onError( DialogError e );

		public void onCancel();
	}

	public Facebook( String appId )
	{
		m_AppId = appId;
	}

	public void authorize( Activity activity, String[] permissions, int activityCode, DialogListener listener )
	{
		m_RequestCode		= activityCode;
		m_AuthorizeListener	= listener;
		Intent intent = new Intent( ACTION_LOGIN ).putExtra( "client_id", m_AppId ).putExtra( "scope", permissions );
		activity.startActivityForResult( intent, activityCode );
	}

	public void authorizeCallback( int requestCode, int resultCode, Intent data )
	{
		if ( requestCode != m_RequestCode || m_AuthorizeListener == null )
		{
			return;
		}
		if ( resultCode == Activity.RESULT_OK )
		{
			String token = data == null ? null : data.getStringExtra( TOKEN );
			if ( token != null )
			{
				m_AccessToken = token;
				m_AuthorizeListener.onComplete( data.getExtras() );
			}
			else
			{
				m_AuthorizeListener.onFacebookError( new FacebookError( data == null ? "no result" : data.getStringExtra( ERROR ) ) );
			}
		}
		else if ( data != null )
		{
			m_AuthorizeListener.onError( new DialogError( data.getStringExtra( ERROR ) ) );
		}
		else
		{
			m_AuthorizeListener.onCancel();
		}
	}

	public String getAccessToken()
	{
		return m_AccessToken;
	}

	public void dialog( Context context, String action, Bundle parameters, DialogListener listener )
	{
		Log.d( "Facebook", "Dialog " + action + " " + parameters );
		listener.onComplete( parameters );
	}
}
