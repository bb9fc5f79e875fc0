/*
 * Stand-in for Parse's SDK. There is no Parse server here: initialize keeps the application's
 * ids and logs them.
 */
package com.parse;

import android.content.Context;
import android.util.Log;

public class Parse
{
	private static String m_ApplicationId = null;

	public static void initialize( Context context, String applicationId, String clientKey )
	{
		m_ApplicationId = applicationId;
		Log.d( "Parse", "Initialised for application " + applicationId + " in " + context.getPackageName() );
	}
}
