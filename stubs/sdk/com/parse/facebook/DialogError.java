/*
 * Stand-in for the Facebook SDK bundled with Parse: an error of the login or dialog screen.
 */
package com.parse.facebook;

public class DialogError extends Throwable
{
	public DialogError( String message )
	{
		super( message );
	}
}
