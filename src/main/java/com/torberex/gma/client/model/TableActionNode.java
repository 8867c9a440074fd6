/*
 * Models one table action as typed fields: booleans and an int parsed from the strings that
 * setAttribute receives, a Visibility value, and plain strings. Each field has a companion flag
 * that only setAttribute raises, so callers can tell a constructor default from a received value.
 * getAttribute turns the fields back into strings, and any type outside the seven listed is
 * deferred to AbstractNode.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;

public final class TableActionNode extends AbstractNode {

	@Override
	public final NodeType getType() {
		return NodeType.TABLE_ACTION;
	}

	@Override
	public AttributeType[] getAttributeTypes() {
		return mAttributeTypes;
	}

	private static final AttributeType[] mAttributeTypes = new AttributeType[] {
			AttributeType.ACTIVE,					AttributeType.ACTION_ID_REF,
			AttributeType.NAME,						AttributeType.HIDDEN,
			AttributeType.TEXT,						AttributeType.IMAGE,
			AttributeType.ROW_BOUND                                            ,	};
	
	@Override
	public final boolean hasAttribute( final AttributeType attr ) {
		switch( attr ) {
			case ACTIVE:				return mHasAuiActive;
			case ACTION_ID_REF:			return mHasAuiActionIdRef;
			case NAME:					return mHasAuiName;
			case HIDDEN:				return mHasAuiHidden;
			case ROW_BOUND:				return mHasAuiRowBound;
			case TEXT:					return mHasAuiText;
			case IMAGE:                 return mHasAuiImage;
		}
		return super.hasAttribute( attr );
	}
	
	@Override
	public final String getAttribute( final AttributeType attr ) {
		switch( attr ) {
			// Booleans are written back in normalized form: a received "5" is stored as true and
			// read back as "1", not "5".
			case ACTIVE:				return mAuiActive ? "1" : "0";
			// Returns the stored number even when nothing was set, so an unset node reports "-1";
			// check hasAttribute first.
			case ACTION_ID_REF:			return Integer.toString( mAuiActionIdRef );
			case NAME:					return mAuiName;
			case HIDDEN:				return mAuiHidden.getDvmName();
			case ROW_BOUND:				return mAuiRowBound ? "1" : "0";
			case TEXT:					return mAuiText;
			case IMAGE:                 return mAuiImage;
		}
		return super.getAttribute( attr );
	}
	
	@Override
	public void setAttribute( final AttributeType type, final String value ) {
		switch( type ) {
			// ACTIVE, ACTION_ID_REF and ROW_BOUND need decimal text: Integer.parseInt throws
			// NumberFormatException on anything else, before the flag is raised and before the
			// base class sees the value. For the booleans any non-zero number counts as true.
			case ACTIVE:				{ mAuiActive = Integer.parseInt( value ) != 0;		mHasAuiActive = true;		break; }
			case ACTION_ID_REF:			{ mAuiActionIdRef = Integer.parseInt( value );		mHasAuiActionIdRef = true;	break; }
			case NAME:					{ mAuiName = value;									mHasAuiName = true;			break; }
			case HIDDEN:				{ mAuiHidden = Visibility.fromDvmName( value );		mHasAuiHidden = true;		break; }
			case ROW_BOUND:				{ mAuiRowBound = Integer.parseInt( value ) != 0;	mHasAuiRowBound = true;		break; }
			case TEXT:					{ mAuiText = value;									mHasAuiText = true;			break; }
			case IMAGE:					{ mAuiImage = value;								mHasAuiImage = true;		break; }
		}
		// Every type, including the seven handled above, is also passed on to AbstractNode.
		super.setAttribute( type, value );
	}
	
	public final boolean isAuiActive() {
		return mAuiActive;
	}
	
	public final int getAuiActionIdRef() {
		return mAuiActionIdRef;
	}
	
	public final String getAuiName() {
		return mAuiName;
	}
	
	public final Visibility getAuiHidden() {
		return mAuiHidden;
	}
	
	public final String getAuiText() {
		return mAuiText;
	}

	public final String getAuiImage() {
		return mAuiImage;
	}
	
	public final boolean isAuiRowBound() {
		return mAuiRowBound;
	}
	
	public final boolean hasAuiActive() {
		return mHasAuiActive;
	}
	
	public final boolean hasAuiActionIdRef() {
		return mHasAuiActionIdRef;
	}
	
	public final boolean hasAuiName() {
		return mHasAuiName;
	}
	
	public final boolean hasAuiHidden() {
		return mHasAuiHidden;
	}

	public final boolean hasAuiImage() {
		return mHasAuiImage;
	}
	
	public final boolean hasAuiText() {
		return mHasAuiText;
	}
	
	public final boolean hasAuiRowBound() {
		return mHasAuiRowBound;
	}
	
	private boolean mAuiActive;
	private int mAuiActionIdRef;
	private String mAuiName;
	private Visibility mAuiHidden;
	private String mAuiText;
	private String mAuiImage;
	private boolean mAuiRowBound;
	/**
	 * The has-flags start false and only setAttribute raises them; nothing in this class clears
	 * them again.
	 */
	private boolean mHasAuiActive;
	private boolean mHasAuiActionIdRef;
	private boolean mHasAuiName;
	private boolean mHasAuiHidden;
	private boolean mHasAuiText;
	private boolean mHasAuiRowBound;
	private boolean mHasAuiImage;
	
	public TableActionNode( final Application app, final int idRef, final AbstractNode parent ) {
		super( app, idRef, parent );
		mAuiActive = false;
		// Default that getAuiActionIdRef and getAttribute report until an ACTION_ID_REF value
		// arrives.
		mAuiActionIdRef = -1;
		mAuiName = "";
		mAuiHidden = Visibility.VISIBLE;
		mAuiImage = "";
		mAuiRowBound = false;	
		mAuiText = "";
		mHasAuiActive = false;
		mHasAuiActionIdRef = false;
		mHasAuiName = false;
		mHasAuiHidden = false;
		mHasAuiText = false;
		mHasAuiRowBound = false;		
		mHasAuiImage = false;
	}

}
