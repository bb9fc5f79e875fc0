/*
 * Stand-in for the Facebook SDK bundled with Parse: an error the Facebook service reported.
 */
package com.parse.facebook;

public class FacebookError extends RuntimeException
{
	public FacebookError( String message )
	{
		super( message );
	}
}
