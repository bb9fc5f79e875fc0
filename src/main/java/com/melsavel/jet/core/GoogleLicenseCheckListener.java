/*
 * Receives license check results and maps them onto GoogleLVL's singleton state: allow marks the
 * license valid, a refusal marks it retry or invalid, and the listed setup errors mark it invalid.
 */
package com.melsavel.jet.core;

import android.util.Log;

import com.google.android.vending.licensing.LicenseCheckerCallback;

class GoogleLicenseCheckListener implements LicenseCheckerCallback
{
	@Override
	public void allow( int reason )
	{
		GoogleLVL.getInstance().SetLicenseValid();
	}

	@Override
	public void dontAllow( int reason )
	{
		switch( reason )
		{
		    // Only reason 291 leads to a retry; any other refusal code is treated as invalid.
		    case 291:
		    	GoogleLVL.getInstance().SetLicenseRetry();
		        break;
		    default:
		    	GoogleLVL.getInstance().SetLicenseInvalid();
		        break;
		}
	}

	@Override
	public void applicationError( int errorCode )
	{
		Log.d("[LVL]", "Setup error in Google LVL: " + errorCode );
		// these setup errors mark the license as invalid
		switch( errorCode )
		{
			case 1:
			case 3:
			case 258:
			case 259:
		    	GoogleLVL.getInstance().SetLicenseInvalid();
		    	break;
		}
	}
}
