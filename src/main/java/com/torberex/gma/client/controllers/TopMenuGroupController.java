/*
 * Backs a top-menu group node with a single header text view inflated from the activity's layout
 * inflater. Attribute changes on the node are pushed into that view as hint, visibility or text.
 * Removal requests from children are passed up to the parent node's controller.
 */
package com.torberex.gma.client.controllers;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.torberex.gma.client.model.AbstractNode;
import com.torberex.gma.client.model.TopMenuGroupNode;
import com.torberex.gma.core.R;

public class TopMenuGroupController extends AbstractController {

	private TopMenuGroupNode mTopMenuGroupNode;
	private TextView mTextView;

	public TopMenuGroupController(TopMenuGroupNode node) {
		mTopMenuGroupNode = node;
		final LayoutInflater layoutInflater = mTopMenuGroupNode.getApplication().getActivity().getLayoutInflater();
		// Inflated with no parent, so the header stays detached until a parent controller adds it.
		mTextView = (TextView) layoutInflater.inflate(R.layout.topmenu_group_header, null);
	}

	@Override
	public final void onSetAttribute(AbstractNode.AttributeType attributeType) {
		switch (attributeType) {
			case COMMENT:
				mTextView.setHint(mTopMenuGroupNode.getAuiComment());
				break;

			case HIDDEN:
				// Any visibility other than VISIBLE uses GONE, so the header takes no layout space
				// rather than leaving a blank gap.
				if (mTopMenuGroupNode.getAuiHidden() != AbstractNode.Visibility.VISIBLE) {
					mTextView.setVisibility(View.GONE);
				}
				else {
					mTextView.setVisibility(View.VISIBLE);
				}
				break;

			case TEXT:
				mTextView.setText(mTopMenuGroupNode.getAuiText());
				break;

			default:
				break;
		}
	}

	@Override
	public View getView() {
		return mTextView;
	}

	@Override
	public final void onRemoved() {
		removeViewFromParent(mTopMenuGroupNode, mTextView);
	}

	public TopMenuGroupNode getNode() {
		return mTopMenuGroupNode;
	}

	@Override
	public final void removeView(AbstractNode child, View view) {
		// delegate the removal to the parent controller
		mTopMenuGroupNode.getParent().getController().removeView(child, view);
	}

}
