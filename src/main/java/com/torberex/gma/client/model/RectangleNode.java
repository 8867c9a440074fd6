/*
 * Models a rectangle node with a parent node, holding fifteen attributes, each as a typed field
 * paired with a boolean that records whether it has been set. Attributes arrive as strings through
 * setAttribute, which converts each one to its field type, marks its flag and then forwards the
 * call to AbstractNode. getAttribute turns a field back into a string, and hasAttribute reports
 * the flag. Attribute types not listed here fall through to the AbstractNode versions of these
 * methods. Typed getters and has-methods read the same fields and flags directly.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;

public final class RectangleNode extends AbstractNode
{
  /**
   * Lists the attribute types this node handles itself, in the same order as the switch cases
   * below. Each entry has a matching case in hasAttribute, getAttribute and setAttribute.
   * getAttributeTypes hands out this one static array, so every RectangleNode instance shares it.
   */
  private static final AbstractNode.AttributeType[] mAttributeTypes = {
      AbstractNode.AttributeType.COLOR,
      AbstractNode.AttributeType.COMMENT,
      AbstractNode.AttributeType.FONT_PITCH,
      AbstractNode.AttributeType.GRID_HEIGHT,
      AbstractNode.AttributeType.GRID_WIDTH,
      AbstractNode.AttributeType.HEIGHT,
      AbstractNode.AttributeType.HIDDEN,
      AbstractNode.AttributeType.NAME,
      AbstractNode.AttributeType.POS_X,
      AbstractNode.AttributeType.POS_Y,
      AbstractNode.AttributeType.SAMPLE,
      AbstractNode.AttributeType.STYLE,
      AbstractNode.AttributeType.TAG,
      AbstractNode.AttributeType.TEXT,
      AbstractNode.AttributeType.WIDTH
  };

  public RectangleNode(final Application app, final int idRef, final AbstractNode parent)
  {
    // All three arguments pass unchanged to AbstractNode. No attribute is set here, so every flag
    // starts false.
    super(app, idRef, parent);
  }

  @Override
  public final NodeType getType()
  {
    return AbstractNode.NodeType.RECTANGLE;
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
    // Returns the flag, not the value, so a caller can tell a default from a set value. Before any
    // setAttribute call for POS_X, this returns false while getAttribute still gives "0".
    switch (attr)
    {
      case COLOR:
        return mHasAuiColor;
      case COMMENT:
        return mHasAuiComment;
      case FONT_PITCH:
        return mHasAuiFontPitch;
      case GRID_HEIGHT:
        return mHasAuiGridHeight;
      case GRID_WIDTH:
        return mHasAuiGridWidth;
      case HEIGHT:
        return mHasAuiHeight;
      case HIDDEN:
        return mHasAuiHidden;
      case NAME:
        return mHasAuiName;
      case POS_X:
        return mHasAuiPosX;
      case POS_Y:
        return mHasAuiPosY;
      case SAMPLE:
        return mHasAuiSample;
      case STYLE:
        return mHasAuiStyle;
      case TAG:
        return mHasAuiTag;
      case TEXT:
        return mHasAuiText;
      case WIDTH:
        return mHasAuiWidth;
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
    // Converts each field to text: enum values go through getDvmName, integers through
    // Integer.toString and sizes through SizeAttribute.toString, while strings are returned as
    // held. Unset attributes return their field defaults, for example "1" for GRID_WIDTH, so a
    // caller that needs to tell unset from set should check hasAttribute first.
    switch (attr)
    {
      case COLOR:
        return mAuiColor.getDvmName();
      case COMMENT:
        return mAuiComment;
      case FONT_PITCH:
        return mAuiFontPitch.getDvmName();
      case GRID_HEIGHT:
        return Integer.toString(mAuiGridHeight);
      case GRID_WIDTH:
        return Integer.toString(mAuiGridWidth);
      case HEIGHT:
        return mAuiHeight.toString();
      case HIDDEN:
        return mAuiHidden.getDvmName();
      case NAME:
        return mAuiName;
      case POS_X:
        return Integer.toString(mAuiPosX);
      case POS_Y:
        return Integer.toString(mAuiPosY);
      case SAMPLE:
        return mAuiSample;
      case STYLE:
        return mAuiStyle;
      case TAG:
        return mAuiTag;
      case TEXT:
        return mAuiText;
      case WIDTH:
        return mAuiWidth.toString();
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
    // Each case stores the converted value before it sets its flag. If a conversion throws, the
    // flag and the old value stay as they were, and super.setAttribute is not reached.
    switch (attr)
    {
      case COLOR:
        mAuiColor = AbstractNode.Color.fromDvmName(value);
        mHasAuiColor = true;
        break;
      case COMMENT:
        mAuiComment = value;
        mHasAuiComment = true;
        break;
      case FONT_PITCH:
        mAuiFontPitch = AbstractNode.FontPitch.fromDvmName(value);
        mHasAuiFontPitch = true;
        break;
      case GRID_HEIGHT:
        // Integer.parseInt throws NumberFormatException on text such as "" or "1.5". A value of
        // "12" stores 12 and marks the flag.
        mAuiGridHeight = Integer.parseInt(value);
        mHasAuiGridHeight = true;
        break;
      case GRID_WIDTH:
        mAuiGridWidth = Integer.parseInt(value);
        mHasAuiGridWidth = true;
        break;
      case HEIGHT:
        mAuiHeight = new SizeAttribute(value);
        mHasAuiHeight = true;
        break;
      case HIDDEN:
        mAuiHidden = AbstractNode.Visibility.fromDvmName(value);
        mHasAuiHidden = true;
        break;
      case NAME:
        mAuiName = value;
        mHasAuiName = true;
        break;
      case POS_X:
        mAuiPosX = Integer.parseInt(value);
        mHasAuiPosX = true;
        break;
      case POS_Y:
        mAuiPosY = Integer.parseInt(value);
        mHasAuiPosY = true;
        break;
      case SAMPLE:
        mAuiSample = value;
        mHasAuiSample = true;
        break;
      case STYLE:
        mAuiStyle = value;
        mHasAuiStyle = true;
        break;
      case TAG:
        mAuiTag = value;
        mHasAuiTag = true;
        break;
      case TEXT:
        mAuiText = value;
        mHasAuiText = true;
        break;
      case WIDTH:
        mAuiWidth = new SizeAttribute(value);
        mHasAuiWidth = true;
        break;
      default:
        break;
    }
    // Runs for every attribute type, including those handled above, so AbstractNode also sees each
    // value. Types with no case here reach only this call.
    super.setAttribute(attr, value);
  }

  /**
   * Typed getters return the stored fields directly, defaults included, without checking the
   * matching has-method.
   */
  public final AbstractNode.Color getAuiColor()
  {
    return mAuiColor;
  }

  public final String getAuiComment()
  {
    return mAuiComment;
  }

  public final AbstractNode.FontPitch getAuiFontPitch()
  {
    return mAuiFontPitch;
  }

  public final int getAuiGridHeight()
  {
    return mAuiGridHeight;
  }

  public final int getAuiGridWidth()
  {
    return mAuiGridWidth;
  }

  public final SizeAttribute getAuiHeight()
  {
    return mAuiHeight;
  }

  public final AbstractNode.Visibility getAuiHidden()
  {
    return mAuiHidden;
  }

  public final String getAuiName()
  {
    return mAuiName;
  }

  public final int getAuiPosX()
  {
    return mAuiPosX;
  }

  public final int getAuiPosY()
  {
    return mAuiPosY;
  }

  public final String getAuiSample()
  {
    return mAuiSample;
  }

  public final String getAuiStyle()
  {
    return mAuiStyle;
  }

  public final String getAuiTag()
  {
    return mAuiTag;
  }

  public final String getAuiText()
  {
    return mAuiText;
  }

  public final SizeAttribute getAuiWidth()
  {
    return mAuiWidth;
  }

  /**
   * Each has-method returns the flag that setAttribute sets to true. No code here clears a flag
   * again.
   */
  public final boolean hasAuiColor()
  {
    return mHasAuiColor;
  }

  public final boolean hasAuiComment()
  {
    return mHasAuiComment;
  }

  public final boolean hasAuiFontPitch()
  {
    return mHasAuiFontPitch;
  }

  public final boolean hasAuiGridHeight()
  {
    return mHasAuiGridHeight;
  }

  public final boolean hasAuiGridWidth()
  {
    return mHasAuiGridWidth;
  }

  public final boolean hasAuiHeight()
  {
    return mHasAuiHeight;
  }

  public final boolean hasAuiHidden()
  {
    return mHasAuiHidden;
  }

  public final boolean hasAuiName()
  {
    return mHasAuiName;
  }

  public final boolean hasAuiPosX()
  {
    return mHasAuiPosX;
  }

  public final boolean hasAuiPosY()
  {
    return mHasAuiPosY;
  }

  public final boolean hasAuiSample()
  {
    return mHasAuiSample;
  }

  public final boolean hasAuiStyle()
  {
    return mHasAuiStyle;
  }

  public final boolean hasAuiTag()
  {
    return mHasAuiTag;
  }

  public final boolean hasAuiText()
  {
    return mHasAuiText;
  }

  public final boolean hasAuiWidth()
  {
    return mHasAuiWidth;
  }

  /**
   * These defaults are what the getters and getAttribute return until setAttribute replaces them.
   * The matching mHasAui flags below stay false until then.
   */
  private AbstractNode.Color mAuiColor = AbstractNode.Color.BLACK;
  private String mAuiComment = "";
  private AbstractNode.FontPitch mAuiFontPitch = AbstractNode.FontPitch.DEFAULT;
  private int mAuiGridHeight = 1;
  private int mAuiGridWidth = 1;
  private SizeAttribute mAuiHeight = new SizeAttribute();
  private AbstractNode.Visibility mAuiHidden = AbstractNode.Visibility.VISIBLE;
  private String mAuiName = "";
  private int mAuiPosX = 0;
  private int mAuiPosY = 0;
  private String mAuiSample = "";
  private String mAuiStyle = "";
  private String mAuiTag = "";
  private String mAuiText = "";
  private SizeAttribute mAuiWidth = new SizeAttribute();

  private boolean mHasAuiColor = false;
  private boolean mHasAuiComment = false;
  private boolean mHasAuiFontPitch = false;
  private boolean mHasAuiGridHeight = false;
  private boolean mHasAuiGridWidth = false;
  private boolean mHasAuiHeight = false;
  private boolean mHasAuiHidden = false;
  private boolean mHasAuiName = false;
  private boolean mHasAuiPosX = false;
  private boolean mHasAuiPosY = false;
  private boolean mHasAuiSample = false;
  private boolean mHasAuiStyle = false;
  private boolean mHasAuiTag = false;
  private boolean mHasAuiText = false;
  private boolean mHasAuiWidth = false;
}
