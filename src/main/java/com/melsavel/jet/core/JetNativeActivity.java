/*
 * Hosts the app as a NativeActivity and offers public and static services: soft keyboard text
 * entry, camera capture, movie playback through MoviePlayer, an in-app web dialog, and device id,
 * version and memory queries. The constructor publishes the instance for getInstance, and onCreate
 * stores the activity in ContextHolder and m_Activity, which the keyboard, browser and Flurry code
 * rely on, so those calls need onCreate to have run. onActivityResult routes results by request
 * code: the movie and camera codes update local state, and every other code is forwarded to
 * EventExchange. Keyboard visibility is kept in m_ShowingKeyboard across pause and stop so
 * onWindowFocusChanged can reopen it.
 */
package com.melsavel.jet.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NativeActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.SecureRandom;

public class JetNativeActivity extends NativeActivity
{
	// Preferences
    public static final String PREFS_FILE   = "Jet";
    /**
     * PREFS_FILE and PREF_KEY name the private preferences file and key under which GetDeviceId
     * stores the install id once created.
     */
    public static final String PREF_KEY     = "InstallId";
	
	/**
	 * Set by the constructor and returned by getInstance, so it stays null until the activity
	 * object has been created.
	 */
	private static JetNativeActivity m_Instance = null;
	
	// Video playback
	private boolean m_MoviePlaying = false;
	
	/**
	 * onActivityResult tells results apart by code, and any code other than this and
	 * REQUESTCODE_CAMERA is forwarded to EventExchange, so the two values must stay distinct.
	 */
	private int REQUESTCODE_MOVIEPLAYER = 42;

	// Keyboard
	private static Activity 			m_Activity			= null;
	/**
	 * Static keyboard state is shared by the static methods and the runnables they post to the UI
	 * thread; m_EditText is null whenever no input view is attached to the activity.
	 */
	private static EditText 			m_EditText 			= null;
	/**
	 * Latest text of the input view, copied by its TextWatcher and reset to "" by ShowKeyboard.
	 */
	private static String				m_InputString		= "";
	private static InputMethodManager	m_InputManager		= null;
	/**
	 * Records whether the keyboard is meant to be visible; ShutdownKeyboard keeps it through pause
	 * and stop, and onWindowFocusChanged uses it to reopen or close the keyboard.
	 */
	private static boolean				m_ShowingKeyboard	= false;
	
	// Camera
	private int REQUESTCODE_CAMERA = 43;
	/**
	 * ResetCameraMode returns these values as plain ints, so the numbers 0 to 3 are what callers
	 * see.
	 */
	private enum CameraState 
	{
		eCameraIdle(0), eCameraActive(1), eCameraImageAvailable(2),eCameraImageCancelled(3);
	    
		private final int value;

	    private CameraState(int value){
	      this.value = value;
	    }

	    public int getValue(){
	      return this.value;
	    }
	};
	/**
	 * StartCamera sets Active; onActivityResult sets Cancelled and then Available only once the
	 * PNG is written; ResetCameraMode returns to Idle only from Available or Cancelled.
	 */
	private CameraState m_CameraMode = CameraState.eCameraIdle;
	
	/**
	 * Destination given to StartCamera; onActivityResult writes the decoded camera image here as a
	 * PNG.
	 */
	private String m_CameraPath;
    
	// Version information
	private int	m_VersionCode = 0;

	// internal variable for static accessor method
	private static boolean ENABLE_DEBUG	= false;
	
	// WebView
	private WebView 		m_WebView 		= null;
	private RelativeLayout.LayoutParams 	mLayoutParams 	= null;
	private AlertDialog.Builder	m_AlertView 	= null;
	
	// Instance method
    public static JetNativeActivity getInstance()
    {
    	return m_Instance;
    }
	
	public JetNativeActivity()
	{
		super();
		// Registering in the constructor, before onCreate, lets getInstance return this object as
		// soon as it exists.
		m_Instance = this;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
	    super.onCreate(savedInstanceState);	
	    
		m_ShowingKeyboard = false;
		
		// Soft input state is left unchanged here because ShowKeyboard and HideKeyboard drive the
		// keyboard explicitly.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);

		setFullScreenImmersiveView();
		
		ContextHolder rContextHolder = ContextHolder.getInstance();
		
		// The held context must be this activity, since Flurry and StartBrowser cast it to
		// Activity to post UI work.
		rContextHolder.SetContext( this );
		m_Activity	= this;
		
		rContextHolder.SetApplicationContext( this.getApplicationContext() );

		// getTotalMemory returns bytes, so dividing by 1024 logs kilobytes; its -1 failure value
		// logs as 0 through integer division.
		Log.d("[Jet]", "Device RAM = " + getTotalMemory() / 1024 + " Kb");
		
		if( ENABLE_DEBUG )
		{
			ShowApplicationHash();
		}
		
		// Defaults to false, so the screen is kept on unless the manifest meta-data AllowScreenOff
		// is true; a missing key also reads as false, and a missing bundle throws
		// NullPointerException, which is caught below.
		boolean screenSleep = false;
		try
		{
            ApplicationInfo app = getPackageManager().getApplicationInfo( getPackageName(), PackageManager.GET_META_DATA );
            Bundle bundle       = app.metaData;
            screenSleep         = bundle.getBoolean( "AllowScreenOff" );
        }
		catch( NameNotFoundException e )
		{
			Log.d( "[JET]", "Package name not found in manifest.");
		}
        catch( NullPointerException e )
        {
            Log.d( "[JET]", "No metadata bundle is present.");
        }
		
		if( !screenSleep )
		{
			KeepScreenOn();
		}
		
		// application version
		m_VersionCode = -1;
		try
		{
			PackageInfo pinfo = getPackageManager().getPackageInfo(this.getPackageName(), 0);
			m_VersionCode = pinfo.versionCode;
        }
		catch( NameNotFoundException e )
		{
			Log.d("[JET]", "Package name not found in manifest.");
        }
        catch( NullPointerException e )
        {
            Log.d("[JET]", "No metadata bundle is present.");
        }
	}

	@Override
	public void onWindowFocusChanged( boolean hasFocus )
	{
		super.onWindowFocusChanged( hasFocus );
		if( hasFocus )
		{
			Log.d( "[JET]", "Focus Received" );
			// On regaining focus the keyboard is reopened if it was meant to be showing and
			// otherwise forced closed.
			if( m_ShowingKeyboard == true )
			{
				Log.d( "[JET][KB]", "Resuming keyboard...." );
				ShowKeyboard( );
			}
			else
			{
				Log.d( "[JET][KB]", "Forcing keyboard closed" );
				HideKeyboard( );
			}
		}
		else
		{
			Log.d( "[JET]", "Focus Lost" );
		}
		// System bar flags are applied again on every focus change, whether focus was gained or
		// lost.
		setFullScreenImmersiveView();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// Hides the keyboard but keeps m_ShowingKeyboard so the next focus gain can reopen it.
		JetNativeActivity.ShutdownKeyboard();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if( ENABLE_DEBUG )
		{
			Log.d("[JET]", "*** onActivityResult(1)" ); 
		}		
		super.onActivityResult(requestCode, resultCode, data);
		
		String log = String.format ( "*** onActivityResult(2) %d %d", requestCode, resultCode );
		if( ENABLE_DEBUG )
		{
			Log.d("[JET]", (log) ); 
		}
		
		if( requestCode == REQUESTCODE_MOVIEPLAYER )
		{
			m_MoviePlaying = false;
			if( ENABLE_DEBUG )
			{
				Log.d("[JET]", "*** MOVIE PLAYER ACTIVITY COMPLETE ***" );
			}	            
		}
		else if( requestCode == REQUESTCODE_CAMERA )
		{
			if( ENABLE_DEBUG )
			{
				Log.d("[JET]", "*** CAMERA ACTIVITY COMPLETE ***" ); 
			}	
			// Marked cancelled first so that a non-OK result, a decode failure or a write error
			// all leave the state cancelled; only a completed PNG write moves it to available.
			m_CameraMode = CameraState.eCameraImageCancelled;
			if( resultCode == RESULT_OK )
			{   
	        	// Reads the image.jpg on external storage that StartCamera handed to the camera
	        	// app as its output, downsampled toward 1000 by 700.
	        	Bitmap bitmap = decodeSampledBitmapFromFile( (new File(Environment.getExternalStorageDirectory() + File.separator + "image.jpg")).getAbsolutePath(), 1000, 700 );

	        	// A missing or undecodable image decodes to null and stays cancelled.
	        	if( bitmap == null )
	        	{
	        		Log.d("[JET]", "Camera image could not be decoded" );
	        	}
	        	else
	        	{
		        	try
					{
		        		Log.d("[JET]", "Writing Camera image to " + m_CameraPath );
		        		FileOutputStream out = new FileOutputStream( m_CameraPath );
					    // PNG is lossless, so the quality value 90 has no effect on the output.
					    bitmap.compress( Bitmap.CompressFormat.PNG, 90, out);
					    out.close();
			        	m_CameraMode = CameraState.eCameraImageAvailable;
					}
		        	catch( FileNotFoundException e )
					{
						Log.d("[JET]", "Camera filename not found" );
					}
		        	catch( IOException e )
		        	{
		        		Log.d("[JET]", "Camera io exception" );
		        	}
	        	}
			}
		}
		else
		{
			// Forward ACTIVITY_RESULT event
			EventExchange.getInstance().Trigger( EventExchange.EVENT_ID_ACTIVITY_RESULT, new ActivityResultParameterContainer( requestCode, resultCode, data ) );
		}
	}
	
	// Keyboard callbacks
	public static String GetTextInput()
	{
		return m_InputString;
	}
	
	public static void ShowKeyboard( )
	{
		// Cleared before the UI runnable runs, so GetTextInput returns "" right after this call;
		// m_Activity must have been set by onCreate.
		m_InputString = "";
		m_Activity.runOnUiThread( new Runnable( ) {
			@Override public void run( ) {
				// The input view is built lazily and rebuilt after HideKeyboard has removed it and
				// set the field to null.
				if( m_EditText == null )
				{
					Log.d("[JET][KB]", "Creating keyboard...");	
					m_EditText = new KeyboardText( m_Activity );
					m_InputManager = (InputMethodManager)(ContextHolder.getInstance().GetContext().getSystemService(Context.INPUT_METHOD_SERVICE));
					
					FrameLayout.LayoutParams layout_params = new FrameLayout.LayoutParams( FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT );
					// Limits entry to 16 characters.
					m_EditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter( 16 ) } );

					// Plain text input with word capitalisation and no suggestions.
					int flag = InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
					flag = flag | InputType.TYPE_TEXT_FLAG_CAP_WORDS;
					flag = flag | InputType.TYPE_CLASS_TEXT;

					m_EditText.setInputType( flag );
					m_EditText.addTextChangedListener(new TextWatcher() {

						@Override
						public void afterTextChanged(Editable s) {
						}

						@Override
						public void beforeTextChanged(CharSequence s, int start, int count, int after) {
						}

						@Override
						public void onTextChanged(CharSequence s, int start, int before, int count) {
							// Each change, including those made by KeyboardInputConnection and the
							// setText calls, copies the whole text into m_InputString.
							m_InputString = s.toString();
							Log.d("[JET][KB]", m_InputString );
						}						
					});
					m_Activity.addContentView(m_EditText, layout_params);
				}
				Log.d("[JET][KB]", "Displaying keyboard..." );
				// Clears any earlier text each time the keyboard is shown.
				m_EditText.setText( "" );
				m_EditText.setVisibility( View.VISIBLE );
				m_EditText.bringToFront();
				m_EditText.requestFocus();
				// SHOW_FORCED requests the keyboard even though the request comes from code rather
				// than a user tap on the field.
				m_InputManager.showSoftInput( m_EditText, InputMethodManager.SHOW_FORCED );
				m_ShowingKeyboard = true;
			}
		});
	}
	
	public static void HideKeyboard( )
	{
		// Does nothing until ShowKeyboard has created the view; the flag is cleared at once while
		// removal of the view is posted to the UI thread.
		if(( m_InputManager != null ) && ( m_EditText != null ))
		{
			m_InputManager.hideSoftInputFromWindow( m_EditText.getWindowToken(), 0 );
			m_ShowingKeyboard = false;
			m_Activity.runOnUiThread( new Runnable( ) {
				@Override public void run( ) {
					if( m_EditText != null )
					{
						m_EditText.setVisibility( View.GONE );

						// we need to remove it otherwise we won't be able to recreate the object above
						ViewGroup vg = (ViewGroup)(m_EditText.getParent());
						vg.removeView(m_EditText);

						m_EditText = null;
					}
				}
			});
			Log.d("[JET][KB]", "Keyboard hidden" );
		}
	}
	
	public static void ShutdownKeyboard( )
	{
		Log.d("[JET][KB]", "Shutting down keyboard...." );
		// HideKeyboard clears m_ShowingKeyboard, so the earlier value is saved and put back to
		// keep the keyboard request alive for onWindowFocusChanged.
		boolean shown = m_ShowingKeyboard;
		JetNativeActivity.HideKeyboard( );
		m_ShowingKeyboard = shown;
	}
	
	/**
	 * Wraps the input view's connection so delete and digit keys are applied by this code instead
	 * of the default handling.
	 */
	protected static class KeyboardInputConnection extends InputConnectionWrapper
	{
		public KeyboardInputConnection(InputConnection target, boolean mutable)
		{
			super(target, mutable);
		}

		@Override
		public boolean sendKeyEvent(KeyEvent event)
		{
			if(event.getAction() == KeyEvent.ACTION_DOWN)
			{
				int keyCode = event.getKeyCode();

				if (keyCode == KeyEvent.KEYCODE_DEL)
				{
					// Example: "abc" has index 3, becomes "ab" with the cursor at 2; on an empty
					// string the key falls through to the wrapped connection.
					int index = m_InputString.length();
					if (index > 0)
					{
						m_InputString = m_InputString.substring(0, index - 1);
						m_EditText.setText(m_InputString);
						m_EditText.setSelection((index - 1) <= 0 ? 0 : (index - 1));
						return true;
					}
				}
				else if ((keyCode >= KeyEvent.KEYCODE_0) && (keyCode <= KeyEvent.KEYCODE_9) )
				{
					// Digits are appended as numerals, for example KEYCODE_7 minus KEYCODE_0 gives
					// "7"; the TextWatcher runs during append, so the cursor goes to the new
					// length.
					m_EditText.append( Integer.toString( keyCode - KeyEvent.KEYCODE_0 ) );
					m_EditText.setSelection(m_InputString.length());
					return true;
				}
			}

			return super.sendKeyEvent(event);
		}

		@Override
		public boolean deleteSurroundingText(int before, int after)
		{
			// deleteSurroundingText(1, 0) is handled as a backspace key press
			if (before == 1 && after == 0)
			{
				// The down event is handled by sendKeyEvent above and the up event passes to the
				// wrapped connection; because of &&, the up event is sent only if the down event
				// returned true.
				return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
						&&
						sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
			}
			return super.deleteSurroundingText(before, after);
		}
	}
	
	protected static class KeyboardText extends EditText
	{
		public KeyboardText(Context context)
		{
			super(context);
		}
		@Override
		public InputConnection onCreateInputConnection(EditorInfo outAttrs)
		{
			// Every connection an input method opens on this view is wrapped with the custom key
			// handling.
			return new KeyboardInputConnection(super.onCreateInputConnection(outAttrs), true);
		}
	}	
	
	//****************************************************************************
	// End Activity
	//****************************************************************************
	public void Exit()
	{
		finish();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		
		if( ENABLE_DEBUG )
		{
			Log.d("[Jet]", "*** JetNativeActivity.onStart() ***");	
		}
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
		
		// Stopping also hides the keyboard while keeping the request to show it.
		ShutdownKeyboard();
		
		if( ENABLE_DEBUG )
		{
			Log.d("[Jet]", "*** JetNativeActivity.onStop() ***");
		}
	}
	
    /**
     * ShowApplicationHash
     * Logs the signature key hash of this application
     * 
     * @return the key hash of the last signature, or an empty string
     */
    public String ShowApplicationHash()
	{
    	String KeyHash = "";
    	
	    // Add code to print out the key hash
	    try
	    {
	        PackageInfo info = getPackageManager().getPackageInfo( getPackageName(), PackageManager.GET_SIGNATURES);
	        for ( Signature signature : info.signatures)
	        {
	            // "SHA" selects SHA-1. Base64.DEFAULT adds a trailing newline.
	            MessageDigest md = MessageDigest.getInstance("SHA");
	            md.update(signature.toByteArray());

	            // SHA-1 yields 20 bytes, which encode to 28 Base64 characters plus the newline;
	            // each signature overwrites KeyHash, so the last one is returned.
	            KeyHash = new String(Base64.encode(md.digest(), Base64.DEFAULT));

	            Log.d("[Jet]", "Facebook key hash for this application is:");
	            Log.d("[Jet]", KeyHash);
	        }
	    }
	    catch (Exception e)
	    {
	        Log.e("exception", e.toString());
	    }
	    
	    return KeyHash;
	}

    /**
     * TestMethod
     */
    public void TestMethod()
	{
    	Log.d("[JET]", "*** TEST METHOD ***");
	}
    
    /**
     * TestStaticMethod
     */
    public static void TestStaticMethod()
	{
    	Log.d("[JET]", "*** TEST STATIC METHOD ***");
	}
    
    /**
     * StartCamera
     * This calls up the camara as a separate app
     * (Uses the default camera app with standard properties)
     */
	public void StartCamera( String aFile )
	{
		// Stored before launching so onActivityResult knows where to write the PNG; the result of
		// createNewFile is only logged and capture goes ahead either way.
		m_CameraPath = aFile;
		Log.d("[JET]", "*** START CAMERA *** ");
		Log.d("[JET]", m_CameraPath);
		File tempFile = new File(m_CameraPath);
		try
		{
			if (tempFile.createNewFile())
			{
				Log.d("[JET]", "File created successfully");
			}
			else
			{
				Log.d("[JET]", "File creation error");
			}
		}
		catch (IOException e)
		{
			Log.d("[JET]", "Camera io exception - cannot create camera file");
		}

		Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes to the fixed image.jpg on external storage, not to m_CameraPath;
		// onActivityResult converts it afterwards.
		takePicture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory() + File.separator + "image.jpg")));
		startActivityForResult(takePicture, REQUESTCODE_CAMERA);
		m_CameraMode = CameraState.eCameraActive;
	}
	
    /**
     * ResetCameraMode
     * Resets the camera mode to be idle
     * 
     * @return int - the state of the camera before being reset
     */
	public int ResetCameraMode()
	{
		// Returns the state before any reset; Idle and Active are left as they are. Example: after
		// a successful capture it returns 2 and goes idle, and the next call returns 0.
		int mode = m_CameraMode.getValue();
		if( m_CameraMode == CameraState.eCameraImageAvailable || m_CameraMode == CameraState.eCameraImageCancelled)
		{
			m_CameraMode = CameraState.eCameraIdle;
		}
		return mode;
	}
	
    /**
     * CopyImageToGallery
     * 
     * @param imagePath
     */
    public void CopyImageToGallery( String imagePath )
    {
	    try 
	    {
	        // Inserts a copy into the device's image store under a fixed title and description; a
	        // missing file is only logged.
	        MediaStore.Images.Media.insertImage( getContentResolver(), imagePath, "MisterMaker", "Mister Maker");
	    }
	    catch (FileNotFoundException e)
	    {
	        Log.d("[JET]", "Cannot copy image to gallery");
	    }
    }

    /**
     * decodeSampledBitmapFromFile
     * 
     * @param imagePath
     * @param reqWidth
     * @param reqHeight
     * 
     * @return
     */
    private static Bitmap decodeSampledBitmapFromFile( String imagePath, int reqWidth, int reqHeight	)
	{
		// Raw height and width of image
	    final BitmapFactory.Options options = new BitmapFactory.Options();
	    // First pass reads only the dimensions into options without decoding pixels.
	    options.inJustDecodeBounds = true;
	    BitmapFactory.decodeFile( imagePath, options );
	    final int height = options.outHeight;
	    final int width = options.outWidth;
	    // RGB_565 uses two bytes per pixel, half of ARGB_8888.
	    options.inPreferredConfig = Bitmap.Config.RGB_565;
	    int inSampleSize = 1;

	    // Example: 4000 by 2000 gives round(2000/700) = 3 from height; 4000/3 = 1333 exceeds 1000,
	    // so width sets round(4000/1000) = 4. For 4000 by 3000, height gives 4 and 4000/4 = 1000
	    // does not exceed 1000, so 4 stays.
	    if ( height > reqHeight )
	    {
	        inSampleSize = Math.round( (float) height / (float) reqHeight);
	    }

	    if ( ( width / inSampleSize ) > reqWidth )
	    {
	        inSampleSize = Math.round( (float) width / (float) reqWidth );
	    }

	    options.inSampleSize = inSampleSize;
	    options.inJustDecodeBounds = false;
	    // Second pass decodes pixels with the chosen factor and returns null if the file cannot be
	    // decoded.
	    return BitmapFactory.decodeFile( imagePath, options );
	}
	
    /**
     * PlayMovie
     * Plays the movie listed in the passed in parameter
     * 
     * @param aMovie
     */
	public void PlayMovie( String aMovie )
	{
		// MoviePlayer receives the file under the "path" extra; m_MoviePlaying stays true until
		// onActivityResult sees REQUESTCODE_MOVIEPLAYER.
		Intent intent = new Intent( JetNativeActivity.this, MoviePlayer.class );
		intent.putExtra( "path", aMovie );
		startActivityForResult( intent, REQUESTCODE_MOVIEPLAYER );
		m_MoviePlaying = true;

	}
	
	/**
	 * Returns true if a movie is currently playing
	 */
	public boolean IsMoviePlaying()
	{
		return m_MoviePlaying;
	}
	
	/**
	 * Keeps the screen powered on
	 */
	public void KeepScreenOn()
	{
		Log.d( "[JET]", "*** Set screen to always on ***" );
		// Called from onCreate unless AllowScreenOff is set; the flag holds while this window is
		// visible.
		getWindow().addFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
	}
	
	/**
	 * InAppWebViewClient
	 * 
	 *
	 */
	private class InAppWebViewClient extends WebViewClient
	{	
	    @Override
        public boolean shouldOverrideUrlLoading( WebView view, String url )
	    {
	        Log.d( "[JET][InAppWebViewClient]", "URL: " + url.toString() );
	        Log.d( "[JET][InAppWebViewClient]", "WebView: " + view.toString() );
	        // Every link loads inside the same WebView, and returning true keeps the system from
	        // handing it to another app.
	        view.loadUrl( url );
	        return true;
	    }
	        
	    @Override
	    public void onPageStarted( WebView view, String url, Bitmap favicon )
	    {
	        Log.d( "[JET][InAppWebViewClient]", "Page started: " + url.toString() );
	        super.onPageStarted( view, url, favicon );
	    }
		
	    @Override
	    public void onPageFinished( WebView view, String url )
	    {
	        Log.d( "[JET][InAppWebViewClient]", "Page Finished: " + url.toString() );
	        super.onPageFinished( view, url );
	    }
	    
	    @Override
	    public void onReceivedError( WebView view, int errorCode, String description, String failingUrl )
	    {
	        Log.d( "[JET][InAppWebViewClient]", "Received Error: " + description.toString() );
	        super.onReceivedError( view, errorCode, description, failingUrl );
	    }
	}
	
	/**
	 * CreateWebView
	 * Creates an AlertDialog web view
	 * 
	 * Creates a basic dialog box to display the in line web browser
	 * Applied "Close" button, which allows the user to perform an interrupt at any time
	 */
	private void CreateWebView()
	{
		// A fresh WebView and dialog builder are made on each call; the view uses the application
		// context while the dialog uses m_Activity.
		m_WebView = new WebView( getApplicationContext() );
		m_WebView.setLayoutParams( new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT ) );	
		final WebSettings webSettings = m_WebView.getSettings();
		// JavaScript and DOM storage are enabled for pages loaded in the dialog.
		webSettings.setJavaScriptEnabled( true );
		webSettings.setDomStorageEnabled( true );
		m_WebView.setWebChromeClient(new WebChromeClient());
		m_WebView.setWebViewClient( new InAppWebViewClient() );

		Log.d( "[JET]", "WebView Created" );
		
		m_AlertView = new AlertDialog.Builder( m_Activity );
		m_AlertView.setView( m_WebView );
		m_AlertView.setNegativeButton
		(
			"Close", 
			new DialogInterface.OnClickListener() 
			{  
				public void onClick(DialogInterface dialog, int id) 
				{  
					dialog.dismiss(); 
				}
			}
		);
		
		// StartBrowser shows the dialog through the builder's show(), which builds a dialog from
		// this configuration.
		m_AlertView.create();
		
		Log.d( "[JET]", "AlertView Created" );
	}
	
	/**
	 * StartBrowser
	 * Creates a basic Alerdialog with an embedded websitem and makes a request to show the dialog
	 * 
	 * @param url
	 */
	public void StartBrowser( final String url )
	{
		Log.d( "[JET]", "*** START BROWSER *** " );
		((Activity)ContextHolder.getInstance().GetContext()).runOnUiThread( new Thread(new Runnable() 
		{
		    public void run()
		    {
				// Runs on the UI thread: the Thread object is only passed as a Runnable to
				// runOnUiThread and never started, so creation, loading and showing happen there
				// in that order.
				CreateWebView();
				m_WebView.loadUrl( url );
				Log.d( "[JET][WebView]", "URL: " + url.toString() );
			    m_AlertView.show();
			    Log.d( "[JET]", "WebView launched URL" );
	    	}
	    }));
	}
	
	/**
	 * getDeviceId
	 * Returns a unique id for this device
	 * 
	 * if preferences has no stored id, generate one
	 * The id is the ANDROID_ID of the device
	 * Should we find that there is no usable ANDROID_ID, then we generate a random id
	 * 
	 * @return string id
	 */
	public static String GetDeviceId()
	{
        // The first call derives an id and stores it; later calls read the stored value, so the id
        // stays the same until the preferences are cleared.
        SharedPreferences prefs = ContextHolder.getInstance().GetContext().getSharedPreferences( PREFS_FILE, Context.MODE_PRIVATE );
        String id = prefs.getString(PREF_KEY, null);
        
		if( id == null )
		{
			if( ENABLE_DEBUG )
			{
				Log.d("[JET]", "*** No previous install id found, creating one ***");
			}
			
			id = Settings.Secure.getString( ContextHolder.getInstance().GetContext().getContentResolver(), Settings.Secure.ANDROID_ID );
			if(( id == null ) ||( id.equals("9774d56d682e549c")) ||( id.length() < 15 ))
			{
				// missing, known faulty or too short ANDROID_ID
				SecureRandom random = new SecureRandom();
				// 64 random bits printed in hex give at most 16 digits, with no leading zeros, so
				// a value of 255 would print as "ff".
				id	= ( new BigInteger( 64, random) ).toString(16);
				if( ENABLE_DEBUG )
				{
					Log.d("[Jet]", "ANDROID_ID was faulty, generated random host id '" + id + "'");
				}
			}
			else
			{
				if( ENABLE_DEBUG )
				{
					Log.d("[Jet]", "ANDROID_ID fetched as '" + id + "'");
				}
			}
			SharedPreferences.Editor e = prefs.edit();
			e.putString( PREF_KEY, id );
			// commit writes the preferences synchronously before the id is returned.
			e.commit();
			
			if( ENABLE_DEBUG )
			{
				Log.d("[Jet]", "stored install id '" + id + "' to preferences ");
			}
		}
		else
		{
			if( ENABLE_DEBUG )
			{
				Log.d("[Jet]", "restored install id '" + id + "' from preferences ");
			}
		}
		return id;
	}

	public String getVersionString()
	{
		// Version code as a decimal string, or "-1" if onCreate could not read it.
		return Integer.toString( m_VersionCode );
	}
	
	public static long getTotalMemory()
	{
		String line;
		String[] fields;
	
		long totalMemory	= -1;
		
		try 
		{
			// Reads only the first line of /proc/meminfo, and each of its fields is logged with
			// the line as the log tag.
			FileReader fileReader = new FileReader( "/proc/meminfo" );
			BufferedReader reader = new BufferedReader( fileReader, 8192);
			line = reader.readLine();

			fields = line.split("\\s+");
			for ( String num : fields )
			{
				Log.i(line, num + "\t");
			}

			//total Memory
			totalMemory	= Integer.valueOf( fields[1] ).longValue() * 1024;
			reader.close();
		}
		catch (IOException e)
		{
			// Any IOException while opening or reading returns -1.
			return -1L;
		}

		return totalMemory;
    }
	
	/**
	 * Hides the system bars in sticky immersive mode when the device supports translucent decor
	 */
    private void setFullScreenImmersiveView()
    {
		int lFlags		= 0;
		// When translucent bars are unavailable the flags stay 0, which clears any earlier
		// immersive flags on the decor view.
		if( translucentAreBarsAvailable() ) 
		{
			Log.d("[JET]", "Fullscreen-Immersive mode selected");
			lFlags		= View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN;
		}
		else
		{
			Log.d("[JET]", "Fullscreen-Immersive mode not available");
		}
	
		View decorView	= getWindow().getDecorView();
		decorView.setSystemUiVisibility( lFlags );
    }

	public boolean translucentAreBarsAvailable()
	{
		try
		{
			// Looks up a platform bool resource by name; an id of 0 means it is absent and gives
			// false, as does any exception.
			int id = getApplicationContext().getResources().getIdentifier("config_enableTranslucentDecor", "bool", "android");
			return id == 0 ? false : getApplicationContext().getResources().getBoolean(id);
		}
		catch (Exception e)
		{
			return false;
		}            
	}

}
