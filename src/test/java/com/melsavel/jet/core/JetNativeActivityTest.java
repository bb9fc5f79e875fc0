/*
 * Robolectric tests of the services JetNativeActivity offers native code: the on-screen keyboard,
 * camera capture and gallery copy, movie playback, the browser dialog, the device id, forwarding
 * of other activity results, exit and the signing key hash. Each test launches a fresh activity
 * through Launch.app. Results of started activities are delivered with
 * shadowOf(...).receiveResult.
 */
package com.melsavel.jet.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.VideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowVideoView;

@RunWith( RobolectricTestRunner.class )
public class JetNativeActivityTest
{
	@Test
	public void keyboardReadsTypedText()
	{
		JetNativeActivity activity = Launch.app().get();
		JetNativeActivity.ShowKeyboard();
		keyboard( activity ).setText( "abcdefghijklmnopqrst" );
		// Twenty letters are typed, but only the first sixteen are read back.
		assertEquals( "abcdefghijklmnop", JetNativeActivity.GetTextInput() );

		JetNativeActivity.HideKeyboard();
		// Hiding removes the EditText from the content view, not just its focus.
		assertNull( keyboard( activity ) );
	}

	@Test
	public void keyboardDeleteAndDigitKeys()
	{
		JetNativeActivity activity = Launch.app().get();
		JetNativeActivity.ShowKeyboard();
		keyboard( activity ).setText( "abc" );
		InputConnection connection = keyboard( activity ).onCreateInputConnection( new EditorInfo() );

		// The delete key removes the last character and deleteSurroundingText(1, 0) removes the
		// one before the cursor. The digit key 7 appends '7'.
		connection.sendKeyEvent( new KeyEvent( KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL ) );
		assertEquals( "ab", JetNativeActivity.GetTextInput() );
		connection.deleteSurroundingText( 1, 0 );
		assertEquals( "a", JetNativeActivity.GetTextInput() );
		connection.sendKeyEvent( new KeyEvent( KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_7 ) );
		assertEquals( "a7", JetNativeActivity.GetTextInput() );
		JetNativeActivity.HideKeyboard();
	}

	@Test
	public void keyboardOpenAtPauseComesBackWithFocus()
	{
		ActivityController<JetNativeActivity> app = Launch.app();
		JetNativeActivity.ShowKeyboard();
		app.pause();
		// Pausing takes the keyboard view away, and resuming plus regaining window focus brings it
		// back focused.
		assertNull( keyboard( app.get() ) );

		app.resume();
		app.get().onWindowFocusChanged( true );
		assertTrue( keyboard( app.get() ).hasFocus() );
		JetNativeActivity.HideKeyboard();
	}

	@Test
	public void cameraImageIsWrittenToPath() throws Exception
	{
		JetNativeActivity activity = Launch.app().get();
		File path = new File( activity.getCacheDir(), "photo.png" );
		activity.StartCamera( path.getPath() );
		Intent capture = shadowOf( activity ).getNextStartedActivity();
		File image = new File( Environment.getExternalStorageDirectory(), "image.jpg" );
		// The camera is told to write to image.jpg in external storage, not to the caller's path.
		assertEquals( Uri.fromFile( image ), capture.getParcelableExtra( MediaStore.EXTRA_OUTPUT ) );

		image.getParentFile().mkdirs();
		try ( FileOutputStream out = new FileOutputStream( image ) )
		{
			// Writes a 40×30 JPEG where the camera would have left its photo.
			Bitmap.createBitmap( 40, 30, Bitmap.Config.ARGB_8888 ).compress( Bitmap.CompressFormat.JPEG, 90, out );
		}
		shadowOf( activity ).receiveResult( capture, Activity.RESULT_OK, null );
		// Mode 2 after a successful capture is returned once, after which the mode reads 0.
		assertEquals( 2, activity.ResetCameraMode() );
		assertEquals( 0, activity.ResetCameraMode() );
		// Bytes 1 to 3 of any PNG file are the ASCII letters PNG. This shows the photo was written
		// as PNG at the requested path.
		assertEquals( "PNG", new String( Files.readAllBytes( path.toPath() ), 1, 3, "US-ASCII" ) );
	}

	/**
	 * Native graphics mode lets Bitmap decoding and encoding run for real.
	 */
	@Test
	@GraphicsMode( GraphicsMode.Mode.NATIVE )
	public void cameraCancelled()
	{
		JetNativeActivity activity = Launch.app().get();
		activity.StartCamera( new File( activity.getCacheDir(), "photo.png" ).getPath() );
		// The mode is 1 while the capture is outstanding. A cancelled result then gives 3, which
		// is read once.
		assertEquals( 1, activity.ResetCameraMode() );

		shadowOf( activity ).receiveResult( shadowOf( activity ).getNextStartedActivity(), Activity.RESULT_CANCELED, null );
		assertEquals( 3, activity.ResetCameraMode() );
		assertEquals( 0, activity.ResetCameraMode() );

		// OK, but the camera left no image that decodes: cancelled, not a crash.
		activity.StartCamera( new File( activity.getCacheDir(), "photo.png" ).getPath() );
		shadowOf( activity ).receiveResult( shadowOf( activity ).getNextStartedActivity(), Activity.RESULT_OK, null );
		assertEquals( 3, activity.ResetCameraMode() );
	}

	@Test
	@GraphicsMode( GraphicsMode.Mode.NATIVE )
	public void imageIsCopiedToGallery() throws Exception
	{
		JetNativeActivity activity = Launch.app().get();
		File path = new File( activity.getCacheDir(), "drawing.png" );
		try ( FileOutputStream out = new FileOutputStream( path ) )
		{
			Bitmap.createBitmap( 8, 8, Bitmap.Config.ARGB_8888 ).compress( Bitmap.CompressFormat.PNG, 100, out );
		}
		activity.CopyImageToGallery( path.getPath() );
		// The first insert goes to MediaStore's external images table.
		assertEquals( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shadowOf( activity.getContentResolver() ).getInsertStatements().get( 0 ).getUri() );
	}

	@Test
	public void movieEndClearsPlaying()
	{
		JetNativeActivity activity = Launch.app().get();
		activity.PlayMovie( "/sdcard/intro.mp4" );
		// PlayMovie marks playing at once, before the player activity even exists.
		assertTrue( activity.IsMoviePlaying() );

		Intent play = shadowOf( activity ).getNextStartedActivity();
		MoviePlayer player = Robolectric.buildActivity( MoviePlayer.class, play ).setup().get();
		// The player's VideoView is the only child of its content frame, because onCreate sets it
		// as the content view.
		ShadowVideoView video = shadowOf( (VideoView) ( (ViewGroup) player.findViewById( android.R.id.content ) ).getChildAt( 0 ) );
		assertEquals( "/sdcard/intro.mp4", video.getVideoPath() );
		assertEquals( ShadowVideoView.START, video.getCurrentVideoState() );
		video.getOnCompletionListener().onCompletion( null );
		// Completion finishes the player, but the playing flag stays set until the player's result
		// reaches JetNativeActivity.
		assertTrue( player.isFinishing() );
		assertTrue( activity.IsMoviePlaying() );

		shadowOf( activity ).receiveResult( play, Activity.RESULT_CANCELED, null );
		// Delivering the result for the play intent is what clears the flag.
		assertFalse( activity.IsMoviePlaying() );
	}

	@Test
	public void failedMovieFinishes()
	{
		MoviePlayer player = Robolectric.buildActivity( MoviePlayer.class, new Intent().putExtra( "path", "missing.mp4" ) ).setup().get();
		// A playback error, here with what = 1, finishes the player.
		shadowOf( (VideoView) ( (ViewGroup) player.findViewById( android.R.id.content ) ).getChildAt( 0 ) ).getOnErrorListener().onError( null, 1, 0 );
		assertTrue( player.isFinishing() );
	}

	@Test
	public void browserShowsUrlWithClose()
	{
		Launch.app().get().StartBrowser( "https://example.com/help" );
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue( dialog.isShowing() );
		// The dialog's custom view is a WebView that has loaded the given URL.
		assertEquals( "https://example.com/help", shadowOf( (WebView) shadowOf( dialog ).getView() ).getLastLoadedUrl() );

		Button close = dialog.getButton( DialogInterface.BUTTON_NEGATIVE );
		assertEquals( "Close", close.getText() );
		close.performClick();
		// Idling the main looper runs any work the click posted, before the dialog is checked.
		shadowOf( Looper.getMainLooper() ).idle();
		assertFalse( dialog.isShowing() );
	}

	@Test
	public void deviceIdIsAndroidIdAndKept()
	{
		ContentResolver resolver = Launch.app().get().getContentResolver();
		Settings.Secure.putString( resolver, Settings.Secure.ANDROID_ID, "0123456789abcdef" );
		assertEquals( "0123456789abcdef", JetNativeActivity.GetDeviceId() );

		Settings.Secure.putString( resolver, Settings.Secure.ANDROID_ID, "fedcba9876543210" );
		// The first id read is kept, and a later change of the setting does not alter it.
		assertEquals( "0123456789abcdef", JetNativeActivity.GetDeviceId() );
	}

	@Test
	public void faultyOrShortAndroidIdGivesRandomId()
	{
		ContentResolver resolver = Launch.app().get().getContentResolver();
		Settings.Secure.putString( resolver, Settings.Secure.ANDROID_ID, "9774d56d682e549c" );
		String id = JetNativeActivity.GetDeviceId();
		// For this ANDROID_ID the test expects a random id of one to sixteen lower-case hex digits
		// instead. It must stay the same across calls.
		assertTrue( id.matches( "[0-9a-f]{1,16}" ) );
		assertNotEquals( "9774d56d682e549c", id );
		assertEquals( id, JetNativeActivity.GetDeviceId() );
	}

	@Test
	public void otherResultsGoToEveryReceiver()
	{
		JetNativeActivity activity = Launch.app().get();
		final List<ActivityResultParameterContainer> received = new ArrayList<ActivityResultParameterContainer>();
		for ( int i = 0; i < 2; i++ )
		{
			// Two receivers are registered for the same event, and both must get the result.
			EventExchange.getInstance().Register( EventExchange.EVENT_ID_ACTIVITY_RESULT, ( id, params ) -> received.add( (ActivityResultParameterContainer) params ) );
		}
		Intent share = new Intent( Intent.ACTION_SEND );
		// Request code 77 is one the activity does not handle itself, so the result goes to the
		// receivers.
		activity.startActivityForResult( share, 77 );
		shadowOf( activity ).receiveResult( share, Activity.RESULT_OK, new Intent( "done" ) );

		assertEquals( 2, received.size() );
		assertEquals( 77, received.get( 1 ).getRequestCode() );
		assertEquals( Activity.RESULT_OK, received.get( 1 ).getResultCode() );
		assertEquals( "done", received.get( 1 ).getIntent().getAction() );
	}

	@Test
	public void exitFinishes()
	{
		JetNativeActivity activity = Launch.app().get();
		activity.Exit();
		assertTrue( activity.isFinishing() );
	}

	@Test
	public void keyHashIsBase64Sha1OfSignature() throws Exception
	{
		JetNativeActivity activity = Launch.app().get();
		byte[] signature = { 1, 2, 3, 4 };
		shadowOf( activity.getPackageManager() ).getInternalMutablePackageInfo( activity.getPackageName() ).signatures = new Signature[] { new Signature( signature ) };

		String sha1 = Base64.getEncoder().encodeToString( MessageDigest.getInstance( "SHA-1" ).digest( signature ) );
		// The expected hash is the SHA-1 of the signature bytes in Base64, followed by one
		// newline.
		assertEquals( sha1 + "\n", activity.ShowApplicationHash() );
	}

	/**
	 * Returns the first EditText among the content view's direct children, or null when none is
	 * shown.
	 */
	private static EditText keyboard( Activity activity )
	{
		ViewGroup content = activity.findViewById( android.R.id.content );
		for ( int i = 0; i < content.getChildCount(); i++ )
		{
			if ( content.getChildAt( i ) instanceof EditText )
			{
				return (EditText) content.getChildAt( i );
			}
		}
		return null;
	}
}
