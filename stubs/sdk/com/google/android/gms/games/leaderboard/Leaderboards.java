/*
 * Stand-in for Google Play games services' Leaderboards API (Games.Leaderboards).
 */
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public interface Leaderboards
{
	/**
	 * Lacks the getLeaderboard that Play games services' LoadScoresResult has; only status and
	 * scores are given.
	 */
	public interface LoadScoresResult
	{
		public Status getStatus();

		public LeaderboardScoreBuffer getScores();
	}

	public void submitScore( GoogleApiClient client, String leaderboardId, long score );

	public PendingResult<LoadScoresResult> loadTopScores( GoogleApiClient client, String leaderboardId, int span, int leaderboardCollection, int maxResults, boolean forceReload );

	public PendingResult<LoadScoresResult> loadPlayerCenteredScores( GoogleApiClient client, String leaderboardId, int span, int leaderboardCollection, int maxResults, boolean forceReload );

	public Intent getLeaderboardIntent( GoogleApiClient client, String leaderboardId );
}
