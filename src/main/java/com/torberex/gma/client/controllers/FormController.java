/*
 * Hosts a form node's content in one of two containers. A form with a full-screen child uses a
 * LinearLayout. Any other form uses a fill-viewport ScrollView with a 17dp side margin. Cell width
 * and height are fixed once in the constructor, from the window width and the screen density.
 * ensureItemVisible scrolls the ScrollView until a child view shows in full, and the save and
 * restore methods keep the scroll offsets. The nested ScrollView ignores focus-driven scrolling
 * and lets touches pass to its children when it has nothing to scroll.
 */
package com.torberex.gma.client.controllers;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.torberex.gma.client.GeneroAndroidClient;
import com.torberex.gma.client.model.AbstractNode;
import com.torberex.gma.client.model.FormNode;
import com.torberex.gma.client.model.UserInterfaceNode;
import com.torberex.gma.client.model.WindowNode;

public final class FormController extends AbstractController
{

  private final FormNode mFormNode;
  public static final float LAYOUT_MARGIN_DP = 17;
  private final int mCellWidth;
  private final int mCellHeight;
  private ViewGroup mViewGroup;
  protected static final String SCROLL_Y = "SCROLL_Y";
  protected static final String SCROLL_X = "SCROLL_X";

  public FormController(final FormNode formNode)
  {
    this.mFormNode = formNode;
    // The margin stays 0 for the LinearLayout case, so cells there split the full window width.
    float margin = 0;

    final GeneroAndroidClient activity = mFormNode.getApplication().getActivity();
    if (formNode.containsFullScreenChild())
      this.mViewGroup = new LinearLayout(activity);
    else
    {
      this.mViewGroup = new ScrollView(activity);
      ((ScrollView)mViewGroup).setFillViewport(true);

      // This converts 17dp to pixels. On a density of 2 (320dpi), for example, the margin is 34px.
      margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, LAYOUT_MARGIN_DP, activity.getResources().getDisplayMetrics());
    }

    final WindowNode windowNode = mFormNode.getAncestor(WindowNode.class);
    final WindowController windowController = windowNode.getController();
    final int windowWidth = windowController.getWidthPixels();
    final int gridWidth = mFormNode.getAuiWidth().getValue();
    // With a positive grid width, each cell gets an equal share of the window width less both
    // margins. A 720px window, 34px margins and a width of 20 give (720-68)/20 = 32.6, truncated
    // to 32. A grid width of 0 or less falls back to 12dp, which is 24px at 320dpi.
    final DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
    // width margin is just applied right & left
    if (gridWidth > 0)
      mCellWidth = (int)((windowWidth - 2*margin) / (float)gridWidth);
    else
      mCellWidth = (int)(12 * metrics.densityDpi / 160f);

    // Row height is always 36dp, whatever the form says, so 54px at 240dpi.
    mCellHeight = (int)(36 * metrics.densityDpi / 160f);

    mViewGroup.setId(this.getNextViewId());

    addViewToParent(formNode, this, mViewGroup);
  }

  @Override
  public final View getView()
  {
    return mViewGroup;
  }

  @Override
  public final void onSetAttribute(final AbstractNode.AttributeType attributeType)
  {
    switch (attributeType)
    {
      case HIDDEN :
        final boolean hidden = (mFormNode.getAuiHidden() != AbstractNode.Visibility.VISIBLE);
        final boolean isVisible = (mViewGroup.getVisibility() == View.VISIBLE);
        // Visibility is changed only when the wanted state differs from the current one. Any
        // non-VISIBLE value maps to GONE.
        if (hidden != !isVisible)
          mViewGroup.setVisibility(hidden ? View.GONE : View.VISIBLE);

        break;
      // A change to the form image refreshes the window icon through the user-interface ancestor's
      // controller. Attributes other than HIDDEN and IMAGE are ignored.
      case IMAGE :
        final UserInterfaceController ui = mFormNode.getAncestor(UserInterfaceNode.class).getController();
        ui.updateWindowIcon();
    }

  }

  @Override
  public final void onRemoved()
  {
    removeViewFromParent(mFormNode, mViewGroup);
  }

  @Override
  public final void addView(final AbstractNode child, final AbstractController childController, final View view)
  {
    // A full-screen child fills the LinearLayout. In the ScrollView case FrameLayout params are
    // used, since ScrollView is a FrameLayout.
    if (mViewGroup instanceof LinearLayout)
      mViewGroup.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    else
    {
      final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
      mViewGroup.addView(view, params);
    }
  }

  @Override
  public final void removeView(final AbstractNode node, final View widget)
  {
    mViewGroup.removeView(widget);
  }


  /**
   * Scrolls by the hidden part of a view that is cut off at one edge. A view 100px tall with 60px
   * visible gives a delta of 40. If its bottom lies below the visible rect, the form scrolls down
   * 40, and otherwise it scrolls up 40.
   */
  private void ensureItemFullyVisible(final View view)
  {
    final int[] location = new int[2];
    view.getLocationInWindow(location);
    final int height = view.getHeight();
    boolean isPartiallyVisible;
    final Rect rect = new Rect();
    view.getGlobalVisibleRect(rect);
    isPartiallyVisible = rect.height() != height;

    if (isPartiallyVisible)
    {
      final boolean isBottomTruncated = (location[1] + height) > rect.bottom;
      boolean scrollUp = isPartiallyVisible && !isBottomTruncated;
      int delta = height - rect.height();
      delta = scrollUp ? -delta : delta;
      // scrollBy goes through the nested ScrollView override, which scrolls only while mScrollable
      // is true.
      mViewGroup.scrollBy(0, delta);
    }
  }

  /**
   * Does nothing when the form uses a LinearLayout, because there is nothing to scroll.
   */
  public void ensureItemVisible(final View view)
  {
    if (!(mViewGroup instanceof LinearLayout))
    {
      final int[] location = new int[2];
      view.getLocationInWindow(location);

      final Rect rect = new Rect();
      // getGlobalVisibleRect returns false when no part of the view is on screen. The form scrolls
      // to the view's bottom, then checks again after layout through post while the scroll moves or
      // a layout is pending, until some part shows and the partial case applies.
      boolean mightBeHiddenInScrollView = !view.getGlobalVisibleRect(rect);
      if (mightBeHiddenInScrollView)
      {
        final int previousScrollY = mViewGroup.getScrollY();
        mViewGroup.scrollTo(0, view.getBottom());
        // A new try is posted only while the scroll position moved or a layout is pending. When
        // scrollTo changes nothing and no layout is due, the retries stop.
        if (mViewGroup.getScrollY() != previousScrollY || mViewGroup.isLayoutRequested())
        getView().post(new Runnable()
        {
          public void run()
          {
            ensureItemVisible(view);
          };
        });
      }
      else
        ensureItemFullyVisible(view);
    }
  }

  @Override
  public void onSaveInstanceState(Bundle state)
  {
    // Both offsets are saved, but the ScrollView path only ever scrolls vertically.
    state.putInt(SCROLL_Y, mViewGroup.getScrollY());
    state.putInt(SCROLL_X, mViewGroup.getScrollX());
    super.onSaveInstanceState(state);
  }

  @Override
  public void onRestoreInstanceState(final Bundle state)
  {
    super.onRestoreInstanceState(state);
    final int x = state.getInt(SCROLL_X);
    final int y = state.getInt(SCROLL_Y);
    // scrollTo is posted so it runs after pending layout. This keeps the restored offset from
    // being clamped against content that is not yet measured.
    mViewGroup.post(new Runnable()
    {

      @Override
      public void run()
      {
        mViewGroup.scrollTo(x, y);
      }
    });
  }

  /**
   * ScrollView used for non-full-screen forms. It only scrolls on explicit requests while focus
   * changes.
   */
  public static class ScrollView extends android.widget.ScrollView
  {
    private boolean mScrollable = true;

    public ScrollView(Context context)
    {
      super(context);
    }

    @Override
    public void requestChildFocus(View child, View focused)
    {
      // The superclass moves to the focused child through scrollBy. Turning scrolling off around
      // the call keeps a focus change from moving the form, and turning it back on leaves later
      // scrollBy calls working.
      setScrollingEnabled(false);
      super.requestChildFocus(child, focused);
      setScrollingEnabled(true);
    }

    public void setScrollingEnabled(final boolean scrollingEnabled)
    {
      mScrollable = scrollingEnabled;
    }

    @Override
    public void scrollBy(int x, int y)
    {
      if (mScrollable)
        super.scrollBy(x, y);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
      // At the top with nothing to scroll down to, touches are never intercepted, so children get
      // every gesture.
      if (getScrollY() == 0 && !canScrollVertically(1))
      {
        return false;
      }
      return super.onInterceptTouchEvent(ev);
    }
  }

}
