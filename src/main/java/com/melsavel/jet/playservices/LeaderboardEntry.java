/*
 * Plain holder for one leaderboard row, filled by Leaderboards from a Games API score.
 */
package com.melsavel.jet.playservices;

class LeaderboardEntry
{
	public String m_DisplayName;
	public long	m_Rank;
	public long	m_Score;
}
