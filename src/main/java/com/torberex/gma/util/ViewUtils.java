/*
 * Helpers for finding and driving views from code. They locate the framework action bar and its
 * menu view through the framework resource id and class name. They then match a menu item's view
 * by its text or content description, synthesize a tap by dispatching a down/up MotionEvent pair,
 * and test whether a view is wholly on screen.
 */
package com.torberex.gma.util;

import android.app.Activity;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import junit.framework.Assert;

public class ViewUtils {
	private static final int BUTTON_LEFT = 1;
	private static final int BUTTON_MIDDLE = 2;
	private static final int BUTTON_RIGHT = 3;

    public static ViewGroup getActionBar(Activity activity) {
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        // The id is resolved from the "android" package, so findViewById returns null when the
        // decor view has no framework action bar.
        int actionBar = activity.getResources().getIdentifier("action_bar", "id", "android");
        return (ViewGroup)decorView.findViewById(actionBar);
    }

    public static ViewGroup getMenuView(Activity activity) {
        ViewGroup actionBar = getActionBar(activity);
        for (int i = 0; i < actionBar.getChildCount(); ++i) {
            View view = actionBar.getChildAt(i);
            // Matches the exact framework class name, so only a direct child of that class is
            // found, not a subclass.
            if (view.getClass().getName().equals("com.android.internal.view.menu.ActionMenuView")) {
                return (ViewGroup)view;
            }
        }
        return null;
    }

    public static TextView getMenuItemView(Activity activity, MenuItem menuItem) {
        // Hidden items return null without searching.
        if (!menuItem.isVisible()) {
            return null;
        }

        ViewGroup menuView = getMenuView(activity);
        for (int i =0; i < menuView.getChildCount(); ++i) {
            if (menuView.getChildAt(i) instanceof TextView) {
                TextView menuViewItem = (TextView)menuView.getChildAt(i);
                String text = menuViewItem.getText().toString();
                CharSequence description = menuViewItem.getContentDescription();
                String contentDescription = description != null ? description.toString() : "";
                // The content description is only used when the item has no text
                if (!text.isEmpty() ? text.equals(menuItem.getTitle().toString()) :
                    !contentDescription.isEmpty() && contentDescription.equals(menuItem.getTitle().toString())) {
                    return menuViewItem;
                }
            }
        }
        return null;
    }

	public static void clickOnView(View view) {
		clickOnView(view, 100, BUTTON_LEFT);
	}

    /**
     * Only BUTTON_RIGHT changes behaviour: it lengthens the press past the long-press timeout. Any
     * other button value acts as a plain tap.
     */
    public static void clickOnView(View view, int duration, int button) {
	    if (view == null) {
		    return;
	    }

        View win = view.getRootView();

	    if (button == BUTTON_RIGHT) {
		    // For example, a 100 ms duration with a 500 ms timeout holds the press for 600 ms.
		    duration += ViewConfiguration.getLongPressTimeout();
	    }
        int[] location = new int[2];
        view.getLocationInWindow(location);
        // Window coordinates of the view's centre, with integer halving: a width of 101 adds 50.
        final float x = location[0] + view.getWidth() / 2;
        final float y = location[1] + view.getHeight() / 2;

        long now = SystemClock.uptimeMillis();
        // The down event is backdated by the duration, so the up event at the current time closes
        // a press of exactly that length.
        long downTime = now - duration;
        MotionEvent event;

        event = MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, x, y, 0);
        Assert.assertNotNull(event);
        event.setSource(InputDevice.SOURCE_CLASS_POINTER);
        // Buttons receive the events directly. Other views get them through the root view, which
        // hit-tests the window coordinates to route them.
        if (view instanceof Button) {
            view.dispatchTouchEvent(event);
        } else {
            win.dispatchTouchEvent(event);
        }

        event = MotionEvent.obtain(downTime, now, MotionEvent.ACTION_UP, x, y, 0);
        Assert.assertNotNull(event);
        event.setSource(InputDevice.SOURCE_CLASS_POINTER);
        if (view instanceof Button) {
            view.dispatchTouchEvent(event);
        } else {
            win.dispatchTouchEvent(event);
        }
    }

	public static boolean visibleOnScreen(View view) {
		final Rect r = new Rect();
		final boolean visibleOnScreen = view.getGlobalVisibleRect(r);
		// True only when the visible rectangle is at least the view's full size, so a partly
		// clipped or scrolled-off view counts as not visible.
		return visibleOnScreen && view.getWidth() <= r.width() && view.getHeight() <= r.height();
	}
}
