/*
 * Backs one page of a folder. The constructor creates the page's LinearLayout, hands it to the
 * parent folder's controller, and keeps the tab TextView the folder returns. When the folder can
 * take the full screen, each added child is wrapped in a ScrollView that fills the viewport,
 * except for tables. removeView takes that same wrapper out of the layout. Attribute changes set
 * the tab's text, enable or disable the tab with the page's visibility, and request a tab icon
 * that arrives through onBitmapRetrieved.
 */
package com.torberex.gma.client.controllers;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torberex.gma.client.model.AbstractNode;
import com.torberex.gma.client.model.FolderNode;
import com.torberex.gma.client.model.PageNode;
import com.torberex.gma.client.model.TableNode;
import com.torberex.gma.core.R;

public class PageController extends AbstractController implements IBitmapRequester {
	private final LinearLayout mLinearLayout;
	private TextView mTabTextView;
	private PageNode mPageNode;
	private FolderNode mFolderNode;

	public PageController(PageNode page) {
		mPageNode = page;
		// The parent node is cast to FolderNode, so the cast throws if the parent is anything
		// else.
		mFolderNode = (FolderNode) mPageNode.getParent();

		// the folder adds mLinearLayout as a page and returns its tab view
		mLinearLayout = new LinearLayout(page.getApplication().getActivity());
		mTabTextView = mFolderNode.getController().addPageView(mPageNode, mLinearLayout);
	}

	@Override
	public final LinearLayout getView() {
		return mLinearLayout;
	}

	public final TextView getTabView() {
		return mTabTextView;
	}

	@Override
	public final void onSetAttribute(AbstractNode.AttributeType attributeType) {

		switch (attributeType) {
			case HIDDEN:
				// Only an explicit VISIBLE value keeps the tab enabled and the page layout shown.
				mFolderNode.getController().getView()
						.enableTab(mTabTextView, mPageNode.getAuiHidden() == AbstractNode.Visibility.VISIBLE);

				// if the page is hidden, hide the corresponding page layout
				mLinearLayout.setVisibility(mPageNode.getAuiHidden() == AbstractNode.Visibility.VISIBLE ? View.VISIBLE : View.GONE);

				break;

			case IMAGE: {
				// Tab icons use the menu icon size dimension for both width and height.
				float menuIconSize = mPageNode.getApplication().getActivity().getResources()
						.getDimension(R.dimen.menu_icon_size);
				mPageNode
						.getApplication()
						.getBitmapStore()
						.requestBitmap(
								mPageNode.getApplication().getActivity(),
								this,
								Uri.parse(mPageNode.getAuiImage()),
								menuIconSize,
								menuIconSize, true);
				break;
			}

			case TEXT:
				mTabTextView.setText(mPageNode.getAuiText());
				break;
		}
	}

	@Override
	public void removeView(AbstractNode abstractNode, View child) {
		// A child added through addView may sit inside a ScrollView wrapper. Removing the wrapper
		// rather than the child keeps an empty ScrollView from staying in the page.
		mLinearLayout.removeView(child.getParent() instanceof ScrollView ? (View) child.getParent() : child);
	}

	@Override
	public void onRemoved() {
		removeViewFromParent(mPageNode, mLinearLayout);
	}

	@Override
	public final void addView(AbstractNode abstractNode, AbstractController abstractController, View view) {
		boolean canTakeFullScreen = mPageNode.getParent().canTakeFullScreen();
		View pageChild;

		// For example, in a full-screen folder a form child gets a ScrollView, while a table child
		// is added directly.
		if (canTakeFullScreen && !(abstractNode instanceof TableNode)) {
			FrameLayout.LayoutParams viewGroupLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// setFillViewport stretches a shorter child to the scroll view's height. The
			// WRAP_CONTENT height lets a taller child grow and scroll.
			pageChild = new ScrollView(mPageNode.getApplication().getActivity());
			((ScrollView) pageChild).setFillViewport(true);
			((ScrollView) pageChild).addView(view, viewGroupLayoutParams);
		}
		else {
			pageChild = view;
		}

		mLinearLayout.addView(pageChild, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void onBitmapRetrieved(Bitmap retrievedBitmap) {
		// The icon is placed to the left of the tab text, at its intrinsic size.
		mTabTextView.setCompoundDrawablesWithIntrinsicBounds(
				new BitmapDrawable(mFolderNode.getApplication().getActivity().getResources(), retrievedBitmap), null,
				null, null);
	}
}
