/*
 * Stand-in for Google Play services' PendingResult. The stand-in service answers at once, so the
 * result is handed to the callback as soon as it is set.
 */
package com.google.android.gms.common.api;

public class PendingResult<R>
{
	private final R m_Result;

	public PendingResult( R result )
	{
		m_Result = result;
	}

	public void setResultCallback( ResultCallback<R> callback )
	{
		callback.onResult( m_Result );
	}
}
