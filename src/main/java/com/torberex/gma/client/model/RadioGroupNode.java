/*
 * Holds the attribute state of a radio group node in the client model, keeping each attribute as a
 * typed field next to a flag that records whether it was ever set. Attribute values arrive as
 * strings through setAttribute, which parses them into integers, booleans, enum values or
 * SizeAttribute objects; getAttribute turns them back into strings. Both methods, like
 * hasAttribute, pass any type they do not handle to the superclass. Typed getters expose the
 * parsed values to other code. The width, height and layout flag methods give sizing data for
 * layout, and createController pairs the node with a view node in a new RadioGroupController.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.client.controllers.RadioGroupController;

public final class RadioGroupNode extends AbstractDecorationNode
    implements ILayoutableNode
{
  /**
   * The same static array is returned to every instance by getAttributeTypes, so changing an
   * element would change it for all radio group nodes. It lists exactly the 26 types that the
   * three switch statements below handle.
   */
  private static final AttributeType[] mAttributeTypes =
  {
    AttributeType.BLINK,
    AttributeType.BOLD,
    AttributeType.COLOR,
    AttributeType.COLOR_CONDITION,
    AttributeType.COMMENT,
    AttributeType.DIM,
    AttributeType.FONT_PITCH,
    AttributeType.GRID_HEIGHT,
    AttributeType.GRID_WIDTH,
    AttributeType.HEIGHT,
    AttributeType.HIDDEN,
    AttributeType.IS_PASSWORD,
    AttributeType.JUSTIFY,
    AttributeType.NAME,
    AttributeType.ORIENTATION,
    AttributeType.POS_X,
    AttributeType.POS_Y,
    AttributeType.REVERSE,
    AttributeType.SAMPLE,
    AttributeType.SIZE_POLICY,
    AttributeType.STYLE,
    AttributeType.TAG,
    AttributeType.TEXT,
    AttributeType.TTY_ATTR,
    AttributeType.UNDERLINE,
    AttributeType.WIDTH
  };

  /**
   * Defaults in effect until setAttribute supplies a value. getAttribute reports them even for
   * attributes never set, e.g. an unset BLINK reads as "0".
   */
  private boolean           mAuiBlink           = false;
  private boolean           mAuiBold            = false;
  private Color             mAuiColor           = Color.BLACK;
  private String            mAuiColorCondition  = "";
  private String            mAuiComment         = "";
  private boolean           mAuiDim             = false;
  private FontPitch         mAuiFontPitch       = FontPitch.DEFAULT;
  private int               mAuiGridHeight      = 1;
  private int               mAuiGridWidth       = 1;
  private SizeAttribute     mAuiHeight          = new SizeAttribute();
  private Visibility        mAuiHidden          = Visibility.VISIBLE;
  private boolean           mAuiIsPassword      = false;
  private TextJustify       mAuiJustify         = TextJustify.LEFT;
  private String            mAuiName            = "";
  private Orientation       mAuiOrientation     = Orientation.VERTICAL;
  private int               mAuiPosX            = 0;
  private int               mAuiPosY            = 0;
  private boolean           mAuiReverse         = false;
  private String            mAuiSample          = "";
  private SizePolicy        mAuiSizePolicy      = SizePolicy.INITIAL;
  private String            mAuiStyle           = "";
  private String            mAuiTag             = "";
  private String            mAuiText            = "";
  private String            mAuiTtyAttr         = "";
  private boolean           mAuiUnderline       = false;
  private SizeAttribute     mAuiWidth           = new SizeAttribute();

  /**
   * Each flag turns true only in setAttribute, once its value has been parsed and stored. It then
   * stays true, so it tells "set to the default value" apart from "never set".
   */
  private boolean           mHasAuiBlink          = false;
  private boolean           mHasAuiBold           = false;
  private boolean           mHasAuiColor          = false;
  private boolean           mHasAuiColorCondition = false;
  private boolean           mHasAuiComment        = false;
  private boolean           mHasAuiDim            = false;
  private boolean           mHasAuiFontPitch      = false;
  private boolean           mHasAuiGridHeight     = false;
  private boolean           mHasAuiGridWidth      = false;
  private boolean           mHasAuiHeight         = false;
  private boolean           mHasAuiHidden         = false;
  private boolean           mHasAuiIsPassword     = false;
  private boolean           mHasAuiJustify        = false;
  private boolean           mHasAuiName           = false;
  private boolean           mHasAuiOrientation    = false;
  private boolean           mHasAuiPosX           = false;
  private boolean           mHasAuiPosY           = false;
  private boolean           mHasAuiReverse        = false;
  private boolean           mHasAuiSample         = false;
  private boolean           mHasAuiSizePolicy     = false;
  private boolean           mHasAuiStyle          = false;
  private boolean           mHasAuiTag            = false;
  private boolean           mHasAuiText           = false;
  private boolean           mHasAuiTtyAttr        = false;
  private boolean mHasAuiUnderline = false;
  private boolean mHasAuiWidth     = false;

  /**
   * Only forwards to AbstractDecorationNode; the attribute fields keep their declared defaults.
   */
  public RadioGroupNode(Application application, int nodeId, AbstractNode parent) {
    super(application, nodeId, parent);
  }

  @Override
  public final NodeType getType() {
    return NodeType.RADIO_GROUP;
  }

  @Override
  public AttributeType[] getAttributeTypes() {
    return mAttributeTypes;
  }

  /**
   * A flag is true only after a matching setAttribute call has succeeded. Types outside this
   * node's list are answered by the superclass.
   */
  @Override
  public final boolean hasAttribute(AttributeType attributeType) {
    switch (attributeType) {
      case BLINK:           return mHasAuiBlink;
      case BOLD:            return mHasAuiBold;
      case COLOR:           return mHasAuiColor;
      case COLOR_CONDITION: return mHasAuiColorCondition;
      case COMMENT:         return mHasAuiComment;
      case DIM:             return mHasAuiDim;
      case FONT_PITCH:      return mHasAuiFontPitch;
      case GRID_HEIGHT:     return mHasAuiGridHeight;
      case GRID_WIDTH:      return mHasAuiGridWidth;
      case HEIGHT:          return mHasAuiHeight;
      case HIDDEN:          return mHasAuiHidden;
      case IS_PASSWORD:     return mHasAuiIsPassword;
      case JUSTIFY:         return mHasAuiJustify;
      case NAME:            return mHasAuiName;
      case ORIENTATION:     return mHasAuiOrientation;
      case POS_X:           return mHasAuiPosX;
      case POS_Y:           return mHasAuiPosY;
      case REVERSE:         return mHasAuiReverse;
      case SAMPLE:          return mHasAuiSample;
      case SIZE_POLICY:     return mHasAuiSizePolicy;
      case STYLE:           return mHasAuiStyle;
      case TAG:             return mHasAuiTag;
      case TEXT:            return mHasAuiText;
      case TTY_ATTR:        return mHasAuiTtyAttr;
      case UNDERLINE:       return mHasAuiUnderline;
      case WIDTH:           return mHasAuiWidth;

      default: return super.hasAttribute(attributeType);
    }
  }

  /**
   * Booleans come back as "1" or "0", enums as their DVM names, integers in decimal and sizes
   * through SizeAttribute.toString(). Any other type is left to the superclass.
   */
  @Override
  public final String getAttribute(AttributeType attributeType) {
    switch (attributeType) {
      // Any nonzero input was stored as true, so "2" sent in reads back as "1".
      case BLINK:           return mAuiBlink ? "1" : "0";
      case BOLD:            return mAuiBold ? "1" : "0";
      // An unset COLOR gives the DVM name of Color.BLACK, the field's default.
      case COLOR:           return mAuiColor.getDvmName();
      case COLOR_CONDITION: return mAuiColorCondition;
      case COMMENT:         return mAuiComment;
      case DIM:             return mAuiDim ? "1" : "0";
      case FONT_PITCH:      return mAuiFontPitch.getDvmName();
      case GRID_HEIGHT:     return Integer.toString(mAuiGridHeight);
      case GRID_WIDTH:      return Integer.toString(mAuiGridWidth);
      case HEIGHT:          return mAuiHeight.toString();
      case HIDDEN:          return mAuiHidden.getDvmName();
      case IS_PASSWORD:     return mAuiIsPassword ? "1" : "0";
      case JUSTIFY:         return mAuiJustify.getDvmName();
      case NAME:            return mAuiName;
      case ORIENTATION:     return mAuiOrientation.getDvmName();
      case POS_X:           return Integer.toString(mAuiPosX);
      case POS_Y:           return Integer.toString(mAuiPosY);
      case REVERSE:         return mAuiReverse ? "1" : "0";
      case SAMPLE:          return mAuiSample;
      case SIZE_POLICY:     return mAuiSizePolicy.getDvmName();
      case STYLE:           return mAuiStyle;
      case TAG:             return mAuiTag;
      case TEXT:            return mAuiText;
      case TTY_ATTR:        return mAuiTtyAttr;
      case UNDERLINE:       return mAuiUnderline ? "1" : "0";
      case WIDTH:           return mAuiWidth.toString();

      default: return super.getAttribute(attributeType);
    }  
  }

  /**
   * Parses the string for the given type, stores it and sets the matching has-flag, then always
   * passes the same pair to the superclass. If a parse throws, such as Integer.parseInt on "abc",
   * neither the field nor its flag changes and super.setAttribute is not reached.
   */
  @Override
  public void setAttribute(AttributeType attributeType, String value) {
    switch (attributeType) {
      // Boolean attributes use an integer test, not a text comparison: "0" gives false, while "1",
      // "5" or "-1" give true. A value like "true" throws NumberFormatException.
      case BLINK:           mAuiBlink = Integer.parseInt(value) != 0 ? true : false;  mHasAuiBlink = true;         break;
      case BOLD:            mAuiBold = Integer.parseInt(value) != 0 ? true : false;  mHasAuiBold = true;         break;
      // The parsing of the name is left to Color.fromDvmName; what it does with an unknown name is
      // decided there.
      case COLOR:           mAuiColor = Color.fromDvmName(value);                                     mHasAuiColor = true;         break;
      case COLOR_CONDITION: mAuiColorCondition = value;                                               mHasAuiColorCondition = true; break;
      case COMMENT:         mAuiComment = value;                                                      mHasAuiComment = true;        break;
      case DIM: mAuiDim = Integer.parseInt(value) != 0 ? true : false;  mHasAuiDim = true; break;
      case FONT_PITCH:      mAuiFontPitch = FontPitch.fromDvmName(value);                             mHasAuiFontPitch = true;      break;
      // Grid and position values are stored exactly as parsed, with no range check here, so "0" or
      // a negative number is kept.
      case GRID_HEIGHT:     mAuiGridHeight = Integer.parseInt(value);                                 mHasAuiGridHeight = true;     break;
      case GRID_WIDTH:      mAuiGridWidth = Integer.parseInt(value);                                  mHasAuiGridWidth = true;      break;
      // A new SizeAttribute replaces the earlier object, so a reference obtained from getAuiHeight
      // or getHeight beforehand keeps the old value.
      case HEIGHT:          mAuiHeight = new SizeAttribute(value);                                    mHasAuiHeight = true;         break;
      case HIDDEN:          mAuiHidden = Visibility.fromDvmName(value);                               mHasAuiHidden = true;         break;
      case IS_PASSWORD:     mAuiIsPassword = Integer.parseInt(value) != 0 ? true : false;  mHasAuiIsPassword = true;     break;
      case JUSTIFY:         mAuiJustify = TextJustify.fromDvmName(value);                             mHasAuiJustify = true;        break;
      case NAME:            mAuiName = value;                                                         mHasAuiName = true;           break;
      case ORIENTATION:     mAuiOrientation = Orientation.fromDvmName(value);                         mHasAuiOrientation = true;    break;
      case POS_X:           mAuiPosX = Integer.parseInt(value);                                       mHasAuiPosX = true;           break;
      case POS_Y:           mAuiPosY = Integer.parseInt(value);                                       mHasAuiPosY = true;           break;
      case REVERSE: mAuiReverse = Integer.parseInt(value) != 0 ? true : false;  mHasAuiReverse = true;        break;
      case SAMPLE:          mAuiSample = value;                                                       mHasAuiSample = true;         break;
      case SIZE_POLICY:     mAuiSizePolicy = SizePolicy.fromDvmName(value);                           mHasAuiSizePolicy = true;     break;
      case STYLE:           mAuiStyle = value;                                                        mHasAuiStyle = true;          break;
      case TAG:             mAuiTag = value;                                                          mHasAuiTag = true;            break;
      case TEXT:            mAuiText = value;                                                         mHasAuiText = true;           break;
      case TTY_ATTR:        mAuiTtyAttr = value;                                                      mHasAuiTtyAttr = true;        break;
      case UNDERLINE: mAuiUnderline = Integer.parseInt(value) != 0 ? true : false;  mHasAuiUnderline = true;        break;
      case WIDTH:           mAuiWidth = new SizeAttribute(value);                                     mHasAuiWidth = true;          break;

      // Types that are not radio group attributes change nothing here and go to the superclass
      // only.
      default: break;
    }

    // Runs for handled types too, so the superclass sees every attribute set on this node as well.
    super.setAttribute(attributeType, value);
  }
  
  public final boolean isAuiBlink() { return mAuiBlink; }
  @Override public final boolean isAuiBold() { return mAuiBold; }
  @Override public final Color getAuiColor() { return mAuiColor; }
  public final String getAuiColorCondition() { return mAuiColorCondition; }
  public final String getAuiComment() { return mAuiComment; }
  public final boolean isAuiDim() { return mAuiDim; }
  @Override public final FontPitch getAuiFontPitch() { return mAuiFontPitch; }
  @Override public final int getAuiGridHeight() { return mAuiGridHeight; }
  @Override public final int getAuiGridWidth() { return mAuiGridWidth; }
  @Override public final SizeAttribute getAuiHeight() { return mAuiHeight; }
  @Override public final Visibility getAuiHidden() { return mAuiHidden; }
  @Override public final boolean isAuiIsPassword() { return mAuiIsPassword; }
  @Override public final TextJustify getAuiJustify() { return mAuiJustify; }
  public final String getAuiName() { return mAuiName; }
  public final Orientation getAuiOrientation() { return mAuiOrientation; }
  @Override public final int getAuiPosX() { return mAuiPosX; }
  @Override public final int getAuiPosY() { return mAuiPosY; }
  @Override public final boolean isAuiReverse() { return mAuiReverse; }
  public final String getAuiSample() { return mAuiSample; }
  public final SizePolicy getAuiSizePolicy() { return mAuiSizePolicy; }
  public final String getAuiStyle() { return mAuiStyle; }
  public final String getAuiTag() { return mAuiTag; }
  public final String getAuiText() { return mAuiText; }
  public final String getAuiTtyAttr() { return mAuiTtyAttr; }
  @Override public final boolean isAuiUnderline() { return mAuiUnderline; }
  @Override public final SizeAttribute getAuiWidth() { return mAuiWidth; }
  
  /**
   * These mirror hasAttribute for single attributes and read the same flags.
   */
  public final boolean hasAuiBlink() { return mHasAuiBlink; }
  @Override public final boolean hasAuiBold() { return mHasAuiBold; }
  @Override public final boolean hasAuiColor() { return mHasAuiColor; }
  public final boolean hasAuiColorCondition() { return mHasAuiColorCondition; }
  public final boolean hasAuiComment() { return mHasAuiComment; }
  public final boolean hasAuiDim() { return mHasAuiDim; }
  @Override public final boolean hasAuiFontPitch() { return mHasAuiFontPitch; }
  @Override public final boolean hasAuiGridHeight() { return mHasAuiGridHeight; }
  @Override public final boolean hasAuiGridWidth() { return mHasAuiGridWidth; }
  @Override public final boolean hasAuiHeight() { return mHasAuiHeight; }
  @Override public final boolean hasAuiHidden() { return mHasAuiHidden; }
  @Override public final boolean hasAuiIsPassword() { return mHasAuiIsPassword; }
  @Override public final boolean hasAuiJustify() { return mHasAuiJustify; }
  public final boolean hasAuiName() { return mHasAuiName; }
  public final boolean hasAuiOrientation() { return mHasAuiOrientation; }
  @Override public final boolean hasAuiPosX() { return mHasAuiPosX; }
  @Override public final boolean hasAuiPosY() { return mHasAuiPosY; }
  @Override public final boolean hasAuiReverse() { return mHasAuiReverse; }
  public final boolean hasAuiSample() { return mHasAuiSample; }
  public final boolean hasAuiSizePolicy() { return mHasAuiSizePolicy; }
  public final boolean hasAuiStyle() { return mHasAuiStyle; }
  public final boolean hasAuiTag() { return mHasAuiTag; }
  public final boolean hasAuiText() { return mHasAuiText; }
  public final boolean hasAuiTtyAttr() { return mHasAuiTtyAttr; }
  @Override public final boolean hasAuiUnderline() { return mHasAuiUnderline; }
  @Override public final boolean hasAuiWidth() { return mHasAuiWidth; }

  /**
   * Each call builds a new controller tied to this node and the given view node.
   */
  @Override
  public final RadioGroupController createController(IValueNode viewNode) {
    return new RadioGroupController(this, viewNode);
  }

  /**
   * Returns the same stored object as getAuiWidth, whether or not WIDTH was ever set. An unset
   * width is the default-constructed SizeAttribute.
   */
  @Override
  public SizeAttribute getWidth() {
    return mAuiWidth;
  }

  /**
   * Like getWidth, this returns the stored HEIGHT object or its default-constructed value.
   */
  @Override
  public SizeAttribute getHeight() {
    return mAuiHeight;
  }

  /**
   * Fixed at zero; no attribute of this node changes it.
   */
  @Override
  public int getMinimumWidth() {
    return 0;
  }

  @Override
  public int getMinimumHeight() {
    return 0;
  }

  /**
   * The result is the chosen base value ORed with 0x20. With the default INITIAL policy that is 12
   * | 0x20 = 44; with DYNAMIC it is 3 | 0x20 = 35.
   */
  @Override
  public int getWidthLayoutFlags() {
    // a dynamic size policy selects a different base set of flags
    int flags = 12;
    if (mAuiSizePolicy == SizePolicy.DYNAMIC) {
      flags = 3;
    }
    return flags | 0x20;
  }

  /**
   * Fixed at 7 whatever the size policy or orientation is.
   */
  @Override
  public int getHeightLayoutFlags() {
    return 7;
  }

}
