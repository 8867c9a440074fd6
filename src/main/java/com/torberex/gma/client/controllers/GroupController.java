/*
 * Builds a titled group box: a LinearLayout inflated from the group layout, holding a label with
 * the grid layout for the group's children placed after it. The constructor styles the box through
 * handleAllStyle and then hands it to the parent. Attribute changes show or hide the box and set
 * the title. The style hooks send font, size and text color to the label, and derive the shadow
 * and divider colors from the background color.
 */
package com.torberex.gma.client.controllers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torberex.gma.client.GeneroAndroidClient;
import com.torberex.gma.client.model.AbstractNode;
import com.torberex.gma.client.model.GroupNode;
import com.torberex.gma.core.R;

import junit.framework.Assert;

public class GroupController extends AbstractGridController {

	GroupNode mGroupNode;

	LinearLayout mLinearLayout;

	TextView mLabel;
	
	@SuppressLint("InflateParams")	// There is no parent ViewGroup view available, setting it to null is OK
	public GroupController(GroupNode node) {
		super(node.getApplication().getActivity(), node.getWidth().getValue(), node.getHeight().getValue());

		mGroupNode = node;

		GeneroAndroidClient activity = node.getApplication().getActivity();
		mLinearLayout = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.group, null);
		// Because of mutate, recoloring the shadow layer in changeBackgroundColor changes only
		// this group's background.
		mLinearLayout.getBackground().mutate(); // copy the background since it's shared
		Assert.assertNotNull(mLinearLayout);

		mLabel = (TextView) mLinearLayout.findViewById(R.id.group_label);
		Assert.assertNotNull(mLabel);

		handleAllStyle(mGroupNode);	// setup the style now that mLinearLayout has been initialized
		
		// Appended after the inflated children, so the grid follows the label in child order.
		mLinearLayout.addView(getGridLayout());

		addViewToParent(mGroupNode, this, mLinearLayout);
	}

	@Override
	public AbstractNode getNode() {
		return mGroupNode;
	}

	@Override
	public View getView() {
		return mLinearLayout;
	}

	@Override
	public final void onSetAttribute(AbstractNode.AttributeType type) {
		switch (type) {
		case HIDDEN: {
			mLinearLayout.setVisibility(mGroupNode.getAuiHidden() == AbstractNode.Visibility.VISIBLE ? View.VISIBLE : View.GONE);
			break;
		}

		case TEXT: {
			// An empty title hides the label so it takes no space, but setText still stores the
			// empty text.
			mLabel.setVisibility(!mGroupNode.getAuiText().isEmpty() ? View.VISIBLE : View.GONE);
			mLabel.setText(mGroupNode.getAuiText());
			break;
		}
		default:
			break;
		}
	}
	
	@Override
	protected void changeTypeface(Typeface typeface) {
		mLabel.setTypeface(typeface);
	}

	@Override
	protected void changeTextSize(int unit, float size) {
		mLabel.setTextSize(unit, size);
	}

	@Override
	protected void changeBackgroundColor(int backgroundColor) {
		super.changeBackgroundColor(backgroundColor);

		// Expects the group background to be a LayerDrawable whose shadowColor layer is a
		// GradientDrawable, or the casts throw.
		LayerDrawable layerDrawable = (LayerDrawable) mLinearLayout.getBackground();
		
		GradientDrawable stroke = (GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.shadowColor);
		
		float[] hsv = new float[3];
		Color.colorToHSV(backgroundColor, hsv);

		// we need to modify the HSV to compute the colours
		float current;
		float divider;
		// Brightness above half is darkened and the rest is lightened, so the result never leaves
		// 0 to 1. For example, value 0.8 gives shadow 0.5 and divider 0.35, and value 0.2 gives
		// 0.5 and 0.65.
		if (hsv[2] > 0.5) {
			current = (float) (hsv[2] - 0.3);
			divider = (float) (hsv[2] - 0.45);
		} else {
			current = (float) (hsv[2] + 0.3);
			divider = (float) (hsv[2] + 0.45);
		}

		hsv[2] = current;
		stroke.setColor(Color.HSVToColor(hsv));
		
		// Divider
		LayerDrawable dividerDrawable = (LayerDrawable) mGroupNode.getApplication().getActivity().getResources().getDrawable(R.drawable.divider).mutate();
		// The divider drawable was mutated so this recolor stays out of other users of that
		// resource; it keeps the hue and saturation and uses the divider brightness.
		hsv[2] = divider;
		GradientDrawable dividerGradientDrawable = (GradientDrawable) dividerDrawable.getDrawable(0);
		dividerGradientDrawable.setColor(Color.HSVToColor(hsv));
		mLinearLayout.setDividerDrawable(dividerDrawable);
	}

	@Override
	protected void changeTextColor(int backgroundColor) {
		changeTextColor(backgroundColor, mLabel);
	}

	@Override
	protected void resetTextColor(Context context) {
		resetTextColor(context, mLabel);
	}
}
