/*
 * Stand-in for Parse's ParseACL: an access list that grants nothing, and the default one that
 * new objects take.
 */
package com.parse;

public class ParseACL
{
	private static ParseACL m_DefaultACL = null;
	private static boolean m_WithAccessForCurrentUser = false;

	public static void setDefaultACL( ParseACL acl, boolean withAccessForCurrentUser )
	{
		m_DefaultACL = acl;
		m_WithAccessForCurrentUser = withAccessForCurrentUser;
	}
}
