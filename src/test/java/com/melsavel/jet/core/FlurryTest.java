/*
 * Checks the messages Flurry logs under the FlurryAgent tag, in order: a session opened for the
 * key, each event with its parameter map, and the session closed by onDestroy.
 */
package com.melsavel.jet.core;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith( RobolectricTestRunner.class )
public class FlurryTest
{
	@Test
	public void eventsAreLoggedInsideTheKeysSession()
	{
		Launch.app();
		Flurry flurry = Flurry.getInstance();
		flurry.SetApiKey( "KEY1" );
		// "level=3;bonus" splits on ';' into pairs and on '=' into key and value, so bonus gets an
		// empty value.
		flurry.SendEvent( "level_done", "level=3;bonus" );
		flurry.onDestroy();

		assertEquals( Arrays.asList( "Session started for key KEY1", "Event level_done {level=3, bonus=} logged for key KEY1", "Session ended for key KEY1" ), agentLog() );
	}

	@Test
	public void emptyNameSendsNothingAndParametersAreOptional()
	{
		Launch.app();
		Flurry flurry = new Flurry();
		flurry.SetApiKey( "KEY2" );
		flurry.SendEvent( "", "a=1" );
		flurry.SendEvent( "tap", "" );
		// For the repeated key a the later pair wins, giving {a=d}. The empty name above logs
		// nothing, and "" logs the event with no map.
		flurry.SendEvent( "swipe", "a=b=c;a=d" );
		flurry.onDestroy();

		assertEquals( Arrays.asList( "Session started for key KEY2", "Event tap logged for key KEY2", "Event swipe {a=d} logged for key KEY2", "Session ended for key KEY2" ), agentLog() );
	}

	private static List<String> agentLog()
	{
		List<String> messages = new ArrayList<String>();
		for ( ShadowLog.LogItem item : ShadowLog.getLogsForTag( "FlurryAgent" ) )
		{
			messages.add( item.msg );
		}
		return messages;
	}
}
