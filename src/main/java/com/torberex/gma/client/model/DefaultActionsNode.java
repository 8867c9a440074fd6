/*
 * Holds the name and tag attributes of a DefaultActions node and answers AbstractNode's generic,
 * string-keyed attribute queries for them. Each attribute has a value field and a flag.
 * setAttribute stores the value and raises the flag, and hasAttribute, getAttribute and the typed
 * getters read them back. Any other attribute type falls through to AbstractNode.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;

/**
 * This class models a &lt;DefaultActions&gt; dvm node, storing all its properties.
 */
public final class DefaultActionsNode extends AbstractNode {
  /**
   * Attribute types that getAttributeTypes reports for this node. The same static array is handed
   * to every caller, so changing an element would change it for every DefaultActionsNode.
   */
  private final static AttributeType[] mAttributeTypes = {
      AttributeType.NAME,
      AttributeType.TAG
      };

  private String mAuiName = "";
  private String mAuiTag = "";

  /**
   * These flags tell an attribute that was never received apart from one received with an empty
   * value, since both string fields start as "".
   */
  private boolean mHasAuiName = false;
  private boolean mHasAuiTag = false;

  public DefaultActionsNode(final Application pApplication, final int pIdRef,
      final AbstractNode pParent) {
    super(pApplication, pIdRef, pParent);
  }
  
  /*
   * AbstractNode methods implementation 
   */
  @Override
  public final NodeType getType() {
    return NodeType.DEFAULT_ACTIONS;
  }
  
  @Override
  public AttributeType[] getAttributeTypes() {
    return mAttributeTypes;
  }

  @Override
  public final boolean hasAttribute(AttributeType pAttributeType) {
    boolean res;
    switch (pAttributeType) {
      case NAME:
        res = mHasAuiName;
        break;
      case TAG:
        res = mHasAuiTag;
        break;
      // Types this node does not own are answered by AbstractNode.
      default:
        res = super.hasAttribute(pAttributeType);
    }
    return res;
  }

  @Override
  public final String getAttribute(AttributeType pAttributeType) {
    String res;
    switch (pAttributeType) {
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
    // This runs for handled and unhandled types alike, so AbstractNode also receives every value
    // after the local fields are updated.
    super.setAttribute(pAttributeType, pValue);
  }
  
  /*
   * Public members 
   */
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
}
