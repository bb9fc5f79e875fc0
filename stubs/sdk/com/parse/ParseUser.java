/*
 * Stand-in for Parse's ParseUser: only the switch for automatic anonymous users.
 */
package com.parse;

import android.util.Log;

public class ParseUser
{
	private static boolean m_AutomaticUser = false;

	public static void enableAutomaticUser()
	{
		m_AutomaticUser = true;
		Log.d( "Parse", "Automatic anonymous users enabled" );
	}
}
