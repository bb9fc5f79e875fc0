package com.melsavel.jet.core;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Hands events to the receivers registered for their id. JetNativeActivity triggers
 * EVENT_ID_ACTIVITY_RESULT for every activity result that is not its own.
 */
public class EventExchange
{
	public static EventExchange m_Instance = null;

	public static final int EVENT_ID_ACTIVITY_RESULT = 1;

	private HashMap<Integer, ArrayList<IEventReceiver>> m_Receivers = new HashMap<Integer, ArrayList<IEventReceiver>>();

	public static EventExchange getInstance()
	{
		if ( m_Instance == null )
		{
			m_Instance = new EventExchange();
		}
		return m_Instance;
	}

	public void Register( int eventId, IEventReceiver receiver )
	{
		if ( !m_Receivers.containsKey( eventId ) )
		{
			m_Receivers.put( eventId, new ArrayList<IEventReceiver>() );
		}
		m_Receivers.get( eventId ).add( receiver );
	}

	public void Trigger( int eventId, EventParameterContainer params )
	{
		if ( m_Receivers.containsKey( eventId ) )
		{
			for ( IEventReceiver receiver : m_Receivers.get( eventId ) )
			{
				receiver.ReceiveEvent( eventId, params );
			}
		}
	}
}
