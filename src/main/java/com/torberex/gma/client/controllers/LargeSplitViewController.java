/*
 * Lays the user interface's windows side by side in a horizontal LinearLayout with a drop-shadow
 * divider between children. A LEFT window is inserted at index 0 with the left pane weight from
 * resources, and any other type is appended with the right pane weight. Removal mirrors this,
 * taking index 0 for LEFT and the last child otherwise, so those positions must still hold that
 * window's view. setCurrentWindow does nothing here, so every added pane stays shown.
 */
package com.torberex.gma.client.controllers;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import com.torberex.gma.client.GeneroAndroidClient;
import com.torberex.gma.client.model.AbstractNode;
import com.torberex.gma.client.model.UserInterfaceNode;
import com.torberex.gma.client.model.WindowNode;
import com.torberex.gma.core.R;

public class LargeSplitViewController extends AbstractSplitViewController {

	private LinearLayout mLayout;
	private GeneroAndroidClient mActivity;
	
	public LargeSplitViewController(UserInterfaceNode node) {
		super(node);
		
		mActivity = node.getApplication().getActivity();
		mLayout = new LinearLayout(mActivity);
		mLayout.setOrientation(LinearLayout.HORIZONTAL);

		Drawable divider = mActivity.getResources().getDrawable(R.drawable.drop_shadow);
		mLayout.setDividerDrawable(divider);
		mLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
	}

	@Override
	public void addWindow(WindowNode windowNode, View view) {
		// The base class records the window before the view enters the layout.
		super.addWindow(windowNode, view);
		if (windowNode.getAuiWindowType() == AbstractNode.WindowType.LEFT) {
			int splitViewWeight = mActivity.getResources().getInteger(R.integer.split_view_left_pane_weight);
			mLayout.addView(view, 0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, splitViewWeight));
		} else {
			int splitViewWeight = mActivity.getResources().getInteger(R.integer.split_view_right_pane_weight);
			mLayout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, splitViewWeight));
		}
	}

	@Override
	public void removeWindow(WindowNode w, View v) {
		super.removeWindow(w, v);
		// Removes by position, not by the passed view, so at most one LEFT window and one other
		// window at the end keep this consistent.
		if (w.getAuiWindowType() == AbstractNode.WindowType.LEFT) {
			mLayout.removeViewAt(0);
		} else {
			mLayout.removeViewAt(mLayout.getChildCount() - 1);
		}
	}

	@Override
	public void setCurrentWindow(WindowNode windowNode) {
	}


	@Override
	public int getWindowWidthPixels(WindowNode windowNode) {
		// Divides the full display width by the pane's weight integer; for example, 1200 px with
		// weight 2 gives 600.
		int width = windowNode.getApplication().getActivity().getResources().getDisplayMetrics().widthPixels;
		
		if (windowNode.getAuiWindowType() == AbstractNode.WindowType.LEFT) {
			int weight = getUserInterfaceNode().getApplication().getActivity().getResources()
					.getInteger(R.integer.split_view_left_pane_weight);
			width = width / weight;
		} else {
			int weight = getUserInterfaceNode().getApplication().getActivity().getResources()
					.getInteger(R.integer.split_view_right_pane_weight);
			width = width / weight;
		}
		
		return width;
	}

	@Override
	public View getView() {
		return mLayout;
	}
}
