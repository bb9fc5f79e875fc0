/*
 * Stand-in for Google's licensing library (LVL): the callback that receives the licence
 * server's answer.
 */
package com.google.android.vending.licensing;

public interface LicenseCheckerCallback
{
	public void allow( int reason );

	public void dontAllow( int reason );

	public void applicationError( int errorCode );
}
