/*
 * Stand-in for the Android host under Robolectric: android.widget.TabHost as the platform runs it.
 * Robolectric's own ShadowTabHost replaces TabHost's code with a list of tab specs: addTab puts no
 * indicator in the TabWidget and no content in the tab frame, so a folder's pages (TabView) never
 * show. This shadow replaces nothing, so the platform's TabHost code runs, as on a device.
 */
package com.torberex.gma.stubs;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

@Implements(TabHost.class)
public class ShadowRealTabHost extends ShadowViewGroup {
}
