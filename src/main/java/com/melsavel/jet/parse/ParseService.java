package com.melsavel.jet.parse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.parse.Parse;
import com.parse.ParseACL;
import com.parse.ParseFacebookUtils;
import com.parse.ParseUser;
import com.parse.facebook.DialogError;
import com.parse.facebook.Facebook;
import com.parse.facebook.FacebookError;
import com.melsavel.jet.core.ActivityResultParameterContainer;
import com.melsavel.jet.core.ContextHolder;
import com.melsavel.jet.core.EventExchange;
import com.melsavel.jet.core.EventParameterContainer;
import com.melsavel.jet.core.IEventReceiver;

import java.util.ArrayList;
import java.util.List;

/**
 * Single shared instance. The constructor registers it with EventExchange for activity results, so
 * creating it also subscribes it.
 */
public class ParseService implements IEventReceiver
{
	public static ParseService _INSTANCE 							= null;
	
	/**
	 * Values returned by GetLoginStatus. RequestAuthorisation sets Pending, and
	 * LoginDialogListener replaces it with Completed, one of the error codes or Canceled.
	 */
	private static final int eLogin_Unknown							= 0;
	private static final int eLogin_Pending							= 1;
	private static final int eLogin_Completed						= 2;
	private static final int eLogin_Error_Facebook					= 3;
	private static final int eLogin_Error							= 4;
	private static final int eLogin_Canceled						= 5;
											
	private Context					m_Context;
	int								m_LoginStatus;
	
	List<String> m_Permissions	= new ArrayList<String>();

	// Request code used for the Facebook authorisation activity.
	 static final int RC_PSREQUEST = 12045;

	public static ParseService getInstance()
	{
		if (_INSTANCE == null)
		{
			_INSTANCE = new ParseService();
		}

		return _INSTANCE;
	}

	private ParseService()
	{
		// Register for Activity Result.
		EventExchange.getInstance().Register(EventExchange.EVENT_ID_ACTIVITY_RESULT, this);
	}

	/**
	 * Initialises Parse and the Parse Facebook Utils
	 * @param finAppID 	Parse application ID
	 * @param finClientKey	Parse client key
	 * @param finFbAppID	Facebook application ID
	 */
	public void initialise(String finAppID, String finClientKey, String finFbAppID)
	{
		// Each initialise starts the login status over at Unknown.
		m_LoginStatus = eLogin_Unknown;
		// Copied into finals so the Runnable below can capture them.
		final String toFinAppID = finAppID;
		final String toFinClientKey = finClientKey;
		final String toFinFbAppID = finFbAppID;
		
		// This context is cast to Activity in every method, so it must be an Activity. Initialise
		// must also run before any other method that uses m_Context.
		m_Context = ContextHolder.getInstance().GetContext();
		((Activity) m_Context).runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				//Initialise Parse....
				Parse.initialize(m_Context, toFinAppID, toFinClientKey);
				ParseFacebookUtils.initialize(toFinFbAppID);
				
				// Enables automatic anonymous users before setting the default ACL.
				ParseUser.enableAutomaticUser();
				// An empty ACL with true gives each new object read and write access for the
				// current user only.
				ParseACL defaultACL = new ParseACL();
				ParseACL.setDefaultACL(defaultACL, true);
			}
		});
	}
	
	/**
	 * Starts Facebook authorisation with the permissions added so far.
	 */
	public void RequestAuthorisation()
	{
		//Set login status to pending.
		m_LoginStatus = eLogin_Pending;
		
		((Activity) m_Context).runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				//Build the array of permessions
				String[] permissionArray = new String[m_Permissions.size()];
				// Copies the permissions into an array of exactly their count. An empty list gives
				// an empty array.
				System.arraycopy(m_Permissions.toArray(), 0, permissionArray, 0, m_Permissions.size());
				// RC_PSREQUEST is the code ReceiveEvent and FacebookAuthoriseCallback match to
				// pass the result back.
				ParseFacebookUtils.getFacebook().authorize((Activity) m_Context, permissionArray, RC_PSREQUEST, new LoginDialogListener());
			}
		});
	}
	
	/**
	 * Add permission to list of Facebook permissions.
	 * This must be called for each permission to be required.
	 * Then when RequestAuthorisation is called, these permissions will be used.
	 */
	public void AddPermission(String finPermission)
	{
		// Duplicates are kept and the list is never cleared, so permissions build up across
		// requests.
		m_Permissions.add(finPermission);
	}
	
	public String GetAccessToken()
	{
		String toToken = "";
		// Returns whatever token the Facebook session holds. The empty string above is always
		// overwritten.
		toToken = ParseFacebookUtils.getFacebook().getAccessToken();
		
		return toToken;
	}

	/**
	 * Shows facebook's invitation window so you can invite friends.
	 * 
	 * @param finMessage
	 *            The message that will be sent to your friends.
	 */
	public void ShowInvitationWindow(final String finMessage)
	{
		((Activity) m_Context).runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				Bundle params = new Bundle();
				// The "message" key holds the text sent with the apprequests dialog.
				params.putString("message", finMessage);
				
				ParseFacebookUtils.getFacebook().dialog((Activity) m_Context, "apprequests", params, new RequestListener());
			}
		});
	}
	
	/**
	 * Receives activity results and passes Facebook authorisation
	 * results on to Facebook.
	 */
	@Override
	public void ReceiveEvent(Integer finEventID, EventParameterContainer finParams)
	{
		//Obtain params object.
		ActivityResultParameterContainer toParams = (ActivityResultParameterContainer)finParams;
		
		//Obtain result parameters.
		int 	toRequestCode 	= toParams.getRequestCode();
		int		toResult		= toParams.getResultCode();
		Intent	toIntent		= toParams.getIntent();
		
		// If this is a response from the Facebook Dialog
		if (RC_PSREQUEST == toRequestCode)
		{
			// Other request codes are ignored. Passing this result on lets the SDK finish login
			// and call LoginDialogListener.
			ParseFacebookUtils.getFacebook().authorizeCallback(toRequestCode, toResult, toIntent);
		}
	}
	
	/**
	 * Does the same forwarding as ReceiveEvent, for callers that handle onActivityResult
	 * themselves.
	 */
	public void FacebookAuthoriseCallback(int finRequestCode, int finResultCode, Intent finIntent)
	{
		//If this is a response from the Facebook Dialog
		if (RC_PSREQUEST == finRequestCode)
		{
			ParseFacebookUtils.getFacebook().authorizeCallback(finRequestCode, finResultCode, finIntent);
		}		
	}
	
	public int GetLoginStatus()
	{
		return m_LoginStatus;
	}
	
	/**
	 * Internal class to handle the result of the Facebook login dialog.
	 * It logs the result and updates the login status.
	 */
	private final class LoginDialogListener implements Facebook.DialogListener
	{
		@Override
		public void onComplete(Bundle finValues)
		{
			Log.d("PARSESERVICE", "PFB: J login success\r\n");
			m_LoginStatus = eLogin_Completed;

		}

		@Override
		public void onFacebookError(FacebookError finError)
		{
			Log.d("PARSESERVICE", "PFB: J FB Error\r\n");
			m_LoginStatus = eLogin_Error_Facebook;

		}

		@Override
		public void onError(DialogError finError)
		{
			Log.d("PARSESERVICE", "PFB: J Error\r\n");
			m_LoginStatus = eLogin_Error;
		}

		@Override
		public void onCancel()
		{
			Log.d("PARSESERVICE", "PFB: J User Cancelled\r\n");
			m_LoginStatus = eLogin_Canceled;
		}
	}

	/**
	 * Internal class to handle the result of the Facebook invitation dialog.
	 * It only logs the result.
	 */
	public class RequestListener implements Facebook.DialogListener
	{
		@Override
		public void onComplete(Bundle values)
		{
			Log.d("PARSESERVICE", "FBL: Invitation was completed");
		}

		@Override
		public void onFacebookError(FacebookError e)
		{
			Log.d("PARSESERVICE", "FBL: Invitation had a facebook error");
		}

		@Override
		public void onError(DialogError e)
		{
			Log.d("PARSESERVICE", "FBL: Invitation had an error");
		}

		@Override
		public void onCancel()
		{
			Log.d("PARSESERVICE", "FBL: Invitation was canceled");
		}
	}
}
