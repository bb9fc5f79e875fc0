/*
 * Stand-in for Google Play services' GoogleApiClient. There is no games service or account here:
 * connect signs in the stand-in's one player at once and tells the connection callbacks.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

/**
 * connect marks the client connected and calls every registered onConnected with a null hint
 * before it returns, and isConnecting is always false, whereas the real client connects
 * asynchronously and reports later.
 */
public class GoogleApiClient
{
	public interface ConnectionCallbacks
	{
		public void onConnected( Bundle connectionHint );

		public void onConnectionSuspended( int cause );
	}

	public interface OnConnectionFailedListener
	{
		public void onConnectionFailed( ConnectionResult result );
	}

	private final Builder m_Builder;
	private boolean m_Connected = false;

	private GoogleApiClient( Builder builder )
	{
		m_Builder = builder;
	}

	public void connect()
	{
		m_Connected = true;
		Log.d( "GoogleApiClient", "Connected to " + m_Builder.m_Apis + " with " + m_Builder.m_Scopes );
		for ( ConnectionCallbacks callbacks : m_Builder.m_ConnectionCallbacks )
		{
			callbacks.onConnected( null );
		}
	}

	public boolean isConnecting()
	{
		return false;
	}

	public boolean isConnected()
	{
		return m_Connected;
	}

	public static class Builder
	{
		private final List<Api> m_Apis = new ArrayList<Api>();
		private final List<Scope> m_Scopes = new ArrayList<Scope>();
		private final List<ConnectionCallbacks> m_ConnectionCallbacks = new ArrayList<ConnectionCallbacks>();

		public Builder( Context context )
		{
		}

		public Builder addApi( Api api )
		{
			m_Apis.add( api );
			return this;
		}

		public Builder addScope( Scope scope )
		{
			m_Scopes.add( scope );
			return this;
		}

		public Builder addConnectionCallbacks( ConnectionCallbacks callbacks )
		{
			m_ConnectionCallbacks.add( callbacks );
			return this;
		}

		// connect never fails here, so the listener is never told.
		public Builder addOnConnectionFailedListener( OnConnectionFailedListener listener )
		{
			return this;
		}

		public GoogleApiClient build()
		{
			return new GoogleApiClient( this );
		}
	}
}
