package com.melsavel.jet.core;

import android.content.Context;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app as Android does, from the manifest's launcher intent, with fresh core singletons.
 */
public class Launch
{
	public static ActivityController<JetNativeActivity> app()
	{
		ContextHolder.m_Instance	= null;
		EventExchange.m_Instance	= null;
		GoogleLVL.m_Instance		= null;
		Context context = RuntimeEnvironment.getApplication();
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage( context.getPackageName() );
		return Robolectric.buildActivity( JetNativeActivity.class, launcher ).setup();
	}
}
