package com.melsavel.jet.core;

import android.util.Log;

import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.StrictPolicy;

/**
 * Google's licence check. The game calls CheckLicense with its public key and reads the state
 * back with GetLicenseStatus; GoogleLicenseCheckListener sets it from the licence server's answer.
 */
public class GoogleLVL
{
	public static GoogleLVL m_Instance = null;

	/**
	 * Values returned by GetLicenseStatus. Unknown until the licence server answers.
	 */
	private static final int eLicense_Unknown	= 0;
	private static final int eLicense_Valid		= 1;
	private static final int eLicense_Retry		= 2;
	private static final int eLicense_Invalid	= 3;

	private int m_LicenseStatus = eLicense_Unknown;

	public static GoogleLVL getInstance()
	{
		if ( m_Instance == null )
		{
			m_Instance = new GoogleLVL();
		}
		return m_Instance;
	}

	public void CheckLicense( String publicKey )
	{
		Log.d( "[LVL]", "Checking licence" );
		LicenseChecker checker = new LicenseChecker( ContextHolder.getInstance().GetContext(), new StrictPolicy(), publicKey );
		checker.checkAccess( new GoogleLicenseCheckListener() );
	}

	public int GetLicenseStatus()
	{
		return m_LicenseStatus;
	}

	public void SetLicenseValid()
	{
		Log.d( "[LVL]", "Licence valid" );
		m_LicenseStatus = eLicense_Valid;
	}

	public void SetLicenseRetry()
	{
		Log.d( "[LVL]", "Licence check to be retried" );
		m_LicenseStatus = eLicense_Retry;
	}

	public void SetLicenseInvalid()
	{
		Log.d( "[LVL]", "Licence invalid" );
		m_LicenseStatus = eLicense_Invalid;
	}
}
