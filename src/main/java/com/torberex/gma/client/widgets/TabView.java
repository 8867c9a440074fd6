package com.torberex.gma.client.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.torberex.gma.client.listeners.AnimatedTabHostListener;
import com.torberex.gma.client.listeners.SwipeGestureListener;

/** Custom view for Tab pages, wrap {@link TabHost} and {@link TabWidget}, host pages Views, on top of a FrameLayout. */
@SuppressWarnings("deprecation")
public class TabView extends LinearLayout implements SwipeGestureListener.OnSwipeListener {
  private final TabHost mTabHost;
  private final TabWidget mTabWidget;
  // Gesture detector used to detect swipe gesture in order to allow Left & Right swipe on tabs.
  private GestureDetector mGestureDetector;
  private static final String STATE = "STATE";
  private static final String CURRENT_TAB = "CURRENT_TAB";


  /**
   * Constructor to build a {@link TabView}
   *
   * @param context
   */
  public TabView(final Context context) {
    super(context);

    // Setup LinearLayout to hold TabWidget and TabContent
    LinearLayout tabHostLayout = new LinearLayout(getContext());
    tabHostLayout.setOrientation(LinearLayout.VERTICAL);
    tabHostLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

    // Set-up TabWidget
    mTabWidget = new TabWidget(getContext());
    // TabHost.setup() looks the widget up by this ID
    mTabWidget.setId(android.R.id.tabs);
    tabHostLayout.addView(mTabWidget, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

    // Set-up TabContent
    FrameLayout frameLayout = new FrameLayout(getContext());
    frameLayout.setId(android.R.id.tabcontent);
    tabHostLayout.addView(frameLayout, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

    // Set-up TabHost
    mTabHost = new TabHost(getContext(), null);
    mTabHost.addView(tabHostLayout, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    // Swipes are read through two paths: this listener sees touches that reach the TabView itself,
    // and onInterceptTouchEvent sees touches headed for child views.
    mTabHost.setup();    // This must be done before adding any tab

    mTabHost.setOnTabChangedListener(new AnimatedTabHostListener(mTabHost));

    mGestureDetector = new GestureDetector(context, new SwipeGestureListener(this));

    setOnTouchListener(new OnTouchListener() {
      @SuppressLint("ClickableViewAccessibility")
      @Override
      public boolean onTouch(final View v, final MotionEvent event) {
        return mGestureDetector.onTouchEvent(event);
      }
    });

    addView(mTabHost, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
  }

  /**
   * Add a new page to the TabView
   *
   * @param title Title that will be added to the tab
   * @param view  View
   * @return the tab added
   */
  public TextView addPageWithTitle(String title, final View view, final int color) {
    // The tag is the tab count before insertion, so tags read "0", "1", "2" and match the tab
    // index.
    final int viewPosition = mTabWidget.getChildCount();

    TabHost.TabSpec tabSpec = mTabHost.newTabSpec(String.valueOf(viewPosition));
    tabSpec.setIndicator(title);
    tabSpec.setContent(new TabHost.TabContentFactory() {
      @Override
      public View createTabContent(String tag) {
        return view;
      }
    });
    mTabHost.addTab(tabSpec);

    ViewGroup childTabViewAt = (ViewGroup)mTabWidget.getChildTabViewAt(viewPosition);
    TextView tabAdded = null;
    if(childTabViewAt != null){
      // The title is taken to be the last child of the tab indicator; the cast fails if that child
      // is not a TextView.
      tabAdded = (TextView)childTabViewAt.getChildAt(childTabViewAt.getChildCount() - 1);
      if(tabAdded != null){
        //We set this parameters to center title and image.
        tabAdded.setCompoundDrawablePadding(10);
        tabAdded.setGravity(Gravity.CENTER);
        tabAdded.setDuplicateParentStateEnabled(true);
        //if color is 0 is considered and invalid color, we will not set the value.
        if(color != 0){
          tabAdded.setTextColor(color);
        }
      }
    }
    return tabAdded;
  }

  /**
   * Add a new page to the TabView
   *
   * @param titleId Title id that will be added to the tab
   * @param view  View
   * @return the tab added
   */
  public TextView addPageWithTitle(int titleId, final View view, final int color) {
    String title = getContext().getString(titleId);
    return addPageWithTitle(title, view, color);
  }

  /**
   * disable or enabled a tab using its ViewGroup
   *
   * @param tab tabWidgetChild to be enabled of disabled
   * @param enable boolean indicating if the tab should be enabled or disabled
   */
  public void enableTab(TextView tab, boolean enable) {
    // The tab's parent is the indicator view, so GONE hides the whole tab while its page stays
    // registered in the TabHost.
    ViewGroup tabWidgetTextView = (ViewGroup)tab.getParent();
    if (tabWidgetTextView != null) {
      tabWidgetTextView.setVisibility(enable?VISIBLE:GONE);
    }
    mTabWidget.invalidate();
    mTabHost.invalidate();
  }

  /**
   * Return the TabHost to allow direct manipulation of TabView
   *
   * @return TabHost
   */
  public final TabHost getTabHost() {
    return mTabHost;
  }

  @Override
  public Bundle onSaveInstanceState() {
    Bundle bundle = new Bundle();
    bundle.putParcelable(STATE, super.onSaveInstanceState());
    bundle.putInt(CURRENT_TAB, mTabHost.getCurrentTab());
    return bundle;
  }

  @Override
  public void onRestoreInstanceState(Parcelable state) {
    // state must be the Bundle built by onSaveInstanceState; any other Parcelable throws
    // ClassCastException.
    super.onRestoreInstanceState(((Bundle)state).getParcelable(STATE));
    mTabHost.setCurrentTab(((Bundle)state).getInt(CURRENT_TAB));

  }

  @Override
  public void onSwipe(SwipeGestureListener.SwipeDirection direction) {
    int currentTab = mTabHost.getCurrentTab();
    int size = mTabWidget.getTabCount();
    View child;
    // RIGHT selects the nearest earlier tab that is VISIBLE, skipping hidden ones. Example:
    // current 3, tab 2 GONE, tab 1 visible, selects 1. If no earlier tab is visible, the selection
    // stays.
    if(direction == SwipeGestureListener.SwipeDirection.RIGHT){
      int i = currentTab - 1;
      child = mTabWidget.getChildAt(i);
      // The null check also ends the loop at index -1, because getChildAt returns null outside the
      // child range.
      while(i >= 0 && child != null && child.getVisibility() != VISIBLE){
        child = mTabWidget.getChildAt(--i);
      }
      if(i >= 0){
        mTabHost.setCurrentTab(i);
      }
    }
    else if(direction == SwipeGestureListener.SwipeDirection.LEFT){
      // LEFT selects the nearest later VISIBLE tab. If none exists, i reaches size and the
      // selection stays.
      int i = currentTab+1;
      child = mTabWidget.getChildAt(i);
      while(i < size && child != null && child.getVisibility() != VISIBLE){
        child = mTabWidget.getChildAt(++i);
      }
      if(i < size ){
        mTabHost.setCurrentTab(i);
      }
    }
  }
  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    // Feed the gesture detector also with touches that go to child views.

    if (mGestureDetector != null) {
      mGestureDetector.onTouchEvent(ev);
    }

    // The detector only observes the event. Returning super's result leaves the children receiving
    // it.
    return super.onInterceptTouchEvent(ev);
  }
}
