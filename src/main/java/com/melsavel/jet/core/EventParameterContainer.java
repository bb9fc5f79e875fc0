package com.melsavel.jet.core;

/**
 * The parameters of an event sent through EventExchange. Each event id has its own subclass.
 */
public class EventParameterContainer
{
}
