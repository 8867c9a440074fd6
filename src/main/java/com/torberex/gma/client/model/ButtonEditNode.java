/*
 * Holds the attributes of one button-edit node in a tree of nodes, with each attribute kept as a
 * typed value plus a flag that records whether it was ever set. setAttribute parses incoming text
 * into the typed field and raises its flag. getAttribute turns the field back into text, and
 * hasAttribute reports the flag. Attribute types that the class does not handle fall through to
 * AbstractDecorationNode. The class also gives layout sizes and flags and the action name and
 * text, and createController binds a ButtonEditController to this node and a value node. Until
 * setAttribute runs for an attribute, its getter returns the default from the field initializer
 * and its has-method returns false.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.client.controllers.AbstractController;
import com.torberex.gma.client.controllers.ButtonEditController;

public final class ButtonEditNode extends AbstractDecorationNode implements ILayoutableNode, IActionNode {
    /**
     * Lists the attribute types this class stores itself, and the three switches below each handle
     * exactly these entries. getAttributeTypes returns this static array directly rather than a
     * copy, so every ButtonEditNode shares the same instance.
     */
    private final static AttributeType[] mAttributeTypes = {
            AttributeType.ACTION,
            AttributeType.ACTION_ACTIVE,
            AttributeType.ACTION_ID_REF,
            AttributeType.AUTO_NEXT,
            AttributeType.BLINK,
            AttributeType.BOLD,
            AttributeType.CENTURY,
            AttributeType.COLOR,
            AttributeType.COLOR_CONDITION,
            AttributeType.COMMENT,
            AttributeType.DIM,
            AttributeType.FONT_PITCH,
            AttributeType.FORMAT,
            AttributeType.GRID_HEIGHT,
            AttributeType.GRID_WIDTH,
            AttributeType.HEIGHT,
            AttributeType.HIDDEN,
            AttributeType.IMAGE,
            AttributeType.IS_PASSWORD,
            AttributeType.JUSTIFY,
            AttributeType.KEYBOARD_HINT,
            AttributeType.MAX_LENGTH,
            AttributeType.NAME,
            AttributeType.NOT_EDITABLE,
            AttributeType.PICTURE,
            AttributeType.POS_X,
            AttributeType.POS_Y,
            AttributeType.PROGRAM,
            AttributeType.REVERSE,
            AttributeType.SAMPLE,
            AttributeType.SCROLL,
            AttributeType.SHIFT,
            AttributeType.SIZE_POLICY,
            AttributeType.STYLE,
            AttributeType.TAG,
            AttributeType.TEXT,
            AttributeType.TTY_ATTR,
            AttributeType.UNDERLINE,
            AttributeType.VERIFY,
            AttributeType.WIDTH,
    };
    /**
     * These are the typed values, and each starts at the default that getters and getAttribute
     * report before any setAttribute call. For example, grid width and height start at 1, colour
     * starts at Color.BLACK, and the action id reference starts at -1.
     */
    private String mAuiAction = "";
    private boolean mAuiActionActive = false;
    private int mAuiActionIdRef = -1;
    private boolean mAuiAutoNext = false;
    private boolean mAuiBlink = false;
    private boolean mAuiBold = false;
    private String mAuiCentury = "";
    private Color mAuiColor = Color.BLACK;
    private String mAuiColorCondition = "";
    private String mAuiComment = "";
    private boolean mAuiDim = false;
    private FontPitch mAuiFontPitch = FontPitch.DEFAULT;
    private String mAuiFormat = "";
    private int mAuiGridHeight = 1;
    private int mAuiGridWidth = 1;
    private SizeAttribute mAuiHeight = new SizeAttribute();
    private Visibility mAuiHidden = Visibility.VISIBLE;
    private String mAuiImage = "";
    private boolean mAuiIsPassword = false;
    private TextJustify mAuiJustify = TextJustify.LEFT;
    private KeyboardHint mAuiKeyboardHint = KeyboardHint.UNKNOWN;
    private int mAuiMaxLength = 0;
    private String mAuiName = "";
    private boolean mAuiNotEditable = false;
    private String mAuiPicture = "";
    private int mAuiPosX = 0;
    private int mAuiPosY = 0;
    private String mAuiProgram = "";
    private boolean mAuiReverse = false;
    private String mAuiSample = "";
    private boolean mAuiScroll = false;
    private Shift mAuiShift = Shift.NONE;
    private SizePolicy mAuiSizePolicy = SizePolicy.INITIAL;
    private String mAuiStyle = "";
    private String mAuiTag = "";
    private String mAuiText = "";
    private String mAuiTtyAttr = "";
    private boolean mAuiUnderline = false;
    private boolean mAuiVerify = false;
    private SizeAttribute mAuiWidth = new SizeAttribute();
    /**
     * Each flag pairs with the value field of the same name and changes from false to true only
     * inside setAttribute. Nothing in this class resets a flag, so once an attribute has been set
     * it stays marked as present even if a later value equals the default.
     */
    private boolean mHasAuiAction = false;
    private boolean mHasAuiActionActive = false;
    private boolean mHasAuiActionIdRef = false;
    private boolean mHasAuiAutoNext = false;
    private boolean mHasAuiBlink = false;
    private boolean mHasAuiBold = false;
    private boolean mHasAuiCentury = false;
    private boolean mHasAuiColor = false;
    private boolean mHasAuiColorCondition = false;
    private boolean mHasAuiComment = false;
    private boolean mHasAuiDim = false;
    private boolean mHasAuiFontPitch = false;
    private boolean mHasAuiFormat = false;
    private boolean mHasAuiGridHeight = false;
    private boolean mHasAuiGridWidth = false;
    private boolean mHasAuiHeight = false;
    private boolean mHasAuiHidden = false;
    private boolean mHasAuiImage = false;
    private boolean mHasAuiIsPassword = false;
    private boolean mHasAuiJustify = false;
    private boolean mHasAuiKeyboardHint = false;
    private boolean mHasAuiMaxLength = false;
    private boolean mHasAuiName = false;
    private boolean mHasAuiNotEditable = false;
    private boolean mHasAuiPicture = false;
    private boolean mHasAuiPosX = false;
    private boolean mHasAuiPosY = false;
    private boolean mHasAuiProgram = false;
    private boolean mHasAuiReverse = false;
    private boolean mHasAuiSample = false;
    private boolean mHasAuiScroll = false;
    private boolean mHasAuiShift = false;
    private boolean mHasAuiSizePolicy = false;
    private boolean mHasAuiStyle = false;
    private boolean mHasAuiTag = false;
    private boolean mHasAuiText = false;
    private boolean mHasAuiTtyAttr = false;
    private boolean mHasAuiUnderline = false;
    private boolean mHasAuiVerify = false;
    private boolean mHasAuiWidth = false;

    /**
     * Only passes the application, id reference and parent to the superclass. Every attribute
     * begins at its field default until setAttribute fills it.
     */
    public ButtonEditNode(Application application, int idRef, AbstractNode parent) {
        super(application, idRef, parent);
    }

    @Override
    public final NodeType getType() {
        return NodeType.BUTTON_EDIT;
    }

    @Override
    public AttributeType[] getAttributeTypes() {
        return mAttributeTypes;
    }

    /**
     * Reports presence from the flag that setAttribute raises, not from whether the value differs
     * from its default. Any type not listed in the switch breaks out and is answered by the
     * superclass.
     */
    @Override
    public final boolean hasAttribute(AttributeType attrId) {
        switch(attrId) {
        case ACTION:
            return mHasAuiAction;
        case ACTION_ACTIVE:
            return mHasAuiActionActive;
        case ACTION_ID_REF:
            return mHasAuiActionIdRef;
        case AUTO_NEXT:
            return mHasAuiAutoNext;
        case BLINK:
            return mHasAuiBlink;
        case BOLD:
            return mHasAuiBold;
        case CENTURY:
            return mHasAuiCentury;
        case COLOR:
            return mHasAuiColor;
        case COLOR_CONDITION:
            return mHasAuiColorCondition;
        case COMMENT:
            return mHasAuiComment;
        case DIM:
            return mHasAuiDim;
        case FONT_PITCH:
            return mHasAuiFontPitch;
        case FORMAT:
            return mHasAuiFormat;
        case GRID_HEIGHT:
            return mHasAuiGridHeight;
        case GRID_WIDTH:
            return mHasAuiGridWidth;
        case HEIGHT:
            return mHasAuiHeight;
        case HIDDEN:
            return mHasAuiHidden;
        case IMAGE:
            return mHasAuiImage;
        case IS_PASSWORD:
            return mHasAuiIsPassword;
        case JUSTIFY:
            return mHasAuiJustify;
        case KEYBOARD_HINT:
            return mHasAuiKeyboardHint;
        case MAX_LENGTH:
            return mHasAuiMaxLength;
        case NAME:
            return mHasAuiName;
        case NOT_EDITABLE:
            return mHasAuiNotEditable;
        case PICTURE:
            return mHasAuiPicture;
        case POS_X:
            return mHasAuiPosX;
        case POS_Y:
            return mHasAuiPosY;
        case PROGRAM:
            return mHasAuiProgram;
        case REVERSE:
            return mHasAuiReverse;
        case SAMPLE:
            return mHasAuiSample;
        case SCROLL:
            return mHasAuiScroll;
        case SHIFT:
            return mHasAuiShift;
        case SIZE_POLICY:
            return mHasAuiSizePolicy;
        case STYLE:
            return mHasAuiStyle;
        case TAG:
            return mHasAuiTag;
        case TEXT:
            return mHasAuiText;
        case TTY_ATTR:
            return mHasAuiTtyAttr;
        case UNDERLINE:
            return mHasAuiUnderline;
        case VERIFY:
            return mHasAuiVerify;
        case WIDTH:
            return mHasAuiWidth;
        default:
            break;
        }
        // Only reached for attribute types outside this class's own set, so the superclass decides
        // presence for those.
        return super.hasAttribute(attrId);
    }

    /**
     * Renders each typed field as text in the same form setAttribute accepts. Booleans become "1"
     * or "0", integers go through String.valueOf, enums use getDvmName, and sizes use
     * SizeAttribute.toString. This works even when the attribute was never set, in which case the
     * default is returned as text.
     */
    @Override
    public final String getAttribute(AttributeType attrId) {
        switch(attrId) {
        case ACTION:
            return mAuiAction;
        case ACTION_ACTIVE:
            // Booleans are encoded as "1" for true and "0" for false. setAttribute reads back any
            // non-zero integer as true, so an input of "5" is stored as true and read out as "1".
            return String.valueOf(mAuiActionActive ? 1 : 0);
        case ACTION_ID_REF:
            return String.valueOf(mAuiActionIdRef);
        case AUTO_NEXT:
            return String.valueOf(mAuiAutoNext ? 1 : 0);
        case BLINK:
            return String.valueOf(mAuiBlink ? 1 : 0);
        case BOLD:
            return String.valueOf(mAuiBold ? 1 : 0);
        case CENTURY:
            return mAuiCentury;
        case COLOR:
            // The enum's own DVM name is returned, which is the same form Color.fromDvmName takes
            // in setAttribute.
            return mAuiColor.getDvmName();
        case COLOR_CONDITION:
            return mAuiColorCondition;
        case COMMENT:
            return mAuiComment;
        case DIM:
            return String.valueOf(mAuiDim ? 1 : 0);
        case FONT_PITCH:
            return mAuiFontPitch.getDvmName();
        case FORMAT:
            return mAuiFormat;
        case GRID_HEIGHT:
            return String.valueOf(mAuiGridHeight);
        case GRID_WIDTH:
            return String.valueOf(mAuiGridWidth);
        case HEIGHT:
            // This gives the raw stored height as text. That is the same object that getHeight
            // returns, unlike width, where getWidth pads the value.
            return mAuiHeight.toString();
        case HIDDEN:
            return mAuiHidden.getDvmName();
        case IMAGE:
            return mAuiImage;
        case IS_PASSWORD:
            return String.valueOf(mAuiIsPassword ? 1 : 0);
        case JUSTIFY:
            return mAuiJustify.getDvmName();
        case KEYBOARD_HINT:
            return mAuiKeyboardHint.getDvmName();
        case MAX_LENGTH:
            return String.valueOf(mAuiMaxLength);
        case NAME:
            return mAuiName;
        case NOT_EDITABLE:
            return String.valueOf(mAuiNotEditable ? 1 : 0);
        case PICTURE:
            return mAuiPicture;
        case POS_X:
            return String.valueOf(mAuiPosX);
        case POS_Y:
            return String.valueOf(mAuiPosY);
        case PROGRAM:
            return mAuiProgram;
        case REVERSE:
            return String.valueOf(mAuiReverse ? 1 : 0);
        case SAMPLE:
            return mAuiSample;
        case SCROLL:
            return String.valueOf(mAuiScroll ? 1 : 0);
        case SHIFT:
            return mAuiShift.getDvmName();
        case SIZE_POLICY:
            return mAuiSizePolicy.getDvmName();
        case STYLE:
            return mAuiStyle;
        case TAG:
            return mAuiTag;
        case TEXT:
            return mAuiText;
        case TTY_ATTR:
            return mAuiTtyAttr;
        case UNDERLINE:
            return String.valueOf(mAuiUnderline ? 1 : 0);
        case VERIFY:
            return String.valueOf(mAuiVerify ? 1 : 0);
        case WIDTH:
            return mAuiWidth.toString();
        default:
            break;
        }
        // Only types outside this class's own set reach here.
        return super.getAttribute(attrId);
    }

    /**
     * Parses the text for one attribute into its typed field and marks it present, then always
     * forwards the same call to the superclass, including for types handled here. Integer and
     * boolean attributes use Integer.parseInt, so a non-numeric or null value throws
     * NumberFormatException. In that case the flag stays unchanged and the superclass is not
     * called. String attributes are stored exactly as given.
     */
    @Override
    public void setAttribute(AttributeType attrId, String value) {
        switch(attrId) {
        case ACTION:
            mAuiAction = value;
            mHasAuiAction = true;
            break;
        case ACTION_ACTIVE:
            // Any non-zero integer counts as true. "0" gives false, while "1" or "-1" give true.
            mAuiActionActive = Integer.parseInt(value) != 0;
            mHasAuiActionActive = true;
            break;
        case ACTION_ID_REF:
            // This is kept as an int as given, with no range check. A value of "-1" puts the field
            // back to its initial value but still marks it as present.
            mAuiActionIdRef = Integer.parseInt(value);
            mHasAuiActionIdRef = true;
            break;
        case AUTO_NEXT:
            mAuiAutoNext = Integer.parseInt(value) != 0;
            mHasAuiAutoNext = true;
            break;
        case BLINK:
            mAuiBlink = Integer.parseInt(value) != 0;
            mHasAuiBlink = true;
            break;
        case BOLD:
            mAuiBold = Integer.parseInt(value) != 0;
            mHasAuiBold = true;
            break;
        case CENTURY:
            mAuiCentury = value;
            mHasAuiCentury = true;
            break;
        case COLOR:
            // Colour and the other enum attributes are converted by their type's fromDvmName.
            // Whatever that returns for an unrecognized name is stored, and the flag is raised
            // either way.
            mAuiColor = Color.fromDvmName(value);
            mHasAuiColor = true;
            break;
        case COLOR_CONDITION:
            mAuiColorCondition = value;
            mHasAuiColorCondition = true;
            break;
        case COMMENT:
            mAuiComment = value;
            mHasAuiComment = true;
            break;
        case DIM:
            mAuiDim = Integer.parseInt(value) != 0;
            mHasAuiDim = true;
            break;
        case FONT_PITCH:
            mAuiFontPitch = FontPitch.fromDvmName(value);
            mHasAuiFontPitch = true;
            break;
        case FORMAT:
            mAuiFormat = value;
            mHasAuiFormat = true;
            break;
        case GRID_HEIGHT:
            mAuiGridHeight = Integer.parseInt(value);
            mHasAuiGridHeight = true;
            break;
        case GRID_WIDTH:
            mAuiGridWidth = Integer.parseInt(value);
            mHasAuiGridWidth = true;
            break;
        case HEIGHT:
            // A new SizeAttribute is parsed from the text and replaces the old object rather than
            // changing it, so a reference obtained earlier from getAuiHeight or getHeight keeps
            // the previous size.
            mAuiHeight = new SizeAttribute(value);
            mHasAuiHeight = true;
            break;
        case HIDDEN:
            mAuiHidden = Visibility.fromDvmName(value);
            mHasAuiHidden = true;
            break;
        case IMAGE:
            mAuiImage = value;
            mHasAuiImage = true;
            break;
        case IS_PASSWORD:
            mAuiIsPassword = Integer.parseInt(value) != 0;
            mHasAuiIsPassword = true;
            break;
        case JUSTIFY:
            mAuiJustify = TextJustify.fromDvmName(value);
            mHasAuiJustify = true;
            break;
        case KEYBOARD_HINT:
            mAuiKeyboardHint = KeyboardHint.fromDvmName(value);
            mHasAuiKeyboardHint = true;
            break;
        case MAX_LENGTH:
            // The maximum length is stored as parsed with no check for range or sign. Its default
            // is 0.
            mAuiMaxLength = Integer.parseInt(value);
            mHasAuiMaxLength = true;
            break;
        case NAME:
            mAuiName = value;
            mHasAuiName = true;
            break;
        case NOT_EDITABLE:
            mAuiNotEditable = Integer.parseInt(value) != 0;
            mHasAuiNotEditable = true;
            break;
        case PICTURE:
            mAuiPicture = value;
            mHasAuiPicture = true;
            break;
        case POS_X:
            mAuiPosX = Integer.parseInt(value);
            mHasAuiPosX = true;
            break;
        case POS_Y:
            mAuiPosY = Integer.parseInt(value);
            mHasAuiPosY = true;
            break;
        case PROGRAM:
            mAuiProgram = value;
            mHasAuiProgram = true;
            break;
        case REVERSE:
            mAuiReverse = Integer.parseInt(value) != 0;
            mHasAuiReverse = true;
            break;
        case SAMPLE:
            mAuiSample = value;
            mHasAuiSample = true;
            break;
        case SCROLL:
            mAuiScroll = Integer.parseInt(value) != 0;
            mHasAuiScroll = true;
            break;
        case SHIFT:
            mAuiShift = Shift.fromDvmName(value);
            mHasAuiShift = true;
            break;
        case SIZE_POLICY:
            mAuiSizePolicy = SizePolicy.fromDvmName(value);
            mHasAuiSizePolicy = true;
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
        case TTY_ATTR:
            mAuiTtyAttr = value;
            mHasAuiTtyAttr = true;
            break;
        case UNDERLINE:
            mAuiUnderline = Integer.parseInt(value) != 0;
            mHasAuiUnderline = true;
            break;
        case VERIFY:
            mAuiVerify = Integer.parseInt(value) != 0;
            mHasAuiVerify = true;
            break;
        case WIDTH:
            mAuiWidth = new SizeAttribute(value);
            mHasAuiWidth = true;
            break;
        default:
            break;
        }
        // This runs for every attribute, so the superclass sees handled types too, after this
        // class has stored them. If it throws, the local field and flag have already been updated.
        super.setAttribute(attrId, value);
    }

    /**
     * The typed getters from here on return the current field as it is, which is either the
     * default or the last parsed value, whether or not the matching flag is set. Use the
     * has-methods to tell a default apart from an explicit value.
     */
    public final String getAuiAction() {
        return mAuiAction;
    }

    public final boolean isAuiActionActive() {
        return mAuiActionActive;
    }

    public final int getAuiActionIdRef() {
        return mAuiActionIdRef;
    }

    public final boolean isAuiAutoNext() {
        return mAuiAutoNext;
    }

    public final boolean isAuiBlink() {
        return mAuiBlink;
    }

    @Override
    public final boolean isAuiBold() {
        return mAuiBold;
    }

    public final String getAuiCentury() {
        return mAuiCentury;
    }

    @Override
    public final Color getAuiColor() {
        return mAuiColor;
    }

    public final String getAuiColorCondition() {
        return mAuiColorCondition;
    }

    public final String getAuiComment() {
        return mAuiComment;
    }

    public final boolean isAuiDim() {
        return mAuiDim;
    }

    @Override
    public final FontPitch getAuiFontPitch() {
        return mAuiFontPitch;
    }

    public final String getAuiFormat() {
        return mAuiFormat;
    }

    @Override
    public final int getAuiGridHeight() {
        return mAuiGridHeight;
    }

    @Override
    public final int getAuiGridWidth() {
        return mAuiGridWidth;
    }

    @Override
    public final SizeAttribute getAuiHeight() {
        return mAuiHeight;
    }

    @Override
    public final Visibility getAuiHidden() {
        return mAuiHidden;
    }

    public final String getAuiImage() {
        return mAuiImage;
    }

    @Override
    public final boolean isAuiIsPassword() {
        return mAuiIsPassword;
    }

    @Override
    public final TextJustify getAuiJustify() {
        return mAuiJustify;
    }

    public final KeyboardHint getAuiKeyboardHint() {
        return mAuiKeyboardHint;
    }

    public final int getAuiMaxLength() {
        return mAuiMaxLength;
    }

    public final String getAuiName() {
        return mAuiName;
    }

    public final boolean isAuiNotEditable() {
        return mAuiNotEditable;
    }

    public final String getAuiPicture() {
        return mAuiPicture;
    }

    @Override
    public final int getAuiPosX() {
        return mAuiPosX;
    }

    @Override
    public final int getAuiPosY() {
        return mAuiPosY;
    }

    public final String getAuiProgram() {
        return mAuiProgram;
    }

    @Override
    public final boolean isAuiReverse() {
        return mAuiReverse;
    }

    public final String getAuiSample() {
        return mAuiSample;
    }

    public final boolean isAuiScroll() {
        return mAuiScroll;
    }

    public final Shift getAuiShift() {
        return mAuiShift;
    }

    public final SizePolicy getAuiSizePolicy() {
        return mAuiSizePolicy;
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

    public final String getAuiTtyAttr() {
        return mAuiTtyAttr;
    }

    @Override
    public final boolean isAuiUnderline() {
        return mAuiUnderline;
    }

    public final boolean isAuiVerify() {
        return mAuiVerify;
    }

    @Override
    public final SizeAttribute getAuiWidth() {
        return mAuiWidth;
    }

    /**
     * The presence getters from here on mirror the flags that hasAttribute consults for the same
     * attribute type.
     */
    public final boolean hasAuiAction() {
        return mHasAuiAction;
    }

    public final boolean hasAuiActionActive() {
        return mHasAuiActionActive;
    }

    public final boolean hasAuiActionIdRef() {
        return mHasAuiActionIdRef;
    }

    public final boolean hasAuiAutoNext() {
        return mHasAuiAutoNext;
    }

    public final boolean hasAuiBlink() {
        return mHasAuiBlink;
    }

    @Override
    public final boolean hasAuiBold() {
        return mHasAuiBold;
    }

    public final boolean hasAuiCentury() {
        return mHasAuiCentury;
    }

    @Override
    public final boolean hasAuiColor() {
        return mHasAuiColor;
    }

    public final boolean hasAuiColorCondition() {
        return mHasAuiColorCondition;
    }

    public final boolean hasAuiComment() {
        return mHasAuiComment;
    }

    public final boolean hasAuiDim() {
        return mHasAuiDim;
    }

    @Override
    public final boolean hasAuiFontPitch() {
        return mHasAuiFontPitch;
    }

    public final boolean hasAuiFormat() {
        return mHasAuiFormat;
    }

    @Override
    public final boolean hasAuiGridHeight() {
        return mHasAuiGridHeight;
    }

    @Override
    public final boolean hasAuiGridWidth() {
        return mHasAuiGridWidth;
    }

    @Override
    public final boolean hasAuiHeight() {
        return mHasAuiHeight;
    }

    @Override
    public final boolean hasAuiHidden() {
        return mHasAuiHidden;
    }

    public final boolean hasAuiImage() {
        return mHasAuiImage;
    }

    @Override
    public final boolean hasAuiIsPassword() {
        return mHasAuiIsPassword;
    }

    @Override
    public final boolean hasAuiJustify() {
        return mHasAuiJustify;
    }

    public final boolean hasAuiKeyboardHint() {
        return mHasAuiKeyboardHint;
    }

    public final boolean hasAuiMaxLength() {
        return mHasAuiMaxLength;
    }

    public final boolean hasAuiName() {
        return mHasAuiName;
    }

    public final boolean hasAuiNotEditable() {
        return mHasAuiNotEditable;
    }

    public final boolean hasAuiPicture() {
        return mHasAuiPicture;
    }

    @Override
    public final boolean hasAuiPosX() {
        return mHasAuiPosX;
    }

    @Override
    public final boolean hasAuiPosY() {
        return mHasAuiPosY;
    }

    public final boolean hasAuiProgram() {
        return mHasAuiProgram;
    }

    @Override
    public final boolean hasAuiReverse() {
        return mHasAuiReverse;
    }

    public final boolean hasAuiSample() {
        return mHasAuiSample;
    }

    public final boolean hasAuiScroll() {
        return mHasAuiScroll;
    }

    public final boolean hasAuiShift() {
        return mHasAuiShift;
    }

    public final boolean hasAuiSizePolicy() {
        return mHasAuiSizePolicy;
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

    public final boolean hasAuiTtyAttr() {
        return mHasAuiTtyAttr;
    }

    @Override
    public final boolean hasAuiUnderline() {
        return mHasAuiUnderline;
    }

    public final boolean hasAuiVerify() {
        return mHasAuiVerify;
    }

    @Override
    public final boolean hasAuiWidth() {
        return mHasAuiWidth;
    }

    /**
     * Builds the controller for this node, giving it both this node and the supplied value node. A
     * new controller is created on each call.
     */
    @Override
    public AbstractController createController(IValueNode data) {
        return new ButtonEditController(this, data);
    }

    /**
     * This returns the same field as isAuiActionActive, so it is false until ACTION_ACTIVE is set
     * with a non-zero value.
     */
    @Override
    public boolean isActionActive() {
        return mAuiActionActive;
    }

    /**
     * The answer depends on whether ACTION was ever set, not on its content, so an ACTION
     * explicitly set to "" still gives true here.
     */
    @Override
    public boolean hasActionName() {
        return mHasAuiAction;
    }

    /**
     * This is always false for this node type, even though getActionText below returns the raw
     * action string.
     */
    @Override
    public boolean hasActionText() {
        return false;
    }

    /**
     * Drops everything up to and including the first dot in the action string. For example,
     * "dialog.accept" gives "accept", "a.b.c" gives "b.c" because indexOf finds the first dot, and
     * "accept" with no dot is returned unchanged. An unset action gives "".
     */
    @Override
    public String getActionName() {
        int pos = mAuiAction.indexOf(".");
        return (pos != -1) ? mAuiAction.substring(pos+1) : (mAuiAction);
    }

    /**
     * Returns the full action string, including any prefix that getActionName removes.
     */
    @Override
    public String getActionText() {
        return mAuiAction;
    }

    /**
     * Adds 2 to the stored width value and keeps its unit, in a new object. A stored width of 10
     * gives 12 in the same unit. The stored field is not changed, so getAuiWidth and
     * getAttribute(WIDTH) still report 10.
     */
    @Override
    public SizeAttribute getWidth() {
        return new SizeAttribute(mAuiWidth.getValue() + 2, mAuiWidth.getUnit());
    }

    /**
     * Unlike getWidth, this gives the stored height object itself with no padding.
     */
    @Override
    public SizeAttribute getHeight() {
        return mAuiHeight;
    }

    /**
     * This is always 0, whatever the attributes are.
     */
    @Override
    public int getMinimumWidth() {
        return 0;
    }

    /**
     * This is always 0, whatever the attributes are.
     */
    @Override
    public int getMinimumHeight() {
        return 0;
    }

    /**
     * Starts from 12, or 3 when the size policy is DYNAMIC, then ORs in 0x20. The result is
     * therefore 44 (12|32) for INITIAL or any other policy, and 35 (3|32) for DYNAMIC.
     */
    @Override
    public int getWidthLayoutFlags() {
        int flags = 12;
        if(mAuiSizePolicy==SizePolicy.DYNAMIC) {
            flags = 3;
        }
        return flags | 0x20;
    }

    /**
     * Returns the constant 7, which unlike the width flags does not depend on the size policy or
     * any other attribute.
     */
    @Override
    public int getHeightLayoutFlags() {
        return 7;
    }
}
