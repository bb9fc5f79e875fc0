/*
 * Holds the three values Android passes to onActivityResult. They are set once in the constructor
 * and never changed. A receiver registered for EVENT_ID_ACTIVITY_RESULT casts its parameters to
 * this type and reads them through the getters.
 */
package com.melsavel.jet.core;

import android.content.Intent;

/**
 * The parameters of EventExchange.EVENT_ID_ACTIVITY_RESULT: one activity result.
 */
public class ActivityResultParameterContainer extends EventParameterContainer
{
	private int		m_RequestCode;
	private int		m_ResultCode;
	private Intent	m_Intent;

	public ActivityResultParameterContainer( int requestCode, int resultCode, Intent intent )
	{
		m_RequestCode	= requestCode;
		m_ResultCode	= resultCode;
		m_Intent		= intent;
	}

	public int getRequestCode()
	{
		return m_RequestCode;
	}

	public int getResultCode()
	{
		return m_ResultCode;
	}

	public Intent getIntent()
	{
		return m_Intent;
	}
}
