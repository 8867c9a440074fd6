/*
 * Holds the name, tag and value strings of a style attribute node, each with a flag that turns
 * true once setAttribute supplies it. StyleListNode finds styles among its StyleNode children by
 * name and asks them for attribute values by name.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;

public final class StyleAttributeNode extends AbstractNode {
  /**
   * The owned attribute types, one array shared by all instances.
   */
  private final static AttributeType[] mAttributeTypes = {AttributeType.NAME,AttributeType.TAG,AttributeType.VALUE};
  private String mAuiName = "";
  private String mAuiTag = "";
  private String mAuiValue = "";
  /**
   * Until set, each getter returns "" and its flag stays false.
   */
  private boolean mHasAuiName = false;
  private boolean mHasAuiTag = false;
  private boolean mHasAuiValue = false;

  public StyleAttributeNode(Application app, int aID, AbstractNode parent) {
    super(app, aID, parent);
  }

  public final NodeType getType() {
    return NodeType.STYLE_ATTRIBUTE;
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
      case VALUE:
        result = mHasAuiValue;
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
      case VALUE:
        result = mAuiValue;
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
      case VALUE:
        mAuiValue = aValue;
        mHasAuiValue = true;
        break;
    }
    // Called for every type after the local update, so the base class sees owned values too.
    super.setAttribute(aAttribute, aValue);
  }

  public final String getAuiName() {
    return mAuiName;
  }

  public final String getAuiTag() {
    return mAuiTag;
  }

  public final String getAuiValue() {
    return mAuiValue;
  }

  public final boolean hasAuiName() {
    return mHasAuiName;
  }

  public final boolean hasAuiTag() {
    return mHasAuiTag;
  }

  public final boolean hasAuiValue() {
    return mHasAuiValue;
  }
}
