package com.torberex.gma.client.widgets;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.torberex.gma.core.R;

import java.util.ArrayList;

/** Custom view for Tab pages, wrap {@link TabHost} and {@link TabWidget}, host pages Views. */
@SuppressWarnings("deprecation")
public class TabViewPager extends TabHost {
  private final TabWidget mTabWidget;
  private final ViewPager mViewPager;
  private final ViewPagerAdapter mViewPagerAdapter;
  private final Context mContext;

  /**
   * Constructor to build a {@link TabViewPager}
   *
   * @param context
   */
  public TabViewPager(final Context context) {
    this(context, null);
  }

  public TabViewPager(final Context context, final AttributeSet attrs) {
    super(context, attrs);

    mContext = context;
    // Setup LinearLayout to hold TabWidget and TabContent
    LinearLayout tabHostLayout = new LinearLayout(mContext);
    tabHostLayout.setOrientation(LinearLayout.VERTICAL);
    tabHostLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

    // Setup TabWidget
    mTabWidget = new TabWidget(mContext);
    // TabHost.setup() looks the widget up by this ID
    mTabWidget.setId(android.R.id.tabs);
    tabHostLayout.addView(mTabWidget, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

    // Setup TabContent
    FrameLayout frameLayout = new FrameLayout(mContext);
    frameLayout.setId(android.R.id.tabcontent);
    // TabHost.setup() requires a tabcontent frame, but pages are shown by the ViewPager, so this
    // frame is sized 0x0 and holds only the placeholder views.
    tabHostLayout.addView(frameLayout, new LinearLayout.LayoutParams(0, 0));

    // Setup ViewPager
    mViewPager = new ViewPager(mContext);
    mViewPager.setId(R.id.viewPager);
    LayoutParams pagerLayoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    tabHostLayout.addView(mViewPager, pagerLayoutParams);

    // Setup TabHost
    addView(tabHostLayout, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

    // This must be done before adding any tab
    setup();
    setOnTabChangedListener(new OnTabChangeListener() {
      @Override
      public void onTabChanged(String tabId) {
        // Tab tags are numeric positions, set in addPage, so parseInt gives the page index. A
        // non-numeric tag would throw NumberFormatException.
        mViewPager.setCurrentItem(Integer.parseInt(tabId), true);
      }
    });

    // The context must be a FragmentActivity, otherwise this cast throws ClassCastException.
    mViewPagerAdapter = new ViewPagerAdapter(((FragmentActivity)context).getSupportFragmentManager());
    mViewPager.setAdapter(mViewPagerAdapter);

    // Keep the selected tab in sync with the current page
    mViewPager.setOnPageChangeListener(new android.support.v4.view.ViewPager.OnPageChangeListener() {
      @Override
      public void onPageSelected(int position) {
        setCurrentTab(position);
      }

      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageScrollStateChanged(int state) {
      }
    });
  }

  /**
   * Add a new page to the TabView
   *
   * @param view View to expand
   * @return the tab added
   */
  public TextView addPage(View view) {
    final int viewPosition = mTabWidget.getChildCount();

    TabHost.TabSpec tabSpec = this.newTabSpec(String.valueOf(viewPosition));
    tabSpec.setIndicator("");
    tabSpec.setContent(new TabHost.TabContentFactory() {
      @Override
      public View createTabContent(String tag) {
        // Each tab gets an empty placeholder; the real page goes to the ViewPager adapter.
        return new View(mContext);
      }
    });
    this.addTab(tabSpec);

    // ArrayList.add always returns true, so the adapter is always refreshed.
    if (mViewPagerAdapter.getPages().add(view)) {
      mViewPagerAdapter.notifyDataSetChanged();
    }

    ViewGroup childTabViewAt = (ViewGroup)mTabWidget.getChildTabViewAt(viewPosition);
    TextView tabAdded = null;
    if(childTabViewAt != null){
      tabAdded = (TextView)childTabViewAt.getChildAt(childTabViewAt.getChildCount() - 1);
      if(tabAdded != null){
        //We set this parameters to center title and image.
        tabAdded.setCompoundDrawablePadding(10);
        tabAdded.setGravity(Gravity.CENTER);
        tabAdded.setDuplicateParentStateEnabled(true);
      }
    }
    return tabAdded;
  }

  /**
   * Remove a page from the TabView
   *
   * @param view View to remove
   */
  public void removePage(View view) {
    View tabView = null;
    // Pages are matched by identity (==), not equals.
    for (View curView : mViewPagerAdapter.getPages()) {
      if (curView == view) {
        tabView = curView;
        break;
      }
    }
    if (tabView != null) {
      mTabWidget.removeView(mTabWidget.getChildTabViewAt(mViewPagerAdapter.getPages().indexOf(tabView)));
      if (mViewPagerAdapter.getPages().remove(tabView)) {
        mViewPagerAdapter.notifyDataSetChanged();
      }
    }
  }

  /**
   * Add a new page to the TabView
   *
   * @param titleId Title id that will be added to the tab
   * @param view    View that will be added to the tab
   * @return the tab added
   */
  public View addPageWithTitle(int titleId, View view) {
    assert getContext() != null;
    String title = getContext().getString(titleId);
    return addPageWithTitle(title, view);
  }

  /**
   * Add a new page to the TabView
   *
   * @param title Title that will be added to the tab
   * @param view  View
   * @return the tab added
   */
  public View addPageWithTitle(String title, View view) {
    TextView tab = addPage(view);
    tab.setText(title);
    return tab;
  }

  /**
   * disable or enabled a tab using its ViewGroup
   * @param tab tabWidgetChild to be enabled of disabled
   * @param enable boolean indicating if the tab should be enabled or disabled
   */
  public void enableTab(TextView tab, boolean enable) {
    ViewGroup tabWidgetTextView = (ViewGroup)tab.getParent();
    if (tabWidgetTextView != null) {
      tabWidgetTextView.setVisibility(enable ? VISIBLE : GONE);
    }
    mTabWidget.invalidate();
    // A refresh makes getCount recount the visible tabs, which also updates each page view's
    // visibility.
    mViewPagerAdapter.notifyDataSetChanged();
  }

  /**
   * Return the TabWidget to allow direct manipulation of TabViewPager TabWidget
   *
   * @return TabWidget
   */
  @Override
  public final TabWidget getTabWidget() {
    return mTabWidget;
  }

  /**
   * Return the ViewPager to allow direct manipulation of TabViewPager ViewPager
   *
   * @return ViewPager The ViewPager of the TabViewPager
   */
  public final ViewPager getViewPager() {
    return mViewPager;
  }

  /**
   * ViewPager that adds the height of the current page to its own measured height.
   */
  public static class ViewPager extends android.support.v4.view.ViewPager {
    public ViewPager(Context context) {
      super(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      // Call the super implementation.
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      // Get the current position of the pager.
      int pos = getCurrentItem();
      // Get the child view at the current position.
      ViewPagerAdapter adapter = (ViewPagerAdapter)getAdapter();
      // pos indexes visible pages; the call returns null when no visible page is at pos.
      View child = adapter.getVisiblePageView(pos);
      if (child == null) {
        return;
      }
      // Measure the child to calculate the appropriate height.
      child.measure(widthMeasureSpec, 0);
      int h = child.getMeasuredHeight();
      // Add this height to the measured height of the ViewPager.
      int w = getMeasuredWidth();
      // The page height is added to the pager's own height. Example: pager measured at 0 and page
      // at 300 gives 300.
      h = getMeasuredHeight() + h;
      // Set the measured dimensions.
      setMeasuredDimension(w, h);
    }
  }

  /**
   * Fragment showing an existing page view, detached from its previous parent.
   */
  public static class PageFragment extends Fragment {
    private View mView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // The page view may still belong to an earlier fragment's container. A view can have only
      // one parent, so adding it again without detaching throws IllegalStateException.
      if (mView != null && mView.getParent() != null) {
        ((ViewGroup) mView.getParent()).removeView(mView);
      }
      return mView;
    }

    public void setView(View view) {
      mView = view;
    }
  }

  /**
   * Non-static because the visibility checks read mTabWidget.
   */
  public class ViewPagerAdapter extends FragmentStatePagerAdapter {
    private final ArrayList<View> mPages = new ArrayList<>();

    public ViewPagerAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override
    public Fragment getItem(int pos) {
      PageFragment f = new PageFragment();
      // The fragment wraps the existing page view; it is null when no visible page is at pos.
      f.setView(getVisiblePageView(pos));
      return f;
    }

    /**
     * Return the number of visible pages
     *
     * @return number of visible pages
     */
    @Override
    public int getCount() {
      // Only visible element should be display in TabViewPager
      return visiblePagesSize();
    }

    public ArrayList<View> getPages() {
      return mPages;
    }

    /**
     * Returns the page at index position among the visible pages, otherwise null. Hidden pages do
     * not count toward position.
     */
    public View getVisiblePageView(int position) {
      int visibleIndex = 0;
      for (int i = 0; i < mPages.size(); i++) {
        ViewGroup tabHost = (ViewGroup)mTabWidget.getChildTabViewAt(i);
        if (tabHost == null || tabHost.getVisibility() == VISIBLE) {
          if (visibleIndex == position) {
            return mPages.get(i);
          }
          visibleIndex++;
        }
      }
      return null;
    }

    /**
     * Return the number of visible pages
     *
     * @return number of visible pages
     */
    private int visiblePagesSize() {
      // Also sets every page view's visibility to match its tab. Example: 4 pages with tab 1 GONE
      // returns 3 and sets page 1 GONE.
      int offset = 0;
      for (int i = 0; i < mPages.size(); i++) {
        ViewGroup tabHost = (ViewGroup)mTabWidget.getChildTabViewAt(i);
        if (tabHost != null && tabHost.getVisibility() != VISIBLE) {
          offset++;
          mPages.get(i).setVisibility(GONE);
        }
        else{
          mPages.get(i).setVisibility(VISIBLE);
        }
      }
      return mPages.size() - offset;
    }
  }
}
