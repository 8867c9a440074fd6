/*
 * Holds the per-item state of a TREE_ITEM node: whether it is expanded, whether it has children,
 * and its row. setAttribute parses each incoming string into a typed field and marks it present.
 * getAttribute renders the field back, with booleans as "1" or "0". Other attribute types are
 * delegated to AbstractNode.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;

public final class TreeItemNode extends AbstractNode {

	private static final AttributeType[] mAttributeTypes = {
		AttributeType.EXPANDED,
		AttributeType.HAS_CHILDREN,
		AttributeType.ROW
	};
	
	private boolean mAuiExpanded = false;
	private boolean mAuiHasChildren = false;
	private int mAuiRow = 0;

	/**
	 * These flags stay false until setAttribute receives the matching attribute, because
	 * hasAttribute reports them rather than the default field values.
	 */
	private boolean mHasAuiExpanded = false;
	private boolean mHasAuiHasChildren = false;
	private boolean mHasAuiRow = false;

	public TreeItemNode(Application app, int idRef, AbstractNode parent) {
		super(app, idRef, parent);
	}

	@Override
	public final NodeType getType() {
		return NodeType.TREE_ITEM;
	}

	@Override
	public AttributeType[] getAttributeTypes() {
		return mAttributeTypes;
	}

	@Override
	public final boolean hasAttribute(AttributeType attr) {
		boolean result;
		switch (attr) {
			case EXPANDED:
				result = mHasAuiExpanded;
				break;
			case HAS_CHILDREN:
				result = mHasAuiHasChildren;
				break;
			case ROW:
				result = mHasAuiRow;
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
			case EXPANDED:
				result = mAuiExpanded ? "1" : "0";
				break;
			case HAS_CHILDREN:
				result = mAuiHasChildren ? "1" : "0";
				break;
			case ROW:
				result = Integer.toString(mAuiRow);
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
			case EXPANDED:
				// Any nonzero integer counts as true, so "2" or "-1" is stored as true and later
				// read back through getAttribute as "1".
				mAuiExpanded = Integer.parseInt(value) != 0;
				mHasAuiExpanded = true;
				break;
			case HAS_CHILDREN:
				mAuiHasChildren = Integer.parseInt(value) != 0;
				mHasAuiHasChildren = true;
				break;
			case ROW:
				mAuiRow = Integer.parseInt(value);
				mHasAuiRow = true;
				break;
			default:
				break;
		}
		// This runs for every type, including the ones handled above. If parseInt threw on bad
		// text, both this call and the flag update are skipped.
		super.setAttribute(attr, value);
	}

	public final boolean isAuiExpanded() {
		return mAuiExpanded;
	}

	public final boolean isAuiHasChildren() {
		return mAuiHasChildren;
	}

	public final int getAuiRow() {
		return mAuiRow;
	}

	public final boolean hasAuiExpanded() {
		return mHasAuiExpanded;
	}

	public final boolean hasAuiHasChildren() {
		return mHasAuiHasChildren;
	}

	public final boolean hasAuiRow() {
		return mHasAuiRow;
	}
}
