/*
 * Stand-in for Parse's ParseUser: only the switch for automatic anonymous users, which it logs.
 */
package com.parse;

import android.util.Log;

public class ParseUser
{
	public static void enableAutomaticUser()
	{
		Log.d( "Parse", "Automatic anonymous users enabled" );
	}
}
