/*
 * Holds the attributes of a canvas node as typed fields, each paired with a flag recording whether
 * a value was ever stored. setAttribute parses the incoming text into the field's type, sets the
 * flag, then always forwards the raw text to AbstractNode. getAttribute turns the field back into
 * text, and hasAttribute reports the flag. Attribute types not handled here are answered by the
 * base class. onAdded does no setup of its own and hands the node kind to the application's
 * unsupported-operation call.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;

public final class CanvasNode extends AbstractNode {
  /**
   * Nothing is set here, so every has-flag starts false and every field holds its initializer
   * until setAttribute is called.
   */
  public CanvasNode(Application application, int idRef, AbstractNode parent) {
    super(application, idRef, parent);
  }

  /**
   * One entry per typed field below; getAttributeTypes hands out this list, and the switches in
   * hasAttribute, getAttribute and setAttribute cover the same fourteen types.
   */
  private static final AttributeType[] mAttributeTypes = {
    AttributeType.COMMENT,
    AttributeType.FONT_PITCH,
    AttributeType.GRID_HEIGHT,
    AttributeType.GRID_WIDTH,
    AttributeType.HEIGHT,
    AttributeType.HIDDEN,
    AttributeType.NAME,
    AttributeType.POS_X,
    AttributeType.POS_Y,
    AttributeType.SAMPLE,
    AttributeType.STYLE,
    AttributeType.TAG,
    AttributeType.TEXT,
    AttributeType.WIDTH
  };

  @Override
  public final NodeType getType() {
    return NodeType.CANVAS;
  }

  @Override
  public AttributeType[] getAttributeTypes() {
    // This is the shared static array itself, so every CanvasNode returns the same instance and a
    // write into it would be seen by all of them.
    return mAttributeTypes;
  }

  @Override
  public final boolean hasAttribute(final AttributeType attr) {
    // The flag is true once setAttribute has stored a value, even one equal to the default; after
    // setAttribute(NAME, "") this returns true although the name is still empty.
    switch (attr) {
      case COMMENT: return mHasAuiComment;
      case FONT_PITCH: return mHasAuiFontPitch;
      case GRID_HEIGHT: return mHasAuiGridHeight;

    case GRID_WIDTH: return mHasAuiGridWidth;
    case HEIGHT: return mHasAuiHeight;
    case HIDDEN: return mHasAuiHidden;
    case NAME: return mHasAuiName;
    case POS_X: return mHasAuiPosX;
    case POS_Y: return mHasAuiPosY;
    case SAMPLE: return mHasAuiSample;
    case STYLE: return mHasAuiStyle;
    case TAG: return mHasAuiTag;
    case TEXT: return mHasAuiText;
    case WIDTH: return mHasAuiWidth;
      default: return super.hasAttribute(attr);
    }
  }

  @Override
  public final String getAttribute(final AttributeType attr) {
    String result;
    // An attribute that was never set still yields its initial value here, for example "1" for
    // GRID_HEIGHT or "" for NAME, so hasAttribute is the only way to tell a default from a stored
    // value.
    switch (attr) {
      case COMMENT: result =  mAuiComment; break;
      // The enum is written back through getDvmName, the same form that fromDvmName reads in
      // setAttribute.
      case FONT_PITCH: result =  mAuiFontPitch.getDvmName(); break;
      // Integer.toString normalizes the number, so a value stored from "+03" reads back as "3".
      case GRID_HEIGHT: result =  Integer.toString( mAuiGridHeight ); break;

    case GRID_WIDTH: result =  Integer.toString( mAuiGridWidth ); break;
    case HEIGHT: result =  mAuiHeight.toString(); break;
    case HIDDEN: result =  mAuiHidden.getDvmName(); break;
    case NAME: result =  mAuiName; break;
    case POS_X: result =  Integer.toString( mAuiPosX ); break;
    case POS_Y: result =  Integer.toString( mAuiPosY ); break;
    case SAMPLE: result =  mAuiSample; break;
    case STYLE: result =  mAuiStyle; break;
    case TAG: result =  mAuiTag; break;
    case TEXT: result =  mAuiText; break;
    case WIDTH: result =  mAuiWidth.toString(); break;
      default: result =  super.getAttribute(attr);
    }
    return result;
  }

  @Override
  public void setAttribute(final AttributeType attr, final String value) {
    // Each case parses first and sets the flag second. If the parse throws, the field keeps its
    // old value, the flag stays as it was, and the base call below is skipped. Types outside this
    // switch fall through to the base class only.
    switch (attr) {
      case COMMENT: mAuiComment = value; mHasAuiComment = true;
      break;
      case FONT_PITCH: mAuiFontPitch = FontPitch.fromDvmName(value); mHasAuiFontPitch = true;
      break;
      // Integer.parseInt throws NumberFormatException for null, empty or non-integer text such as
      // "2.5".
      case GRID_HEIGHT: mAuiGridHeight = Integer.parseInt(value); mHasAuiGridHeight = true;
      break;
      case GRID_WIDTH: mAuiGridWidth = Integer.parseInt(value); mHasAuiGridWidth = true;
      break;
      // Each call builds a new SizeAttribute from the text and replaces the previous object.
      case HEIGHT: mAuiHeight = new SizeAttribute(value); mHasAuiHeight = true;
      break;
      case HIDDEN: mAuiHidden = Visibility.fromDvmName(value); mHasAuiHidden = true;
      break;
      case NAME: mAuiName = value; mHasAuiName = true;
      break;
      case POS_X: mAuiPosX = Integer.parseInt(value); mHasAuiPosX = true;
      break;
      case POS_Y: mAuiPosY = Integer.parseInt(value); mHasAuiPosY = true;
      break;
      case SAMPLE: mAuiSample = value; mHasAuiSample = true;
      break;
      case STYLE: mAuiStyle = value; mHasAuiStyle = true;
      break;
      case TAG: mAuiTag = value; mHasAuiTag = true;
      break;
      case TEXT: mAuiText = value; mHasAuiText = true;
      break;
      case WIDTH: mAuiWidth = new SizeAttribute(value); mHasAuiWidth = true;
      break;
    }
    // Runs for every attribute, including those just stored above, and receives the unparsed
    // string.
    super.setAttribute(attr, value);
  }

  /**
   * Only setAttribute turns a has-flag true, and nothing in this class sets one back to false.
   */
  private String mAuiComment = "";
  private boolean mHasAuiComment = false;

  private FontPitch mAuiFontPitch = FontPitch.DEFAULT;
  private boolean mHasAuiFontPitch = false;

  /**
   * Grid sizes start at 1 while positions start at 0.
   */
  private int mAuiGridHeight = 1;
  private boolean mHasAuiGridHeight = false;

  private int mAuiGridWidth = 1;
  private boolean mHasAuiGridWidth = false;

  private SizeAttribute mAuiHeight = new SizeAttribute();
  private boolean mHasAuiHeight = false;

  private Visibility mAuiHidden = Visibility.VISIBLE;
  private boolean mHasAuiHidden = false;

  private String mAuiName = "";
  private boolean mHasAuiName = false;

  private int mAuiPosX = 0;
  private boolean mHasAuiPosX = false;

  private int mAuiPosY = 0;
  private boolean mHasAuiPosY = false;

  private String mAuiSample = "";
  private boolean mHasAuiSample = false;

  private String mAuiStyle = "";
  private boolean mHasAuiStyle = false;

  private String mAuiTag = "";
  private boolean mHasAuiTag = false;

  private String mAuiText = "";
  private boolean mHasAuiText = false;

  private SizeAttribute mAuiWidth = new SizeAttribute();
  private boolean mHasAuiWidth = false;

  /**
   * These getters return the typed field directly, so an unset attribute gives its initial value;
   * pair each one with the matching hasAui method.
   */
  public final String getAuiComment() {
    return mAuiComment;
  }

  public final FontPitch getAuiFontPitch() {
    return mAuiFontPitch;
  }

  public final int getAuiGridHeight() {
    return mAuiGridHeight;
  }

  public final int getAuiGridWidth() {
    return mAuiGridWidth;
  }

  /**
   * Returns the held SizeAttribute object, the same one that setAttribute replaces on the next
   * HEIGHT update.
   */
  public final SizeAttribute getAuiHeight() {
    return mAuiHeight;
  }

  public final Visibility getAuiHidden() {
    return mAuiHidden;
  }

  public final String getAuiName() {
    return mAuiName;
  }

  public final int getAuiPosX() {
    return mAuiPosX;
  }

  public final int getAuiPosY() {
    return mAuiPosY;
  }

  public final String getAuiSample() {
    return mAuiSample;
  }

  public final String getAuiStyle() {
    return mAuiStyle;
  }

  public final String getAuiTag() {
    return mAuiTag;
  }

  public final String getAuiText() {
    return mAuiText;
  }

  public final SizeAttribute getAuiWidth() {
    return mAuiWidth;
  }

  public final boolean hasAuiComment() {
    return mHasAuiComment;
  }

  public final boolean hasAuiFontPitch() {
    return mHasAuiFontPitch;
  }

  public final boolean hasAuiGridHeight() {
    return mHasAuiGridHeight;
  }

  public final boolean hasAuiGridWidth() {
    return mHasAuiGridWidth;
  }

  public final boolean hasAuiHeight() {
    return mHasAuiHeight;
  }

  public final boolean hasAuiHidden() {
    return mHasAuiHidden;
  }

  public final boolean hasAuiName() {
    return mHasAuiName;
  }

  public final boolean hasAuiPosX() {
    return mHasAuiPosX;
  }

  public final boolean hasAuiPosY() {
    return mHasAuiPosY;
  }

  public final boolean hasAuiSample() {
    return mHasAuiSample;
  }

  public final boolean hasAuiStyle() {
    return mHasAuiStyle;
  }

  public final boolean hasAuiTag() {
    return mHasAuiTag;
  }

  public final boolean hasAuiText() {
    return mHasAuiText;
  }

  public final boolean hasAuiWidth() {
    return mHasAuiWidth;
  }

  @Override
  public void onAdded() {
    // Passes "Canvas" to the application's throwUnsupportedOperationException, so adding a canvas
    // node goes through that call instead of any node setup.
    getApplication().throwUnsupportedOperationException("Canvas");
  }
}
