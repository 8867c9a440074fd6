package com.torberex.gma.client.listeners;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TabHost;

/**
 * Slides the content of the tab left out and the content of the tab chosen in. Going to a tab
 * with a higher index moves both contents to the left, going to a lower index to the right.
 */
public class AnimatedTabHostListener implements TabHost.OnTabChangeListener {

	private static final long ANIMATION_DURATION = 250;

	private final TabHost mTabHost;
	private View mPreviousView = null;
	private int mPreviousTab = -1;

	/**
	 * Set before the tabs are added: the first change, to the first tab added, has nothing to
	 * slide out.
	 */
	public AnimatedTabHostListener(final TabHost tabHost) {
		mTabHost = tabHost;
	}

	@Override
	public void onTabChanged(final String tabId) {
		final View currentView = mTabHost.getCurrentView();
		final int currentTab = mTabHost.getCurrentTab();

		// The TabHost has already hidden the old content; a view that is GONE is still drawn
		// while it runs an animation.
		if (mPreviousView != null && currentView != null && mPreviousView != currentView) {
			final float direction = currentTab > mPreviousTab ? -1.0f : 1.0f;
			mPreviousView.startAnimation(slide(0.0f, direction));
			currentView.startAnimation(slide(-direction, 0.0f));
		}

		mPreviousView = currentView;
		mPreviousTab = currentTab;
	}

	/**
	 * Horizontal slide between two positions given in widths of the view.
	 */
	private static Animation slide(final float fromXDelta, final float toXDelta) {
		final Animation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, fromXDelta, Animation.RELATIVE_TO_SELF, toXDelta,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(ANIMATION_DURATION);
		animation.setInterpolator(new DecelerateInterpolator());
		return animation;
	}
}
