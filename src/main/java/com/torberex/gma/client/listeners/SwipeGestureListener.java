/*
 * Turns scroll events into one swipe direction per gesture and reports it to the OnSwipeListener
 * given at construction. Exceptions are logged, and the gesture then counts as unhandled.
 */
package com.torberex.gma.client.listeners;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.torberex.gma.Log;

/**
 * Detects left, right, top and bottom swipes across a view.
 */
public class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

	private static final int SWIPE_THRESHOLD = 100;

	public enum SwipeDirection {
		LEFT, RIGHT, TOP, BOTTOM
	}

	/**
	 * Start point of the last gesture examined, kept between onScroll calls so that one gesture is
	 * reported only once.
	 */
	float mScrollStartX1 = 0;
	float mScrollStartY1 = 0;

	public interface OnSwipeListener {
		void onSwipe(SwipeDirection direction);
	}

	private final OnSwipeListener mSwipeListener;

	public SwipeGestureListener(OnSwipeListener swipeListener) {
		mSwipeListener = swipeListener;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		boolean result = false;
		try {

			// Only report one swipe per gesture start position
			if( mScrollStartX1 != e1.getX() || mScrollStartY1 != e1.getY() ) {
				// The start is stored before any threshold test, so later events of a vertical
				// gesture whose first scroll moved 100 or less are ignored.
				mScrollStartX1 = e1.getX();
				mScrollStartY1 = e1.getY();

				float diffY = e2.getY() - e1.getY();
				float diffX = e2.getX() - e1.getX();
				// Horizontal movement needs no threshold: dx=-5, dy=2 reports LEFT, but vertical
				// needs over 100, so dy=-150 reports TOP.
				if ( Math.abs(diffX) > Math.abs(diffY) ) {
					if ( diffX > 0 ) {
						mSwipeListener.onSwipe( SwipeDirection.RIGHT );
					}
					else {
						mSwipeListener.onSwipe( SwipeDirection.LEFT );
					}
					result = true;
				}
				else {
					if ( Math.abs(diffY) > SWIPE_THRESHOLD ) {
						if ( diffY > 0 ) {
							mSwipeListener.onSwipe( SwipeDirection.BOTTOM );
						}
						else {
							mSwipeListener.onSwipe( SwipeDirection.TOP );
						}
						result = true;
					}
				}
			}
		}
		catch ( Exception exception) {
			Log.e(exception);
		}
		return result;
	}
}
