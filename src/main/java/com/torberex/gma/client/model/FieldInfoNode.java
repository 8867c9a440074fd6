/*
 * Holds the three attributes of a field-info node in the model tree (name, node id reference and
 * tag), each paired with a flag that records whether it was ever set. The generic hasAttribute,
 * getAttribute and setAttribute methods switch on the attribute type to reach the typed fields and
 * pass every other type to AbstractNode. The typed getters expose the same stored values without
 * string conversion. setAttribute always forwards to the superclass after updating local state.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;

public final class FieldInfoNode extends AbstractNode
{
	/**
	 * Returned as-is by getAttributeTypes, so every caller gets this same array instance.
	 */
	private static final AttributeType[] mAttributeTypes =
	{
		AttributeType.NAME,
		AttributeType.NODE_ID_REF,
		AttributeType.TAG,
	};
	
	/**
	 * Defaults served until setAttribute assigns a value; the matching has-flags are what tell an
	 * unset default apart from a value explicitly set to the same content.
	 */
	private String mAuiName    = ""   ;
	/**
	 * setAttribute fills this with Integer.parseInt, so a non-numeric value throws before the
	 * has-flag is set and before AbstractNode sees the value.
	 */
	private int    mAuiNodeIdRef = 0    ;
	private String mAuiTag     = ""   ;

	// Has attributes
	private boolean mHasAuiName        = false ;
	private boolean mHasAuiNodeIdRef   = false ;
	private boolean mHasAuiTag         = false ;	
	
	public FieldInfoNode(Application application, int idRef, AbstractNode parent)
	{
		super(application, idRef, parent);
	}
	
	// ===================================================================
	// AbstractNode implementation
	// ===================================================================

	@Override
	public final NodeType getType()
	{
		return NodeType.FIELD_INFO;
	}
	
	@Override
	public AttributeType[] getAttributeTypes()
	{
		return mAttributeTypes;
	}

	// -------------------------------------------------------------------
	
	@Override
	public final boolean hasAttribute(AttributeType attr)
	{
		boolean result;
		// Only the three local types are answered here; any other type is decided by AbstractNode.
		switch(attr)
		{
		case NAME:
			result = mHasAuiName;
			break;
		case NODE_ID_REF:
			result = mHasAuiNodeIdRef;
			break;
		case TAG:
			result = mHasAuiTag;
			break;
		default:
			result = super.hasAttribute(attr);
			break;
		}
		return result;
	}
	
	@Override
	public final String getAttribute(AttributeType attr)
	{
		String result;
		switch(attr)
		{
		case NAME:
			result = mAuiName;
			break;
		case NODE_ID_REF:
			// An unset reference reads back as "0", so check hasAttribute to tell it from a real
			// zero.
			result = Integer.toString(mAuiNodeIdRef);
			break;			
		case TAG:
			result = mAuiTag;
			break;
		default:
			result = super.getAttribute(attr);
			break;
		}
		return result;
	}

	@Override
	public void setAttribute(AttributeType attr, String value)
	{
		// Each known case stores the value and raises its flag; types not listed are handled only
		// by the superclass call below.
		switch(attr)
		{
		case NAME:
			mAuiName = value;
			mHasAuiName = true;
			break;
		case NODE_ID_REF:
			mAuiNodeIdRef = Integer.parseInt(value);
			mHasAuiNodeIdRef = true;
			break;		
		case TAG:
			mAuiTag = value;
			mHasAuiTag = true;
			break;
		default:
			break;
		}
		
		// Runs for every type, including the three stored here, so AbstractNode also receives
		// them.
		super.setAttribute(attr, value);
	}

	// ===================================================================
	// Getters / Setters
	// ===================================================================

	public final String getAuiName()
	{
		return mAuiName;
	}
	
	public final int getAuiNodeIdRef()
	{
		return mAuiNodeIdRef;
	}

	public final String getAuiTag()
	{
		return mAuiTag;
	}

	public final boolean hasAuiName()
	{
		return mHasAuiName;
	}
	
	public final boolean hasAuiNodeIdRef()
	{
		return mHasAuiNodeIdRef;
	}

	public final boolean hasAuiTag()
	{
		return mHasAuiTag;
	}

}
