/*
 * Stores the dialog event type, name and tag of a DialogEvent node and exposes them through
 * AbstractNode's string-keyed attribute interface and through typed getters. setAttribute keeps
 * each received value in a string field and sets a matching flag that nothing in this class
 * clears, so hasAttribute reports whether the value was ever received. hasAttribute, getAttribute
 * and setAttribute each hand any other attribute type to AbstractNode.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;

public final class DialogEventNode extends AbstractNode {
  /**
   * Attribute types reported by getAttributeTypes. This shared static array is returned directly,
   * so an edit by one caller would be seen by all nodes of this type.
   */
  private final static AttributeType[] mAttributeTypes = {
      AttributeType.DIALOG_EVENT_TYPE,
      AttributeType.NAME,
      AttributeType.TAG
      };

  /**
   * The event type is kept as the raw string received, with no parsing or conversion, so
   * getAttribute returns exactly what setAttribute stored.
   */
  private String mAuiDialogEventType = "";
  private String mAuiName = "";
  private String mAuiTag = "";

  /**
   * These flags separate "never set" from "set to an empty string", because all three values
   * default to "".
   */
  private boolean mHasAuiDialogEventType = false;
  private boolean mHasAuiName = false;
  private boolean mHasAuiTag  = false;

  public DialogEventNode(final Application pApplication, final int pIdRef,
      final AbstractNode pParent) {
    super(pApplication, pIdRef, pParent);
  }

  /*
   * AbstractNode methods implementation 
   */
  @Override
  public final NodeType getType() {
    return NodeType.DIALOG_EVENT;
  }
  
  @Override
  public AttributeType[] getAttributeTypes() {
    return mAttributeTypes;
  }

  @Override
  public final boolean hasAttribute(AttributeType pAttributeType) {
    boolean res;
    switch (pAttributeType) {
      case DIALOG_EVENT_TYPE:
        res = mHasAuiDialogEventType;
        break;
      case NAME:
        res = mHasAuiName;
        break;
      case TAG:
        res = mHasAuiTag;
        break;
      default:
        // Attribute types outside this node's three are answered by AbstractNode.
        res = super.hasAttribute(pAttributeType);
    }
    return res;
  }

  @Override
  public final String getAttribute(AttributeType pAttributeType) {
    String res;
    switch (pAttributeType) {
      case DIALOG_EVENT_TYPE:
        res = mAuiDialogEventType;
        break;
      case NAME:
    	res = mAuiName;
        break;
      case TAG:
    	res = mAuiTag;
        break;
      default:
    	res = super.getAttribute(pAttributeType);
    }
	return res;
  }

  @Override
  public void setAttribute(AttributeType pAttributeType, String pValue) {
    switch (pAttributeType) {
      case DIALOG_EVENT_TYPE:
        mAuiDialogEventType = pValue;
        mHasAuiDialogEventType = true;
        break;
      case NAME:
    	mAuiName = pValue;
        mHasAuiName = true;
        break;
      case TAG:
    	mAuiTag = pValue;
        mHasAuiTag = true;
        break;
      default:
      	// Other attributes are handled by AbstractNode
    }
    // Called after the switch for every type, including the three handled here, so AbstractNode
    // sees each value as well.
    super.setAttribute(pAttributeType, pValue);
  }
  
  /*
   * Public members 
   */

  public final String getAuiDialogEventType() {
    return mAuiDialogEventType;
  }

  public final String getAuiName() {
    return mAuiName;
  }

  public final String getAuiTag() {
    return mAuiTag;
  }
  
  public final boolean hasAuiDialogEventType() {
    return mHasAuiDialogEventType;
  }

  public final boolean hasAuiName() {
    return mHasAuiName;
  }

  public final boolean hasAuiTag() {
    return mHasAuiTag;
  }
}
