/*
 * Stand-in for the Android host under Robolectric: android.widget.TabHost.TabSpec as the platform
 * runs it. Robolectric's own ShadowTabSpec keeps the indicator and content to itself, which the real
 * TabHost code (ShadowRealTabHost) can't use. This shadow replaces nothing, so the platform's code runs.
 */
package com.torberex.gma.stubs;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

@Implements(TabHost.TabSpec.class)
public class ShadowRealTabSpec {
}
