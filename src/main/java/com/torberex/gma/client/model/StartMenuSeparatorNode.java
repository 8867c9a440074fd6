/*
 * Holds the name and tag strings of a start menu separator, each flagged once a value is received.
 * Other attribute types go to the base class in getAttribute, hasAttribute and setAttribute.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;

public final class StartMenuSeparatorNode extends AbstractNode {
  /**
   * The owned attribute types, one array shared by every instance.
   */
  private final static AttributeType[] mAttributeTypes = {AttributeType.NAME,AttributeType.TAG};
  private String mAuiName = "";
  private String mAuiTag = "";
  private boolean mHasAuiName = false;
  private boolean mHasAuiTag = false;

  public StartMenuSeparatorNode(Application app, int aID, AbstractNode parent) {
    super(app, aID, parent);
  }

  public final NodeType getType() {
    return NodeType.START_MENU_SEPARATOR;
  }

  @Override
  public AttributeType[] getAttributeTypes() {
    return mAttributeTypes;
  }

  @Override
  public final boolean hasAttribute(AttributeType aAttribute) {
    boolean result;
    switch (aAttribute) {
    case NAME:
      result = mHasAuiName;
      break;
    case TAG:
      result = mHasAuiTag;
      break;
    default:
      result = super.hasAttribute(aAttribute);
    }
    return result;
  }

  @Override
  public final String getAttribute(AttributeType aAttribute) {
    String result;
    switch (aAttribute) {
    case NAME:
      result = mAuiName;
      break;
    case TAG:
      result = mAuiTag;
      break;
    default:
      result = super.getAttribute(aAttribute);
    }
    return result;
  }

  @Override
  public void setAttribute(AttributeType aAttribute, String aValue) {
    switch (aAttribute) {
    case NAME:
      mAuiName = aValue;
      mHasAuiName = true;
      break;
    case TAG:
      mAuiTag = aValue;
      mHasAuiTag = true;
      break;
    }
    super.setAttribute(aAttribute, aValue);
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
}
