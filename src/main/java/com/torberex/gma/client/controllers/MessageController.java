/*
 * Shows a message node's text as a styled short Toast. A COUNT update prepares a toast, and when
 * the count is above one and a toast already exists, it shows that toast again. A TEXT update
 * shows a fresh toast once per controller, guarded by mHasBeenDisplayed. Both updates post the
 * showing to the application's input handler instead of doing it inline. makeToast builds the
 * toast and restyles it from the node's type, underline, color, reverse and bold attributes. The
 * displayed flag is kept across instance-state save and restore.
 */
package com.torberex.gma.client.controllers;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torberex.gma.client.model.AbstractNode;
import com.torberex.gma.client.model.MessageNode;
import com.torberex.gma.core.R;

import junit.framework.Assert;

public final class MessageController extends AbstractController {
	private final MessageNode mMessageNode;
	private static final String HAS_BEEN_DISPLAYED = "HAS_BEEN_DISPLAYED";
	private boolean mHasBeenDisplayed = false;
	private Toast mToast;

	public MessageController(MessageNode messageNode) {
		mMessageNode = messageNode;
	}

	@Override
	public void onSetAttribute(AbstractNode.AttributeType attributeType) {
		switch (attributeType) {

			case COUNT:
				// When the count exceeds one and a toast exists, the current toast is cancelled
				// and a rebuilt one is shown. This path bypasses the mHasBeenDisplayed guard.
				if (mMessageNode.getAuiCount() > 1 && mToast != null) {
					mMessageNode.getApplication().getDvmInputHandler().post(new Runnable() {
						@Override
						public void run() {
							mToast.cancel();
							mToast = makeToast();
							mToast.show();
						}
					});
				}
				// Will be displayed at TEXT event
				if (mToast == null) {
					mToast = makeToast();
				}
				break;

			case TEXT:
				mMessageNode.getApplication().getDvmInputHandler().post(new Runnable() {
					@Override
					public void run() {
						// This stops a second display for the same node, including after a restore
						// that brought the flag back as true.
						if (!mHasBeenDisplayed) {
							mToast = makeToast();
							mToast.show();
							mHasBeenDisplayed = true;
						}
					}
				});
				break;
		}
	}

	private Toast makeToast() {
		Activity activity = mMessageNode.getApplication().getActivity();
		Toast toast = Toast.makeText(activity, mMessageNode.getAuiText(), Toast.LENGTH_SHORT);

		// ------------------------------------------------
		// STYLIZE THE TOAST
		// ------------------------------------------------
		LinearLayout layout = (LinearLayout) toast.getView();
		layout.setBackgroundResource(R.drawable.toast_background);

		// get a reference to the Toast' default TextView
		TextView textView = (TextView) layout.findViewById(android.R.id.message);

		// default colors.
		changeTextColor(android.graphics.Color.WHITE, textView);
		changeBackgroundColor(android.graphics.Color.GRAY, layout);

		Assert.assertNotNull(textView);

		// color of background and text on background are specific for type.
		if (mMessageNode.getAuiType().equals("error")) {
			changeBackgroundColor(android.graphics.Color.RED, layout);
		}

		// underline text if set by attribute.
		if (mMessageNode.hasAuiUnderline()) {
			if (mMessageNode.isAuiUnderline()) {
				textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
			}
			else {
				textView.setPaintFlags(textView.getPaintFlags() & (~Paint.UNDERLINE_TEXT_FLAG));
			}
		}

		// change color from attribute.
		if (mMessageNode.hasAuiColor() || (mMessageNode.hasAuiColor() && mMessageNode.hasAuiReverse())) {
			if (!mMessageNode.isAuiReverse()) {
				changeTextColor(mMessageNode.getAuiColor().getColorId(), textView);
				changeBackgroundColor(android.graphics.Color.GRAY, layout);
			}
			else {
				changeTextColor(android.graphics.Color.WHITE, textView);
				changeBackgroundColor(mMessageNode.getAuiColor().getColorId(), layout);
			}
		}

		// Toast bold.
		if (mMessageNode.hasAuiBold()) {
			// Bold is added or removed as a style bit on the current typeface. When no typeface is
			// set, the code falls back to a null typeface with BOLD or NORMAL.
			Typeface typeFace = textView.getTypeface();
			if (mMessageNode.isAuiBold()) {
				if (typeFace != null) {
					textView.setTypeface(typeFace, typeFace.getStyle() | Typeface.BOLD);
				}
				else {
					textView.setTypeface(null, Typeface.BOLD);
				}
			}
			else {
				if (typeFace != null) {
					textView.setTypeface(typeFace, (typeFace.getStyle() & ~Typeface.BOLD));
				}
				else {
					textView.setTypeface(null, Typeface.NORMAL);
				}
			}
		}

		return toast;
	}

	@Override
	public void onSaveInstanceState(Bundle bundle) {
		// Saving the flag keeps the TEXT display to once only when the activity is recreated.
		bundle.putBoolean(HAS_BEEN_DISPLAYED, mHasBeenDisplayed);
	}

	@Override
	public void onRestoreInstanceState(Bundle bundle) {
		mHasBeenDisplayed = bundle.getBoolean(HAS_BEEN_DISPLAYED);
	}
}
