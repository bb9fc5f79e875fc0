/*
 * Stand-in for Google's licensing library (LVL). There is no licence server here: the stand-in
 * server always refuses, whatever the key, so every check answers dontAllow(NOT_LICENSED).
 */
package com.google.android.vending.licensing;

import android.content.Context;
import android.util.Log;

public class LicenseChecker
{
	private final Context	m_Context;
	private final Policy	m_Policy;

	public LicenseChecker( Context context, Policy policy, String encodedPublicKey )
	{
		m_Context	= context;
		m_Policy	= policy;
	}

	public synchronized void checkAccess( LicenseCheckerCallback callback )
	{
		Log.d( "LicenseChecker", "Licence server refused " + m_Context.getPackageName() + " (policy " + m_Policy.getClass().getSimpleName() + ")" );
		callback.dontAllow( Policy.NOT_LICENSED );
	}
}
