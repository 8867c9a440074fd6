/*
 * Holds the attributes of a start menu command node as nine typed fields, each paired with a flag
 * that records whether a value for it has been received. Values arrive as strings through
 * setAttribute, which parses them into the field, raises the flag and then hands the same pair to
 * the base class. getAttribute turns the fields back into strings, and hasAttribute reports the
 * flags. All three pass attribute types this class doesn't own to the base class. The typed
 * getters expose the same fields without string conversion.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;

public final class StartMenuCommandNode extends AbstractNode {
  /**
   * The attribute types this node owns, shared by every instance; getAttributeTypes hands out this
   * same array object.
   */
  private final static AttributeType[] mAttributeTypes = {AttributeType.COMMENT,AttributeType.DISABLED,AttributeType.EXEC,AttributeType.HIDDEN,AttributeType.IMAGE,AttributeType.NAME,AttributeType.TAG,AttributeType.TEXT,AttributeType.WAITING};
  /**
   * These defaults come back from the getters and from getAttribute even before any value arrives,
   * so callers need the matching mHas flag to tell a default from a received value.
   */
  private String mAuiComment = "";
  private boolean mAuiDisabled = false;
  private String mAuiExec = "";
  private Visibility mAuiHidden = Visibility.VISIBLE;
  private String mAuiImage = "";
  private String mAuiName = "";
  private String mAuiTag = "";
  private String mAuiText = "";
  private int mAuiWaiting = 0;
  /**
   * Each flag turns true on the first setAttribute for its type, and nothing in this class sets it
   * back to false.
   */
  private boolean mHasAuiComment = false;
  private boolean mHasAuiDisabled = false;
  private boolean mHasAuiExec = false;
  private boolean mHasAuiHidden = false;
  private boolean mHasAuiImage = false;
  private boolean mHasAuiName = false;
  private boolean mHasAuiTag = false;
  private boolean mHasAuiText = false;
  private boolean mHasAuiWaiting = false;

  public StartMenuCommandNode(Application app, int aID, AbstractNode parent) {
    super(app, aID, parent);
  }

  public final NodeType getType() {
    return NodeType.START_MENU_COMMAND;
  }

  @Override
  public AttributeType[] getAttributeTypes() {
    return mAttributeTypes;
  }

  @Override
  public final boolean hasAttribute(AttributeType aAttribute) {
    // Reports whether a value was received, not whether it differs from the default; setting
    // COMMENT to "" still makes it true.
    boolean result;
    switch (aAttribute) {
      case COMMENT:
        result = mHasAuiComment;
        break;
      case DISABLED:
        result = mHasAuiDisabled;
        break;
      case EXEC:
        result = mHasAuiExec;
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
      case WAITING:
        result = mHasAuiWaiting;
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
      case COMMENT:
        result = mAuiComment;
        break;
      case DISABLED:
        // Booleans are written as "1" or "0", the form setAttribute parses back; an input of "2"
        // is stored as true and reads back as "1".
        result = mAuiDisabled ? "1" : "0";
        break;
      case EXEC:
        result = mAuiExec;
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
      case WAITING:
        // Written in decimal, so an input of "05" reads back as "5".
        result = Integer.toString(mAuiWaiting);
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
      case COMMENT:
        mAuiComment = aValue;
        mHasAuiComment = true;
        break;
      case DISABLED:
        // Integer.parseInt throws NumberFormatException for text such as "" or "yes", which leaves
        // the flag unset and skips the base class call.
        mAuiDisabled = Integer.parseInt(aValue) != 0;
        mHasAuiDisabled = true;
        break;
      case EXEC:
        mAuiExec = aValue;
        mHasAuiExec = true;
        break;
      case HIDDEN:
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
      case WAITING:
        // Parsed as a decimal int, so non-numeric or out-of-range text throws before the flag is
        // set.
        mAuiWaiting = Integer.parseInt(aValue);
        mHasAuiWaiting = true;
        break;
    }
    // Runs after the switch for every type, so the base class also receives the raw string for the
    // types stored here.
    super.setAttribute(aAttribute, aValue);
  }

  public final String getAuiComment() {
    return mAuiComment;
  }

  public final boolean isAuiDisabled() {
    return mAuiDisabled;
  }

  public final String getAuiExec() {
    return mAuiExec;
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

  public final int getAuiWaiting() {
    return mAuiWaiting;
  }

  public final boolean hasAuiComment() {
    return mHasAuiComment;
  }

  public final boolean hasAuiDisabled() {
    return mHasAuiDisabled;
  }

  public final boolean hasAuiExec() {
    return mHasAuiExec;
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

  public final boolean hasAuiWaiting() {
    return mHasAuiWaiting;
  }
}
