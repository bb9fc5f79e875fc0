/*
 * Tests Leaderboards: sign-in through the API client, and scores stored per task id and read back
 * with a cursor of leaderboard, then entry. Also covers fetches while signed out, the resolution
 * of connection failures, and the leaderboard screen.
 */
package com.melsavel.jet.playservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.games.Games;
import com.melsavel.jet.core.JetNativeActivity;
import com.melsavel.jet.core.Launch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith( RobolectricTestRunner.class )
public class LeaderboardsTest
{
	private JetNativeActivity m_Activity;
	private Leaderboards m_Leaderboards;

	@Before
	public void launch()
	{
		m_Activity = Launch.app().get();
		// Clears the singleton after launch, so login state and tasks do not carry over between
		// tests.
		Leaderboards.m_Instance = null;
		m_Leaderboards = Leaderboards.getInstance();
	}

	@Test
	public void connectingLogsThePlayerIn()
	{
		assertFalse( m_Leaderboards.isPlayerLoggedIn() );
		m_Leaderboards.connectApiClient();
		assertTrue( m_Leaderboards.isPlayerLoggedIn() );
	}

	@Test
	public void submittedScoresComeBackRankedUnderTheTask()
	{
		m_Leaderboards.logPlayerIn();
		m_Leaderboards.submitScore( "board_a", 12.9f );
		m_Leaderboards.submitScore( "board_a", 5f );
		// The last argument, 7, is the task id the results are stored under.
		m_Leaderboards.fetchLeaderboard( "board_a", 0, 10, 0, 2, 7 );
		m_Leaderboards.fetchPlayerScore( "board_a", 8 );

		assertTrue( m_Leaderboards.taskIsPopulated( 7 ) );
		assertTrue( m_Leaderboards.getNextLeaderboard( 7 ) );
		assertTrue( m_Leaderboards.getNextEntry() );
		// Both submissions to board_a come back as one entry: 12.9 reads back as 12 with rank 1,
		// and the score 5 adds no entry.
		assertEquals( 12, m_Leaderboards.getScore() );
		assertEquals( 1, m_Leaderboards.getRank() );
		assertEquals( "Player", m_Leaderboards.getPlayerName() );
		m_Leaderboards.consumeEntry();
		// Once the entry is consumed, this leaderboard has no more entries.
		assertFalse( m_Leaderboards.getNextEntry() );
		m_Leaderboards.consumeLeaderboard( 7 );
		assertFalse( m_Leaderboards.taskIsPopulated( 7 ) );

		// fetchPlayerScore stored its result under task 8, separate from task 7.
		assertTrue( m_Leaderboards.getNextLeaderboard( 8 ) );
		assertTrue( m_Leaderboards.getNextEntry() );
		assertEquals( 12, m_Leaderboards.getScore() );
		m_Leaderboards.consumeTask( 8 );
		// consumeTask drops the whole task, so no leaderboard is left to read.
		assertFalse( m_Leaderboards.getNextLeaderboard( 8 ) );
	}

	@Test
	public void fetchWhileSignedOutTakesItsTaskAndStoresNothing()
	{
		m_Leaderboards.fetchLeaderboard( "board_b", 0, 10, 0, 2, 3 );
		m_Leaderboards.logPlayerIn();
		m_Leaderboards.fetchLeaderboard( "board_b", 0, 10, 0, 2, 4 );

		// The signed-out fetch took task 3 but stored nothing, and logging in later does not fill
		// it.
		assertFalse( m_Leaderboards.taskIsPopulated( 3 ) );
		assertTrue( m_Leaderboards.taskIsPopulated( 4 ) );
	}

	@Test
	public void failureResolutionStartsOnce()
	{
		PendingIntent signIn = PendingIntent.getActivity( m_Activity, 0, new Intent( "sign_in" ), PendingIntent.FLAG_IMMUTABLE );
		m_Leaderboards.onConnectionFailed( new ConnectionResult( 4, signIn ) );
		// A second failure while the first resolution is outstanding starts nothing.
		m_Leaderboards.onConnectionFailed( new ConnectionResult( 4, signIn ) );

		Intent resolution = shadowOf( m_Activity ).getNextStartedActivity();
		assertEquals( "sign_in", resolution.getAction() );
		// Only one activity was started, so the second call was ignored.
		assertNull( shadowOf( m_Activity ).getNextStartedActivity() );

		// Cancelled: the next failure is resolved again; signed in: the client connects.
		shadowOf( m_Activity ).receiveResult( resolution, Activity.RESULT_CANCELED, null );
		m_Leaderboards.onConnectionFailed( new ConnectionResult( 4, signIn ) );
		resolution = shadowOf( m_Activity ).getNextStartedActivity();
		assertEquals( "sign_in", resolution.getAction() );
		// RESULT_OK from the resolution connects the client and logs the player in.
		shadowOf( m_Activity ).receiveResult( resolution, Activity.RESULT_OK, null );
		assertTrue( m_Leaderboards.isPlayerLoggedIn() );
	}

	@Test
	public void leaderboardScreenIsStartedForResult()
	{
		m_Leaderboards.showLeaderboard( "board_c" );
		// The screen is started for result and carries the board id in Games.EXTRA_LEADERBOARD_ID.
		Intent screen = shadowOf( m_Activity ).getNextStartedActivityForResult().intent;
		assertEquals( "board_c", screen.getStringExtra( Games.EXTRA_LEADERBOARD_ID ) );
	}
}
