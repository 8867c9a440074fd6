package com.torberex.gma.client.listeners;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Swipes a row of a ListView sideways to dismiss it. A row that goes past half the list's width,
 * or is flung sideways, slides out and is reported through onSwipe; any other row slides back.
 * Swiping pauses while the list scrolls (see makeScrollListener).
 */
public class SwipeListViewTouchListener implements View.OnTouchListener {

	public interface SwipeCallbacks {
		/**
		 * A horizontal move on the row at position has passed the touch slop.
		 */
		void onSwipeBegin(int position);

		/**
		 * Whether the row at position may be swiped at all.
		 */
		boolean canSwipe(int position);

		/**
		 * The row at position has been swiped out of the list.
		 */
		void onSwipe(ListView listView, int position);
	}

	private final ListView mListView;
	private final SwipeCallbacks mCallbacks;
	private final int mSlop;
	private final int mMinFlingVelocity;
	private final int mMaxFlingVelocity;
	private final long mAnimationTime;

	private boolean mPaused = false;
	private VelocityTracker mVelocityTracker = null;
	private View mDownView = null;
	private int mDownPosition = AbsListView.INVALID_POSITION;
	private float mDownX;
	private float mDownY;
	private boolean mSwiping = false;

	public SwipeListViewTouchListener(final ListView listView, final SwipeCallbacks callbacks) {
		final ViewConfiguration configuration = ViewConfiguration.get(listView.getContext());

		mListView = listView;
		mCallbacks = callbacks;
		mSlop = configuration.getScaledTouchSlop();
		mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 8;
		mMaxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
		mAnimationTime = listView.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);
	}

	/**
	 * Set on the ListView: no swipe starts while the user scrolls the list.
	 */
	public AbsListView.OnScrollListener makeScrollListener() {
		return new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(final AbsListView view, final int scrollState) {
				mPaused = (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
			}

			@Override
			public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount,
					final int totalItemCount) {
			}
		};
	}

	/**
	 * The touch may come through the list or through a view inside one of its rows, so positions
	 * are taken on the screen. Returns true once a swipe has started, for the rest of the gesture.
	 */
	@Override
	public boolean onTouch(final View view, final MotionEvent motionEvent) {
		switch (motionEvent.getActionMasked()) {

			case MotionEvent.ACTION_DOWN: {
				if (mPaused) {
					return false;
				}

				final View row = findRowAt(motionEvent.getRawX(), motionEvent.getRawY());
				if (row != null) {
					final int position = mListView.getPositionForView(row);
					if (position != AbsListView.INVALID_POSITION && mCallbacks.canSwipe(position)) {
						mDownView = row;
						mDownPosition = position;
						mDownX = motionEvent.getRawX();
						mDownY = motionEvent.getRawY();
						mVelocityTracker = VelocityTracker.obtain();
						mVelocityTracker.addMovement(motionEvent);
					}
				}
				// The down is left to the list, which may still turn it into a click or a scroll.
				return false;
			}

			case MotionEvent.ACTION_MOVE: {
				if (mVelocityTracker == null || mPaused) {
					break;
				}

				mVelocityTracker.addMovement(motionEvent);
				final float deltaX = motionEvent.getRawX() - mDownX;
				final float deltaY = motionEvent.getRawY() - mDownY;

				if (!mSwiping && Math.abs(deltaX) > mSlop && Math.abs(deltaY) < Math.abs(deltaX) / 2) {
					mSwiping = true;
					mListView.requestDisallowInterceptTouchEvent(true);

					// The list stops its press and scroll handling for this gesture.
					final MotionEvent cancelEvent = MotionEvent.obtain(motionEvent);
					cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
					mListView.onTouchEvent(cancelEvent);
					cancelEvent.recycle();

					mCallbacks.onSwipeBegin(mDownPosition);
				}

				if (mSwiping) {
					final float travel = deltaX - Math.signum(deltaX) * mSlop;
					mDownView.setTranslationX(travel);
					mDownView.setAlpha(Math.max(0f, 1f - Math.abs(travel) / mListView.getWidth()));
					return true;
				}
				break;
			}

			case MotionEvent.ACTION_UP: {
				if (mVelocityTracker == null) {
					break;
				}

				final boolean swiping = mSwiping;
				if (swiping) {
					mVelocityTracker.addMovement(motionEvent);
					mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);

					final float deltaX = motionEvent.getRawX() - mDownX;
					final float velocityX = mVelocityTracker.getXVelocity();
					final float velocityY = mVelocityTracker.getYVelocity();
					final int width = mListView.getWidth();

					final boolean farEnough = Math.abs(deltaX) > width / 2;
					final boolean flung = Math.abs(velocityX) >= mMinFlingVelocity && Math.abs(velocityY) < Math.abs(velocityX)
							&& Math.signum(velocityX) == Math.signum(deltaX);

					if (farEnough || flung) {
						swipeOut(mDownView, mDownPosition, deltaX > 0 ? width : -width);
					} else {
						slideBack(mDownView);
					}
				}
				reset();
				return swiping;
			}

			case MotionEvent.ACTION_CANCEL: {
				if (mVelocityTracker == null) {
					break;
				}

				if (mSwiping) {
					slideBack(mDownView);
				}
				reset();
				break;
			}

			default:
				break;
		}
		return false;
	}

	private View findRowAt(final float rawX, final float rawY) {
		final int[] listViewCoords = new int[2];
		final Rect rect = new Rect();
		final int x = (int) rawX;
		final int y = (int) rawY;

		mListView.getLocationOnScreen(listViewCoords);
		for (int i = 0; i < mListView.getChildCount(); i++) {
			final View child = mListView.getChildAt(i);
			child.getHitRect(rect);
			if (rect.contains(x - listViewCoords[0], y - listViewCoords[1])) {
				return child;
			}
		}
		return null;
	}

	/**
	 * The row slides off the list; then it is reported and put back in place, since the list
	 * reuses its views and the rows are redrawn once the deletion is done.
	 */
	private void swipeOut(final View row, final int position, final int translationX) {
		row.animate().translationX(translationX).alpha(0f).setDuration(mAnimationTime)
				.setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(final Animator animation) {
						row.animate().setListener(null);
						row.setTranslationX(0f);
						row.setAlpha(1f);
						mCallbacks.onSwipe(mListView, position);
					}
				});
	}

	private void slideBack(final View row) {
		row.animate().translationX(0f).alpha(1f).setDuration(mAnimationTime).setListener(null);
	}

	private void reset() {
		mVelocityTracker.recycle();
		mVelocityTracker = null;
		mDownView = null;
		mDownPosition = AbsListView.INVALID_POSITION;
		mDownX = 0;
		mDownY = 0;
		mSwiping = false;
	}
}
