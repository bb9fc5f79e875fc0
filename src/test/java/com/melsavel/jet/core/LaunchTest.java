/*
 * Checks the state after a normal launch: resumed, set as the shared context, version "1", screen
 * kept on, and total memory. Also checks that an AllowScreenOff meta-data flag lets the screen
 * sleep.
 */
package com.melsavel.jet.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: launches the app from its manifest with the log on the console.
 */
@RunWith( RobolectricTestRunner.class )
public class LaunchTest
{
	@Test
	public void launchesFromTheManifest() throws Exception
	{
		ShadowLog.stream = System.out;
		JetNativeActivity activity = Launch.app().get();

		assertTrue( activity.isResumed() );
		assertSame( activity, ContextHolder.getInstance().GetContext() );
		assertEquals( "1", activity.getVersionString() );
		assertTrue( keepsScreenOn( activity ) );
		// The first line of the host's /proc/meminfo is MemTotal in kB. For "MemTotal: 16384 kB",
		// field 1 is 16384, which gives 16777216 bytes.
		String memTotalKb = Files.readAllLines( Paths.get( "/proc/meminfo" ) ).get( 0 ).split( "\\s+" )[1];
		assertEquals( Long.parseLong( memTotalKb ) * 1024, JetNativeActivity.getTotalMemory() );
	}

	@Test
	public void screenMaySleepWhenAllowed()
	{
		Context context = RuntimeEnvironment.getApplication();
		Bundle metaData = new Bundle();
		metaData.putBoolean( "AllowScreenOff", true );
		// The meta-data is placed on the package before Launch.app, so the activity launched next
		// reads AllowScreenOff as true.
		shadowOf( context.getPackageManager() ).getInternalMutablePackageInfo( context.getPackageName() ).applicationInfo.metaData = metaData;

		assertFalse( keepsScreenOn( Launch.app().get() ) );
	}

	private static boolean keepsScreenOn( JetNativeActivity activity )
	{
		// True when FLAG_KEEP_SCREEN_ON is among the window's flags.
		return ( activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON ) != 0;
	}
}
