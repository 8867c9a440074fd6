package com.torberex.gma.client.controllers;

import android.view.MotionEvent;

/**
 * Receives every touch event that the client activity dispatches.
 */
public interface ITouchEventsListener {

	public void onDispatchTouchEvent(MotionEvent event);

}
