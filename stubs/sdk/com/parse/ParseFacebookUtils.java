/*
 * Stand-in for Parse's Facebook utilities: holds the Facebook login (itself a stand-in) for the
 * Facebook application id given.
 */
package com.parse;

import com.parse.facebook.Facebook;

public class ParseFacebookUtils
{
	private static Facebook m_Facebook = null;

	public static void initialize( String appId )
	{
		m_Facebook = new Facebook( appId );
	}

	public static Facebook getFacebook()
	{
		return m_Facebook;
	}
}
