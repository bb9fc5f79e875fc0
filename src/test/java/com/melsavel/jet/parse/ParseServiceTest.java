/*
 * Tests ParseService's Facebook login and invitation. Each test launches the app, resets the
 * service singleton and initialises it. Login is driven by delivering results for the
 * authorisation activity that RequestAuthorisation starts.
 */
package com.melsavel.jet.parse;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.melsavel.jet.core.JetNativeActivity;
import com.melsavel.jet.core.Launch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith( RobolectricTestRunner.class )
public class ParseServiceTest
{
	/**
	 * Values GetLoginStatus is expected to return.
	 */
	private static final int PENDING		= 1;
	private static final int COMPLETED		= 2;
	private static final int FACEBOOK_ERROR	= 3;
	private static final int ERROR			= 4;
	private static final int CANCELLED		= 5;

	private JetNativeActivity m_Activity;
	private ParseService m_Service;

	@Before
	public void launch()
	{
		m_Activity = Launch.app().get();
		// Reset before getInstance, so initialise runs on a fresh service in each test.
		ParseService._INSTANCE = null;
		m_Service = ParseService.getInstance();
		m_Service.initialise( "PARSE_APP", "CLIENT_KEY", "FB_APP" );
	}

	@Test
	public void loginCompletesWithToken()
	{
		m_Service.AddPermission( "email" );
		Intent login = requestAuthorisation();
		// Added permissions travel in the login intent's "scope" extra.
		assertArrayEquals( new String[] { "email" }, login.getStringArrayExtra( "scope" ) );
		assertEquals( PENDING, m_Service.GetLoginStatus() );

		shadowOf( m_Activity ).receiveResult( login, Activity.RESULT_OK, new Intent().putExtra( "access_token", "TOKEN" ) );
		// RESULT_OK with an access_token extra completes login and stores the token.
		assertEquals( COMPLETED, m_Service.GetLoginStatus() );
		assertEquals( "TOKEN", m_Service.GetAccessToken() );
	}

	@Test
	public void loginCancelledOrFailing()
	{
		shadowOf( m_Activity ).receiveResult( requestAuthorisation(), Activity.RESULT_CANCELED, null );
		assertEquals( CANCELLED, m_Service.GetLoginStatus() );

		// A cancel that carries an "error" extra counts as an error rather than a cancellation.
		shadowOf( m_Activity ).receiveResult( requestAuthorisation(), Activity.RESULT_CANCELED, new Intent().putExtra( "error", "closed" ) );
		assertEquals( ERROR, m_Service.GetLoginStatus() );

		requestAuthorisation();
		// The callback is called directly with RC_PSREQUEST. RESULT_OK with an "error" extra gives
		// FACEBOOK_ERROR.
		m_Service.FacebookAuthoriseCallback( ParseService.RC_PSREQUEST, Activity.RESULT_OK, new Intent().putExtra( "error", "denied" ) );
		assertEquals( FACEBOOK_ERROR, m_Service.GetLoginStatus() );
	}

	@Test
	public void invitationIsSentAndLogged()
	{
		m_Service.ShowInvitationWindow( "Come and play" );
		// Both log entries exist as soon as ShowInvitationWindow returns.
		assertEquals( "Dialog apprequests Bundle[{message=Come and play}]", ShadowLog.getLogsForTag( "Facebook" ).get( 0 ).msg );
		assertEquals( "FBL: Invitation was completed", ShadowLog.getLogsForTag( "PARSESERVICE" ).get( 0 ).msg );
	}

	private Intent requestAuthorisation()
	{
		// Returns the intent of the activity the request started.
		m_Service.RequestAuthorisation();
		return shadowOf( m_Activity ).getNextStartedActivity();
	}
}
