/*
 * Holds the six attributes of a start menu group node as typed fields, each paired with a flag
 * that turns true once a value is received. setAttribute parses incoming strings into the fields
 * and then forwards them to the base class. getAttribute formats the fields back into strings, and
 * hasAttribute reads the flags. Types outside the six fall through to the base class in all three
 * methods.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;

public final class StartMenuGroupNode extends AbstractNode {
  /**
   * The attribute types this node owns, one array shared by all instances and returned as is by
   * getAttributeTypes.
   */
  private final static AttributeType[] mAttributeTypes = {AttributeType.DISABLED,AttributeType.HIDDEN,AttributeType.IMAGE,AttributeType.NAME,AttributeType.TAG,AttributeType.TEXT};
  private boolean mAuiDisabled = false;
  private Visibility mAuiHidden = Visibility.VISIBLE;
  private String mAuiImage = "";
  private String mAuiName = "";
  private String mAuiTag = "";
  private String mAuiText = "";
  /**
   * Flags start false, so getAttribute can return a default value (for example "0" for DISABLED)
   * while hasAttribute still reports false.
   */
  private boolean mHasAuiDisabled = false;
  private boolean mHasAuiHidden = false;
  private boolean mHasAuiImage = false;
  private boolean mHasAuiName = false;
  private boolean mHasAuiTag = false;
  private boolean mHasAuiText = false;

  public StartMenuGroupNode(Application app, int aID, AbstractNode parent) {
    super(app, aID, parent);
  }

  public final NodeType getType() {
    return NodeType.START_MENU_GROUP;
  }

  @Override
  public AttributeType[] getAttributeTypes() {
    return mAttributeTypes;
  }

  @Override
  public final boolean hasAttribute(AttributeType aAttribute) {
    boolean result;
    switch (aAttribute) {
      case DISABLED:
        result = mHasAuiDisabled;
        break;
      case HIDDEN:
        result = mHasAuiHidden;
        break;
      case IMAGE:
        result = mHasAuiImage;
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
      case DISABLED:
        // Encoded as "1" or "0" so the value parses back through setAttribute; any nonzero number
        // stored earlier reads back as "1".
        result = mAuiDisabled ? "1" :  "0";
        break;
      case HIDDEN:
        result = mAuiHidden.getDvmName();
        break;
      case IMAGE:
        result = mAuiImage;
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
      case DISABLED:
        // Text that Integer.parseInt rejects throws here, before the flag is raised and before the
        // base class sees the value.
        mAuiDisabled = Integer.parseInt(aValue) != 0;
        mHasAuiDisabled = true;
        break;
      case HIDDEN:
        // The field takes what Visibility.fromDvmName gives for the text; getAttribute converts it
        // back with getDvmName.
        mAuiHidden = Visibility.fromDvmName(aValue);
        mHasAuiHidden = true;
        break;
      case IMAGE:
        mAuiImage = aValue;
        mHasAuiImage = true;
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
    super.setAttribute(aAttribute, aValue);
  }

  public final boolean isAuiDisabled() {
    return mAuiDisabled;
  }

  public final Visibility getAuiHidden() {
    return mAuiHidden;
  }

  public final String getAuiImage() {
    return mAuiImage;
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

  public final boolean hasAuiDisabled() {
    return mHasAuiDisabled;
  }

  public final boolean hasAuiHidden() {
    return mHasAuiHidden;
  }

  public final boolean hasAuiImage() {
    return mHasAuiImage;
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
