package com.melsavel.jet.core;

/**
 * A receiver registered with EventExchange for an event id.
 */
public interface IEventReceiver
{
	public void ReceiveEvent( Integer eventId, EventParameterContainer params );
}
