/*
 * Stand-in for Google Play services' ResultCallback: receives a call's result.
 */
package com.google.android.gms.common.api;

public interface ResultCallback<R>
{
	public void onResult( R result );
}
