/*
 * Holds three table settings, an active switch, an accessory type and a detail action number, each
 * parsed from strings in setAttribute and paired with a flag recording whether it was received.
 * getAttribute converts them back to strings, hasAttribute reports the flags, and other attribute
 * types fall through to AbstractNode.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;

public final class TableActionsNode extends AbstractNode {

	@Override
	public final NodeType getType() {
		return NodeType.TABLE_ACTIONS;
	}

	@Override
	public AttributeType[] getAttributeTypes() {
		return mAttributeTypes;
	}

	private static final AttributeType[] mAttributeTypes = new AttributeType[] {
			AttributeType.ACTIVE,	AttributeType.ACCESSORY_TYPE,	AttributeType.DETAIL_ACTION	};
	
	@Override
	public final boolean hasAttribute( final AttributeType attr ) {
		switch( attr ) {
			case ACTIVE:			return mHasAuiActive;
			case ACCESSORY_TYPE:	return mHasAuiAccessoryType;
			case DETAIL_ACTION:		return mHasAuiDetailAction;	
		}
		return super.hasAttribute( attr );
	}
	
	@Override
	public final String getAttribute( final AttributeType attr ) {
		switch( attr ) {
			case ACTIVE:			return mAuiActive ? "1" : "0";
			case ACCESSORY_TYPE:	return mAuiAccessoryType.getDvmName();
			case DETAIL_ACTION:		return Integer.toString( mAuiDetailAction );
		}
		return super.getAttribute( attr );
	}
	
	@Override
	public void setAttribute( final AttributeType type, final String value ) {
		switch( type ) {
			// ACTIVE and DETAIL_ACTION go through Integer.parseInt, so non-numeric text throws
			// before the flag or the base class is touched; ACTIVE keeps only zero versus
			// non-zero.
			case ACTIVE:			{ mAuiActive = Integer.parseInt( value ) != 0;	mHasAuiActive = true;			break; }
			case ACCESSORY_TYPE:	{ mAuiAccessoryType = AccessoryType.fromDvmName( value );	mHasAuiAccessoryType = true;	break; }
			case DETAIL_ACTION:		{ mAuiDetailAction = Integer.parseInt( value );	mHasAuiDetailAction = true;		break; }	
		}
		super.setAttribute( type, value );
	}
	
	public final boolean isAuiActive() {
		return mAuiActive;
	}
	
	public final boolean hasAuiActive() {
		return mHasAuiActive;
	}
	
	public final AccessoryType getAuiAccessoryType() {
		return mAuiAccessoryType;
	}

	public final int getAuiDetailAction() {
		return mAuiDetailAction;
	}
		
	public final boolean hasAuiAccessoryType() {
		return mHasAuiAccessoryType;
	}
	
	public final boolean hasAuiDetailAction() {
		return mHasAuiDetailAction;
	}

	private boolean mAuiActive;
	private AccessoryType mAuiAccessoryType;
	private int mAuiDetailAction;
	private boolean mHasAuiActive;
	private boolean mHasAuiAccessoryType;
	private boolean mHasAuiDetailAction;
	
	public TableActionsNode( final Application app, final int idRef, final AbstractNode parent ) {
		super( app, idRef, parent );
		mAuiActive = false;
		// Until ACCESSORY_TYPE is received, getAuiAccessoryType returns DETAIL_BUTTON and
		// getAttribute reports its dvm name, while hasAuiAccessoryType stays false.
		mAuiAccessoryType = AccessoryType.DETAIL_BUTTON;
		// DETAIL_ACTION defaults to 0, which getAttribute reports as "0" even when it was never
		// set.
		mAuiDetailAction = 0;
		mHasAuiActive = false;
		mHasAuiAccessoryType = false;
		mHasAuiDetailAction = false;
	}

}
