package com.belravel.common.android.bus.events;

/** Asks the visible card lists to start inline autoplay. */
public class CallAutoPlayEvent {
}
