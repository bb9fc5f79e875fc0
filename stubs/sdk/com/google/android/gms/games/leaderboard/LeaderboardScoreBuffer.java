/*
 * Stand-in for Google Play games services' LeaderboardScoreBuffer: the scores of one load, held
 * until released.
 */
package com.google.android.gms.games.leaderboard;

import java.util.ArrayList;
import java.util.List;

public class LeaderboardScoreBuffer
{
	private final List<LeaderboardScore> m_Scores;

	public LeaderboardScoreBuffer( List<LeaderboardScore> scores )
	{
		m_Scores = new ArrayList<LeaderboardScore>( scores );
	}

	public int getCount()
	{
		return m_Scores.size();
	}

	public LeaderboardScore get( int position )
	{
		return m_Scores.get( position );
	}

	public void release()
	{
		m_Scores.clear();
	}

	@Override
	public String toString()
	{
		return "LeaderboardScoreBuffer{count=" + m_Scores.size() + "}";
	}
}
