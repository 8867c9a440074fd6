/*
 * Shows a folder node's pages as tabs in a TabView and reacts when the user switches tabs. The
 * constructor installs a tab-change listener, styles the background and attaches the view to the
 * parent. On a tab change, the listener reads the tab id as a child index of the folder, finds
 * that PageNode, fires its action if one is set, and asks the page's first focusable descendant to
 * take focus. addPageView uses the colour last passed to changeTextColor, so the colour must be
 * set before a page is added for that page to get it.
 */
package com.torberex.gma.client.controllers;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torberex.gma.client.listeners.AnimatedTabHostListener;
import com.torberex.gma.client.model.AbstractNode;
import com.torberex.gma.client.model.FolderNode;
import com.torberex.gma.client.model.PageNode;
import com.torberex.gma.client.userevents.ActionEvent;
import com.torberex.gma.client.widgets.StyleHelper;
import com.torberex.gma.client.widgets.TabView;

import junit.framework.Assert;

public class FolderController extends AbstractLayoutableController {

	private final FolderNode mFolderNode;
	private final TabView mTabView;

	private int mTextColor;

	private static final String TAB_VIEW = "TAB_VIEW";

	public FolderController(FolderNode folderNode) {
		mFolderNode = folderNode;

		mTabView = new TabView(mFolderNode.getApplication().getActivity());

		mTabView.getTabHost().setOnTabChangedListener(new AnimatedTabHostListener(mTabView.getTabHost()) {

			@Override
			public void onTabChanged(String tabId) {
				super.onTabChanged(tabId);
				// The tab id must be a decimal child index. A non-numeric id throws
				// NumberFormatException, and an index with no PageNode fails the assertion.
				PageNode pageNode = mFolderNode.getChild(PageNode.class, Integer.parseInt(tabId));
				Assert.assertNotNull(pageNode);

				// An ActionEvent is fired only when the page has a non-empty action.
				if (!pageNode.getAuiAction().isEmpty()) {
					new ActionEvent(pageNode).fire();
				}

				AbstractNode focusableNode = pageNode
						.getFirstDescendantWithControllerType(AbstractFocusableController.class);
				// The page may have no focusable descendant, and then no focus request is sent.
				if (focusableNode != null) {
					((AbstractFocusableController) (focusableNode.getController()))
							.sendFocusRequest(focusableNode, 0);
				}
			}

		});

		StyleHelper.replaceBackgroundWithCustomisableDrawable(mTabView);
		handleBackgroundStyle(mFolderNode);
		addViewToParent(mFolderNode, this, mTabView);
	}

	@Override
	public final void onSetAttribute(AbstractNode.AttributeType attributeType) {
		super.onSetAttribute(attributeType);
	}

	@Override
	public final TabView getView() {
		return mTabView;
	}

	@Override
	public final void onRemoved() {
		removeViewFromParent(mFolderNode, mTabView);
	}

	public TextView addPageView(PageNode child, View view) {
		// The title colour is read from mTextColor now, so later changeTextColor calls do not
		// recolour tabs that already exist.
		TextView tv = mTabView.addPageWithTitle(child.getAuiText(), view, mTextColor);
		handleTextStyle(child, tv);
		return tv;
	}

	public void switchTabTo(int index) {
		// setCurrentTab is called only when the index differs, so selecting the tab that is
		// already shown changes nothing.
		if (mTabView.getTabHost().getCurrentTab() != index) {
			mTabView.getTabHost().setCurrentTab(index);
		}
	}

	@Override
	public final void removeView(AbstractNode node, View widget) {
		mTabView.removeView(widget);
	}

	@Override
	public void onSaveInstanceState(Bundle state) {
		// The tab view's own state goes into the same bundle under TAB_VIEW before the superclass
		// saves its part, and restore reads it back after the superclass.
		state.putParcelable(TAB_VIEW, mTabView.onSaveInstanceState());
		super.onSaveInstanceState(state);
	}

	@Override
	public void onRestoreInstanceState(Bundle state) {
		super.onRestoreInstanceState(state);
		mTabView.onRestoreInstanceState(state.getParcelable(TAB_VIEW));
	}

	@Override
	public void changeTextColor(int colorId) {
		mTextColor = colorId;
	}

}
