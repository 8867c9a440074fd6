/*
 * Shows a table node as an inline list inside its parent view and sizes the list height to fit its
 * rows. It carries no value of its own, so sending a value does nothing and both value getters
 * return null. Attribute changes drive the display. A SIZE that differs from PAGE_SIZE fires a
 * configure event that asks for page size and buffer size equal to the size, at offset 0. Once
 * PAGE_SIZE equals SIZE, the buffered values are refreshed and the list height is recomputed.
 */
package com.torberex.gma.client.controllers;

import android.view.View;

import com.torberex.gma.client.model.AbstractNode;
import com.torberex.gma.client.model.TableNode;
import com.torberex.gma.client.userevents.ConfigureEvent;

public class TableInlineController extends AbstractTableController {
	private TableNode mTableNode;

	public TableInlineController(final TableNode tableNode) {
		super(tableNode.getApplication().getActivity(), tableNode);
		mTableNode = tableNode;

		addViewToParent(mTableNode, this, getListView());

		// Update list view height based on children once the list view is laid out
		getListView().post(new Runnable() {
			@Override
			public void run() {
				AbstractTableController.updateListViewHeightBasedOnChildren(TableInlineController.this.getListView());
			}

		});

	}

	@Override
	protected final void sendValue(String stringValue) {}

	@Override
	protected final String getNodeValue() {
		return null;
	}

	@Override
	protected final String getWidgetValue() {
		return null;
	}

	@Override
	void registerDialogTouchedListener() {}

	@Override
	public void onSetAttribute(AbstractNode.AttributeType type) {
		switch (type) {
			case ACTIVE:
				if (mTableNode.isAuiActive()) {
					bufferedValuesUpdated();
				}
				getView().setEnabled(mTableNode.isAuiActive());
				break;
			case CURRENT_ROW:
				final int position = mTableNode.getAuiCurrentRow();

				// The row is checked first and then scrolled into view; the table line action runs
				// only while this controller has focus.
				getListView().setItemChecked(position, true);

				ensureItemVisible(position);

				if (isFocused()) {
					tryToExecuteTableLineAction(position);
				}

				break;
			case PAGE_SIZE:
				if (mTableNode.getAuiPageSize() == mTableNode.getAuiSize()) {
					bufferedValuesUpdated();
					// Update list view height based on children
					updateListViewHeightBasedOnChildren(getListView());
				}
				break;
			case SIZE:
				// For example, a size of 40 with a page size of 10 requests page size 40 and
				// buffer size 40 at offset 0, so the inline list holds every row.
				if (mTableNode.getAuiSize() != mTableNode.getAuiPageSize()) {
					String offset = "0";
					String size = Integer.toString(mTableNode.getAuiSize());
					new ConfigureEvent(mTableNode).add(AbstractNode.AttributeType.PAGE_SIZE, size).add(AbstractNode.AttributeType.BUFFER_SIZE, size).add(AbstractNode.AttributeType.OFFSET, offset).fire();
				}
				else {
					bufferedValuesUpdated();
					// Update list view height based on children
					updateListViewHeightBasedOnChildren(getListView());
				}
				break;
			default:
				break;
		}
	}

	public void ensureItemVisible(int position) {
		// getChildAt only counts child views that are currently attached; when it returns null,
		// nothing is scrolled.
		final View item = getListView().getChildAt(position);

		if (item != null) {
			super.ensureItemVisible(mTableNode, item);
		}
	}

}
