/*
 * Stand-in for Parse's SDK. There is no Parse server here: initialize logs the application it
 * was given.
 */
package com.parse;

import android.content.Context;
import android.util.Log;

public class Parse
{
	public static void initialize( Context context, String applicationId, String clientKey )
	{
		Log.d( "Parse", "Initialised for application " + applicationId + " in " + context.getPackageName() );
	}
}
