/*
 * Holds the attributes of a start menu node: four string fields, each with a flag that records
 * whether a value was received. setAttribute stores owned values as given and always forwards the
 * call to the base class. getAttribute and hasAttribute answer from the fields and flags, and
 * defer to the base class for other types.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;

public final class StartMenuNode extends AbstractNode {
  /**
   * The attribute types this node owns, shared by all instances through getAttributeTypes.
   */
  private final static AttributeType[] mAttributeTypes = {AttributeType.FILE_NAME,AttributeType.NAME,AttributeType.TAG,AttributeType.TEXT};
  private String mAuiFileName = "";
  private String mAuiName = "";
  private String mAuiTag = "";
  private String mAuiText = "";
  /**
   * A flag turns true on any setAttribute for its type, including an empty string, and is never
   * cleared here.
   */
  private boolean mHasAuiFileName = false;
  private boolean mHasAuiName = false;
  private boolean mHasAuiTag = false;
  private boolean mHasAuiText = false;

  public StartMenuNode(Application app, int aID, AbstractNode parent) {
    super(app, aID, parent);
  }

  public final NodeType getType() {
    return NodeType.START_MENU;
  }

  @Override
  public AttributeType[] getAttributeTypes() {
    return mAttributeTypes;
  }

  @Override
  public final boolean hasAttribute(AttributeType aAttribute) {
    boolean result;
    switch (aAttribute) {
      case FILE_NAME:
        result = mHasAuiFileName;
        break;
      case NAME:
        result = mHasAuiName;
        break;
      case TAG:
        result = mHasAuiTag;
        break;
      case TEXT:
        result = mHasAuiText;
        break;
      default:
        result = super.hasAttribute(aAttribute);
        break;
    }
    return result;
  }

  @Override
  public final String getAttribute(AttributeType aAttribute) {
    String result;
    switch (aAttribute) {
      case FILE_NAME:
        result = mAuiFileName;
        break;
      case NAME:
        result = mAuiName;
        break;
      case TAG:
        result = mAuiTag;
        break;
      case TEXT:
        result = mAuiText;
        break;
      default:
        result = super.getAttribute(aAttribute);
        break;
    }
    return result;
  }

  @Override
  public void setAttribute(AttributeType aAttribute, String aValue) {
    switch (aAttribute) {
      case FILE_NAME:
        mAuiFileName = aValue;
        mHasAuiFileName = true;
        break;
      case NAME:
        mAuiName = aValue;
        mHasAuiName = true;
        break;
      case TAG:
        mAuiTag = aValue;
        mHasAuiTag = true;
        break;
      case TEXT:
        mAuiText = aValue;
        mHasAuiText = true;
        break;
    }
    // Reached for owned and unowned types alike, after the local fields are updated.
    super.setAttribute(aAttribute, aValue);
  }

  public final String getAuiFileName() {
    return mAuiFileName;
  }

  public final String getAuiName() {
    return mAuiName;
  }

  public final String getAuiTag() {
    return mAuiTag;
  }

  public final String getAuiText() {
    return mAuiText;
  }

  public final boolean hasAuiFileName() {
    return mHasAuiFileName;
  }

  public final boolean hasAuiName() {
    return mHasAuiName;
  }

  public final boolean hasAuiTag() {
    return mHasAuiTag;
  }

  public final boolean hasAuiText() {
    return mHasAuiText;
  }
}
