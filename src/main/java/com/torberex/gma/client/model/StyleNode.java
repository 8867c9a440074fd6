/*
 * Stores a style's NAME and TAG strings, each with a flag that records whether it was ever
 * assigned, and looks up style values held in its StyleAttributeNode children. setAttribute stores
 * the value, raises the flag and then passes the pair to AbstractNode, while hasAttribute and
 * getAttribute answer these two types here and defer every other type to the base class.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;

public final class StyleNode extends AbstractNode {

	@Override
	public final NodeType getType() {
		return NodeType.STYLE;
	}

	@Override
	public AttributeType[] getAttributeTypes() {
		return mAttributeTypes;
	}

	private static final AttributeType[] mAttributeTypes = new AttributeType[] {
			AttributeType.NAME,	AttributeType.TAG,	};
	
	@Override
	public final boolean hasAttribute( final AttributeType attr ) {
		switch( attr ) {
			case NAME: return mHasAuiName;
			case TAG:  return mHasAuiTag;
		}
		return super.hasAttribute( attr );
	}
	
	@Override
	public final String getAttribute( final AttributeType attr ) {
		switch( attr ) {
			case NAME: return mAuiName;
			case TAG:  return mAuiTag;
		}
		return super.getAttribute( attr );
	}
	
	@Override
	public void setAttribute( final AttributeType type, final String value ) {
		switch( type ) {
			case NAME: {
				mAuiName = value;
				mHasAuiName = true;
				break;
			}
			case TAG: {
				mAuiTag = value;
				mHasAuiTag = true;
				break;
			}
		}
		super.setAttribute( type, value );
	}
	
	public final String getAuiName() {
		return mAuiName;
	}
	
	public final String getAuiTag() {
		return mAuiTag;
	}
	
	public final boolean hasAuiName() {
		return mHasAuiName;
	}
	
	public final boolean hasAuiTag() {
		return mHasAuiTag;
	}
	
	/**
	 * Scans the children in order and returns the value of the first whose name equals the
	 * argument, so later children with the same name are ignored; returns null when none matches.
	 */
	public String getStyleAttribute( String name ) {
		for( StyleAttributeNode attr : getChildren( StyleAttributeNode.class ) ) {
			if( attr.getAuiName().equals( name ) ) {
				return attr.getAuiValue();
			}
		}
		return null;
	}
	
	private String mAuiName;
	private String mAuiTag;
	
	private boolean mHasAuiName;
	private boolean mHasAuiTag;
	
	public StyleNode( final Application app, final int idRef, final AbstractNode parent ) {
		super( app, idRef, parent );
		mAuiName = "";
		mAuiTag = "";
		mHasAuiName = false;
		mHasAuiTag = false;
	}

}
