/*
 * Stores the attributes of a canvas oval node. Each attribute is a field paired with a has-flag.
 * setAttribute parses numeric coordinates, records the flag and then forwards the raw text to
 * AbstractNode. getAttribute and hasAttribute read the fields back, and any attribute type not
 * listed here is passed to the base class.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;

public final class CanvasOvalNode extends AbstractNode {
  public CanvasOvalNode(Application application, int idRef, AbstractNode parent) {
    super(application, idRef, parent);
  }

  /**
   * These are the ten types handled by the switches below; getAttributeTypes returns this same
   * static array to every instance.
   */
  private static final AttributeType[] mAttributeTypes = {
    AttributeType.ACCELERATOR_KEY1,
    AttributeType.ACCELERATOR_KEY3,
    AttributeType.COMMENT,
    AttributeType.END_X,
    AttributeType.END_Y,
    AttributeType.FILL_COLOR,
    AttributeType.NAME,
    AttributeType.START_X,
    AttributeType.START_Y,
    AttributeType.TAG
  };

  @Override
  public final NodeType getType() {
    return NodeType.CANVAS_OVAL;
  }

  @Override
  public AttributeType[] getAttributeTypes() {
    return mAttributeTypes;
  }

  @Override
  public final boolean hasAttribute(final AttributeType attr) {
    // Returns whether setAttribute stored a value, not whether the value differs from its default.
    switch (attr) {
      case ACCELERATOR_KEY1: return mHasAuiAcceleratorKey1;
      case ACCELERATOR_KEY3: return mHasAuiAcceleratorKey3;
      case COMMENT: return mHasAuiComment;

    case END_X: return mHasAuiEndX;
    case END_Y: return mHasAuiEndY;
    case FILL_COLOR: return mHasAuiFillColor;
    case NAME: return mHasAuiName;
    case START_X: return mHasAuiStartX;
    case START_Y: return mHasAuiStartY;
    case TAG: return mHasAuiTag;
      default: return super.hasAttribute(attr);
    }
  }

  @Override
  public final String getAttribute(final AttributeType attr) {
    String result;
    // An unset coordinate reads back as "0" and an unset text attribute as "", so a caller must
    // check hasAttribute to tell these apart from stored values.
    switch (attr) {
      case ACCELERATOR_KEY1: result =  mAuiAcceleratorKey1; break;
      case ACCELERATOR_KEY3: result =  mAuiAcceleratorKey3; break;
      case COMMENT: result =  mAuiComment; break;

    // Numbers are rendered with Integer.toString, so END_X stored from "-007" is returned as "-7".
    case END_X: result =  Integer.toString( mAuiEndX ); break;
    case END_Y: result =  Integer.toString( mAuiEndY ); break;
    case FILL_COLOR: result =  mAuiFillColor; break;
    case NAME: result =  mAuiName; break;
    case START_X: result =  Integer.toString( mAuiStartX ); break;
    case START_Y: result =  Integer.toString( mAuiStartY ); break;
    case TAG: result =  mAuiTag; break;
      default: result =  super.getAttribute(attr);
    }
    return result;
  }

  @Override
  public void setAttribute(final AttributeType attr, final String value) {
    // The value is assigned only after a successful parse, and the flag is set after that. A
    // NumberFormatException from a coordinate leaves both unchanged and skips the base call.
    // Unlisted types go only to the base class.
    switch (attr) {
      case ACCELERATOR_KEY1: mAuiAcceleratorKey1 = value; mHasAuiAcceleratorKey1 = true;
      break;
      case ACCELERATOR_KEY3: mAuiAcceleratorKey3 = value; mHasAuiAcceleratorKey3 = true;
      break;
      case COMMENT: mAuiComment = value; mHasAuiComment = true;
      break;
      // Integer.parseInt accepts an optional sign and decimal digits only, so "12" becomes 12
      // while "12px", "" or null throw.
      case END_X: mAuiEndX = Integer.parseInt(value); mHasAuiEndX = true;
      break;
      case END_Y: mAuiEndY = Integer.parseInt(value); mHasAuiEndY = true;
      break;
      // The fill color is kept as the exact text given, without parsing or checking.
      case FILL_COLOR: mAuiFillColor = value; mHasAuiFillColor = true;
      break;
      case NAME: mAuiName = value; mHasAuiName = true;
      break;
      case START_X: mAuiStartX = Integer.parseInt(value); mHasAuiStartX = true;
      break;
      case START_Y: mAuiStartY = Integer.parseInt(value); mHasAuiStartY = true;
      break;
      case TAG: mAuiTag = value; mHasAuiTag = true;
      break;
    }
    // Reached for every attribute, including those already stored above, and receives the original
    // string.
    super.setAttribute(attr, value);
  }

  /**
   * Repeated sets overwrite the field, and once a flag is true it stays true for the life of the
   * node.
   */
  private String mAuiAcceleratorKey1 = "";
  private boolean mHasAuiAcceleratorKey1 = false;

  private String mAuiAcceleratorKey3 = "";
  private boolean mHasAuiAcceleratorKey3 = false;

  private String mAuiComment = "";
  private boolean mHasAuiComment = false;

  private int mAuiEndX = 0;
  private boolean mHasAuiEndX = false;

  private int mAuiEndY = 0;
  private boolean mHasAuiEndY = false;

  private String mAuiFillColor = "";
  private boolean mHasAuiFillColor = false;

  private String mAuiName = "";
  private boolean mHasAuiName = false;

  private int mAuiStartX = 0;
  private boolean mHasAuiStartX = false;

  private int mAuiStartY = 0;
  private boolean mHasAuiStartY = false;

  private String mAuiTag = "";
  private boolean mHasAuiTag = false;

  public final String getAuiAcceleratorKey1() {
    return mAuiAcceleratorKey1;
  }

  public final String getAuiAcceleratorKey3() {
    return mAuiAcceleratorKey3;
  }

  public final String getAuiComment() {
    return mAuiComment;
  }

  /**
   * Returns 0 when END_X was never set, the same as an explicit "0"; hasAuiEndX tells the two
   * apart.
   */
  public final int getAuiEndX() {
    return mAuiEndX;
  }

  public final int getAuiEndY() {
    return mAuiEndY;
  }

  public final String getAuiFillColor() {
    return mAuiFillColor;
  }

  public final String getAuiName() {
    return mAuiName;
  }

  public final int getAuiStartX() {
    return mAuiStartX;
  }

  public final int getAuiStartY() {
    return mAuiStartY;
  }

  public final String getAuiTag() {
    return mAuiTag;
  }

  public final boolean hasAuiAcceleratorKey1() {
    return mHasAuiAcceleratorKey1;
  }

  public final boolean hasAuiAcceleratorKey3() {
    return mHasAuiAcceleratorKey3;
  }

  public final boolean hasAuiComment() {
    return mHasAuiComment;
  }

  public final boolean hasAuiEndX() {
    return mHasAuiEndX;
  }

  public final boolean hasAuiEndY() {
    return mHasAuiEndY;
  }

  public final boolean hasAuiFillColor() {
    return mHasAuiFillColor;
  }

  public final boolean hasAuiName() {
    return mHasAuiName;
  }

  public final boolean hasAuiStartX() {
    return mHasAuiStartX;
  }

  public final boolean hasAuiStartY() {
    return mHasAuiStartY;
  }

  public final boolean hasAuiTag() {
    return mHasAuiTag;
  }
}
