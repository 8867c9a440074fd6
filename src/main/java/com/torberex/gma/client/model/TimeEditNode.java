/*
 * Models a time-edit node on the client: each attribute arrives as a string through setAttribute,
 * is parsed into a typed field, and a matching has-flag records that it was set. getAttribute
 * turns the typed field back into a string, and hasAttribute reports the flag; attribute types not
 * handled here go to the superclass. Typed getters and has-getters expose the same fields
 * directly, and createController hands the node itself to a new TimeEditController. The layout
 * methods read the width, height and size policy fields, so their results follow whatever
 * setAttribute last stored.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.client.controllers.TimeEditController;

/**
 * Every typed field starts at a default, so a getter returns that default until setAttribute
 * stores a value; only the has-getters or hasAttribute tell a default apart from a value that was
 * really set.
 */
public final class TimeEditNode extends AbstractDecorationNode implements ILayoutableNode {

    /**
     * Passes the application, id reference and parent straight to AbstractDecorationNode; no
     * attribute is set here, so every has-flag starts false and every field holds its declared
     * default.
     */
    public TimeEditNode(final Application app, final int idRef, final AbstractNode parent) {
        super(app, idRef, parent);
    }

    /**
     * Every instance reports TIME_EDIT as its node type, whatever attributes it holds.
     */
    @Override
    public final NodeType getType() {
        return NodeType.TIME_EDIT;
    }

    /**
     * Attribute types this node handles itself; each one has its own case in hasAttribute,
     * getAttribute and setAttribute, in the same order. Adding a type here without adding those
     * three cases sends it to the superclass instead.
     */
    private static final AttributeType[] mAttributeTypes = new AttributeType[] {
        // Properties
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
        AttributeType.IS_PASSWORD,
        AttributeType.JUSTIFY,
        AttributeType.KEYBOARD_HINT,
        AttributeType.MAX_LENGTH,
        AttributeType.NAME,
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
     * Hands out the single static array rather than a copy, so every call on every instance
     * returns the same object, and a change to its elements would be seen by all TimeEditNodes.
     */
    @Override
    public AttributeType[] getAttributeTypes() {
        return mAttributeTypes;
    }

    /**
     * Answers from the has-flag, which only setAttribute turns on, so a field still at its default
     * reports false. For example, a new node gives false for BOLD even though getAttribute(BOLD)
     * already returns "0". Types outside the list fall through to super.hasAttribute.
     */
    @Override
    public final boolean hasAttribute(final AttributeType attr) {
        boolean ret = false;

        switch (attr) {
        case AUTO_NEXT:
            ret = mHasAuiAutoNext;
            break;
        case BLINK:
            ret = mHasAuiBlink;
            break;
        case BOLD:
            ret = mHasAuiBold;
            break;
        case CENTURY:
            ret = mHasAuiCentury;
            break;
        case COLOR:
            ret = mHasAuiColor;
            break;
        case COLOR_CONDITION:
            ret = mHasAuiColorCondition;
            break;
        case COMMENT:
            ret = mHasAuiComment;
            break;
        case DIM:
            ret = mHasAuiDim;
            break;
        case FONT_PITCH:
            ret = mHasAuiFontPitch;
            break;
        case FORMAT:
            ret = mHasAuiFormat;
            break;
        case GRID_HEIGHT:
            ret = mHasAuiGridHeight;
            break;
        case GRID_WIDTH:
            ret = mHasAuiGridWidth;
            break;
        case HEIGHT:
            ret = mHasAuiHeight;
            break;
        case HIDDEN:
            ret = mHasAuiHidden;
            break;
        case IS_PASSWORD:
            ret = mHasAuiIsPassword;
            break;
        case JUSTIFY:
            ret = mHasAuiJustify;
            break;
        case KEYBOARD_HINT:
            ret = mHasAuiKeyboardHint;
            break;
        case MAX_LENGTH:
            ret = mHasAuiMaxLength;
            break;
        case NAME:
            ret = mHasAuiName;
            break;
        case PICTURE:
            ret = mHasAuiPicture;
            break;
        case POS_X:
            ret = mHasAuiPosX;
            break;
        case POS_Y:
            ret = mHasAuiPosY;
            break;
        case PROGRAM:
            ret = mHasAuiProgram;
            break;
        case REVERSE:
            ret = mHasAuiReverse;
            break;
        case SAMPLE:
            ret = mHasAuiSample;
            break;
        case SCROLL:
            ret = mHasAuiScroll;
            break;
        case SHIFT:
            ret = mHasAuiShift;
            break;
        case SIZE_POLICY:
            ret = mHasAuiSizePolicy;
            break;
        case STYLE:
            ret = mHasAuiStyle;
            break;
        case TAG:
            ret = mHasAuiTag;
            break;
        case TEXT:
            ret = mHasAuiText;
            break;
        case TTY_ATTR:
            ret = mHasAuiTtyAttr;
            break;
        case UNDERLINE:
            ret = mHasAuiUnderline;
            break;
        case VERIFY:
            ret = mHasAuiVerify;
            break;
        case WIDTH:
            ret = mHasAuiWidth;
            break;
        default:
            ret = super.hasAttribute(attr);
            break;
        }
        return ret;
    }

    /**
     * Converts the typed field back to text: booleans become "1" or "0", ints go through
     * Integer.toString, enum-like values through getDvmName and sizes through
     * SizeAttribute.toString. The has-flag is not checked, so an unset attribute yields its
     * default, e.g. MAX_LENGTH gives "0". Round trips are not always exact: setting BOLD to "5"
     * stores true and reads back as "1".
     */
    @Override
    public final String getAttribute(final AttributeType attr) {
        String ret;

        switch (attr) {
        case AUTO_NEXT:
            ret = mAuiAutoNext ? "1" : "0";
            break;
        case BLINK:
            ret = mAuiBlink ? "1" : "0";
            break;
        case BOLD:
            ret = mAuiBold ? "1" : "0";
            break;
        case CENTURY:
            // String attributes come back exactly as setAttribute received them, including an
            // empty string.
            ret = mAuiCentury;
            break;
        case COLOR:
            // COLOR starts as Color.BLACK, so this returns that color's name even when no color
            // was ever set.
            ret = mAuiColor.getDvmName();
            break;
        case COLOR_CONDITION:
            ret = mAuiColorCondition;
            break;
        case COMMENT:
            ret = mAuiComment;
            break;
        case DIM:
            ret = mAuiDim ? "1" : "0";
            break;
        case FONT_PITCH:
            ret = mAuiFontPitch.getDvmName();
            break;
        case FORMAT:
            ret = mAuiFormat;
            break;
        // Grid spans start at 1, so an unset node reads back "1" here rather than "0".
        case GRID_HEIGHT:
            ret = Integer.toString(mAuiGridHeight);
            break;
        case GRID_WIDTH:
            ret = Integer.toString(mAuiGridWidth);
            break;
        case HEIGHT:
            // Returns the text form of the stored SizeAttribute; a node that never received HEIGHT
            // returns the text of a SizeAttribute built with no argument.
            ret = mAuiHeight.toString();
            break;
        case HIDDEN:
            ret = mAuiHidden.getDvmName();
            break;
        case IS_PASSWORD:
            ret = mAuiIsPassword ? "1" : "0";
            break;
        case JUSTIFY:
            ret = mAuiJustify.getDvmName();
            break;
        case KEYBOARD_HINT:
            ret = mAuiKeyboardHint.getDvmName();
            break;
        case MAX_LENGTH:
            ret = Integer.toString(mAuiMaxLength);
            break;
        case NAME:
            ret = mAuiName;
            break;
        case PICTURE:
            ret = mAuiPicture;
            break;
        case POS_X:
            ret = Integer.toString(mAuiPosX);
            break;
        case POS_Y:
            ret = Integer.toString(mAuiPosY);
            break;
        case PROGRAM:
            ret = mAuiProgram;
            break;
        case REVERSE:
            ret = mAuiReverse ? "1" : "0";
            break;
        case SAMPLE:
            ret = mAuiSample;
            break;
        case SCROLL:
            ret = mAuiScroll ? "1" : "0";
            break;
        case SHIFT:
            ret = mAuiShift.getDvmName();
            break;
        case SIZE_POLICY:
            ret = mAuiSizePolicy.getDvmName();
            break;
        case STYLE:
            ret = mAuiStyle;
            break;
        case TAG:
            ret = mAuiTag;
            break;
        case TEXT:
            ret = mAuiText;
            break;
        case TTY_ATTR:
            ret = mAuiTtyAttr;
            break;
        case UNDERLINE:
            ret = mAuiUnderline ? "1" : "0";
            break;
        case VERIFY:
            ret = mAuiVerify ? "1" : "0";
            break;
        case WIDTH:
            ret = mAuiWidth.toString();
            break;
        default:
            // Types this class does not list are answered by AbstractDecorationNode.
            ret = super.getAttribute(attr);
            break;
        }
        return ret;
    }

    /**
     * Each case parses value into the typed field first and only then raises the has-flag, so if
     * parsing throws, the field and flag keep their old values and super.setAttribute is never
     * reached. Boolean attributes take integer text: "0" gives false and any other number, e.g.
     * "2" or "-1", gives true; text such as "true" throws NumberFormatException.
     */
    @Override
    public void setAttribute(final AttributeType attr, final String value) {
        switch (attr) {
        case AUTO_NEXT:
            // Integer.parseInt throws NumberFormatException for null, empty text, surrounding
            // spaces or a number outside the int range, so any of those leaves AUTO_NEXT
            // unchanged.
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
            // Enum-like attributes are mapped by each type's fromDvmName; what happens with an
            // unknown name is decided there, not in this method.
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
            // Integer attributes are stored exactly as parsed with no range check, so negative or
            // zero grid spans, lengths and positions are kept as given.
            mAuiGridHeight = Integer.parseInt(value);
            mHasAuiGridHeight = true;
            break;
        case GRID_WIDTH:
            mAuiGridWidth = Integer.parseInt(value);
            mHasAuiGridWidth = true;
            break;
        case HEIGHT:
            // Each set builds a fresh SizeAttribute and replaces the field, so a reference
            // obtained earlier from getAuiHeight or getHeight still points to the previous object.
            mAuiHeight = new SizeAttribute(value);
            mHasAuiHeight = true;
            break;
        case HIDDEN:
            mAuiHidden = Visibility.fromDvmName(value);
            mHasAuiHidden = true;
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
            mAuiMaxLength = Integer.parseInt(value);
            mHasAuiMaxLength = true;
            break;
        case NAME:
            mAuiName = value;
            mHasAuiName = true;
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
        // Types outside the list change no field or flag here but still continue to
        // super.setAttribute below.
        default:
            break;
        }
        // Runs for every attribute type, handled here or not, so the superclass also receives each
        // value this class stores; it is skipped only when a parse above throws.
        super.setAttribute(attr, value);
    }

    // Properties

    private boolean mAuiAutoNext = false;
    /**
     * Typed attribute values with their defaults: false for flags, empty strings for text, 0 for
     * length and positions, 1 for grid spans, Color.BLACK, FontPitch.DEFAULT, Visibility.VISIBLE,
     * TextJustify.LEFT, KeyboardHint.UNKNOWN, Shift.NONE and SizePolicy.INITIAL. These are what
     * getters and getAttribute report until setAttribute replaces them.
     */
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
    private boolean mAuiIsPassword = false;
    private TextJustify mAuiJustify = TextJustify.LEFT;
    private KeyboardHint mAuiKeyboardHint = KeyboardHint.UNKNOWN;
    private int mAuiMaxLength = 0;
    private String mAuiName = "";
    private String mAuiPicture = "";
    private int mAuiPosX = 0;
    private int mAuiPosY = 0;
    private String mAuiProgram = "";
    private boolean mAuiReverse = false;
    private String mAuiSample = "";
    private boolean mAuiScroll = false;
    private Shift mAuiShift = Shift.NONE;
    /**
     * Starts as INITIAL; only DYNAMIC changes the result of getWidthLayoutFlags.
     */
    private SizePolicy mAuiSizePolicy = SizePolicy.INITIAL;
    private String mAuiStyle = "";
    private String mAuiTag = "";
    private String mAuiText = "";
    private String mAuiTtyAttr = "";
    private boolean mAuiUnderline = false;
    private boolean mAuiVerify = false;
    /**
     * Same field that getWidth returns for layout, so layout and getAuiWidth always see one
     * object.
     */
    private SizeAttribute mAuiWidth = new SizeAttribute();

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

    /**
     * Returns the node's own SizeAttribute, the same object getHeight returns, until a later
     * HEIGHT set replaces it.
     */
    @Override
    public final SizeAttribute getAuiHeight() {
        return mAuiHeight;
    }

    @Override
    public final Visibility getAuiHidden() {
        return mAuiHidden;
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

    /**
     * Read by getWidthLayoutFlags; changing the policy through setAttribute changes the width
     * flags on the next call.
     */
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

    // Has Properties

    private boolean mHasAuiAutoNext = false;
    /**
     * Set-flags, one per attribute type in the list; only setAttribute turns them on and nothing
     * in this class turns them off, so once set an attribute stays reported as present even if
     * later given a default-looking value.
     */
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
    private boolean mHasAuiIsPassword = false;
    private boolean mHasAuiJustify = false;
    private boolean mHasAuiKeyboardHint = false;
    private boolean mHasAuiMaxLength = false;
    private boolean mHasAuiName = false;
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
     * Has-getters read the flags directly, so each agrees with hasAttribute for the same type.
     */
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

    /**
     * True only after HIDDEN went through setAttribute; before that getAuiHidden still returns
     * VISIBLE.
     */
    @Override
    public final boolean hasAuiHidden() {
        return mHasAuiHidden;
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

    // Controller

    @Override
    public final TimeEditController createController(final IValueNode valueNode) {
        // Builds a new controller on every call, passing this node and the given value node; the
        // node keeps no reference to the controller it returns.
        return new TimeEditController(this, valueNode);
    }

    // Layout

    @Override
    public SizeAttribute getWidth() {
        // Layout reads the same WIDTH field as getAuiWidth, so it uses exactly the value
        // setAttribute last parsed, or the no-argument default.
        return mAuiWidth;
    }

    @Override
    public SizeAttribute getHeight() {
        // Likewise returns the HEIGHT field that getAuiHeight exposes.
        return mAuiHeight;
    }

    /**
     * Worked values: with the default INITIAL policy the result is 12 | 0x20 = 44; with DYNAMIC it
     * is 3 | 0x20 = 35. The 0x20 bit is present in both results because it is added after the
     * policy choice.
     */
    @Override
    public int getWidthLayoutFlags() {
        // Layout flag bits; a dynamic size policy replaces the default set
        int layoutFlags = 12;

        if (mAuiSizePolicy == SizePolicy.DYNAMIC) {
            layoutFlags = 3;
        }

        return layoutFlags | 0x20;
    }

    @Override
    public int getHeightLayoutFlags() {
        // Unlike the width flags, the height flags are a fixed 7 and do not depend on the size
        // policy or any other attribute.
        return 7;
    }

    /**
     * Both minimum sizes are 0 whatever width, height or size policy the node holds.
     */
    @Override
	public int getMinimumWidth() {
		return 0;
	}

    @Override
    public int getMinimumHeight() {
        return 0;
    }
}
