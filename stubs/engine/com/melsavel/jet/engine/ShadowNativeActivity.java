/*
 * Stand-in for the game's native engine: a Robolectric shadow of android.app.NativeActivity.
 * NativeActivity.onCreate loads the game's native library through a BaseDexClassLoader, which
 * neither exists nor can be loaded under Robolectric; here onCreate runs only Activity.onCreate.
 * NativeActivity's other native calls are already no-ops under Robolectric.
 */
package com.melsavel.jet.engine;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.NativeActivity;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

@Implements( NativeActivity.class )
public class ShadowNativeActivity extends ShadowActivity
{
	@RealObject
	private NativeActivity m_RealActivity;

	@Implementation
	protected void onCreate( Bundle savedInstanceState )
	{
		reflector( ActivityReflector.class, m_RealActivity ).onCreate( savedInstanceState );
	}

	@ForType( Activity.class )
	interface ActivityReflector
	{
		@Direct
		void onCreate( Bundle savedInstanceState );
	}
}
