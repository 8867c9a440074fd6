/*
 * Holds the three string attributes of a record view node: NAME, TAB_NAME and TAG. setAttribute
 * stores a value unchanged and sets its has-flag, and getAttribute and hasAttribute read those
 * fields back. Each of the three methods hands any other type to AbstractNode, and setAttribute
 * also forwards handled types to it.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;

public final class RecordViewNode extends AbstractNode
{
  /**
   * The same array instance is shared by every record view node.
   */
  private static final AttributeType[] mAttributeTypes =
  {
    AttributeType.NAME,
    AttributeType.TAB_NAME,
    AttributeType.TAG
  };

  private String                       mAuiName    = "";
  private String                       mAuiTabName = "";
  private String                       mAuiTag     = "";

  /**
   * Each flag becomes true on the first setAttribute for its type, even when the value is empty,
   * and then stays true.
   */
  private boolean                      mHasAuiName    = false;
  private boolean                      mHasAuiTabName = false;
  private boolean                      mHasAuiTag     = false;

  public RecordViewNode(Application application, int nodeId, AbstractNode parentNode) {
      super(application, nodeId, parentNode);
  }

  @Override
  public final NodeType getType() {
    return NodeType.RECORD_VIEW;
  }

  @Override
  public AttributeType[] getAttributeTypes() {
    return mAttributeTypes;
  }

  @Override
  public final boolean hasAttribute(AttributeType attributeType) {
    switch (attributeType) {
      case NAME:     return mHasAuiName;
      case TAB_NAME: return mHasAuiTabName;
      case TAG:      return mHasAuiTag;

      default: return super.hasAttribute(attributeType);
    }
  }

  @Override
  public final String getAttribute(AttributeType attributeType) {
    switch (attributeType) {
      case NAME:     return mAuiName;
      case TAB_NAME: return mAuiTabName;
      case TAG:      return mAuiTag;

      default: return super.getAttribute(attributeType);
    }  
  }

  /**
   * The value is stored as given, with no parsing. The call to super.setAttribute always follows,
   * whatever the type.
   */
  @Override
  public void setAttribute(AttributeType attributeType, String value) {
    switch (attributeType) {
      case NAME:     mAuiName = value;    mHasAuiName = true;    break;
      case TAB_NAME: mAuiTabName = value; mHasAuiTabName = true; break;
      case TAG:      mAuiTag = value;     mHasAuiTag = true;     break;

      default: break;
    }

    super.setAttribute(attributeType, value);
  }

  /**
   * Each returns "" until its attribute is set.
   */
  public final String getAuiName() { return mAuiName; }
  public final String getAuiTabName() { return mAuiTabName; }
  public final String getAuiTag() { return mAuiTag; }

  public final boolean hasAuiName() { return mHasAuiName; }
  public final boolean hasAuiTabName() { return mHasAuiTabName; }
  public final boolean hasAuiTag() { return mHasAuiTag; }

}
