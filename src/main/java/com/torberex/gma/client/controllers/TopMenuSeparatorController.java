/*
 * Backs a top-menu separator node with one view inflated from the separator layout. Only the
 * hidden attribute is applied, switching the view between GONE and VISIBLE. On removal the view is
 * detached through the shared parent-removal helper.
 */
package com.torberex.gma.client.controllers;

import android.view.LayoutInflater;
import android.view.View;

import com.torberex.gma.client.model.AbstractNode;
import com.torberex.gma.client.model.TopMenuNode;
import com.torberex.gma.client.model.TopMenuSeparatorNode;
import com.torberex.gma.core.R;

public class TopMenuSeparatorController extends AbstractController {

	private TopMenuSeparatorNode mTopMenuSeparatorNode;
	private View mView;

	public TopMenuSeparatorController(TopMenuSeparatorNode node) {
		mTopMenuSeparatorNode = node;
		mTopMenuSeparatorNode.getAncestor(TopMenuNode.class);
		final LayoutInflater layoutInflater = mTopMenuSeparatorNode.getApplication().getActivity().getLayoutInflater();
		mView = layoutInflater.inflate(R.layout.topmenu_separator, null);
	}

	@Override
	public final void onSetAttribute(AbstractNode.AttributeType attributeType) {
		switch (attributeType) {
			case HIDDEN:
				if (mTopMenuSeparatorNode.getAuiHidden() != AbstractNode.Visibility.VISIBLE) {
					mView.setVisibility(View.GONE);
				}
				else {
					mView.setVisibility(View.VISIBLE);
				}
				break;

			// A separator shows no text or comment, so every other attribute is ignored.
			default:
				break;
		}
	}

	@Override
	public View getView() {
		return mView;
	}

	@Override
	public final void onRemoved() {
		removeViewFromParent(mTopMenuSeparatorNode, mView);

	}

}
