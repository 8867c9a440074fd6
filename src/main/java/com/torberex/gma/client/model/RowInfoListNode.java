/*
 * Models a row info list node with two string attributes, NAME and TAG, each stored with a flag
 * that records whether setAttribute has assigned it. setAttribute stores the raw string, sets the
 * flag and forwards the call to AbstractNode. getAttribute and hasAttribute answer for these two
 * types and defer to AbstractNode for all others.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;

public final class RowInfoListNode extends AbstractNode
{
  /**
   * The single static array returned by getAttributeTypes and shared by every instance. Each entry
   * has a matching case in the switches below.
   */
  private static final AbstractNode.AttributeType[] mAttributeTypes = {
      AbstractNode.AttributeType.NAME,
      AbstractNode.AttributeType.TAG
  };

  public RowInfoListNode(final Application app, final int idRef, final AbstractNode parent)
  {
    super(app, idRef, parent);
  }

  @Override
  public final NodeType getType()
  {
    return AbstractNode.NodeType.ROW_INFO_LIST;
  }

  @Override
  public AbstractNode.AttributeType[] getAttributeTypes()
  {
    return mAttributeTypes;
  }

  /****************************************************
   * Checks whether a node has an attribute
   ****************************************************/
  @Override
  public final boolean hasAttribute(final AttributeType attr)
  {
    switch (attr)
    {
      case NAME:
        return mHasAuiName;
      case TAG:
        return mHasAuiTag;
      default:
        return super.hasAttribute(attr);
    }
  }

  /****************************************************
   * Returns the value of an attribute as a string
   ****************************************************/
  @Override
  public final String getAttribute(final AttributeType attr)
  {
    // Returns the empty string for an attribute that was never set. hasAttribute tells that apart
    // from a value that was explicitly set to empty.
    switch (attr)
    {
      case NAME:
        return mAuiName;
      case TAG:
        return mAuiTag;
      default:
        return super.getAttribute(attr);
    }
  }

  /****************************************************
   * Sets the value of an attribute
   ****************************************************/
  @Override
  public void setAttribute(final AttributeType attr, final String value)
  {
    switch (attr)
    {
      case NAME:
        mAuiName = value;
        mHasAuiName = true;
        break;
      case TAG:
        mAuiTag = value;
        mHasAuiTag = true;
        break;
      default:
        break;
    }
    // Called for NAME and TAG as well as for any other type, so AbstractNode receives every value.
    super.setAttribute(attr, value);
  }

  public final String getAuiName()
  {
    return mAuiName;
  }

  public final String getAuiTag()
  {
    return mAuiTag;
  }

  public final boolean hasAuiName()
  {
    return mHasAuiName;
  }

  public final boolean hasAuiTag()
  {
    return mHasAuiTag;
  }

  private String mAuiName = "";
  private String mAuiTag = "";

  private boolean mHasAuiName = false;
  private boolean mHasAuiTag = false;
}
