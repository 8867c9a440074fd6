/*
 * Handles calls from a web page's JavaScript and turns them into user events on a value container
 * node. Each method posts its work to the application activity's UI thread. SetData fires a VALUE
 * configure event and then an action event for the dialog-touched node, if there is one. SetFocus
 * fires a configure event with no attributes. Action looks up a named action in the enclosing
 * window and fires it. Any exception is logged and not passed back to the caller.
 */
package com.torberex.gma.client.widgets;

import android.content.Context;

import com.torberex.gma.Log;
import com.torberex.gma.client.controllers.AbstractFocusableController;
import com.torberex.gma.client.model.AbstractNode;
import com.torberex.gma.client.model.ActionNode;
import com.torberex.gma.client.model.IActionNode;
import com.torberex.gma.client.model.IValueContainerNode;
import com.torberex.gma.client.model.WindowNode;
import com.torberex.gma.client.userevents.ActionEvent;
import com.torberex.gma.client.userevents.ConfigureEvent;

public class GIcapiWebViewInterface {
	final Context mContext;
	final IValueContainerNode mContainerNode;
	final AbstractFocusableController mFocusableController;

	public GIcapiWebViewInterface(final Context context, final IValueContainerNode containerNode, final AbstractFocusableController focusableController) {
		mContext = context;
		mContainerNode = containerNode;
		mFocusableController = focusableController;
	}

	public void SetData(final String data) {
		// JavaScript bridge calls arrive off the UI thread, so the event work is posted to it.
		mContainerNode.getApplication().getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					new ConfigureEvent(mContainerNode).add(AbstractNode.AttributeType.VALUE, data).fire();

					// The container node must also be an AbstractNode; otherwise the cast fails,
					// and the catch below logs the error.
					ActionNode dialogTouchedNode = mFocusableController.getDialogTouchedNode((AbstractNode) mContainerNode);
					if(dialogTouchedNode != null)
						new ActionEvent(dialogTouchedNode).fire();
				} catch (Exception e) {
					Log.e(e.getMessage());
				}
			}
		});
	}

	public void SetFocus() {
		mContainerNode.getApplication().getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					new ConfigureEvent(mContainerNode).fire();
				} catch (Exception e) {
					Log.e(e.getMessage());
				}
			}
		});
	}

	public void Action(final String action) {
		mContainerNode.getApplication().getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					// If there is no enclosing window, the resulting exception is caught and
					// logged; an unknown action name simply fires nothing.
					WindowNode win = mContainerNode.getAncestor(WindowNode.class);
					IActionNode actionNode = win.getActionNode(action);

					if (actionNode != null)
						new ActionEvent(actionNode).fire();
				} catch (Exception e) {
					Log.e(e.getMessage());
				}
			}
		});
	}
}
