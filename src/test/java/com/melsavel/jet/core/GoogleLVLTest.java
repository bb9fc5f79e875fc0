/*
 * Tests that GoogleLVL's status follows licence answers. The answers come both from a real check
 * run in the Robolectric environment and from listener calls made directly.
 */
package com.melsavel.jet.core;

import static org.junit.Assert.assertEquals;

import com.google.android.vending.licensing.Policy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith( RobolectricTestRunner.class )
public class GoogleLVLTest
{
	/**
	 * Same values as GoogleLVL's private eLicense constants, which the test cannot reach.
	 */
	private static final int VALID		= 1;
	private static final int RETRY		= 2;
	private static final int INVALID	= 3;

	@Test
	public void refusingServerMakesLicenceInvalid()
	{
		Launch.app();
		GoogleLVL.getInstance().CheckLicense( "PUBLIC_KEY" );
		// The check has already answered, with a refusal, by the time CheckLicense returns.
		assertEquals( INVALID, GoogleLVL.getInstance().GetLicenseStatus() );
	}

	@Test
	public void listenerSetsStateFromAnswer()
	{
		Launch.app();
		GoogleLicenseCheckListener listener = new GoogleLicenseCheckListener();
		listener.allow( Policy.LICENSED );
		assertEquals( VALID, GoogleLVL.getInstance().GetLicenseStatus() );
		// Each answer overwrites the previous one, so the status can go from valid back to retry.
		listener.dontAllow( Policy.RETRY );
		assertEquals( RETRY, GoogleLVL.getInstance().GetLicenseStatus() );
		listener.dontAllow( Policy.NOT_LICENSED );
		assertEquals( INVALID, GoogleLVL.getInstance().GetLicenseStatus() );
	}

	@Test
	public void onlySetupErrorsMakeLicenceInvalid()
	{
		Launch.app();
		GoogleLicenseCheckListener listener = new GoogleLicenseCheckListener();
		listener.allow( Policy.LICENSED );
		listener.applicationError( 2 );
		// Error code 2 leaves the valid status in place, while code 258 replaces it with invalid.
		assertEquals( VALID, GoogleLVL.getInstance().GetLicenseStatus() );
		listener.applicationError( 258 );
		assertEquals( INVALID, GoogleLVL.getInstance().GetLicenseStatus() );
	}
}
