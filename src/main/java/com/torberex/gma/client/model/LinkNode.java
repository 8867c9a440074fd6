/*
 * Keeps the four link attributes of a node as typed fields, each paired with a flag that records
 * whether it was ever set, and routes the generic attribute calls of AbstractNode to them.
 * setAttribute writes the matching field, raises its flag and then passes the value on to the
 * superclass. hasAttribute and getAttribute answer from these fields for the four types and defer
 * to the superclass for every other type.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;

public final class LinkNode extends AbstractNode
{
	///////////////////////////////////////////////////////////////////////////////////////////////
	// Attributes
	///////////////////////////////////////////////////////////////////////////////////////////////

	private static final AbstractNode.AttributeType[] mAttributeTypes = {
		AbstractNode.AttributeType.COL_NAME,
		AbstractNode.AttributeType.FIELD_ID_REF,
		AbstractNode.AttributeType.NAME,
		AbstractNode.AttributeType.TAG
	};

	private String mAuiColName = "";
	private int mAuiFieldIdRef = 0;
	private String mAuiName = "";
	private String mAuiTag = "";

	/**
	 * These flags stay false until setAttribute receives that type, which is how a default such as
	 * "" or 0 is told apart from a value that was actually set.
	 */
	private boolean mHasAuiColName = false;
	private boolean mHasAuiFieldIdRef = false;
	private boolean mHasAuiName = false;
	private boolean mHasAuiTag = false;

	///////////////////////////////////////////////////////////////////////////////////////////////
	// Constructors
	///////////////////////////////////////////////////////////////////////////////////////////////

	public LinkNode(Application app, int idRef, AbstractNode parent)
	{
		super(app, idRef, parent);
	}

	///////////////////////////////////////////////////////////////////////////////////////////////
	// Type ( & attribute types )
	///////////////////////////////////////////////////////////////////////////////////////////////

	@Override
	public final NodeType getType()
	{
		return NodeType.LINK;
	}

	@Override
	public AttributeType[] getAttributeTypes()
	{
		return mAttributeTypes;
	}

	///////////////////////////////////////////////////////////////////////////////////////////////
	// Utility
	///////////////////////////////////////////////////////////////////////////////////////////////

	@Override
	public final boolean hasAttribute(AttributeType type)
	{
		boolean result = false;

		switch (type)
		{
		case COL_NAME:
			result = mHasAuiColName;
			break;

		case FIELD_ID_REF:
			result = mHasAuiFieldIdRef;
			break;

		case NAME:
			result = mHasAuiName;
			break;

		case TAG:
			result = mHasAuiTag;
			break;

		// Types outside the four above fall through to the superclass.
		default:
			result = super.hasAttribute(type);
		}

		return result;
	}

	@Override
	public final String getAttribute(AttributeType type)
	{
		String result;

		switch (type)
		{
		case COL_NAME:
			result = mAuiColName;
			break;

		case FIELD_ID_REF:
			// The reference goes back out as text, so an unset one reads as "0" while hasAttribute
			// reports false.
			result = Integer.toString(mAuiFieldIdRef);
			break;

		case NAME:
			result = mAuiName;
			break;

		case TAG:
			result = mAuiTag;
			break;

		default:
			result = super.getAttribute(type);
		}

		return result;
	}

	@Override
	public void setAttribute(AttributeType type, String value)
	{
		switch (type)
		{
		case COL_NAME:
			mAuiColName = value;
			mHasAuiColName = true;
			break;

		case FIELD_ID_REF:
			// Integer.parseInt throws NumberFormatException on text like "12a" or a number beyond
			// int range; the flag and the superclass call are then skipped.
			mAuiFieldIdRef = Integer.parseInt(value);
			mHasAuiFieldIdRef = true;
			break;

		case NAME:
			mAuiName = value;
			mHasAuiName = true;
			break;

		case TAG:
			mAuiTag = value;
			mHasAuiTag = true;
			break;
			
		default:
			break;
		}

		// This runs for every type, including the four stored above.
		super.setAttribute(type, value);
	}

	public final String getAuiColName()
	{
		return mAuiColName;
	}

	public final int getAuiFieldIdRef()
	{
		return mAuiFieldIdRef;
	}
	
	public final String getAuiName()
	{
		return mAuiName;
	}

	public final String getAuiTag()
	{
		return mAuiTag;
	}

	public final boolean hasAuiColName()
	{
		return mHasAuiColName;
	}

	public final boolean hasAuiFieldIdRef()
	{
		return mHasAuiFieldIdRef;
	}
	
	public final boolean hasAuiName()
	{
		return mHasAuiName;
	}

	public final boolean hasAuiTag()
	{
		return mHasAuiTag;
	}
}
