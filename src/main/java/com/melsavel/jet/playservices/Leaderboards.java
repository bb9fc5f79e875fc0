/*
 * Connects to Google Play Games, submits scores, shows the leaderboard screen and fetches score
 * lists into memory for a caller that polls. Each fetch pushes a caller-chosen task id onto a
 * queue. Each result callback takes the head of that queue, copies the scores into
 * LeaderboardEntry objects and files them under that id. The caller then checks taskIsPopulated,
 * selects the list with getNextLeaderboard, and reads it through getNextEntry, the getters and
 * consumeEntry. Connection failures that can be resolved open a resolution screen, and
 * ReceiveEvent reconnects when that screen returns RESULT_OK.
 */
package com.melsavel.jet.playservices;

import android.app.Activity;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.melsavel.jet.core.ActivityResultParameterContainer;
import com.melsavel.jet.core.ContextHolder;
import com.melsavel.jet.core.EventExchange;
import com.melsavel.jet.core.EventParameterContainer;
import com.melsavel.jet.core.IEventReceiver;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Single shared wrapper around a GoogleApiClient for the Games API. Each fetch result is stored
 * under the task id the caller supplies, and callers read it back one entry at a time. The
 * constructor registers it with EventExchange for the resolution screen's activity result.
 */
class Leaderboards implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, IEventReceiver
{
	/**
	 * Created on first getInstance call. The constructor builds the client from ContextHolder's
	 * context, so that context must already be set.
	 */
	public static Leaderboards	m_Instance			= null;

	private GoogleApiClient		m_GoogleApiClient	= null;
	/**
	 * Set by getNextLeaderboard, and read without a null check by getNextEntry and consumeEntry,
	 * so a successful getNextLeaderboard must come first.
	 */
	private ArrayList<LeaderboardEntry>	m_SelectedLeaderboard	= null;
	/**
	 * Head of the selected list. While it is null, the getters return "", 0 and 0.
	 */
	private LeaderboardEntry m_SelectedEntry = null;

	// Request code to use when launching the resolution activity
	private static final int	REQUEST_RESOLVE_ERROR	= 1001;

	// Request code to use when launching the leaderboard activity
	private static final int REQUEST_LEADERBOARD = 1002;

	private static final String	DIALOG_ERROR		= "dialog_error";

	// Bool to track whether the app is already resolving an error
	private boolean				m_ResolvingError	= false;
	
	/**
	 * Task id to fetched rows. The stored list is the same object that is selected and drained, so
	 * consuming entries also empties the list held here.
	 */
	private HashMap<Integer, ArrayList<LeaderboardEntry>> m_Leaderboards = new HashMap<Integer, ArrayList<LeaderboardEntry>>();
	
	/**
	 * Pending task ids in request order. For example, fetchLeaderboard with task 7 and then
	 * fetchPlayerScore with task 9 file the first result under 7 and the second under 9, so the
	 * pairing relies on results arriving in request order.
	 */
	private ArrayList<Integer> m_Tasks = new ArrayList<Integer>();

	public static Leaderboards getInstance()
	{
		if (m_Instance == null)
		{
			m_Instance = new Leaderboards();
		}

		return m_Instance;
	}

	private Leaderboards()
	{
		Log("Instantiating...");
		buildClient();
		EventExchange.getInstance().Register(EventExchange.EVENT_ID_ACTIVITY_RESULT, this);
	}

	/**
	 * Builds a GoogleApiClient. Uses the addApi() method to request the Google
	 * Play games API and the addScope() method to request the
	 * "https://www.googleapis.com/auth/games" scope.
	 */
	private void buildClient()
	{
		// Builds only once, so repeated calls keep the same client and its registered callbacks.
		if (m_GoogleApiClient == null)
		{
			Log("Building Client");
			m_GoogleApiClient = new GoogleApiClient.Builder(ContextHolder.getInstance().GetContext())
					.addApi(Games.API).addScope(Games.SCOPE_GAMES)
					.addOnConnectionFailedListener(this)
					.addConnectionCallbacks(this).build();

			if (m_GoogleApiClient == null)
			{
				Log("m_GoogleApiClient is NULL after .build()");
			}
		}
	}

	public void connectApiClient()
	{
		logPlayerIn();
	}

	/**
	 * Connects the API client unless it is missing, already connecting or already connected.
	 */
	public void logPlayerIn()
	{
		Log("Attempting to connectApiClient....");
		// Calls connect only when the client exists and is neither connecting nor connected, so
		// repeated calls never start a second attempt.
		if (m_GoogleApiClient == null)
		{
			Log("... m_GoogleApiClient is NULL!");
		}
		else if (m_GoogleApiClient.isConnecting())
		{
			Log("...Authentication already in progress");
		}
		else if (m_GoogleApiClient.isConnected())
		{
			Log("...Player is already authenticated");
		} else {
			Log("...Launching connect request");
			m_GoogleApiClient.connect();
		}
	}
	
	/**
	 * Gives true only for a client that exists, is not mid-connection and is connected. Every
	 * other case logs and falls through to false.
	 */
	public boolean isPlayerLoggedIn()
	{
		if(m_GoogleApiClient == null)
		{
			Log("isPlayerLoggedIn: m_GoogleApiClient is null!");
		}
		else if (m_GoogleApiClient.isConnecting())
		{
			Log("isPlayerLoggedIn: currently connecting");
		}
		else
		{
			return m_GoogleApiClient.isConnected();
		}
		
		return false;
	}
	
	public void submitScore(String leaderboardId, float score)
	{
		if (isPlayerLoggedIn())
		{
			Log("Submitting score of " + score + " to " + leaderboardId);
			// The cast truncates toward zero, so a score of 12.9f is submitted as 12.
			Games.Leaderboards.submitScore(m_GoogleApiClient, leaderboardId, (long) score);
		} else {
			Log("Player not logged in. Unable to submit score of " + score + " to " + leaderboardId);
		}
	}
	
	/**
	 * The screen's result comes back with REQUEST_LEADERBOARD, which ReceiveEvent does not act on.
	 */
	public void showLeaderboard(String leaderboardId)
	{
		((Activity) ContextHolder.getInstance().GetContext()).startActivityForResult(Games.Leaderboards.getLeaderboardIntent(m_GoogleApiClient, leaderboardId), REQUEST_LEADERBOARD);
	}
	
	public void fetchLeaderboard(String id, int from, int to, int visibility, int timespan, int task)
	{
		// Queued before the request is made, so the id is already waiting when the callback runs.
		m_Tasks.add(task);
		Log("Fetching Leaderboard " + id + " (Task# " + task + ")");
		Log("From: " + from + " To: " + to + " Visibility: " + visibility + " TimeSpan: " + timespan);
		// The value of to is passed as the maximum number of scores to load. The final true asks
		// for fresh data rather than cached data.
		Games.Leaderboards.loadTopScores(m_GoogleApiClient, id, timespan, visibility, to, true).setResultCallback(new LeaderboardResult());
	}
	
	public void fetchPlayerScore(String id, int task)
	{
		m_Tasks.add(task);
		Log("Fetching Player score " + id + " (Task# " + task + ")");
		// Loads one all-time public score centred on the signed-in player, so the stored list
		// holds at most that player's row.
		Games.Leaderboards.loadPlayerCenteredScores(m_GoogleApiClient, id, LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC, 1, true).setResultCallback(new LeaderboardResult());
	}
	
	public boolean taskIsPopulated(int taskId)
	{
		boolean retValue = false;
		// The isEmpty test does not change the answer, because containsKey on an empty map is
		// false anyway.
		if (false == m_Leaderboards.isEmpty())
		{
			retValue = m_Leaderboards.containsKey(taskId);
		}
		
		return retValue;
	}
	
	public void consumeTask(int taskId)
	{
		// Removes nothing and logs nothing for an unknown id. consumeLeaderboard removes the same
		// entry without the check or the log.
		if (m_Leaderboards.containsKey(taskId))
		{
			Log("Consuming task #" + taskId);
			m_Leaderboards.remove(taskId);
		}
	}
	
	public boolean getNextLeaderboard(int taskId)
	{
		boolean retValue = false;
		
		if (m_Leaderboards.containsKey(taskId))
		{
			// Selects the stored list itself, not a copy.
			m_SelectedLeaderboard = m_Leaderboards.get(taskId);
			retValue = true;
		} else {
			m_SelectedLeaderboard = null;
		}
		
		return retValue;
	}
	
	public void consumeLeaderboard(int taskId)
	{
		m_Leaderboards.remove(taskId);
	}
	
	public boolean getNextEntry()
	{
		boolean retValue = false;
		
		// Peeks without removing, so repeated calls return the same entry until consumeEntry runs.
		// A read loop is getNextEntry, the getters, then consumeEntry, until getNextEntry gives
		// false.
		if (false == m_SelectedLeaderboard.isEmpty())
		{
			m_SelectedEntry = m_SelectedLeaderboard.get(0);
			retValue = true;
		} else {
			m_SelectedEntry = null;
		}
		
		return retValue;
	}
	
	public void consumeEntry()
	{
		if (false == m_SelectedLeaderboard.isEmpty())
		{
			// Drops the selected entry from the shared list and clears the selection, so the
			// getters return defaults until getNextEntry runs again.
			m_SelectedLeaderboard.remove(m_SelectedEntry);
			m_SelectedEntry = null;
		}
	}
	
	public String getPlayerName()
	{
		String retValue = "";
		
		if (null != m_SelectedEntry)
		{
			retValue = m_SelectedEntry.m_DisplayName;
		}
		
		return retValue;
	}
	
	public long getScore()
	{
		long retValue = 0;
		
		if (null != m_SelectedEntry)
		{
			retValue = m_SelectedEntry.m_Score;
		}
		
		return retValue;
	}
	
	public int getRank()
	{
		int retValue = 0;
		
		if (null != m_SelectedEntry)
		{
			// Narrows the long rank to int.
			retValue = (int)m_SelectedEntry.m_Rank;
		}
		
		return retValue;
	}

	/**
	 * GoogleApiClient connection callbacks
	 */

	@Override
	public void onConnected(Bundle bundle)
	{
		Log("Connected");
		// Lets a later failure start a new resolution.
		m_ResolvingError = false;
	}

	@Override
	public void onConnectionSuspended(int cause)
	{
		Log("Connection suspended");
	}

	@Override
	public void onConnectionFailed(ConnectionResult result)
	{
		Log("Connection Failed: " + result.toString());

		// While a resolution screen is open, further failures are only logged, so at most one
		// screen is launched at a time.
		if (m_ResolvingError)
		{
			// Already attempting to resolve an error.
			Log("Already resolving connection");
		}
		else if (result.hasResolution())
		{
			Log("Attempting resolution");
			try
			{
				// Set before launching, so a failure that arrives while the screen opens is
				// treated as already being resolved.
				m_ResolvingError = true;
				// The outcome returns through the Activity with REQUEST_RESOLVE_ERROR, and
				// ReceiveEvent clears the flag.
				result.startResolutionForResult((Activity)ContextHolder.getInstance().GetContext(), REQUEST_RESOLVE_ERROR);
			}
			catch (IntentSender.SendIntentException e)
			{
				// There was an error with the resolution intent. Try again.
				Log("Restarting connection attempt");
				// If the resolution intent cannot be sent, the flag is cleared and connect is
				// called again directly.
				m_ResolvingError = false;
				m_GoogleApiClient.connect();
			}
		}
		else
		{
			// No resolution is available, so only the error code is logged and the client stays
			// disconnected until logPlayerIn runs again.
			m_ResolvingError = false;
			Log("Error Code: " + result.getErrorCode());
		}
	}
	
	/**
	 * The resolution screen's result: a later failure may be resolved again, and a resolved one
	 * connects.
	 */
	@Override
	public void ReceiveEvent(Integer eventId, EventParameterContainer params)
	{
		ActivityResultParameterContainer result = (ActivityResultParameterContainer)params;
		// The activity-result event is shared, so results with other request codes are ignored
		// here.
		if (result.getRequestCode() == REQUEST_RESOLVE_ERROR)
		{
			Log("Resolution returned " + result.getResultCode());
			m_ResolvingError = false;
			if (result.getResultCode() == Activity.RESULT_OK)
			{
				logPlayerIn();
			}
		}
	}
	
	class LeaderboardResult implements ResultCallback<com.google.android.gms.games.leaderboard.Leaderboards.LoadScoresResult>
	{
		@Override
		public void onResult(com.google.android.gms.games.leaderboard.Leaderboards.LoadScoresResult data)
		{
			// The value -1 marks a result with no queued task. Such a result is logged but never
			// stored.
			int taskId = -1;
			if (m_Tasks.size() > 0)
			{
				taskId = m_Tasks.get(0);
				// The id is taken even when the fetch fails, which keeps later results paired with
				// their own ids, but a failed task never becomes populated.
				m_Tasks.remove(0);
			}
			
			if (data.getStatus().getStatusCode() == GamesStatusCodes.STATUS_OK)
			{
				Log("Leaderboard returned! " + data.getScores() + " (task #" + taskId + ")");
				
				ArrayList<LeaderboardEntry> leaderboard = new ArrayList<LeaderboardEntry>();

				LeaderboardScoreBuffer buffer = data.getScores();
				// Values are copied into plain entries so the list can still be used after the
				// buffer is released.
				for (int i = 0; i < buffer.getCount(); i++)
				{
					LeaderboardScore score = buffer.get(i);
					LeaderboardEntry entry = new LeaderboardEntry();
					entry.m_DisplayName = score.getScoreHolderDisplayName();
					entry.m_Score = score.getRawScore();
					entry.m_Rank = score.getRank();
					leaderboard.add(entry);
					
					Log(entry.m_Rank + " " + entry.m_Score + " " + entry.m_DisplayName);
				}
				
				if (taskId >= 0)
				{
					m_Leaderboards.put(taskId, leaderboard);
				}
				
				buffer.release();
			}
			else
			{
				Log("Leaderboard fetch failed: " + data);
			}
		}
	}

	/**
	 * Method for logging class tag
	 */
	private void Log(String message)
	{
		// All messages from this class share one tag, so they can be filtered together.
		Log.d("[JET][Leaderboards]", message);
	}
}
