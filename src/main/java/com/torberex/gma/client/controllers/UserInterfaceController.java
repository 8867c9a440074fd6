/*
 * Builds the activity's root layout: a drawer layout whose content frame hosts the current window
 * and whose left list shows top-menu rows. Attribute changes on the user-interface node drive the
 * title and icon, the shown window, focus, a delayed progress indicator and idle-action timers.
 * Windows that are split-view fragments are added and removed through split-view controllers.
 * Top-menu nodes are registered into a list through registerDrawerContainerNode. invalidateDrawer
 * clears that list and asks the first top-menu controller to load again, and the adapter rebuilds
 * its rows from the list on each query.
 */
package com.torberex.gma.client.controllers;

import android.app.ActionBar;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.torberex.gma.Log;
import com.torberex.gma.client.GeneroAndroidClient;
import com.torberex.gma.client.model.AbstractNode;
import com.torberex.gma.client.model.DialogNode;
import com.torberex.gma.client.model.FolderNode;
import com.torberex.gma.client.model.FormNode;
import com.torberex.gma.client.model.IActionContainerNode;
import com.torberex.gma.client.model.IMenuActionNode;
import com.torberex.gma.client.model.IdleActionNode;
import com.torberex.gma.client.model.MenuNode;
import com.torberex.gma.client.model.PageNode;
import com.torberex.gma.client.model.TableNode;
import com.torberex.gma.client.model.ToolBarNode;
import com.torberex.gma.client.model.TopMenuNode;
import com.torberex.gma.client.model.UserInterfaceNode;
import com.torberex.gma.client.model.WindowNode;
import com.torberex.gma.client.userevents.ActionEvent;
import com.torberex.gma.core.R;

import java.util.ArrayList;

import junit.framework.Assert;

public class UserInterfaceController extends AbstractController implements IBitmapRequester {

	/**
	 * Delay in milliseconds before the progress indicator shows, so a PROCESSING status that ends
	 * within this time never shows it.
	 */
	private static final int PROGRESSBAR_INDETERMINATE_DELAY = 300;

	private DrawerLayout mDrawerLayout;
	private FrameLayout mFrameLayout;
	private ListView mDrawer;
	private BaseAdapter mBaseAdapter;
	/**
	 * Registered top-menu nodes whose displayable children become drawer rows; a node is kept at
	 * most once.
	 */
	private final ArrayList<TopMenuNode> mDrawerDisplayableNodes = new ArrayList<TopMenuNode>();

	private final UserInterfaceNode mUserInterfaceNode;
	/**
	 * Status from the previous RUNTIME_STATUS update, used to detect the PROCESSING to INTERACTIVE
	 * change that restarts idle timers.
	 */
	private AbstractNode.RuntimeStatus mLastRuntimeStatus;

	public UserInterfaceController(UserInterfaceNode node) {
		mUserInterfaceNode = node;

		final LayoutInflater layoutInflater = mUserInterfaceNode.getApplication().getActivity().getLayoutInflater();
		mDrawerLayout = (DrawerLayout) layoutInflater.inflate(R.layout.layout_with_sidebar, null);

		// If inflation yields no drawer layout, the content frame, drawer list and content view
		// are not set up.
		if (mDrawerLayout != null) {
			// Don't allow the user to open/close the drawer except tapping on
			// the toggle drawer button of the action bar menu.
			mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

			mFrameLayout = (FrameLayout) mDrawerLayout.findViewById(R.id.content_frame);
			// Replaces the frame's layout resource id with a fresh one from getNextViewId.
			mFrameLayout.setId(getNextViewId());
			mDrawer = (ListView) mDrawerLayout.findViewById(R.id.left_drawer);
			configureDrawer();
			mUserInterfaceNode.getApplication().getActivity().setContentView(mDrawerLayout);
		}
	}

	/**
	 * Connects the drawer list to an adapter computed on demand from the registered top-menu
	 * nodes, and to a click handler that fires commands.
	 */
	private void configureDrawer() {
		final GeneroAndroidClient activity = mUserInterfaceNode.getApplication().getActivity();
		mBaseAdapter = new BaseAdapter() {

			@Override
			public int getCount() {
				// The drawer toggle is managed here: each count query with rows registers a new
				// toggle, and an empty result unregisters it.
				final int count = getDrawerDisplayableNodes().size();
				if (count == 0) {
					// nothing to show: no drawer toggle
					activity.unregisterActionBarDrawerToggle();
				} else {
					final ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(activity,
							mDrawerLayout, R.drawable.ic_drawer, R.string.topmenu, R.string.topmenu);
					activity.registerActionBarDrawerToggle(drawerToggle);
				}
				return count;
			}

			@Override
			public boolean isEnabled(int position) {
				// Positions past the current row count are reported disabled; otherwise enablement
				// follows the row's own view.
				return position < getDrawerDisplayableNodes().size() && getDrawerDisplayableNodes().get(position).getController().getView().isEnabled();
			}

			@Override
			public AbstractController getItem(int position) {
				// Items are controllers, which the click handler casts back from
				// getItemAtPosition.
				return getDrawerDisplayableNodes().get(position).getController();
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// convertView is ignored: each row is the node controller's own view, never a
				// recycled one.
				return getDrawerDisplayableNodes().get(position).getController().getView();
			}
		};

		mDrawer.setAdapter(mBaseAdapter);
		mDrawer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
				AbstractController abstractController = (AbstractController) mDrawer.getItemAtPosition(position);

				// Taps on rows whose controller is not a TopMenuCommandController do nothing, and
				// the drawer closes only after a command's action is triggered.
				if (abstractController instanceof TopMenuCommandController) {
					((TopMenuCommandController) abstractController).triggerAction();
					mDrawerLayout.closeDrawer(Gravity.START);
				}
			}
		});
	}

	@Override
	public View getView() {
		// The content frame, not the drawer layout, is this controller's view; the drawer layout
		// itself is set as the activity content.
		return mFrameLayout;
	}

	public final DrawerLayout getDrawerLayout() {
		return mDrawerLayout;
	}

	@Override
	public final void onSetAttribute(AbstractNode.AttributeType attributeType) {
		switch (attributeType) {
            case IMAGE:
            	updateWindowIcon();
            	break;

            // Switching window also reapplies action visibility across the whole node tree.
            case CURRENT_WINDOW:
				showCurrentWindow();
				refreshActions(mUserInterfaceNode);
				break;

			case FOCUS:
				final AbstractNode node = mUserInterfaceNode.getFocusedNode();
				// In QA mode, focusing a qa_dialog_ready or qa_menu_ready action fires its
				// ActionEvent without a user tap.
				if (mUserInterfaceNode.getApplication().isQAEnabled() && node instanceof IMenuActionNode) {
					final IMenuActionNode actionNode = (IMenuActionNode) node;
					final String auiName = actionNode.getActionName();
					// these actions have no UI manifestation, so they are fired artificially
					if (auiName.equals("qa_dialog_ready") || auiName.equals("qa_menu_ready")) {
						// The event is fired later from the input handler's queue, not during this
						// attribute update.
						mUserInterfaceNode.getApplication().getDvmInputHandler().post(new Runnable() {
							@Override
							public void run() {
								new ActionEvent(actionNode).fire();
							}
						});
					}
				}

				// ensure page is visible (we can receive focus on a hidden page)
				final PageNode pageNode = node.getAncestor(PageNode.class);
				if (pageNode != null) {
					// switch to page
					((FolderNode) pageNode.getParent()).getController().switchTabTo(pageNode.getSameTypeIndex());
				}

				// focus the node
				final AbstractController ctrl = node.getController();
				
				// A missing controller and a non-focusable one are both logged, and focus is left
				// unchanged.
				if( null == ctrl ) {
					Log.e("Node '" + node.getType().getDvmName() + "["+ node.getIdRef() + "]' has no focusable controller.");
				}else if ( ctrl instanceof AbstractFocusableController) {
					((AbstractFocusableController) ctrl).setFocus(node);
				}
				else {
					Log.e("Node '" + node.getType().getDvmName() + "["+ node.getIdRef() + "]' has no focusable controller.");
				}
				break;

			case RUNTIME_STATUS:
				/*
				 * If it's PROCESSING, show the loading bar, otherwise not.
				 *
				 * Because PROCESSING is often set only for a short period of time, we introduce an
				 * artificial delay.
				 *
				 * Important: if PROCESSING is set, then when it's no longer the case we hide the progress bar
				 * whereas if PROCESSING is not set, we never show it because of the introduced delay.
				 */
				if (mUserInterfaceNode.getAuiRuntimeStatus() == AbstractNode.RuntimeStatus.PROCESSING) {
					// the progress bar is shown only if still PROCESSING once the delay expires
					mFrameLayout.postDelayed(new Runnable() {
						@Override
						public void run() {
							// The status is read again when the delay expires; if it left
							// PROCESSING in the meantime, the indicator is hidden rather than
							// shown.
							mUserInterfaceNode.getApplication().getActivity().setProgressBarIndeterminateVisibility(mUserInterfaceNode.getAuiRuntimeStatus() == AbstractNode.RuntimeStatus.PROCESSING);
						}
					}, PROGRESSBAR_INDETERMINATE_DELAY);
				} else {
					mUserInterfaceNode.getApplication().getActivity().setProgressBarIndeterminateVisibility(false);
				}

				// Idle timers are cancelled while PROCESSING and rescheduled only on a direct
				// PROCESSING to INTERACTIVE change. For example PROCESSING then INTERACTIVE
				// reschedules them, while a repeated INTERACTIVE update leaves them alone.
				for (IdleActionNode idleActionNode : mUserInterfaceNode.getDescendants(IdleActionNode.class)) {
					final IdleActionController idleActionController = idleActionNode.getController();
					if (idleActionController != null) {
						if (mUserInterfaceNode.getAuiRuntimeStatus() == AbstractNode.RuntimeStatus.PROCESSING) {
							idleActionController.cancelTimer();
						} else if (mLastRuntimeStatus == AbstractNode.RuntimeStatus.PROCESSING && mUserInterfaceNode.getAuiRuntimeStatus() == AbstractNode.RuntimeStatus.INTERACTIVE) {
							idleActionController.scheduleTimerTask();
						}
					}
				}
				// Stored after the loop so the loop compares against the previous status, not the
				// current one.
				mLastRuntimeStatus = mUserInterfaceNode.getAuiRuntimeStatus();
				break;

			case TEXT:
				updateWindowTitle();
				break;

			default:
				break;
		}
	}

	@Override
	public final void addView(AbstractNode child, AbstractController childController, View view) {
		// Only window children are placed; views of any other child are not handled here.
		if (child instanceof WindowNode) {
			final WindowNode addedWindow = (WindowNode) child;

			// A split-view fragment is offered to each existing window's split-view controller in
			// turn, and the first that accepts it takes it.
			if (addedWindow.isSplitViewFragment()) {
				for (WindowNode window : mUserInterfaceNode.getChildren(WindowNode.class)) {
					final AbstractSplitViewController splitViewController = window.getSplitViewController();
					if (splitViewController != null && splitViewController.canAdd(addedWindow)) {
						splitViewController.addWindow(addedWindow, view);
						break;
					}
				}

				// If no controller accepted it, a new one is created: large if the screen width
				// reaches split_view_large_screen_min_width, small otherwise. For example, with an
				// 800 px threshold a 1200 px screen gets the large variant and a 720 px screen the
				// small one.
				if (addedWindow.getSplitViewController() == null) {
					final GeneroAndroidClient activity = mUserInterfaceNode.getApplication().getActivity();
					final DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
					final int largeScreenMinWidth = activity.getResources().getDimensionPixelSize(R.dimen.split_view_large_screen_min_width);
					final boolean largeView = metrics.widthPixels >= largeScreenMinWidth;
					final AbstractSplitViewController splitViewController;

					if (largeView) {
						splitViewController = new LargeSplitViewController(mUserInterfaceNode);
					} else {
						splitViewController = new SmallSplitViewController(mUserInterfaceNode);
					}

					splitViewController.addWindow(addedWindow, view);
				}
			}

			// The frame is refreshed only when no current window is set yet or the added window is
			// the current one, so windows added in the background don't replace what is shown.
			if (! mUserInterfaceNode.hasAuiCurrentWindow() || child.getIdRef() == mUserInterfaceNode.getAuiCurrentWindow()) {
				showCurrentWindow();
			}
		}
	}

	@Override
	public final void removeView(AbstractNode child, View view) {
		if (child instanceof WindowNode) {
			final WindowNode window = (WindowNode) child;
			final AbstractSplitViewController splitViewController = window.getSplitViewController();

			if (splitViewController != null) {
				splitViewController.removeWindow(window, view);
			}

			// Removing the current window empties the frame; removing any other window leaves the
			// shown content as it is.
			if (window.getIdRef() == mUserInterfaceNode.getAuiCurrentWindow()) {
				mFrameLayout.removeAllViews();
			}
		}
	}

	@Override
	public final void onBitmapRetrieved(Bitmap bitmap) {
		// A null bitmap keeps the existing icon, and so does a missing activity or action bar.
		if (bitmap != null) {
			// use the retrieved bitmap as action bar icon
			final GeneroAndroidClient activity = mUserInterfaceNode.getApplication().getActivity();
			if (activity != null) {
				final ActionBar ab = activity.getActionBar();
				if (ab != null) {
					ab.setIcon(new BitmapDrawable(activity.getResources(), bitmap));
				}
			}
		}
	}

	@Override
	public final void onRemoved() {
		// Tears down the drawer toggle, adapter and click listener, and cancels every idle timer
		// so none fires after removal.
		mUserInterfaceNode.getApplication().getActivity().unregisterActionBarDrawerToggle();
		mDrawer.setAdapter(null);
		mDrawer.setOnItemClickListener(null);
		for (IdleActionNode idleActionNode : mUserInterfaceNode.getDescendants(IdleActionNode.class)) {
			final IdleActionController idleActionController = idleActionNode.getController();
			if (idleActionController != null) {
				idleActionController.cancelTimer();
			}
		}
	}

	private void showCurrentWindow() {
		updateWindowTitle();
		updateWindowIcon();
		// menus to display depend on current window.
		invalidateDrawer();

		// Title, icon and drawer are refreshed even when no current window exists.
		final WindowNode window = mUserInterfaceNode.getCurrentWindowNode();
		if (window != null) {
			if (window.isSplitViewFragment()) {
				final AbstractSplitViewController splitViewController = window.getSplitViewController();
				// Tells the split view which fragment to present before its view is placed.
				splitViewController.setCurrentWindow(window);

				final View splitView = splitViewController.getView();

				// only replace the content when the split view isn't already shown
				if (mFrameLayout.getChildCount() == 0 || (mFrameLayout.getChildCount() == 1 && mFrameLayout.getChildAt(0) != splitView)) {
					mFrameLayout.removeAllViews();
					mFrameLayout.addView(splitView);
				}
			} else {
                final WindowController ctrl = window.getController();
                if (ctrl != null) {
                    final View view = ctrl.getView();
                    // Non-split windows always replace the frame content with their own view.
                    mFrameLayout.removeAllViews();
					mFrameLayout.addView(view);
				}
			}

            // Runs for the current window whenever it has a controller, split or not, after its
            // view is placed.
            if( window.getController() != null ) {
                window.getController().loadHandledComponents();
            }

			// update navigator
			final WindowNode navigatorWindow = mUserInterfaceNode.getNavigatorWindowNode();
			if (navigatorWindow != null) {
				final IActionContainerNode currentActionContainerNode = navigatorWindow.getCurrentActionContainerNode();
				if (currentActionContainerNode != null) {
					final NavigatorDialogController navigatorController = (NavigatorDialogController) currentActionContainerNode.getController();
					navigatorController.updateCurrentItem();
				}
			}
		}
	}

	/**
	 * If any child window is a NAVIGATOR, the title is blanked and the navigator controller
	 * updates its current item. Otherwise the node's title is used, with null shown as empty.
	 */
	public void updateWindowTitle() {
		final GeneroAndroidClient activity = mUserInterfaceNode.getApplication().getActivity();
		// A failed Assert throws, so a missing activity or action bar stops execution here.
		Assert.assertNotNull(activity);
        final ActionBar actionBar = activity.getActionBar();
        Assert.assertNotNull(actionBar);

		for (WindowNode window : mUserInterfaceNode.getChildren(WindowNode.class)) {
			if (window.getAuiWindowType() == AbstractNode.WindowType.NAVIGATOR) {
				final IActionContainerNode actionContainerNode = window.getCurrentActionContainerNode();
				if (actionContainerNode != null) {
					final NavigatorDialogController tabBarController = (NavigatorDialogController) actionContainerNode.getController();
					if (tabBarController != null) {
						tabBarController.updateCurrentItem();
					}
				}

				actionBar.setTitle("");
				return; // nothing to do!
			}
		}

		String title = mUserInterfaceNode.getTitle();
		if (title == null) {
			title = "";
		}
		actionBar.setTitle(title);
    }

    /**
     * This loads the icon resource depending on the image attribute in the UI.
     */
    public void updateWindowIcon() {
        final GeneroAndroidClient activity = mUserInterfaceNode.getApplication().getActivity();
        final ActionBar actionBar = activity.getActionBar();
        Assert.assertNotNull(actionBar);

        // a NAVIGATOR window having an action with an image hides the window icon
    	for (WindowNode win : mUserInterfaceNode.getChildren(WindowNode.class)) {

    		if (win.getAuiWindowType() == AbstractNode.WindowType.NAVIGATOR) {
    			final Iterable<IActionContainerNode> actionContainerNodes = win.getChildren(IActionContainerNode.class);
    			if (actionContainerNodes != null && actionContainerNodes.iterator().hasNext()) {
        			final IActionContainerNode actionContainerNode = actionContainerNodes.iterator().next();
        			if (actionContainerNode != null) {
        				if (actionContainerNode.containsActionWithImage()) {

        					// -> use transparent icon (invisible) because we have an action with an icon
        					actionBar.setIcon(android.R.color.transparent);
                            return;
        				}
                    }
                }
            }
        }

    	// if not overridden above, retrieve the UserInterface icon, if supplied
        final String image = mUserInterfaceNode.getImage();
        if (image != null) {
        	// The bitmap is requested square at the menu icon size, and it reaches the action bar
        	// later through onBitmapRetrieved, since this controller is the requester.
        	final float menuIconSize = mUserInterfaceNode.getApplication().getActivity().getResources().getDimension(R.dimen.menu_icon_size);
        	// ask for loading the image
        	mUserInterfaceNode.getApplication().getBitmapStore().requestBitmap(mUserInterfaceNode.getApplication().getActivity(), this, Uri.parse(image), menuIconSize, menuIconSize, false);
        } else {
            // use the default icon in Android resources
        	actionBar.setIcon(R.drawable.deploy_package_icon);
        }
	}

	/**
	 * The list is emptied before the first TopMenuNode child's controller loads; if that node or
	 * its controller is missing, the drawer has no rows.
	 */
	public void invalidateDrawer() {
		// clear menus so it will get reloaded
		mDrawerDisplayableNodes.clear();
		final TopMenuNode topMenuNode = mUserInterfaceNode.getFirstChild(TopMenuNode.class);
		if (topMenuNode != null && topMenuNode.getController() != null) {
			topMenuNode.getController().load();
		}
	}

	public void registerDrawerContainerNode(TopMenuNode node) {
		// Duplicates are logged and ignored, so each node's children appear in the drawer only
		// once.
		if (isDrawerContainerNodeRegistered(node)) {
			Log.w("Drawer node '" + node.getIdRef() + "' is already registered in the menus list");
		} else {
			mDrawerDisplayableNodes.add(node);
		}
	}

	public void unregisterDrawerContainerNode(TopMenuNode node) {
		// Unregistering an unknown node is only logged, and the following remove then has no
		// effect.
		if (!isDrawerContainerNodeRegistered(node)) {
			Log.w("Menu node '" + node.getIdRef() + "' doesn't exists in the menus list");
		}
		mDrawerDisplayableNodes.remove(node);
	}

	public boolean isDrawerContainerNodeRegistered(TopMenuNode node) {
		return mDrawerDisplayableNodes.contains(node);
	}

	/**
	 * Builds the rows again on every call: children of global nodes first, then of non-global
	 * ones, each group in registration order. For example, registering A (non-global) and then B
	 * (global) gives B's children before A's.
	 */
	private ArrayList<AbstractNode> getDrawerDisplayableNodes() {
		ArrayList<AbstractNode> nodes = new ArrayList<AbstractNode>();
		// Global topmenus first, non-global followings
		for (int i = 0; i < 2; i++) {
			for (TopMenuNode menuAndToolBarNode : mDrawerDisplayableNodes) {
				if ((i == 0 && menuAndToolBarNode.isGlobal()) || (i == 1 && !menuAndToolBarNode.isGlobal())) {
					nodes.addAll(menuAndToolBarNode.getDisplayableChildren());
				}
			}
		}
		return nodes;
	}

	private static final String IS_SHOWN = "IS_SHOWN";

	@Override
	public void onSaveInstanceState(final Bundle state) {
        // Saves only whether the start drawer is open.
        state.putBoolean(IS_SHOWN, mDrawerLayout.isDrawerOpen(Gravity.START));
    }

    @Override
	public void onRestoreInstanceState(final Bundle state) {
        // A missing key reads as false, so the drawer stays closed.
        if (state.getBoolean(IS_SHOWN)) {
			mDrawerLayout.openDrawer(Gravity.START);
        }
    }

	/*
	 * Call this method to tell the drawer that data in the possibly shown TopMenu/Menu has changed.
	 * To be called inside UI thread.
	 */
	public void notifyDrawerDataSetChanged() {
		// Notifying the adapter makes the list read getCount again, which also registers or
		// removes the drawer toggle; invalidateViews redraws rows whose controller views changed
		// in place.
		mBaseAdapter.notifyDataSetChanged();
		mDrawer.invalidateViews();
	}

	/**
	 * Refresh the visibility of action menu items in the node and all its descendants.
	 */
	private void refreshActions(AbstractNode node) {
		// Recurses over the whole subtree. Only toolbars directly under a form, tables with a
		// full-screen controller, and dialogs or menus with an action-bar menu controller refresh
		// their action visibility.
		if (node instanceof ToolBarNode) {
			final ToolBarNode toolBar = (ToolBarNode) node;
			if (toolBar.getParent() instanceof FormNode) {
				final ActionBarMenuController controller = (ActionBarMenuController) toolBar.getController();
				if (controller != null) {
					controller.refreshActionsVisibility();
				}
			}
		}
		else if (node instanceof TableNode) {
			final AbstractController controller = node.getController();
			if (controller != null && controller instanceof TableFullScreenController) {
				((TableFullScreenController) controller).refreshActionsVisibility();
			}
		}
		else if (node instanceof DialogNode || node instanceof MenuNode) {
			if (node.getController() instanceof ActionBarMenuController) {
				((ActionBarMenuController) node.getController()).refreshActionsVisibility();
			}
		}

		for (AbstractNode child : node.getChildren()) {
			refreshActions(child);
		}
	}

}
