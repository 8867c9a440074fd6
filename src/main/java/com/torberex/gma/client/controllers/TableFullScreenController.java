/*
 * Shows a table node full screen as a list. The controller keeps the node's page and buffer size
 * in step with its visible size, follows the current row, and offers a filter as an expandable
 * action view in the activity's menu. updateFilterItem creates or removes that menu item as
 * filtering is enabled or disabled, and every change to the filter text sends a configure event
 * with the full text. The first visible row and the filter's expanded state are saved to a Bundle
 * and replayed on restore. The base class's value-sending hooks do nothing here.
 */
package com.torberex.gma.client.controllers;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MenuItem.OnActionExpandListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;

import com.torberex.gma.client.model.AbstractNode.AttributeType;
import com.torberex.gma.client.model.TableNode;
import com.torberex.gma.client.model.WindowNode;
import com.torberex.gma.client.userevents.ConfigureEvent;
import com.torberex.gma.core.R;

import junit.framework.Assert;

public class TableFullScreenController extends AbstractTableController {

	private static final String FIRST_ITEM_VISIBLE = "FIRST_ITEM_VISIBLE";
	private static final String FILTER_VISIBLE = "FILTER_VISIBLE";
	/**
	 * Caps the buffer: a size of 500 gives 200, a size of 30 gives 30.
	 */
	private static final int MAX_BUFFER_SIZE = 200;

	private TableNode mTableNode;
	private boolean mFilterExpanded = false;
	/**
	 * Null whenever no filter item exists in the menu.
	 */
	MenuItem mFilterMenuItem = null;

	public TableFullScreenController(final TableNode tableNode) {
		super(tableNode.getApplication().getActivity(), tableNode);
		mTableNode = tableNode;
		addViewToParent(mTableNode, this, getListView());
		// Runs after the view is attached so the filter item matches the node from the start.
		updateFilterItem();
	}

	@Override
	public void onSetAttribute(final AttributeType attributeType) {
		switch (attributeType) {
			case ACTIVE:
				// Buffered values are refreshed only when the table becomes active; enabled state,
				// filter item and filter visibility are recomputed either way.
				if (mTableNode.isAuiActive()) {
					bufferedValuesUpdated();
				}
				getView().setEnabled(mTableNode.isAuiActive());
				updateFilterItem();
				refreshActionsVisibility();
				break;
			case SIZE:
				// keep the buffer synced with the size
				final int bufferSize = Math.min(mTableNode.getAuiSize(), MAX_BUFFER_SIZE);
				// An event goes out only when the capped size differs from the page size, and it
				// sets both page and buffer size; e.g. size 250 with page size 200 sends nothing,
				// while size 150 sends 150.
				if (bufferSize != mTableNode.getAuiPageSize()) {
					final ConfigureEvent configureEvent = new ConfigureEvent(mTableNode);
					configureEvent.add(AttributeType.PAGE_SIZE, Integer.toString(bufferSize));
					configureEvent.add(AttributeType.BUFFER_SIZE, Integer.toString(bufferSize));
					configureEvent.fire();
				}
				bufferedValuesUpdated();
				break;
			case PAGE_SIZE:
				bufferedValuesUpdated();
				break;
			case CURRENT_ROW:
				final int position = mTableNode.getAuiCurrentRow();
				// Update selected item
				getListView().setItemChecked(position, true);
				// Always scroll to an item when its currentRow attribute is set
				// Scroll up or down to show the current row
				ensureItemVisible(position);
				// Only execute the row action when the table has the focus
				if (isFocused()) {
					tryToExecuteTableLineAction(position);
				}
				break;
			case NO_FILTER:
				updateFilterItem();
				refreshActionsVisibility();
				break;
			default:
				break;
		}
	}

	@Override
	protected final void sendValue(final String value) {
		// nothing to do
	}

	@Override
	protected final String getNodeValue() {
		// nothing to do
		return null;
	}

	@Override
	protected final String getWidgetValue() {
		// nothing to do
		return null;
	}

	@Override
	void registerDialogTouchedListener() {
		// not used
	}

	public void ensureItemVisible(final int position) {
		// Posted so the first and last visible positions reflect the list after any pending
		// layout.
		getListView().post(new Runnable() {
			@Override
			public void run() {
				final ListView listView = getListView();
				final int first = listView.getFirstVisiblePosition();
				final int last = listView.getLastVisiblePosition();
				// A row above the window is put at the top; for a row below, the selection becomes
				// position + 1 - (last - first), e.g. first 10, last 19, position 30 gives 22,
				// which brings row 30 near the bottom when rows are of equal height.
				if (position < first) {
					// scroll up
					listView.setSelection(position);
				} else if (position > last) {
					// scroll down
					listView.setSelection(position + 1 - (last - first));
				} else {
					// already visible. Still scroll to it.
					getListView().smoothScrollToPosition(position);
				}
			}
		});
	}

	@Override
	public void onSaveInstanceState(final Bundle b) {
		// These keys are written before the base state; restore reads the base state first.
		b.putInt(FIRST_ITEM_VISIBLE, getListView().getFirstVisiblePosition());
		b.putBoolean(FILTER_VISIBLE, mFilterExpanded);
		super.onSaveInstanceState(b);
	}

	@Override
	public void onRestoreInstanceState(final Bundle b) {
		super.onRestoreInstanceState(b);
		final int position = b.getInt(FIRST_ITEM_VISIBLE);
		// Posted so the restored position is applied after the list lays out again.
		getListView().post(new Runnable() {
			@Override
			public void run() {
				getListView().setSelection(position);
			}
		});
		mFilterExpanded = b.getBoolean(FILTER_VISIBLE);
		if (mFilterExpanded) {
			// Has no effect until updateFilterItem has created the menu item.
			expandFilter();
		}
	}

	@Override
	public void onRemoved() {
		if (mFilterMenuItem != null) {
			final Menu menu = mTableNode.getApplication().getActivity().getMenu();
			// The item's id is the table node's idRef, so only this table's filter item is
			// removed.
			menu.removeItem(mFilterMenuItem.getItemId());
		}
	}

	public void updateFilterItem() {
		final Menu menu = mTableNode.getApplication().getActivity().getMenu();
		if (mTableNode.isFilterEnabled()) {
			if (mFilterMenuItem == null) {
				// Using the node's idRef as the item id lets onRemoved and the disable branch
				// remove it later by id.
				mFilterMenuItem = menu.add(Menu.NONE, mTableNode.getIdRef(), Menu.NONE, "");
				mFilterMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS
						| MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
				mFilterMenuItem.setIcon(R.drawable.ic_filter);
				mFilterMenuItem.setActionView(R.layout.filter);
				Assert.assertNotNull(mFilterMenuItem.getActionView());
				final EditText editText = (EditText) mFilterMenuItem.getActionView().findViewById(R.id.filter_edit);
				Assert.assertNotNull(editText);

				final InputMethodManager inputMethodManager = (InputMethodManager) mTableNode.getApplication().getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);

				mFilterMenuItem.setOnActionExpandListener(new OnActionExpandListener() {
					@Override
					public boolean onMenuItemActionCollapse(final MenuItem item) {
						mFilterExpanded = false;
						// Clearing the text triggers the watcher below, so collapsing sends an
						// empty filter to the node.
						editText.setText("");
						editText.clearFocus();
						if (inputMethodManager != null) {
							inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
						}
						return true;
					}

					@Override
					public boolean onMenuItemActionExpand(final MenuItem item) {
						mFilterExpanded = true;
						// Loading the node's filter into the field also triggers the watcher,
						// which sends that same text back.
						editText.setText(mTableNode.getAuiFilter());
						editText.requestFocus();
						editText.setCursorVisible(true);
						// The service lookup can give null, and then the keyboard is simply not
						// forced open.
						if (inputMethodManager != null) {
							inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.SHOW_IMPLICIT);
						}
						return true;
					}
				});

				editText.addTextChangedListener(new TextWatcher() {
					@Override
					public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
					}

					@Override
					public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
					}

					@Override
					public void afterTextChanged(final Editable s) {
						// One user event per key stroke
						final ConfigureEvent e = new ConfigureEvent(mTableNode);
						// The full text is sent each time, so typing "ab" sends "a" and then "ab".
						e.add(AttributeType.FILTER, s.toString());
						e.fire();
					}
				});

				// Expands again when it was expanded before, for instance after a restore, or when
				// the node already holds a filter; getAuiFilter must not return null here.
				if (mFilterExpanded || !mTableNode.getAuiFilter().isEmpty()) {
					editText.setText(mTableNode.getAuiFilter());
					mFilterMenuItem.expandActionView();
				}
			}
		} else {
			if (mFilterMenuItem != null) {
				// Disabling the filter removes the item and resets the expanded flag, so a later
				// enable starts collapsed.
				menu.removeItem(mFilterMenuItem.getItemId());
				mFilterMenuItem = null;
				mFilterExpanded = false;
			}
		}
	}

	public boolean isFilterExpanded() {
		return mFilterExpanded;
	}

	public void expandFilter() {
		if (mTableNode.isFilterEnabled() && mFilterMenuItem != null) {
			// Has no effect until the menu item exists.
			mFilterMenuItem.expandActionView();
		}
	}

	/**
	 * Write in the filter the typed character
	 * @param e the event
	 */
	public void typeInFilter(final KeyEvent e) {
		// Requires the filter item to exist; the whole filter text is replaced with the key
		// event's characters rather than appended to.
		Assert.assertNotNull(mFilterMenuItem.getActionView());
		final EditText editText = (EditText) mFilterMenuItem.getActionView().findViewById(R.id.filter_edit);
		Assert.assertNotNull(editText);
		editText.setText(e.getCharacters());
	}

	public String getFilter() {
		// Same precondition as typeInFilter: the filter item must already exist.
		Assert.assertNotNull(mFilterMenuItem.getActionView());
		final EditText editText = (EditText) mFilterMenuItem.getActionView().findViewById(R.id.filter_edit);
		Assert.assertNotNull(editText);
		Assert.assertNotNull(editText.getText());
		return editText.getText().toString();
	}

	public void refreshActionsVisibility() {
		if (mFilterMenuItem != null) {
			// Shown only while the table is active and its window is the current one; the table
			// needs a WindowNode ancestor.
			mFilterMenuItem.setVisible(
					mTableNode.isAuiActive() && mTableNode.getAncestor(WindowNode.class).isCurrentWindow());
		}
	}


}
