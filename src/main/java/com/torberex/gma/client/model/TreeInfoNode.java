/*
 * Holds the tree-level state of a TREE_INFO node: the current parent row and whether children
 * exist. Values arrive as strings through setAttribute, are parsed into typed fields with a
 * matching presence flag, and are read back either through typed getters or as re-rendered strings
 * from getAttribute. Attribute types outside its own list fall through to AbstractNode. Adding the
 * node to the model reports tree views as unsupported through the application.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;

public final class TreeInfoNode extends AbstractNode {
	/**
	 * Every call to getAttributeTypes returns this same static array, not a copy.
	 */
	private static final AttributeType[] mAttributeTypes = {
		AttributeType.CURRENT_PARENT_ROW,
		AttributeType.HAS_CHILDREN
	};

	private int mAuiCurrentParentRow = 0;
	private boolean mAuiHasChildren = false;
	
	/**
	 * These flags stay false until the matching attribute is set, so a default 0 or false can be
	 * told apart from a received value.
	 */
	private boolean mHasAuiCurrentParentRow = false;
	private boolean mHasAuiHasChildren = false;

	public TreeInfoNode(Application app, int idRef, AbstractNode parent) {
		super(app, idRef, parent);
	}

	@Override
	public final NodeType getType() {
		return NodeType.TREE_INFO;
	}

	@Override
	public AttributeType[] getAttributeTypes() {
		return mAttributeTypes;
	}

	@Override
	public final boolean hasAttribute(AttributeType attr) {
		boolean result;
		switch (attr) {
			case CURRENT_PARENT_ROW:
				result = mHasAuiCurrentParentRow;
				break;
			case HAS_CHILDREN:
				result = mHasAuiHasChildren;
				break;
			default:
				result = super.hasAttribute(attr);
				break;
		}
		return result;
	}

	@Override
	public final String getAttribute(AttributeType attr) {
		String result;
		switch (attr) {
			case CURRENT_PARENT_ROW:
				result = Integer.toString(mAuiCurrentParentRow);
				break;
			case HAS_CHILDREN:
				result = mAuiHasChildren ? "1" : "0";
				break;
			default:
				result = super.getAttribute(attr);
				break;
		}
		return result;
	}

	@Override
	public void setAttribute(AttributeType attr, String value) {
		switch (attr) {
			case CURRENT_PARENT_ROW:
				// Integer.parseInt throws NumberFormatException on non-numeric text; the flag and
				// the super call are then skipped.
				mAuiCurrentParentRow = Integer.parseInt(value);
				mHasAuiCurrentParentRow = true;
				break;
			case HAS_CHILDREN:
				mAuiHasChildren = Integer.parseInt(value) != 0;
				mHasAuiHasChildren = true;
				break;
			default:
				break;
		}
		super.setAttribute(attr, value);
	}

	public final int getAuiCurrentParentRow(){
		return mAuiCurrentParentRow;
	}

	public final boolean isAuiHasChildren() {
		return mAuiHasChildren;
	}
	
	public final boolean hasAuiCurrentParentRow() {
		return mHasAuiCurrentParentRow;
	}

	public final boolean hasAuiHasChildren() {
		return mHasAuiHasChildren;
	}
	
	@Override
	public void onAdded() {
		// Tree views are not supported
		getApplication().throwUnsupportedOperationException("TreeView");
	}
}
