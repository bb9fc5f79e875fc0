/*
 * Stand-in for Parse's ParseACL: an access list that grants nothing, and the default one that
 * new objects take, which it logs.
 */
package com.parse;

import android.util.Log;

public class ParseACL
{
	public static void setDefaultACL( ParseACL acl, boolean withAccessForCurrentUser )
	{
		Log.d( "Parse", "Default ACL set" + ( withAccessForCurrentUser ? " with access for the current user" : "" ) );
	}
}
