/*
 * Stand-in for Google Play games services' LeaderboardScore: one ranked score.
 */
package com.google.android.gms.games.leaderboard;

/**
 * A class here; in Play games services, an interface.
 */
public class LeaderboardScore
{
	private final long		m_Rank;
	private final String	m_DisplayName;
	private final long		m_RawScore;

	public LeaderboardScore( long rank, String displayName, long rawScore )
	{
		m_Rank			= rank;
		m_DisplayName	= displayName;
		m_RawScore		= rawScore;
	}

	public long getRank()
	{
		return m_Rank;
	}

	public String getScoreHolderDisplayName()
	{
		return m_DisplayName;
	}

	public long getRawScore()
	{
		return m_RawScore;
	}
}
