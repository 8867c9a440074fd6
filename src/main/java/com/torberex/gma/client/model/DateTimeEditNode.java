/*
 * Holds the attribute state of one date/time edit node in the client model and hands it to layout
 * code and to a controller. Attribute values arrive as strings through setAttribute, which parses
 * each into a typed field and raises a matching "has" flag. getAttribute turns the typed values
 * back into strings, and hasAttribute reports the flags; both send attribute types not handled
 * here to the superclass. Until an attribute is received, the fields keep fixed defaults, so the
 * getters always return a usable value. createController binds a DateTimeEditController to this
 * node, and the layout methods supply sizes and flag bits for the layout code.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.client.controllers.AbstractController;
import com.torberex.gma.client.controllers.DateTimeEditController;

/**
 * Specialized DateEdit/TimeEdit node. Represents &lt;DATETIMEEDIT&gt; node.
 */
public final class DateTimeEditNode extends AbstractDecorationNode implements ILayoutableNode
{
    /**
     * The list that getAttributeTypes returns, with one entry for each case handled in the three
     * switches below. It is static and returned without a copy, so every instance and every caller
     * shares this one array.
     */
    private static final AttributeType[] mAttributeTypes = new AttributeType[] {
        AttributeType.AUTO_NEXT, AttributeType.BLINK, AttributeType.BOLD, AttributeType.CENTURY, AttributeType.COLOR,
        AttributeType.COLOR_CONDITION, AttributeType.COMMENT, AttributeType.DIM, AttributeType.FONT_PITCH,
        AttributeType.FORMAT, AttributeType.GRID_HEIGHT, AttributeType.GRID_WIDTH, AttributeType.HEIGHT,
        AttributeType.HIDDEN, AttributeType.IS_PASSWORD, AttributeType.JUSTIFY, AttributeType.KEYBOARD_HINT,
        AttributeType.MAX_LENGTH, AttributeType.NAME, AttributeType.PICTURE, AttributeType.POS_X, AttributeType.POS_Y,
        AttributeType.PROGRAM, AttributeType.REVERSE, AttributeType.SAMPLE, AttributeType.SCROLL, AttributeType.SHIFT,
        AttributeType.SIZE_POLICY, AttributeType.STYLE, AttributeType.TAG, AttributeType.TEXT, AttributeType.TTY_ATTR,
        AttributeType.UNDERLINE, AttributeType.VERIFY, AttributeType.WIDTH
    };

    /**
     * Defaults that the getters return until setAttribute assigns a value. A getter alone cannot
     * tell a default from a received value; the matching mHas flag below makes that distinction.
     */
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
    /**
     * Grid height and width start at 1, whereas the other int fields start at 0, so a node that
     * never receives these attributes still occupies one grid cell in each direction.
     */
    private int mAuiGridHeight = 1;
    private int mAuiGridWidth = 1;
    /**
     * Built with the no-argument constructor so that getAuiHeight and getHeight never return null
     * before a HEIGHT value arrives; mAuiWidth is initialised the same way.
     */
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
    private SizePolicy mAuiSizePolicy = SizePolicy.INITIAL;
    private String mAuiStyle = "";
    private String mAuiTag = "";
    private String mAuiText = "";
    private String mAuiTtyAttr = "";
    private boolean mAuiUnderline = false;
    private boolean mAuiVerify = false;
    private SizeAttribute mAuiWidth = new SizeAttribute();

    /**
     * One flag per attribute. setAttribute sets a flag to true after it stores the parsed value.
     * No code in this class clears a flag, so once an attribute has been received its "has" state
     * stays true for the life of the node.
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
     * Constructor.
     *
     * @param app the application
     * @param idRef the identifier reference
     * @param parent the parent
     */
    public DateTimeEditNode(Application app, int idRef, AbstractNode parent)
    {
        // The application, id reference and parent are passed straight to the superclass; this
        // class stores none of them.
        super(app, idRef, parent);
    }

    @Override
    public final NodeType getType()
    {
        // Identifies this node as a date/time edit, so code holding a generic node can tell its
        // kind without an instanceof check.
        return NodeType.DATE_TIME_EDIT;
    }

    @Override
    public AttributeType[] getAttributeTypes()
    {
        // The same static array is returned on every call, with no defensive copy.
        return mAttributeTypes;
    }

    /**
     * Reports whether an attribute was ever received, by reading the flag that setAttribute
     * raised. Types outside the 35 listed here are answered by the superclass, so attributes
     * inherited from AbstractDecorationNode still work.
     */
    @Override
    public final boolean hasAttribute(AttributeType attr)
    {
        boolean result;
        switch (attr)
        {
        case AUTO_NEXT:
            result = hasAuiAutoNext();
            break;
        case BLINK:
            result = hasAuiBlink();
            break;
        case BOLD:
            result = hasAuiBold();
            break;
        case CENTURY:
            result = hasAuiCentury();
            break;
        case COLOR:
            result = hasAuiColor();
            break;
        case COLOR_CONDITION:
            result = hasAuiColorCondition();
            break;
        case COMMENT:
            result = hasAuiComment();
            break;
        case DIM:
            result = hasAuiDim();
            break;
        case FONT_PITCH:
            result = hasAuiFontPitch();
            break;
        case FORMAT:
            result = hasAuiFormat();
            break;
        case GRID_HEIGHT:
            result = hasAuiGridHeight();
            break;
        case GRID_WIDTH:
            result = hasAuiGridWidth();
            break;
        case HEIGHT:
            result = hasAuiHeight();
            break;
        case HIDDEN:
            result = hasAuiHidden();
            break;
        case IS_PASSWORD:
            result = hasAuiIsPassword();
            break;
        case JUSTIFY:
            result = hasAuiJustify();
            break;
        case KEYBOARD_HINT:
            result = hasAuiKeyboardHint();
            break;
        case MAX_LENGTH:
            result = hasAuiMaxLength();
            break;
        case NAME:
            result = hasAuiName();
            break;
        case PICTURE:
            result = hasAuiPicture();
            break;
        case POS_X:
            result = hasAuiPosX();
            break;
        case POS_Y:
            result = hasAuiPosY();
            break;
        case PROGRAM:
            result = hasAuiProgram();
            break;
        case REVERSE:
            result = hasAuiReverse();
            break;
        case SAMPLE:
            result = hasAuiSample();
            break;
        case SCROLL:
            result = hasAuiScroll();
            break;
        case SHIFT:
            result = hasAuiShift();
            break;
        case SIZE_POLICY:
            result = hasAuiSizePolicy();
            break;
        case STYLE:
            result = hasAuiStyle();
            break;
        case TAG:
            result = hasAuiTag();
            break;
        case TEXT:
            result = hasAuiText();
            break;
        case TTY_ATTR:
            result = hasAuiTtyAttr();
            break;
        case UNDERLINE:
            result = hasAuiUnderline();
            break;
        case VERIFY:
            result = hasAuiVerify();
            break;
        case WIDTH:
            result = hasAuiWidth();
            break;
        default:
            // Delegating here keeps the inherited attribute types working without this class
            // having to list them.
            result = super.hasAttribute(attr);
        }
        return result;
    }

    /**
     * Serializes the current typed value back to a string. When an attribute was never set, the
     * result is its field default, not null or empty; for example, COLOR gives the DVM name of
     * Color.BLACK.
     */
    @Override
    public final String getAttribute(AttributeType attr)
    {
        String result;
        switch (attr)
        {
        case AUTO_NEXT:
            // Every boolean is written as "1" or "0". setAttribute treats any non-zero integer as
            // true, so storing "2" and reading it back gives "1".
            result = (isAuiAutoNext() ? "1" : "0");
            break;
        case BLINK:
            result = (isAuiBlink() ? "1" : "0");
            break;
        case BOLD:
            result = (isAuiBold() ? "1" : "0");
            break;
        case CENTURY:
            result = getAuiCentury();
            break;
        case COLOR:
            // Enum values go out through getDvmName, which is the name form that fromDvmName reads
            // in setAttribute.
            result = getAuiColor().getDvmName();
            break;
        case COLOR_CONDITION:
            result = getAuiColorCondition();
            break;
        case COMMENT:
            result = getAuiComment();
            break;
        case DIM:
            result = (isAuiDim() ? "1" : "0");
            break;
        case FONT_PITCH:
            result = getAuiFontPitch().getDvmName();
            break;
        case FORMAT:
            result = getAuiFormat();
            break;
        case GRID_HEIGHT:
            // Int attributes are written as plain decimal text, the same form that
            // Integer.parseInt reads in setAttribute.
            result = Integer.toString(getAuiGridHeight());
            break;
        case GRID_WIDTH:
            result = Integer.toString(getAuiGridWidth());
            break;
        case HEIGHT:
            // How the size is written depends entirely on SizeAttribute.toString; whether the
            // result round-trips through new SizeAttribute(value) is decided by that class.
            result = getAuiHeight().toString();
            break;
        case HIDDEN:
            result = getAuiHidden().getDvmName();
            break;
        case IS_PASSWORD:
            result = (isAuiIsPassword() ? "1" : "0");
            break;
        case JUSTIFY:
            result = getAuiJustify().getDvmName();
            break;
        case KEYBOARD_HINT:
            result = getAuiKeyboardHint().getDvmName();
            break;
        case MAX_LENGTH:
            result = Integer.toString(getAuiMaxLength());
            break;
        case NAME:
            result = getAuiName();
            break;
        case PICTURE:
            result = getAuiPicture();
            break;
        case POS_X:
            result = Integer.toString(getAuiPosX());
            break;
        case POS_Y:
            result = Integer.toString(getAuiPosY());
            break;
        case PROGRAM:
            result = getAuiProgram();
            break;
        case REVERSE:
            result = (isAuiReverse() ? "1" : "0");
            break;
        case SAMPLE:
            result = getAuiSample();
            break;
        case SCROLL:
            result = (isAuiScroll() ? "1" : "0");
            break;
        case SHIFT:
            result = getAuiShift().getDvmName();
            break;
        case SIZE_POLICY:
            result = getAuiSizePolicy().getDvmName();
            break;
        case STYLE:
            result = getAuiStyle();
            break;
        case TAG:
            result = getAuiTag();
            break;
        case TEXT:
            result = getAuiText();
            break;
        case TTY_ATTR:
            result = getAuiTtyAttr();
            break;
        case UNDERLINE:
            result = (isAuiUnderline() ? "1" : "0");
            break;
        case VERIFY:
            result = (isAuiVerify() ? "1" : "0");
            break;
        case WIDTH:
            result = getAuiWidth().toString();
            break;
        default:
            // Any type not covered above is answered by the superclass's own attribute storage.
            result = super.getAttribute(attr);
        }
        return result;
    }

    /**
     * Parses the incoming string by attribute kind, stores the typed result and then raises the
     * "has" flag. If the parse throws, for example when Integer.parseInt gets a non-numeric or
     * null value, the exception leaves before the flag is raised and before super.setAttribute
     * runs. In that case the flag stays false, and super.setAttribute is not called for that
     * value.
     */
    @Override
    public void setAttribute(AttributeType attr, String value)
    {
        switch (attr)
        {
        case AUTO_NEXT:
            // The string is parsed as an integer first, so "0" gives false while "1" or "-1" give
            // true. A value such as "true" throws NumberFormatException instead.
            mAuiAutoNext = (Integer.parseInt(value) != 0);
            mHasAuiAutoNext = true;
            break;
        case BLINK:
            mAuiBlink = (Integer.parseInt(value) != 0);
            mHasAuiBlink = true;
            break;
        case BOLD:
            mAuiBold = (Integer.parseInt(value) != 0);
            mHasAuiBold = true;
            break;
        case CENTURY:
            // String attributes are stored exactly as given, with no trimming or validation. A
            // null value would be stored, and getAttribute would later return null.
            mAuiCentury = value;
            mHasAuiCentury = true;
            break;
        case COLOR:
            // The result of an unrecognised colour name is decided by Color.fromDvmName; this
            // class does no checking of its own.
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
            mAuiDim = (Integer.parseInt(value) != 0);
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
            // No range check is applied, so "0" or a negative number is stored as it is and later
            // reported by getAuiGridHeight.
            mAuiGridHeight = Integer.parseInt(value);
            mHasAuiGridHeight = true;
            break;
        case GRID_WIDTH:
            mAuiGridWidth = Integer.parseInt(value);
            mHasAuiGridWidth = true;
            break;
        case HEIGHT:
            // A new SizeAttribute replaces the old one, so any reference obtained earlier from
            // getAuiHeight or getHeight still refers to the previous object.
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
            // The parsed length is stored without bounds; the default of 0 applies only while no
            // MAX_LENGTH has been received.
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
            mAuiReverse = (Integer.parseInt(value) != 0);
            mHasAuiReverse = true;
            break;
        case SAMPLE:
            mAuiSample = value;
            mHasAuiSample = true;
            break;
        case SCROLL:
            mAuiScroll = (Integer.parseInt(value) != 0);
            mHasAuiScroll = true;
            break;
        case SHIFT:
            mAuiShift = Shift.fromDvmName(value);
            mHasAuiShift = true;
            break;
        case SIZE_POLICY:
            // The size policy stored here changes what getWidthLayoutFlags returns, so setting it
            // alters how width is laid out on the next query.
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
            // As with HEIGHT, this replaces the object, so copies made earlier by getWidth keep
            // the old value and unit.
            mAuiWidth = new SizeAttribute(value);
            mHasAuiWidth = true;
            break;
        // Attribute types not known to this class are not stored locally; they reach only the
        // superclass call below.
        default:
            break;
        }
        // This call runs for handled and unhandled types alike, so the superclass sees every
        // attribute that was parsed without an exception.
        super.setAttribute(attr, value);
    }

    public final boolean isAuiAutoNext()
    {
        return mAuiAutoNext;
    }

    public final boolean isAuiBlink()
    {
        return mAuiBlink;
    }

    @Override
    public final boolean isAuiBold()
    {
        return mAuiBold;
    }

    public final String getAuiCentury()
    {
        return mAuiCentury;
    }

    @Override
    public final Color getAuiColor()
    {
        return mAuiColor;
    }

    public final String getAuiColorCondition()
    {
        return mAuiColorCondition;
    }

    public final String getAuiComment()
    {
        return mAuiComment;
    }

    public final boolean isAuiDim()
    {
        return mAuiDim;
    }

    @Override
    public final FontPitch getAuiFontPitch()
    {
        return mAuiFontPitch;
    }

    public final String getAuiFormat()
    {
        return mAuiFormat;
    }

    @Override
    public final int getAuiGridHeight()
    {
        return mAuiGridHeight;
    }

    @Override
    public final int getAuiGridWidth()
    {
        return mAuiGridWidth;
    }

    @Override
    public final SizeAttribute getAuiHeight()
    {
        return mAuiHeight;
    }

    @Override
    public final Visibility getAuiHidden()
    {
        return mAuiHidden;
    }

    @Override
    public final boolean isAuiIsPassword()
    {
        return mAuiIsPassword;
    }

    @Override
    public final TextJustify getAuiJustify()
    {
        return mAuiJustify;
    }

    public final KeyboardHint getAuiKeyboardHint()
    {
        return mAuiKeyboardHint;
    }

    public final int getAuiMaxLength()
    {
        return mAuiMaxLength;
    }

    public final String getAuiName()
    {
        return mAuiName;
    }

    public final String getAuiPicture()
    {
        return mAuiPicture;
    }

    @Override
    public final int getAuiPosX()
    {
        return mAuiPosX;
    }

    @Override
    public final int getAuiPosY()
    {
        return mAuiPosY;
    }

    public final String getAuiProgram()
    {
        return mAuiProgram;
    }

    @Override
    public final boolean isAuiReverse()
    {
        return mAuiReverse;
    }

    public final String getAuiSample()
    {
        return mAuiSample;
    }

    public final boolean isAuiScroll()
    {
        return mAuiScroll;
    }

    public final Shift getAuiShift()
    {
        return mAuiShift;
    }

    public final SizePolicy getAuiSizePolicy()
    {
        return mAuiSizePolicy;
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

    public final String getAuiTtyAttr()
    {
        return mAuiTtyAttr;
    }

    @Override
    public final boolean isAuiUnderline()
    {
        return mAuiUnderline;
    }

    public final boolean isAuiVerify()
    {
        return mAuiVerify;
    }

    @Override
    public final SizeAttribute getAuiWidth()
    {
        return mAuiWidth;
    }

    /**
     * Each hasAui method returns whether setAttribute ever stored that attribute. When it returns
     * false, the matching getter is returning the field default.
     */
    public final boolean hasAuiAutoNext()
    {
        return mHasAuiAutoNext;
    }

    public final boolean hasAuiBlink()
    {
        return mHasAuiBlink;
    }

    @Override
    public final boolean hasAuiBold()
    {
        return mHasAuiBold;
    }

    public final boolean hasAuiCentury()
    {
        return mHasAuiCentury;
    }

    @Override
    public final boolean hasAuiColor()
    {
        return mHasAuiColor;
    }

    public final boolean hasAuiColorCondition()
    {
        return mHasAuiColorCondition;
    }

    public final boolean hasAuiComment()
    {
        return mHasAuiComment;
    }

    public final boolean hasAuiDim()
    {
        return mHasAuiDim;
    }

    @Override
    public final boolean hasAuiFontPitch()
    {
        return mHasAuiFontPitch;
    }

    public final boolean hasAuiFormat()
    {
        return mHasAuiFormat;
    }

    @Override
    public final boolean hasAuiGridHeight()
    {
        return mHasAuiGridHeight;
    }

    @Override
    public final boolean hasAuiGridWidth()
    {
        return mHasAuiGridWidth;
    }

    @Override
    public final boolean hasAuiHeight()
    {
        return mHasAuiHeight;
    }

    @Override
    public final boolean hasAuiHidden()
    {
        return mHasAuiHidden;
    }

    @Override
    public final boolean hasAuiIsPassword()
    {
        return mHasAuiIsPassword;
    }

    @Override
    public final boolean hasAuiJustify()
    {
        return mHasAuiJustify;
    }

    public final boolean hasAuiKeyboardHint()
    {
        return mHasAuiKeyboardHint;
    }

    public final boolean hasAuiMaxLength()
    {
        return mHasAuiMaxLength;
    }

    public final boolean hasAuiName()
    {
        return mHasAuiName;
    }

    public final boolean hasAuiPicture()
    {
        return mHasAuiPicture;
    }

    @Override
    public final boolean hasAuiPosX()
    {
        return mHasAuiPosX;
    }

    @Override
    public final boolean hasAuiPosY()
    {
        return mHasAuiPosY;
    }

    public final boolean hasAuiProgram()
    {
        return mHasAuiProgram;
    }

    @Override
    public final boolean hasAuiReverse()
    {
        return mHasAuiReverse;
    }

    public final boolean hasAuiSample()
    {
        return mHasAuiSample;
    }

    public final boolean hasAuiScroll()
    {
        return mHasAuiScroll;
    }

    public final boolean hasAuiShift()
    {
        return mHasAuiShift;
    }

    public final boolean hasAuiSizePolicy()
    {
        return mHasAuiSizePolicy;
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

    public final boolean hasAuiTtyAttr()
    {
        return mHasAuiTtyAttr;
    }

    @Override
    public final boolean hasAuiUnderline()
    {
        return mHasAuiUnderline;
    }

    public final boolean hasAuiVerify()
    {
        return mHasAuiVerify;
    }

    @Override
    public final boolean hasAuiWidth()
    {
        return mHasAuiWidth;
    }

    /**
     * Each call builds a new controller bound to this node and to the given value node; no
     * controller is cached here.
     */
    @Override
    public AbstractController createController(IValueNode valueNode)
    {
        return new DateTimeEditController(this, valueNode);
    }

    @Override
    public SizeAttribute getWidth()
    {
        // Returns a new SizeAttribute copied from the stored value and unit, so the caller gets a
        // separate object rather than the field itself.
        return new SizeAttribute(getAuiWidth().getValue(), getAuiWidth().getUnit());
    }

    @Override
    public SizeAttribute getHeight()
    {
        // Unlike getWidth, this returns the stored height object itself, not a copy.
        return getAuiHeight();
    }

    @Override
    public int getWidthLayoutFlags()
    {
        // The starting value 12 is bits 0x4 and 0x8. A DYNAMIC size policy replaces it with 3,
        // which is bits 0x1 and 0x2. Bit 0x20 is then added in both cases, so the INITIAL policy
        // gives 12 | 32 = 44 and the DYNAMIC policy gives 3 | 32 = 35.
        int flags = 12;
        if (mAuiSizePolicy == SizePolicy.DYNAMIC)
        {
            flags = 3;
        }
        flags |= 0x20;
        return flags;
    }

    @Override
    public int getHeightLayoutFlags()
    {
        // The height flags are the constant 7, bits 0x1, 0x2 and 0x4, whatever the size policy is.
        return 7;
    }

    @Override
    public int getMinimumWidth()
    {
        // No lower bound is imposed on the width.
        return 0;
    }

    @Override
    public int getMinimumHeight()
    {
        // No lower bound is imposed on the height.
        return 0;
    }
}
