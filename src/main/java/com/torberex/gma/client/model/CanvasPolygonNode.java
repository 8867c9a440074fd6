/*
 * Stores the attributes of a canvas polygon node as typed fields, each with a flag that records
 * whether it was set. setAttribute parses START_X and START_Y as integers and keeps every other
 * value, XY_LIST included, as plain text. After storing, it forwards the raw value to
 * AbstractNode. hasAttribute and getAttribute read these fields, and the base class answers for
 * any type not listed.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;

public final class CanvasPolygonNode extends AbstractNode {
  public CanvasPolygonNode(Application application, int idRef, AbstractNode parent) {
    super(application, idRef, parent);
  }

  /**
   * getAttributeTypes returns this array; its nine entries match the cases in the three switches
   * below.
   */
  private static final AttributeType[] mAttributeTypes = {
    AttributeType.ACCELERATOR_KEY1,
    AttributeType.ACCELERATOR_KEY3,
    AttributeType.COMMENT,
    AttributeType.FILL_COLOR,
    AttributeType.NAME,
    AttributeType.START_X,
    AttributeType.START_Y,
    AttributeType.TAG,
    AttributeType.XY_LIST
  };

  @Override
  public final NodeType getType() {
    return NodeType.CANVAS_POLYGON;
  }

  @Override
  public AttributeType[] getAttributeTypes() {
    return mAttributeTypes;
  }

  @Override
  public final boolean hasAttribute(final AttributeType attr) {
    // A flag becomes true on the first setAttribute for that type, even an empty string, and stays
    // true afterwards.
    switch (attr) {
      case ACCELERATOR_KEY1: return mHasAuiAcceleratorKey1;
      case ACCELERATOR_KEY3: return mHasAuiAcceleratorKey3;
      case COMMENT: return mHasAuiComment;
      case FILL_COLOR: return mHasAuiFillColor;

    case NAME: return mHasAuiName;
    case START_X: return mHasAuiStartX;
    case START_Y: return mHasAuiStartY;
    case TAG: return mHasAuiTag;
    case XY_LIST: return mHasAuiXyList;
      default: return super.hasAttribute(attr);
    }
  }

  @Override
  public final String getAttribute(final AttributeType attr) {
    String result;
    // Unset attributes return their initial values, "0" for the start coordinates and "" for the
    // rest, so hasAttribute is needed to tell them from stored values.
    switch (attr) {
      case ACCELERATOR_KEY1: result =  mAuiAcceleratorKey1; break;
      case ACCELERATOR_KEY3: result =  mAuiAcceleratorKey3; break;
      case COMMENT: result =  mAuiComment; break;
      case FILL_COLOR: result =  mAuiFillColor; break;

    case NAME: result =  mAuiName; break;
    case START_X: result =  Integer.toString( mAuiStartX ); break;
    case START_Y: result =  Integer.toString( mAuiStartY ); break;
    case TAG: result =  mAuiTag; break;
    // The point list is returned exactly as it was stored, since it is never parsed here.
    case XY_LIST: result =  mAuiXyList; break;
      default: result =  super.getAttribute(attr);
    }
    return result;
  }

  @Override
  public void setAttribute(final AttributeType attr, final String value) {
    // Parsing happens before the flag is set, so a bad START_X or START_Y throws
    // NumberFormatException and leaves the old value, the flag and the base class untouched. Types
    // not matched here go only to the base class.
    switch (attr) {
      case ACCELERATOR_KEY1: mAuiAcceleratorKey1 = value; mHasAuiAcceleratorKey1 = true;
      break;
      case ACCELERATOR_KEY3: mAuiAcceleratorKey3 = value; mHasAuiAcceleratorKey3 = true;
      break;
      case COMMENT: mAuiComment = value; mHasAuiComment = true;
      break;
      case FILL_COLOR: mAuiFillColor = value; mHasAuiFillColor = true;
      break;
      case NAME: mAuiName = value; mHasAuiName = true;
      break;
      // For example, "40" stores 40 and later reads back as "40", while "4.0" or null throws
      // before anything changes.
      case START_X: mAuiStartX = Integer.parseInt(value); mHasAuiStartX = true;
      break;
      case START_Y: mAuiStartY = Integer.parseInt(value); mHasAuiStartY = true;
      break;
      case TAG: mAuiTag = value; mHasAuiTag = true;
      break;
      // The text is kept verbatim, so any format or validation of the coordinate list is left to
      // whoever reads it.
      case XY_LIST: mAuiXyList = value; mHasAuiXyList = true;
      break;
    }
    // Called for every attribute, whether or not it was handled above, with the original unparsed
    // string.
    super.setAttribute(attr, value);
  }

  private String mAuiAcceleratorKey1 = "";
  private boolean mHasAuiAcceleratorKey1 = false;

  private String mAuiAcceleratorKey3 = "";
  private boolean mHasAuiAcceleratorKey3 = false;

  private String mAuiComment = "";
  private boolean mHasAuiComment = false;

  private String mAuiFillColor = "";
  private boolean mHasAuiFillColor = false;

  private String mAuiName = "";
  private boolean mHasAuiName = false;

  /**
   * Start coordinates default to 0, which getAttribute reports as "0" before any set.
   */
  private int mAuiStartX = 0;
  private boolean mHasAuiStartX = false;

  private int mAuiStartY = 0;
  private boolean mHasAuiStartY = false;

  private String mAuiTag = "";
  private boolean mHasAuiTag = false;

  private String mAuiXyList = "";
  private boolean mHasAuiXyList = false;

  public final String getAuiAcceleratorKey1() {
    return mAuiAcceleratorKey1;
  }

  public final String getAuiAcceleratorKey3() {
    return mAuiAcceleratorKey3;
  }

  public final String getAuiComment() {
    return mAuiComment;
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

  /**
   * Returns the stored text unchanged, or "" if XY_LIST was never set; check hasAuiXyList to
   * distinguish an empty stored list.
   */
  public final String getAuiXyList() {
    return mAuiXyList;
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

  public final boolean hasAuiXyList() {
    return mHasAuiXyList;
  }
}
