/*
 * A full-screen activity whose whole content is one VideoView. It plays the path from the
 * launching intent and finishes when playback completes or reports an error.
 */
package com.melsavel.jet.core;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.VideoView;

/**
 * Plays the movie named by the "path" extra full screen, and finishes when it ends or fails, so
 * that JetNativeActivity's onActivityResult clears its playing flag.
 */
public class MoviePlayer extends Activity
{
	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		// Window features must be requested before setContentView, so the title and full-screen
		// flags are set first.
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN );

		String path = getIntent().getStringExtra( "path" );
		Log.d( "[JET]", "Playing movie " + path );

		VideoView videoView = new VideoView( this );
		setContentView( videoView );
		videoView.setOnCompletionListener( new MediaPlayer.OnCompletionListener()
		{
			@Override
			public void onCompletion( MediaPlayer mp )
			{
				finish();
			}
		});
		videoView.setOnErrorListener( new MediaPlayer.OnErrorListener()
		{
			@Override
			public boolean onError( MediaPlayer mp, int what, int extra )
			{
				Log.d( "[JET]", "Movie failed: " + what + " " + extra );
				finish();
				// Returning true marks the error as handled, so the media framework does not also
				// call the completion listener afterwards.
				return true;
			}
		});
		videoView.setVideoPath( path );
		videoView.start();
	}
}
