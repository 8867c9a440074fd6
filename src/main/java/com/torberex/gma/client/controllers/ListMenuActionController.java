/*
 * Builds one row of a menu drawn as a list, for a single menu action node. The constructor
 * inflates the row layout, finds its image view and two text views, and registers the row through
 * addViewToParent. After that, onSetAttribute updates the row from the node's attributes. An image
 * attribute starts an asynchronous bitmap request, and the result comes back through
 * onBitmapRetrieved. Visibility and default-view changes are not applied to the row itself; they
 * are passed to the parent ListMenuController, whose adapter then recounts the visible rows.
 */
package com.torberex.gma.client.controllers;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torberex.gma.client.GeneroAndroidClient;
import com.torberex.gma.client.model.AbstractNode;
import com.torberex.gma.client.model.MenuActionNode;
import com.torberex.gma.client.model.MenuNode;
import com.torberex.gma.core.R;

public final class ListMenuActionController extends AbstractActionController implements IBitmapRequester {
	private final MenuActionNode mMenuActionNode;
	private final LinearLayout mLinearLayout;
	private final ImageView mImageView;
	private final TextView mTextView;
	private final TextView mCommentTextView;

	public ListMenuActionController(MenuActionNode menuActionNode) {
		mMenuActionNode = menuActionNode;
		GeneroAndroidClient generoAndroidClient = mMenuActionNode.getApplication().getActivity();

		MenuNode menuNode = mMenuActionNode.getAncestor(MenuNode.class);

		// The row is inflated with a null parent, so root layout parameters are not applied here.
		// The ListMenuController adapter later hands out this same view from its getView.
		mLinearLayout = (LinearLayout) generoAndroidClient.getLayoutInflater().inflate(R.layout.menu_line, null);

		mImageView = (ImageView) mLinearLayout.findViewById(R.id.menuLineImageView);
		mTextView = (TextView) mLinearLayout.findViewById(R.id.menuLineMainText);
		mCommentTextView = (TextView) mLinearLayout.findViewById(R.id.menuLineSecondaryText);

		// if no action has an image, hide mImageView
		if (!menuNode.containsActionWithImage()) {
			mImageView.setVisibility(View.GONE);
		}

		addViewToParent(mMenuActionNode, this, mLinearLayout);
	}

	@Override
	public final void onSetAttribute(AbstractNode.AttributeType attributeType) {
		switch (attributeType) {
			case ACTIVE:
				// The row layout's enabled flag follows the node's active flag.
				boolean isActive = mMenuActionNode.isAuiActive();
				mLinearLayout.setEnabled(isActive);
				break;

			case COMMENT:
				// there is nothing special in Android to support comment, show
				// as hint in text edit widget
				String comment = mMenuActionNode.getAuiComment();
				mTextView.setHint(comment);
				mCommentTextView.setText(comment);
				// An empty comment sets the secondary line to GONE, so the row takes only the main
				// text's height.
				mCommentTextView.setVisibility(comment.isEmpty() ? View.GONE : View.VISIBLE);
				break;

			case DEFAULT_VIEW:
			case HIDDEN:
				((ListMenuController) mMenuActionNode.getParent().getController()).notifyDataSetChanged();
				break;

			case IMAGE: {
				// The image is requested at the platform launcher-icon size for both width and
				// height. The bitmap arrives later through onBitmapRetrieved.
				float imageSize = mMenuActionNode.getApplication().getActivity().getResources()
						.getDimension(android.R.dimen.app_icon_size);
				mMenuActionNode
						.getApplication()
						.getBitmapStore()
						.requestBitmap(
								mMenuActionNode.getApplication().getActivity(),
								this,
								Uri.parse(mMenuActionNode.getAuiImage()),
								imageSize,
								imageSize, true);
				break;
			}

			case NAME:
				// Text takes precedence over the name. For example, a node with text "Open" and
				// name "open" shows "Open".
				String s2 = mMenuActionNode.hasAuiText()
						? mMenuActionNode.getAuiText()
						: mMenuActionNode.getAuiName();
				mTextView.setText(s2);
				// When the node has no explicit image, a default image is looked up by the action
				// name.
				if (!mMenuActionNode.hasAuiImage()) {
					fetchDefaultActionImageWithName(mMenuActionNode, mMenuActionNode.getActionName());
				}

			case TEXT:
				String s = mMenuActionNode.hasAuiText()
						? mMenuActionNode.getAuiText()
						: mMenuActionNode.getAuiName();
				mTextView.setText(s);
				break;

			default:
				break;
		}
	}

	@Override
	public final LinearLayout getView() {
		return mLinearLayout;
	}

	@Override
	public final void onBitmapRetrieved(Bitmap bitmap) {
		// The bitmap store calls this once the image requested in the IMAGE case is ready.
		mImageView.setImageBitmap(bitmap);
	}
}
