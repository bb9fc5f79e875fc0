/*
 * Stand-in for Google Play games services (Games). There is no games service here: the stand-in
 * keeps, per leaderboard, the best score of its one player, and answers loads from that while
 * the client is connected.
 */
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Scores exist only in this process's memory, for one fixed player, and outlive each client
 * because Leaderboards is one static instance.
 */
public final class Games
{
	public static final Api		API			= new Api( "Games.API" );
	public static final Scope	SCOPE_GAMES	= new Scope( "https://www.googleapis.com/auth/games" );

	public static final com.google.android.gms.games.leaderboard.Leaderboards Leaderboards = new StandInLeaderboards();

	public static final String ACTION_VIEW_LEADERBOARD	= "com.google.android.gms.games.VIEW_LEADERBOARD_SCORES";
	public static final String EXTRA_LEADERBOARD_ID		= "com.google.android.gms.games.LEADERBOARD_ID";

	private static final String PLAYER = "Player";

	private static final class StandInLeaderboards implements com.google.android.gms.games.leaderboard.Leaderboards
	{
		// The player's best score on each leaderboard.
		private final Map<String, Long> m_BestScores = new HashMap<String, Long>();

		@Override
		public void submitScore( GoogleApiClient client, String leaderboardId, long score )
		{
			// Only a higher score replaces the kept one, while Play games services also supports
			// leaderboards where lower scores rank first.
			if ( client.isConnected() && ( !m_BestScores.containsKey( leaderboardId ) || m_BestScores.get( leaderboardId ) < score ) )
			{
				m_BestScores.put( leaderboardId, score );
			}
			Log.d( "Games", "Score " + score + " submitted to " + leaderboardId );
		}

		@Override
		public PendingResult<LoadScoresResult> loadTopScores( GoogleApiClient client, String leaderboardId, int span, int leaderboardCollection, int maxResults, boolean forceReload )
		{
			List<LeaderboardScore> scores = new ArrayList<LeaderboardScore>();
			// At most one rank-1 entry comes back, whatever maxResults, span or collection ask
			// for.
			if ( client.isConnected() && m_BestScores.containsKey( leaderboardId ) && maxResults > 0 )
			{
				scores.add( new LeaderboardScore( 1, PLAYER, m_BestScores.get( leaderboardId ) ) );
			}
			final Status status = new Status( client.isConnected() ? GamesStatusCodes.STATUS_OK : GamesStatusCodes.STATUS_CLIENT_RECONNECT_REQUIRED );
			final LeaderboardScoreBuffer buffer = new LeaderboardScoreBuffer( scores );
			return new PendingResult<LoadScoresResult>( new LoadScoresResult()
			{
				@Override
				public Status getStatus()
				{
					return status;
				}

				@Override
				public LeaderboardScoreBuffer getScores()
				{
					return buffer;
				}
			});
		}

		@Override
		public PendingResult<LoadScoresResult> loadPlayerCenteredScores( GoogleApiClient client, String leaderboardId, int span, int leaderboardCollection, int maxResults, boolean forceReload )
		{
			// With one player, the scores around the player are the top scores.
			return loadTopScores( client, leaderboardId, span, leaderboardCollection, maxResults, forceReload );
		}

		@Override
		public Intent getLeaderboardIntent( GoogleApiClient client, String leaderboardId )
		{
			return new Intent( ACTION_VIEW_LEADERBOARD ).putExtra( EXTRA_LEADERBOARD_ID, leaderboardId );
		}
	}
}
