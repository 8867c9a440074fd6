/*
 * Turns a dialog node acting as a navigator into the action bar's list navigation. The constructor
 * switches the bar to list mode and installs an adapter whose entries are the dialog's action
 * children. Each entry is labelled with its text or name, and gets an asynchronously loaded icon
 * when any action has an image. Selecting an entry fires an ActionEvent for that action, unless
 * the entry names the current window or its split view's left pane. updateCurrentItem moves the
 * selection to the current window's entry, and onRemoved returns the bar to standard navigation.
 */
package com.torberex.gma.client.controllers;

import android.app.ActionBar;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torberex.gma.client.GeneroAndroidClient;
import com.torberex.gma.client.model.ActionNode;
import com.torberex.gma.client.model.DialogNode;
import com.torberex.gma.client.model.UserInterfaceNode;
import com.torberex.gma.client.model.WindowNode;
import com.torberex.gma.client.userevents.ActionEvent;
import com.torberex.gma.core.R;

import junit.framework.Assert;

public class NavigatorDialogController extends AbstractController {
	private final DialogNode mDialog;
	/**
	 * Starts true, so the first onNavigationItemSelected call only clears it and fires no action.
	 */
	private boolean mIgnoreItemSelectedEvent = true;

	public NavigatorDialogController(DialogNode dialog) {
		mDialog = dialog;

		// mDialog is a Navigator
		UserInterfaceController ui = mDialog.getAncestor(UserInterfaceNode.class).getController();
		ui.updateWindowIcon();

		GeneroAndroidClient activity = mDialog.getApplication().getActivity();

		ActionBar actionBar = activity.getActionBar();
		Assert.assertNotNull(actionBar);

		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
		// The icon column is shown for every row as soon as one action has an image; otherwise
		// every row hides it.
		boolean showIcon = false;
		Iterable<ActionNode> actionList = dialog.getChildren(ActionNode.class);
		for (ActionNode actionNode : actionList) {
			if (actionNode.hasAuiImage()) {
				showIcon = true;
				break;
			}
		}
		final boolean finalShowIcon = showIcon;

		BaseAdapter adapter = new BaseAdapter() {
			@Override
			public int getCount() {
				// Entries are the dialog's action children in child order, and position n maps to
				// getChild(ActionNode.class, n). Both the item and the id are just the position.
				return mDialog.getChildCount(ActionNode.class);
			}

			@Override
			public Object getItem(int position) {
				return position;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view;

				// A recycled row is reused when offered, so its text and image are reset below for
				// the new position.
				if (convertView != null) {
					view = convertView;
				}
				else {
					view = mDialog.getApplication().getActivity().getLayoutInflater()
							.inflate(R.layout.navigator_spinner_dropdown_item, null);
				}

				Assert.assertNotNull(view);

				ActionNode action = mDialog.getChild(ActionNode.class, position);
				TextView text = (TextView) view.findViewById(R.id.navigatorSpinnerDropdownItemTextView);
				final ImageView image = (ImageView) view.findViewById(R.id.navigatorSpinnerDropdownItemImageView);

				text.setText(action.hasAuiText() ? action.getAuiText() : action.getAuiName());
				if (finalShowIcon) {
					float imageSize = mDialog.getApplication().getActivity().getResources()
							.getDimension(android.R.dimen.app_icon_size);
					// The bitmap arrives later through the callback. It is applied only if the
					// ImageView is still bound to this call's request and not reused by a later row.
					IBitmapRequester requester = new IBitmapRequester() {
						@Override
						public void onBitmapRetrieved(Bitmap bitmap) {
							if (image.getTag() == this) {
								image.setImageBitmap(bitmap);
							}
						}
					};
					// Clearing the drawable first keeps a recycled row from showing the previous
					// action's icon while the new one loads.
					image.setImageDrawable(null);
					image.setTag(requester);
					mDialog.getApplication().getBitmapStore().requestBitmap(activity, requester,
							Uri.parse(action.getAuiImage()), imageSize, imageSize, true);
				}
				else {
					// Hide empty icon
					image.setVisibility(View.GONE);
				}
				return view;
			}
		};

		actionBar.setListNavigationCallbacks(adapter, new ActionBar.OnNavigationListener() {
			@Override
			public boolean onNavigationItemSelected(int itemPosition, long itemId) {
				if (mIgnoreItemSelectedEvent) {
					mIgnoreItemSelectedEvent = false;
				}
				else {
					UserInterfaceNode ui = mDialog.getAncestor(UserInterfaceNode.class);
					WindowNode currentWindow = ui.getCurrentWindowNode();
					// When there is no current window, the selected action is always fired.
					if (currentWindow != null) {
						ActionNode action = mDialog.getChild(ActionNode.class, itemPosition);
						// For example, a current window named "orders" and a selected action named
						// "orders" send nothing.
						if (currentWindow.getAuiName().equals(action.getAuiName())) {
							// We are already on this window.
							return true;
						}
						AbstractSplitViewController splitViewController = currentWindow.getSplitViewController();
						if (splitViewController != null) {
							WindowNode leftPane = splitViewController.getLeftPane();
							if (leftPane != null) {
								if (leftPane.getAuiName().equals(action.getAuiName())) {
									// We are already on this left page.
									return true;
								}
							}
						}
					}

					// Forward the selected action to the server
					ActionNode action = mDialog.getChild(ActionNode.class, itemPosition);
					// This is reached for every other entry, including when there is no split view
					// or no left pane.
					new ActionEvent(action).fire();
				}
				return true;
			}
		});
	}

	@Override
	public final void onRemoved() {
		// mDialog was a Navigator
		ActionBar actionBar = mDialog.getApplication().getActivity().getActionBar();
		Assert.assertNotNull(actionBar);
		// Standard mode stops the list adapter from driving the bar once the dialog node is
		// removed.
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

		UserInterfaceController ui = mDialog.getAncestor(UserInterfaceNode.class).getController();
		ui.updateWindowIcon();
	}

	public void updateCurrentItem() {
		UserInterfaceNode ui = mDialog.getAncestor(UserInterfaceNode.class);
		WindowNode currentWindow = ui.getCurrentWindowNode();
		// With a split view, the left pane replaces the current window as the name to match. If
		// the left pane is null, nothing is selected.
		AbstractSplitViewController splitViewController = currentWindow != null
				? currentWindow.getSplitViewController()
				: null;
		WindowNode leftPane = null;
		if (splitViewController != null) {
			leftPane = splitViewController.getLeftPane();
			currentWindow = leftPane;
		}
		if (currentWindow != null) {
			Iterable<ActionNode> actionList = mDialog.getChildren(ActionNode.class);
			int counter = 0;
			// counter is the action's position, which matches the adapter's position-to-child
			// mapping.
			for (ActionNode actionNode : actionList) {
				if (actionNode.getAuiName().equals(currentWindow.getAuiName())) {
					ActionBar actionBar = mDialog.getApplication().getActivity().getActionBar();
					Assert.assertNotNull(actionBar);
					// This invokes the navigation listener. There, the current window's entry
					// (or a matching left pane) sends no action event.
					actionBar.setSelectedNavigationItem(counter);
					break;
				}
				counter++;
			}
		}
	}
}
