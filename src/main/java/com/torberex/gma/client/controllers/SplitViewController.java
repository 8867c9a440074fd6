/*
 * Lays out a box node's children as a split view whose form is fixed by the device orientation at
 * construction time. In portrait a ViewPager shows one child per page through SplitViewAdapter. In
 * landscape a LinearLayout places the children side by side or stacked, following the box
 * orientation, with a shadow divider between them and weighted sizes. addView wraps each child
 * that does not scroll by itself in a ScrollView, and removeView removes that wrapper instead of
 * the child. Only the HIDDEN attribute is handled.
 */
package com.torberex.gma.client.controllers;

import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import com.torberex.gma.client.model.AbstractNode;
import com.torberex.gma.client.model.AbstractNode.AttributeType;
import com.torberex.gma.client.model.AbstractNode.Orientation;
import com.torberex.gma.client.model.AbstractNode.Visibility;
import com.torberex.gma.client.model.BoxNode;
import com.torberex.gma.core.R;

import java.util.LinkedList;

public class SplitViewController extends AbstractController {
	/**
	 * Landscape weights by child index: the first child takes 0.7, and the second and any later
	 * child 0.3.
	 */
	private static final float[] SPLIT_VIEW_PROPERTIES = { 0.7f, 0.3f };

	private BoxNode mBoxNode;
	private ViewGroup mLayout;
	/**
	 * Stays null in landscape, which is why removeView checks it.
	 */
	private SplitViewAdapter mSplitViewAdapter;

	public SplitViewController(BoxNode node) {
		mBoxNode = node;
		// Orientation is read only once; a later rotation does not switch the layout built here.
		if (isPortraitOrientation()) {
			mSplitViewAdapter = new SplitViewAdapter();
			ViewPager viewPager = new ViewPager(
					mBoxNode.getApplication().getActivity());
			viewPager.setAdapter(mSplitViewAdapter);
			mLayout = viewPager;
		} else {
			final LinearLayout linearLayout = new LinearLayout(mBoxNode
					.getApplication().getActivity());
			// A HORIZONTAL box gives a row; any other orientation gives a column.
			linearLayout.setOrientation((mBoxNode.getOrientation() == Orientation.HORIZONTAL) ? LinearLayout.HORIZONTAL
					: LinearLayout.VERTICAL);
			linearLayout.setId(getNextViewId());

			Drawable d = mBoxNode.getApplication().getActivity().getResources()
					.getDrawable(R.drawable.drop_shadow);
			linearLayout.setDividerDrawable(d);
			linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
			mLayout = linearLayout;
		}

		addViewToParent(mBoxNode, this, mLayout);
	}

	@Override
	public final ViewGroup getView() {
		return mLayout;
	}

	@Override
	public void onSetAttribute(AttributeType attributeType) {
		switch (attributeType) {
		case HIDDEN:
			if (mBoxNode.getAuiHidden() != Visibility.VISIBLE) {
				mLayout.setVisibility(View.GONE);
			} else {
				mLayout.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onRemoved() {
		removeViewFromParent(mBoxNode, mLayout);
	}

	@Override
	public void removeView(AbstractNode node, View widget) {
		View composite = widget;
		// A child added through addView may sit inside a ScrollView wrapper, and that wrapper is
		// what the layout holds, so it is the one removed.
		if (widget.getParent() instanceof ScrollView) {
			composite = (View) widget.getParent();
		}
		mLayout.removeView(composite);
		if (mSplitViewAdapter != null) {
			mSplitViewAdapter.removeView(composite);
			// notifyDataSetChanged makes the pager ask getItemPosition again, which returns
			// POSITION_NONE for the removed view so its page is dropped.
			mSplitViewAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void addView(final AbstractNode child,
			final AbstractController childController, final View view) {
		View composite = view;
		// ListView and ScrollView children are added as they are, without a wrapper.
		if ((view instanceof ListView) || (view instanceof ScrollView)) {
			// ListView and ScrollView already scroll by themselves
		} else {
			// Wrap the view in a ScrollView
			final LayoutParams layoutParams = new FrameLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			composite = new ScrollView(mBoxNode.getApplication().getActivity());
			((ScrollView) composite).addView(view, layoutParams);
		}

		if (mLayout instanceof LinearLayout) {
			final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT,
					SPLIT_VIEW_PROPERTIES[Math.min(mLayout.getChildCount(), SPLIT_VIEW_PROPERTIES.length - 1)]);

			mLayout.addView(composite, params);
		} else {
			// In portrait the layout is the ViewPager, so the view goes into the adapter and is
			// attached only when the pager builds its page.
			mSplitViewAdapter.addView(composite);
			mSplitViewAdapter.notifyDataSetChanged();
		}
	}

	private boolean isPortraitOrientation() {
		final int orientation = mBoxNode.getApplication().getActivity()
				.getResources().getConfiguration().orientation;
		return orientation == Configuration.ORIENTATION_PORTRAIT;
	}

	/**
	 * Holds the page views in order; a view's index in the list is its page position.
	 */
	private static class SplitViewAdapter extends PagerAdapter {
		private LinkedList<View> mViews = new LinkedList<View>();

		public void addView(View view) {
			mViews.add(view);
		}

		public void removeView(View view) {
			mViews.remove(view);
		}

		@Override
		public int getCount() {
			return mViews.size();
		}

		@Override
		public Object instantiateItem(ViewGroup collection, int position) {
			View view = mViews.get(position);
			// Insertion index 0 does not affect page order, which follows the position.
			collection.addView(view, 0);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup collection, int position, Object view) {
			collection.removeView((View) view);
		}

		@Override
		public int getItemPosition(Object object) {
			int index = mViews.indexOf(object);
			// Views still held keep their index; removed ones report POSITION_NONE so the pager
			// destroys their page.
			return index >= 0 ? index : POSITION_NONE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page object is the view itself, so identity decides the match.
			return view == object;
		}
	}
}
