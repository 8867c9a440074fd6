/*
 * Keeps the display attributes of one EDIT node as typed Java fields, each paired with a flag that
 * records whether a value has ever arrived for it. Incoming string values enter through
 * setAttribute, which parses each into its field and sets its flag before handing the same pair to
 * the superclass. getAttribute turns the fields back into strings and hasAttribute reports the
 * flags; any attribute outside this node's list goes to the superclass. Typed getters serve code
 * that reads values directly, the layout methods expose width, height and fixed flag values, and
 * createController pairs the node with a new EditController.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.client.controllers.EditController;

/**
 * Final, so no subclass can extend the switch handling in hasAttribute, getAttribute and
 * setAttribute. A new attribute for this node needs a field, a has-flag, an entry in the list
 * below and a case in each of those three switches.
 */
public final class EditNode extends AbstractDecorationNode implements ILayoutableNode {
    /**
     * The 35 attribute types this node stores itself, in the same order as the switch cases below.
     * Every instance shares this one static array, and getAttributeTypes hands out the array
     * itself rather than a copy.
     */
    private final static AttributeType[] mAttributeTypes = new AttributeType[]{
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
            AttributeType.WIDTH
    };
    /**
     * These defaults hold until setAttribute replaces them. The typed getters return them whether
     * or not the matching has-flag is set, so a caller that must tell a default from a sent value
     * checks hasAttribute or the matching hasAui method first.
     */
    private boolean mAuiAutoNext = false;
    private boolean mAuiBlink = false;
    private boolean mAuiBold = false;
    private String mAuiCentury = "";

    /**
     * Stays the default color until a COLOR value is parsed by Color.fromDvmName; getAttribute
     * reports it through getDvmName even when nothing was set.
     */
    private Color mAuiColor = Color.BLACK;

    private String mAuiColorCondition = "";
    private String mAuiComment = "";

    private boolean mAuiDim = false;


    private FontPitch mAuiFontPitch = FontPitch.DEFAULT;
    private String mAuiFormat = "";
    /**
     * Grid sizes start at 1, not 0, so an unset node reads back as "1" for GRID_HEIGHT and
     * GRID_WIDTH.
     */
    private int mAuiGridHeight = 1;
    private int mAuiGridWidth = 1;
    /**
     * A fresh SizeAttribute from the no-argument constructor. setAttribute replaces this object
     * rather than changing it, so a reference obtained earlier from getHeight keeps the old size.
     */
    private SizeAttribute mAuiHeight = new SizeAttribute();
    private Visibility mAuiHidden = Visibility.VISIBLE;
    private boolean mAuiIsPassword = false;
    private TextJustify mAuiJustify = TextJustify.LEFT;
    private KeyboardHint mAuiKeyboardHint = KeyboardHint.UNKNOWN;
    /**
     * Stays zero until MAX_LENGTH arrives, and getAttribute reports it as "0".
     */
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
    private SizePolicy mAuiSizePolicy = SizePolicy.INITIAL;
    private String mAuiStyle = "";
    private String mAuiTag = "";
    private String mAuiText = "";
    private String mAuiTtyAttr = "";
    private boolean mAuiUnderline = false;
    private boolean mAuiVerify = false;
    private SizeAttribute mAuiWidth = new SizeAttribute();

    /**
     * One flag per attribute, set to true by the first successful setAttribute for that type and
     * never reset in this class; hasAttribute and the hasAui methods read them.
     */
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
     * Only forwards to the superclass; every attribute starts at its declared default with its
     * flag false.
     */
    public EditNode(Application app, int idRef, AbstractNode parent) {
        super(app, idRef, parent);
    }

    /**
     * Fixed for every instance and cannot be overridden, since both the method and the class are
     * final.
     */
    public final NodeType getType() {
        return NodeType.EDIT;
    }

    /**
     * Returns the shared static array itself, so callers receive the same object on every call and
     * from every instance.
     */
    public AttributeType[] getAttributeTypes() {
        return mAttributeTypes;
    }

    /**
     * Reports whether a value was set for one of this node's own types; any other type falls
     * through the switch to the superclass answer. A null attr throws NullPointerException when
     * the switch reads the enum.
     */
    public final boolean hasAttribute(AttributeType attr) {
        switch (attr) {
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
        }
        // Reached only for types with no case above.
        return super.hasAttribute(attr);
    }

    /**
     * Serializes the stored field for this node's types: booleans as "1" or "0", integers in
     * decimal, enum values through getDvmName, sizes through SizeAttribute.toString, and strings
     * exactly as stored. When the flag is false the result is the default value, not an absence.
     */
    public final String getAttribute(AttributeType attr) {
        switch (attr) {
            case AUTO_NEXT:
                // setAttribute treats any non-zero integer as true, so a value of "2" reads back
                // here as "1". The text round trip keeps only whether the value was true, not the
                // original number.
                return mAuiAutoNext ? "1" : "0";
            case BLINK:
                return mAuiBlink ? "1" : "0";
            case BOLD:
                return mAuiBold ? "1" : "0";
            case CENTURY:
                return mAuiCentury;
            case COLOR:
                return mAuiColor.getDvmName();
            case COLOR_CONDITION:
                return mAuiColorCondition;
            case COMMENT:
                return mAuiComment;
            case DIM:
                return mAuiDim ? "1" : "0";
            case FONT_PITCH:
                return mAuiFontPitch.getDvmName();
            case FORMAT:
                return mAuiFormat;
            case GRID_HEIGHT:
                return Integer.toString(mAuiGridHeight);
            case GRID_WIDTH:
                return Integer.toString(mAuiGridWidth);
            case HEIGHT:
                // Returns the string form of the current SizeAttribute. Whether it matches the
                // string given to setAttribute depends on SizeAttribute.
                return mAuiHeight.toString();
            case HIDDEN:
                return mAuiHidden.getDvmName();
            case IS_PASSWORD:
                return mAuiIsPassword ? "1" : "0";
            case JUSTIFY:
                return mAuiJustify.getDvmName();
            case KEYBOARD_HINT:
                return mAuiKeyboardHint.getDvmName();
            case MAX_LENGTH:
                return Integer.toString(mAuiMaxLength);
            case NAME:
                return mAuiName;
            case PICTURE:
                return mAuiPicture;
            case POS_X:
                return Integer.toString(mAuiPosX);
            case POS_Y:
                return Integer.toString(mAuiPosY);
            case PROGRAM:
                return mAuiProgram;
            case REVERSE:
                return mAuiReverse ? "1" : "0";
            case SAMPLE:
                return mAuiSample;
            case SCROLL:
                return mAuiScroll ? "1" : "0";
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
                return mAuiUnderline ? "1" : "0";
            case VERIFY:
                return mAuiVerify ? "1" : "0";
            case WIDTH:
                return mAuiWidth.toString();
        }
        // The superclass answers for types outside this node's list.
        return super.getAttribute(attr);
    }

    /**
     * For this node's own types, parses the value, stores it and marks it as set. Every type,
     * including the handled ones, then passes with its raw string to super.setAttribute. The
     * switch ignores unlisted types, so those reach only the superclass.
     */
    public void setAttribute(AttributeType attr, String value) {
        switch (attr) {
            case AUTO_NEXT:
                // Integer.parseInt throws NumberFormatException for text such as "" or "true"
                // before the flag line runs. A bad value therefore leaves both field and flag
                // unchanged and also skips the superclass call. For "0" the field becomes false,
                // for "1" or "-1" true, and the flag is set either way.
                mAuiAutoNext = (Integer.parseInt(value) != 0);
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
                // Enum-typed values go through each enum's fromDvmName. The flag is set only after
                // that call returns, so an exception from the lookup would leave the flag as it
                // was.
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
                // No range check here: "0" or a negative number is stored as given, and a parsing
                // failure behaves as in the boolean cases.
                mAuiGridHeight = (Integer.parseInt(value));
                mHasAuiGridHeight = true;
                break;
            case GRID_WIDTH:
                mAuiGridWidth = (Integer.parseInt(value));
                mHasAuiGridWidth = true;
                break;
            case HEIGHT:
                // Every call builds a new SizeAttribute from the string, replacing the object that
                // getHeight and getAuiHeight return.
                mAuiHeight = new SizeAttribute(value);
                mHasAuiHeight = true;
                break;
            case HIDDEN:
                mAuiHidden = Visibility.fromDvmName(value);
                mHasAuiHidden = true;
                break;
            case IS_PASSWORD:
                mAuiIsPassword = (Integer.parseInt(value) != 0);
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
                mAuiMaxLength = (Integer.parseInt(value));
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
                mAuiPosX = (Integer.parseInt(value));
                mHasAuiPosX = true;
                break;
            case POS_Y:
                mAuiPosY = (Integer.parseInt(value));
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
                mAuiUnderline = (Integer.parseInt(value) != 0);
                mHasAuiUnderline = true;
                break;
            case VERIFY:
                mAuiVerify = (Integer.parseInt(value) != 0);
                mHasAuiVerify = true;
                break;
            case WIDTH:
                mAuiWidth = new SizeAttribute(value);
                mHasAuiWidth = true;
                break;
        }
        // Runs after the switch for all types, so the superclass sees each value, including those
        // this class has already stored. It is not reached if parsing above threw.
        super.setAttribute(attr, value);
    }

    /**
     * The typed getters return the field directly, default included; they do not consult the
     * has-flags.
     */
    public final boolean isAuiAutoNext() {
        return mAuiAutoNext;
    }

    public final boolean isAuiBlink() {
        return mAuiBlink;
    }

    public final boolean isAuiBold() {
        return mAuiBold;
    }

    public final String getAuiCentury() {
        return mAuiCentury;
    }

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

    public final FontPitch getAuiFontPitch() {
        return mAuiFontPitch;
    }

    public final String getAuiFormat() {
        return mAuiFormat;
    }

    public final int getAuiGridHeight() {
        return mAuiGridHeight;
    }

    public final int getAuiGridWidth() {
        return mAuiGridWidth;
    }

    /**
     * The same object that getHeight returns.
     */
    public final SizeAttribute getAuiHeight() {
        return mAuiHeight;
    }

    public final Visibility getAuiHidden() {
        return mAuiHidden;
    }

    public final boolean isAuiIsPassword() {
        return mAuiIsPassword;
    }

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

    public final int getAuiPosX() {
        return mAuiPosX;
    }

    public final int getAuiPosY() {
        return mAuiPosY;
    }

    public final String getAuiProgram() {
        return mAuiProgram;
    }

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

    public final boolean isAuiUnderline() {
        return mAuiUnderline;
    }

    public final boolean isAuiVerify() {
        return mAuiVerify;
    }

    public final SizeAttribute getAuiWidth() {
        return mAuiWidth;
    }

    /**
     * Each hasAui method returns the flag for one attribute, the same value hasAttribute gives for
     * the matching type.
     */
    public final boolean hasAuiAutoNext() {
        return mHasAuiAutoNext;
    }

    public final boolean hasAuiBlink() {
        return mHasAuiBlink;
    }

    public final boolean hasAuiBold() {
        return mHasAuiBold;
    }

    public final boolean hasAuiCentury() {
        return mHasAuiCentury;
    }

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

    public final boolean hasAuiFontPitch() {
        return mHasAuiFontPitch;
    }

    public final boolean hasAuiFormat() {
        return mHasAuiFormat;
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

    public final boolean hasAuiIsPassword() {
        return mHasAuiIsPassword;
    }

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

    public final boolean hasAuiPosX() {
        return mHasAuiPosX;
    }

    public final boolean hasAuiPosY() {
        return mHasAuiPosY;
    }

    public final boolean hasAuiProgram() {
        return mHasAuiProgram;
    }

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

    public final boolean hasAuiUnderline() {
        return mHasAuiUnderline;
    }

    public final boolean hasAuiVerify() {
        return mHasAuiVerify;
    }

    public final boolean hasAuiWidth() {
        return mHasAuiWidth;
    }

    /**
     * Builds a new EditController on each call from this node and the given value node; nothing
     * here caches or reuses it.
     */
    public final EditController createController(IValueNode valueNode) {
        return new EditController(this, valueNode);
    }

    @Override
    public SizeAttribute getWidth() {
        // Layout reads the same width object as getAuiWidth and the WIDTH attribute, so it follows
        // the latest WIDTH value from setAttribute. Before any is set, it is the default
        // SizeAttribute.
        return mAuiWidth;
    }

    @Override
    public SizeAttribute getHeight() {
        // Likewise follows the latest HEIGHT value, sharing its object with getAuiHeight.
        return mAuiHeight;
    }

    @Override
    public int getWidthLayoutFlags() {
        // a dynamic size policy uses its own width flags
        int flags = 12;
        // Only SIZE_POLICY DYNAMIC changes the base. INITIAL, which is the default, and any other
        // policy keep 12.
        if (mAuiSizePolicy == SizePolicy.DYNAMIC) {
            flags = 3;
        }
        // Bit 0x20 is added for every policy, giving 12 | 0x20 = 44 by default and 3 | 0x20 = 35
        // for DYNAMIC.
        flags |= 0x20;
        return flags;
    }

    @Override
    public int getHeightLayoutFlags() {
        // The height flags are a constant 7 and, unlike the width flags, do not depend on the size
        // policy.
        return 7;
    }

    @Override
    public int getMinimumWidth() {
        // Both minimum sizes are zero whatever attributes are stored.
        return 0;
    }

    @Override
    public int getMinimumHeight() {
        return 0;
    }
}
