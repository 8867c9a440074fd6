/*
 * Models a row info node whose one attribute, SELECTED, is kept as a boolean plus a flag marking
 * whether it has been set. setAttribute parses the string as an integer and forwards the call to
 * AbstractNode. getAttribute writes the boolean back as "1" or "0".
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;

public final class RowInfoNode extends AbstractNode
{
  private static final AbstractNode.AttributeType[] mAttributeTypes = {
      AbstractNode.AttributeType.SELECTED,
  };

  public RowInfoNode(final Application app, final int idRef, final AbstractNode parent)
  {
    super(app, idRef, parent);
  }

  @Override
  public final NodeType getType()
  {
    return AbstractNode.NodeType.ROW_INFO;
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
      case SELECTED:
        return mHasAuiSelected;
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
    switch (attr)
    {
      case SELECTED:
        // Output is normalized: a value set as "5" reads back as "1", and an unset node reads "0".
        return mAuiSelected ? "1" : "0";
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
      case SELECTED:
        // Any nonzero integer means selected, so "-1" and "2" both give true. Non-numeric text
        // throws NumberFormatException, which leaves the field and the flag unchanged and skips
        // the call to AbstractNode.
        mAuiSelected = (Integer.parseInt(value) != 0);
        mHasAuiSelected = true;
        break;
      default:
        break;
    }
    super.setAttribute(attr, value);
  }

  public final boolean isAuiSelected()
  {
    return mAuiSelected;
  }

  public final boolean hasAuiSelected()
  {
    return mHasAuiSelected;
  }

  private boolean mAuiSelected = false;
  private boolean mHasAuiSelected = false;
}
