/*
 * Renders a menu node as a ListView whose rows are the views already built by each child action's
 * ListMenuActionController. The anonymous adapter works out the visible rows on every call by
 * walking the children and skipping those that are hidden or whose default view is SHOW_NEVER.
 * getCount and getVisibleMenuActionNode must apply the same filter so that positions line up.
 * Adding or removing a child, and row refresh requests, only call notifyDataSetChanged, which
 * makes the list re-query the adapter. A row click fires an ActionEvent for the action at that
 * position, and menu-level attributes change the list's visibility or the window title and icon.
 */
package com.torberex.gma.client.controllers;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.torberex.gma.client.GeneroAndroidClient;
import com.torberex.gma.client.model.AbstractNode;
import com.torberex.gma.client.model.FormNode;
import com.torberex.gma.client.model.MenuActionNode;
import com.torberex.gma.client.model.MenuNode;
import com.torberex.gma.client.model.UserInterfaceNode;
import com.torberex.gma.client.model.WindowNode;
import com.torberex.gma.client.userevents.ActionEvent;

// MenuNode is (currently) a ListView widget
public final class ListMenuController extends AbstractController {
	private final MenuNode mMenuNode;
	private final ListView mListView;
	private final BaseAdapter mMenuAdapter;

	public ListMenuController(MenuNode menuNode) {
		mMenuNode = menuNode;

		mMenuAdapter = new BaseAdapter() {
			@Override
			public final int getCount() {
				int count = 0;

				// A menu without a hidden attribute counts as visible. A menu whose hidden value
				// is anything other than VISIBLE reports zero rows, whatever its children say.
				if (!mMenuNode.hasAuiHidden() || mMenuNode.getAuiHidden() == AbstractNode.Visibility.VISIBLE) {
					Iterable<MenuActionNode> collection = mMenuNode.getChildren(MenuActionNode.class);

					for (MenuActionNode menuActionNode : collection) {
						// For example, three actions where the second is hidden give a count of 2.
						if ((menuActionNode.hasAuiHidden()
								&&
								menuActionNode.getAuiHidden() != AbstractNode.Visibility.VISIBLE)
								||
								menuActionNode.getAuiDefaultView() == AbstractNode.ViewType.SHOW_NEVER) {
							continue;
						}
						count++;
					}
				}

				return count;
			}

			@Override
			public final Object getItem(int position) {
				return getVisibleMenuActionNode(position);
			}

			@Override
			public final long getItemId(int position) {
				// Ids come from each node's id reference rather than from the position, so an id
				// names the node and not the row.
				return getVisibleMenuActionNode(position).getIdRef();
			}

			@Override
			public final View getView(int position, View convertView, ViewGroup parent) {
				// convertView is ignored. Each position returns its action's own long-lived row
				// view.
				return getVisibleMenuActionNode(position).getController().getView();
			}

			public final MenuActionNode getVisibleMenuActionNode(int visiblePosition) {
				// Maps a visible position to a node by counting only the children that pass the
				// getCount filter. In the three-action example, visible position 1 returns the
				// third child. Returns null when the position is past the last visible child.
				int currentVisiblePosition = 0;
				Iterable<MenuActionNode> collection = mMenuNode.getChildren(MenuActionNode.class);

				for (MenuActionNode menuActionNode : collection) {
					if ((menuActionNode.hasAuiHidden()
							&&
							menuActionNode.getAuiHidden() != AbstractNode.Visibility.VISIBLE)
							||
							menuActionNode.getAuiDefaultView() == AbstractNode.ViewType.SHOW_NEVER) {
						continue;
					}

					if (currentVisiblePosition == visiblePosition) {
						return menuActionNode;
					}
					currentVisiblePosition++;
				}
				return null;
			}

		};

		GeneroAndroidClient generoAndroidClient = mMenuNode.getApplication().getActivity();
		mListView = new ListView(generoAndroidClient);
		mListView.setId(getNextViewId());
		mListView.setAdapter(mMenuAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
				// The clicked position is resolved through the same visible-row mapping the
				// adapter used to draw the row.
				MenuActionNode menuActionNode = (MenuActionNode) mMenuAdapter.getItem(position);

				// Only actions whose controller is a ListMenuActionController fire an ActionEvent
				// on click.
				if (menuActionNode.getController() instanceof ListMenuActionController) {
					new ActionEvent(menuActionNode).fire();
				}
			}
		});
		addViewToParent(mMenuNode, this, mListView);
	}

	@Override
	public final void onSetAttribute(AbstractNode.AttributeType attributeType) {

		switch (attributeType) {
			case ACTIVE:
				// Genero's MENU element, rendered as a ListView, can be hidden
				// when active.
				// Example: a form is the current active window and a Menu is
				// active.
				WindowNode windowNode = (WindowNode) mMenuNode.getParent();

				if (mMenuNode.isAuiActive()) {
					// The form count is only compared with zero. A window with one form hides an
					// active menu, and a window with no form shows it.
					int numFormNode = 0;

					{
						// count the number of form nodes
						Iterable<FormNode> listForm = windowNode.getChildren(FormNode.class);
						for (FormNode formNode : listForm) {
							numFormNode++;
						}
					}
					// hide the menu if we have at least 1 form
					mListView.setVisibility(numFormNode == 0 ? View.VISIBLE : View.GONE);
				}
				else {
					int numMenuActionNode = 0;

					{
						// count the number of menu nodes
						Iterable<MenuNode> listMenu = windowNode.getChildren(MenuNode.class);
						for (MenuNode menuNode : listMenu) {
							numMenuActionNode++;
						}
					}

					// For an inactive menu that shares the window with other menus, this list
					// hides when any other menu has the DEFAULT style; otherwise it keeps its
					// current visibility. An inactive menu that is the only one in the window
					// always hides.
					if (numMenuActionNode > 1) {
						Iterable<MenuNode> listMenu = windowNode.getChildren(MenuNode.class);

						for (MenuNode menuNode : listMenu) {
							if (menuNode == mMenuNode) {
								continue;
							}
							if (menuNode.getAuiStyle() == MenuNode.MenuStyle.DEFAULT) {
								mListView.setVisibility(View.GONE);
								break;
							}
						}
					}
					else {
						// Only one Menu node
						mListView.setVisibility(View.GONE);
					}
				}
				break;

			case HIDDEN:
				// The list shows only for an explicit VISIBLE value. The adapter refresh makes
				// getCount apply the menu-level check again.
				mListView.setVisibility((mMenuNode.getAuiHidden() == AbstractNode.Visibility.VISIBLE) ? View.VISIBLE : View.GONE);
				mMenuAdapter.notifyDataSetChanged();
				break;

			case TEXT:
			case NAME:
				// Text and name feed the window title, which the user interface controller
				// recomputes.
				UserInterfaceNode userInterfaceNode = mMenuNode.getAncestor(UserInterfaceNode.class);
				UserInterfaceController userInterfaceController = userInterfaceNode.getController();
				userInterfaceController.updateWindowTitle();
				break;

			case IMAGE: {
				// The menu image feeds the window icon, which the user interface controller
				// refreshes.
				UserInterfaceNode ui = mMenuNode.getAncestor(UserInterfaceNode.class);
				UserInterfaceController uc = ui.getController();
				uc.updateWindowIcon();
				break;
			}

			default:
				break;
		}
	}

	@Override
	public View getView() {
		return mListView;
	}

	/**
	 * Child rows call this when their hidden or default-view state changes, so the adapter
	 * recounts the visible actions.
	 */
	public final void notifyDataSetChanged() {
		mMenuAdapter.notifyDataSetChanged();
	}

	@Override
	public final void removeView(AbstractNode abstractNode, View view) {
		// Rows are derived from the node's children on demand, so a removed child needs only a
		// re-query. The passed view is not detached here.
		mMenuAdapter.notifyDataSetChanged();
	}

	@Override
	public final void addView(AbstractNode abstractNode, AbstractController abstractController, View view) {
		// The passed view is not attached here; the adapter returns it from getView once the
		// refresh makes the list re-query.
		mMenuAdapter.notifyDataSetChanged();
	}

	@Override
	public void onRemoved() {
		removeViewFromParent(mMenuNode, mListView);
	}
}
