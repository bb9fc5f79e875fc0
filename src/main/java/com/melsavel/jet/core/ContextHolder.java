package com.melsavel.jet.core;

import android.content.Context;

/**
 * Holds the activity that the game's native code and the services use as their context.
 * JetNativeActivity fills it in onCreate.
 */
public class ContextHolder
{
	public static ContextHolder m_Instance = null;

	private Context m_Context				= null;
	private Context m_ApplicationContext	= null;

	public static ContextHolder getInstance()
	{
		if ( m_Instance == null )
		{
			m_Instance = new ContextHolder();
		}
		return m_Instance;
	}

	public void SetContext( Context rContext )
	{
		m_Context = rContext;
	}

	public Context GetContext()
	{
		return m_Context;
	}

	public void SetApplicationContext( Context rContext )
	{
		m_ApplicationContext = rContext;
	}
}
