/*
 * Shows one top menu command as a row with a label and an optional icon, inflated from a layout,
 * and fires the command's action when triggerAction is called. onSetAttribute maps model changes
 * onto the row: the label comes from the text or the name, the hint from the comment, and
 * visibility from the hidden state. Action activity dims and disables the row, and image
 * attributes trigger icon loading. Icons come either from a default image looked up by action name
 * or from the bitmap store, which delivers them to onBitmapRetrieved.
 */
package com.torberex.gma.client.controllers;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torberex.gma.client.GeneroAndroidClient;
import com.torberex.gma.client.model.AbstractNode.AttributeType;
import com.torberex.gma.client.model.AbstractNode.Visibility;
import com.torberex.gma.client.model.TopMenuCommandNode;
import com.torberex.gma.client.model.TopMenuNode;
import com.torberex.gma.client.userevents.ActionEvent;
import com.torberex.gma.core.R;

import junit.framework.Assert;

public class TopMenuCommandController extends AbstractActionController implements IBitmapRequester {

  private LinearLayout mLinearLayout;

  private TopMenuCommandNode mTopMenuCommandNode;

  private TextView mTextView;

  private ImageView mImageView;

  public TopMenuCommandController(TopMenuCommandNode pTopMenuCommandNode) {
    mTopMenuCommandNode = pTopMenuCommandNode;

    // Requires an enclosing TopMenuNode; its contents decide whether the icon column is shown at
    // all.
    TopMenuNode tTopMenuNode = mTopMenuCommandNode.getAncestor(TopMenuNode.class);

    GeneroAndroidClient tActivity = mTopMenuCommandNode.getApplication().getActivity();
    LayoutInflater tLayoutInflater = tActivity.getLayoutInflater();

    mLinearLayout = (LinearLayout) tLayoutInflater.inflate(R.layout.topmenu_line, null);
    Assert.assertNotNull(mLinearLayout);

    mTextView = (TextView) mLinearLayout.findViewById(R.id.topMenuLineText);
    mImageView = (ImageView) mLinearLayout.findViewById(R.id.topMenuLineImage);

    if (!tTopMenuNode.containsActionWithImage()) {
      // When no action in the top menu has an image, the icon view starts hidden. Only a non-null
      // bitmap in onBitmapRetrieved shows it again.
      mImageView.setVisibility(View.GONE);
    }

    // The row stays disabled until an ACTION_ACTIVE attribute enables it.
    mLinearLayout.setEnabled(false);
  }

  @Override
  public final void onSetAttribute(AttributeType pType) {
    switch (pType) {

    case COMMENT:
        // The comment is shown as the text view's hint, which appears only while the label is
        // empty.
        mTextView.setHint(mTopMenuCommandNode.getAuiComment());
        break;
        
      case HIDDEN:
        if (mTopMenuCommandNode.getAuiHidden() != Visibility.VISIBLE) {
          mLinearLayout.setVisibility(View.GONE);
        } else {
          mLinearLayout.setVisibility(View.VISIBLE);
        }
        break;
    case NAME:	
      // Explicit text takes precedence over the node name as the label.
      String tNameToDisplay = mTopMenuCommandNode.hasAuiText() ? mTopMenuCommandNode.getAuiText()
                                                           : mTopMenuCommandNode.getAuiName();
      mTextView.setText(tNameToDisplay);

      // Without an explicit image, a default image is requested for the action's name.
      if(!mTopMenuCommandNode.hasAuiImage()) {
        fetchDefaultActionImageWithName(mTopMenuCommandNode,  mTopMenuCommandNode.getActionName());
      }

    case TEXT:
      String tTextToDisplay = mTopMenuCommandNode.hasAuiText() ? mTopMenuCommandNode.getAuiText()
                                                           : mTopMenuCommandNode.getAuiName();
      mTextView.setText(tTextToDisplay);
      break;
    case ACTION_ACTIVE:
      if (!mTopMenuCommandNode.isActionActive()) {
        // An inactive action dims the row to 30% opacity and also disables it.
        mLinearLayout.setAlpha(0.3f);
      }
      else {
        mLinearLayout.setAlpha(1.0f);
      }
      mLinearLayout.setEnabled(mTopMenuCommandNode.isActionActive());
      break;
        case IMAGE: {
            String tImagePath = mTopMenuCommandNode.getAuiImage();
            // Any previous icon is cleared first, so an empty path leaves the row without an icon.
            onBitmapRetrieved(null);
            if(!tImagePath.isEmpty()) {

                // The requested bitmap is square, sized to the platform's app icon dimension.
                float tIconSize = mTopMenuCommandNode.getApplication().getActivity().getResources().getDimension(android.R.dimen.app_icon_size);
                mTopMenuCommandNode.getApplication().getBitmapStore()
                        .requestBitmap(mTopMenuCommandNode.getApplication().getActivity(),
                                this,
                                Uri.parse(tImagePath), tIconSize, tIconSize,
                                true);
            }
            break;
        }
      default:
        break;
    }
  }

  @Override
  public View getView() {
    return mLinearLayout;
  }

  @Override
  public final void onRemoved() {
    removeViewFromParent(mTopMenuCommandNode, mLinearLayout);
  }

  public void triggerAction() {
    new ActionEvent(mTopMenuCommandNode).fire();
  }

    @Override
    public void onBitmapRetrieved(Bitmap bitmap) {
        // A null bitmap clears the image view.
        if (bitmap != null) {
            mImageView.setVisibility(View.VISIBLE);
            mImageView.setImageBitmap(bitmap);
        } else {
            // A null bitmap does not hide the view again, so the icon column keeps its space.
            mImageView.setImageBitmap(null);
        }
    }
}
