package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.client.controllers.SpinEditController;

/**
 * Model node for a spin edit field. Each attribute in its list is kept as a typed field, together
 * with a has-flag recording whether setAttribute ever supplied it. Unset fields hold fixed
 * defaults, and every attribute is also passed on to AbstractDecorationNode.
 */
public final class SpinEditNode extends AbstractDecorationNode implements ILayoutableNode
{
	public SpinEditNode(Application owner, int nodeId, AbstractNode parent)
	{
		super(owner, nodeId, parent);
	}

	@Override
	public final AbstractNode.NodeType getType()
	{
		// Fixed for this class and final, so a SpinEditNode always reports SPIN_EDIT.
		return NodeType.SPIN_EDIT;
	}

	@Override
	public AttributeType[] getAttributeTypes()
	{
		// This returns the shared static array itself, not a copy. Writing an element through the
		// returned reference changes it for every SpinEditNode. The array names exactly the types
		// that the three switches below handle, in alphabetical order, so a new attribute has to
		// be added there and to each switch.
		return mAttributeTypes;
	}

	/**
	 * All the attributes we can use with this type of node.
	 * This array should be sorted.
	 */
	private static final AttributeType[] mAttributeTypes =
	{ AttributeType.AUTO_NEXT, AttributeType.BLINK, AttributeType.BOLD, AttributeType.CENTURY, AttributeType.COLOR,
			AttributeType.COLOR_CONDITION, AttributeType.COMMENT, AttributeType.DIM, AttributeType.FONT_PITCH, AttributeType.FORMAT,
			AttributeType.GRID_HEIGHT, AttributeType.GRID_WIDTH, AttributeType.HEIGHT, AttributeType.HIDDEN, AttributeType.IS_PASSWORD,
			AttributeType.JUSTIFY, AttributeType.KEYBOARD_HINT, AttributeType.MAX_LENGTH, AttributeType.NAME, AttributeType.PICTURE,
			AttributeType.POS_X, AttributeType.POS_Y, AttributeType.PROGRAM, AttributeType.REVERSE, AttributeType.SAMPLE,
			AttributeType.SCROLL, AttributeType.SHIFT, AttributeType.SIZE_POLICY, AttributeType.STEP, AttributeType.STYLE,
			AttributeType.TAG, AttributeType.TEXT, AttributeType.TTY_ATTR, AttributeType.UNDERLINE, AttributeType.VALUE_MAX,
			AttributeType.VALUE_MIN, AttributeType.VERIFY, AttributeType.WIDTH };

	@Override
	public final boolean hasAttribute(AttributeType type)
	{
		// For the types in this node's list, this is true only after setAttribute has stored a
		// value for that type. The has-flags start false and nothing in this class clears them, so
		// once an attribute is set it stays reported as present. Other types are answered by the
		// superclass.
		final boolean retVal;
		switch (type)
		{
		case AUTO_NEXT:
			retVal = mHasAuiAutoNext;
			break;
		case BLINK:
			retVal = mHasAuiBlink;
			break;
		case BOLD:
			retVal = mHasAuiBold;
			break;
		case CENTURY:
			retVal = mHasAuiCentury;
			break;
		case COLOR:
			retVal = mHasAuiColor;
			break;
		case COLOR_CONDITION:
			retVal = mHasAuiColorCondition;
			break;
		case COMMENT:
			retVal = mHasAuiComment;
			break;
		case DIM:
			retVal = mHasAuiDim;
			break;
		case FONT_PITCH:
			retVal = mHasAuiFontPitch;
			break;
		case FORMAT:
			retVal = mHasAuiFormat;
			break;
		case GRID_HEIGHT:
			retVal = mHasAuiGridHeight;
			break;
		case GRID_WIDTH:
			retVal = mHasAuiGridWidth;
			break;
		case HEIGHT:
			retVal = mHasAuiHeight;
			break;
		case HIDDEN:
			retVal = mHasAuiHidden;
			break;
		case IS_PASSWORD:
			retVal = mHasAuiIsPassword;
			break;
		case JUSTIFY:
			retVal = mHasAuiJustify;
			break;
		case KEYBOARD_HINT:
			retVal = mHasAuiKeyboardHint;
			break;
		case MAX_LENGTH:
			retVal = mHasAuiMaxLength;
			break;
		case NAME:
			retVal = mHasAuiName;
			break;
		case PICTURE:
			retVal = mHasAuiPicture;
			break;
		case POS_X:
			retVal = mHasAuiPosX;
			break;
		case POS_Y:
			retVal = mHasAuiPosY;
			break;
		case PROGRAM:
			retVal = mHasAuiProgram;
			break;
		case REVERSE:
			retVal = mHasAuiReverse;
			break;
		case SAMPLE:
			retVal = mHasAuiSample;
			break;
		case SCROLL:
			retVal = mHasAuiScroll;
			break;
		case SHIFT:
			retVal = mHasAuiShift;
			break;
		case SIZE_POLICY:
			retVal = mHasAuiSizePolicy;
			break;
		case STEP:
			retVal = mHasAuiStep;
			break;
		case STYLE:
			retVal = mHasAuiStyle;
			break;
		case TAG:
			retVal = mHasAuiTag;
			break;
		case TEXT:
			retVal = mHasAuiText;
			break;
		case TTY_ATTR:
			retVal = mHasAuiTtyAttr;
			break;
		case UNDERLINE:
			retVal = mHasAuiUnderline;
			break;
		case VALUE_MAX:
			retVal = mHasAuiValueMax;
			break;
		case VALUE_MIN:
			retVal = mHasAuiValueMin;
			break;
		case VERIFY:
			retVal = mHasAuiVerify;
			break;
		case WIDTH:
			retVal = mHasAuiWidth;
			break;
		default:
			retVal = super.hasAttribute(type);
		}

		return retVal;
	}

	@Override
	public final String getAttribute(AttributeType type)
	{
		// For a handled type this returns the current field value even if the attribute was never
		// set, meaning the field default. Unset VALUE_MAX gives "1073741823", unset VALUE_MIN
		// gives "-1073741823", unset STEP gives "0" and unset GRID_WIDTH gives "1". Call
		// hasAttribute to tell a default apart from a supplied value.
		final String retVal;
		switch (type)
		{
		case AUTO_NEXT:
			// Boolean attributes are written back as "1" or "0", which is the form setAttribute
			// parses. A round trip keeps the truth value but not the original digits.
			retVal = mAuiAutoNext ? "1" : "0";
			break;
		case BLINK:
			retVal = mAuiBlink ? "1" : "0";
			break;
		case BOLD:
			retVal = mAuiBold ? "1" : "0";
			break;
		case CENTURY:
			retVal = mAuiCentury;
			break;
		case COLOR:
			// Enum-backed attributes are turned back into text through getDvmName, which pairs
			// with the fromDvmName call in setAttribute. An unset COLOR reports the name of BLACK.
			retVal = mAuiColor.getDvmName();
			break;
		case COLOR_CONDITION:
			retVal = mAuiColorCondition;
			break;
		case COMMENT:
			retVal = mAuiComment;
			break;
		case DIM:
			retVal = mAuiDim ? "1" : "0";
			break;
		case FONT_PITCH:
			retVal = mAuiFontPitch.getDvmName();
			break;
		case FORMAT:
			retVal = mAuiFormat;
			break;
		case GRID_HEIGHT:
			retVal = Integer.toString(mAuiGridHeight);
			break;
		case GRID_WIDTH:
			retVal = Integer.toString(mAuiGridWidth);
			break;
		case HEIGHT:
			retVal = mAuiHeight.toString();
			break;
		case HIDDEN:
			retVal = mAuiHidden.getDvmName();
			break;
		case IS_PASSWORD:
			retVal = mAuiIsPassword ? "1" : "0";
			break;
		case JUSTIFY:
			retVal = mAuiJustify.getDvmName();
			break;
		case KEYBOARD_HINT:
			retVal = mAuiKeyboardHint.getDvmName();
			break;
		case MAX_LENGTH:
			retVal = Integer.toString(mAuiMaxLength);
			break;
		case NAME:
			retVal = mAuiName;
			break;
		case PICTURE:
			retVal = mAuiPicture;
			break;
		case POS_X:
			retVal = Integer.toString(mAuiPosX);
			break;
		case POS_Y:
			retVal = Integer.toString(mAuiPosY);
			break;
		case PROGRAM:
			retVal = mAuiProgram;
			break;
		case REVERSE:
			retVal = mAuiReverse ? "1" : "0";
			break;
		case SAMPLE:
			retVal = mAuiSample;
			break;
		case SCROLL:
			retVal = mAuiScroll ? "1" : "0";
			break;
		case SHIFT:
			retVal = mAuiShift.getDvmName();
			break;
		case SIZE_POLICY:
			retVal = mAuiSizePolicy.getDvmName();
			break;
		case STEP:
			// This is the raw stored step, which may be 0 or negative. The fallback to 1 is
			// applied only in getStep.
			retVal = Integer.toString(mAuiStep);
			break;
		case STYLE:
			retVal = mAuiStyle;
			break;
		case TAG:
			retVal = mAuiTag;
			break;
		case TEXT:
			retVal = mAuiText;
			break;
		case TTY_ATTR:
			retVal = mAuiTtyAttr;
			break;
		case UNDERLINE:
			retVal = mAuiUnderline ? "1" : "0";
			break;
		case VALUE_MAX:
			retVal = Integer.toString(mAuiValueMax);
			break;
		case VALUE_MIN:
			retVal = Integer.toString(mAuiValueMin);
			break;
		case VERIFY:
			retVal = mAuiVerify ? "1" : "0";
			break;
		case WIDTH:
			retVal = mAuiWidth.toString();
			break;
		default:
			retVal = super.getAttribute(type);
		}

		return retVal;
	}

	@Override
	public void setAttribute(AttributeType type, String value)
	{
		// Each handled case stores the value first and sets its has-flag second. If the conversion
		// throws, the field and its flag both keep their earlier state, and the exception leaves
		// before super.setAttribute is reached.
		switch (type)
		{
		case AUTO_NEXT:
			// Integer.parseInt throws NumberFormatException for null, empty, non-numeric or
			// out-of-int-range text, and the same applies to every boolean and int case below. Any
			// nonzero integer counts as true, so "2" or "-1" turn the flag on, and getAttribute
			// then reports "1", not the original text.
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
			// String attributes are stored exactly as given, with no conversion or check. A null
			// value is therefore kept as it is, and getAttribute returns it unchanged.
			mAuiCentury = value;
			mHasAuiCentury = true;
			break;
		case COLOR:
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
			// Nothing checks the range here. Zero or negative grid sizes are stored just as they
			// were parsed, and the same is true of MAX_LENGTH, POS_X, POS_Y and STEP.
			mAuiGridHeight = Integer.parseInt(value);
			mHasAuiGridHeight = true;
			break;
		case GRID_WIDTH:
			mAuiGridWidth = Integer.parseInt(value);
			mHasAuiGridWidth = true;
			break;
		case HEIGHT:
			// Each call builds a new SizeAttribute that replaces the old one. A reference obtained
			// earlier from getHeight or getAuiHeight keeps the earlier size and does not see this
			// update.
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
		case STEP:
			mAuiStep = Integer.parseInt(value);
			mHasAuiStep = true;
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
		case VALUE_MAX:
			// VALUE_MAX and VALUE_MIN are stored independently of each other. Nothing in this
			// class keeps the minimum at or below the maximum.
			mAuiValueMax = Integer.parseInt(value);
			mHasAuiValueMax = true;
			break;
		case VALUE_MIN:
			mAuiValueMin = Integer.parseInt(value);
			mHasAuiValueMin = true;
			break;
		case VERIFY:
			mAuiVerify = Integer.parseInt(value) != 0;
			mHasAuiVerify = true;
			break;
		case WIDTH:
			// As with HEIGHT, this replaces the object returned by getWidth and getAuiWidth.
			// Earlier references keep the old width.
			mAuiWidth = new SizeAttribute(value);
			mHasAuiWidth = true;
			break;
        // Types outside this node's attribute list get no field here. Only the superclass stores
        // them.
        default:
            break;
		}

		// This runs for every type, including the ones handled above. The base class therefore
		// sees each value only after this node has already stored it.
		super.setAttribute(type, value);
	}

	/** Default value, equal to the default maximum value. **/
	public final static int DEFAULT_VALUE = 1073741823;

	/**
	 * AUTO_NEXT: true if when the field is full, the focus is moved to next one if the user continues to enter text
	 **/
	private boolean mAuiAutoNext = false;

    /**
     * AUTO_NEXT: true if when the field is full, the focus is moved to next one if the user continues to enter text
     **/
    public final boolean isAuiAutoNext() { return this.mAuiAutoNext; }

    /**
     * AUTO_NEXT: true if when the field is full, the focus is moved to next one if the user continues to enter text
     **/
	private boolean mHasAuiAutoNext = false;

    /**
     * AUTO_NEXT: true if when the field is full, the focus is moved to next one if the user continues to enter text
     **/
    public final boolean hasAuiAutoNext() { return this.mHasAuiAutoNext; }

	/** BLINK: the text of the field blinks. **/
	private boolean mAuiBlink = false;

    /** BLINK: the text of the field blinks. **/
    public final boolean isAuiBlink() { return this.mAuiBlink; }

    /** BLINK: the text of the field blinks. **/
	private boolean mHasAuiBlink = false;

    /** BLINK: the text of the field blinks. **/
    public final boolean hasAuiBlink() { return this.mHasAuiBlink; }

	/** BOLD: true if the field is displayed with bold text. **/
	private boolean mAuiBold = false;

    /** BOLD: true if the field is displayed with bold text. **/
    public final boolean isAuiBold() { return this.mAuiBold; }

    /** BOLD: true if the field is displayed with bold text. **/
	private boolean mHasAuiBold = false;

    /** BOLD: true if the field is displayed with bold text. **/
    public final boolean hasAuiBold() { return this.mHasAuiBold; }

	/** CENTURY: First year of the century. **/
	private String mAuiCentury = "";

    /** CENTURY: First year of the century. **/
    public final String getAuiCentury() { return this.mAuiCentury; }

    /** CENTURY: First year of the century. **/
	private boolean mHasAuiCentury = false;

    /** CENTURY: First year of the century. **/
    public final boolean hasAuiCentury() { return this.mHasAuiCentury; }

	/** COLOR: user's text color. **/
	private Color mAuiColor = Color.BLACK;

    /** COLOR: user's text color. **/
    public final Color getAuiColor() { return this.mAuiColor; }

    /** COLOR: user's text color. **/
	private boolean mHasAuiColor = false;

    /** COLOR: user's text color. **/
    public final boolean hasAuiColor() { return this.mHasAuiColor; }

	/** COLOR_CONDITION: The connection between the color/reverse/dim/blink attributes and the expressions/connectors in it. **/
	private String mAuiColorCondition = "";

    /** COLOR_CONDITION: The connection between the color/reverse/dim/blink attributes and the expressions/connectors in it. **/
    public final String getAuiColorCondition() { return this.mAuiColorCondition; }

    /** COLOR_CONDITION: The connection between the color/reverse/dim/blink attributes and the expressions/connectors in it. **/
	private boolean mHasAuiColorCondition = false;

    /** COLOR_CONDITION: The connection between the color/reverse/dim/blink attributes and the expressions/connectors in it. **/
    public final boolean hasAuiColorCondition() { return this.mHasAuiColorCondition; }

	/** COMMENT: The user comment. **/
	private String mAuiComment = "";

    /** COMMENT: The user comment. **/
    public final String getAuiComment() { return this.mAuiComment; }

    /** COMMENT: The user comment. **/
	private boolean mHasAuiComment = false;

    /** COMMENT: The user comment. **/
    public final boolean hasAuiComment() { return this.mHasAuiComment; }

	/** DIM: true if the field is displayed with dimmed text. **/
	private boolean mAuiDim = false;

    /** DIM: true if the field is displayed with dimmed text. **/
    public final boolean isAuiDim() { return this.mAuiDim; }

    /** DIM: true if the field is displayed with dimmed text. **/
	private boolean mHasAuiDim = false;

    /** DIM: true if the field is displayed with dimmed text. **/
    public final boolean hasAuiDim() { return this.mHasAuiDim; }

	/**
	 * FONT_PITCH: The font pitch {@link FontPitch}.
	 **/
	private FontPitch mAuiFontPitch = FontPitch.DEFAULT;

    /**
     * FONT_PITCH: The font pitch {@link FontPitch}.
     **/
    public final FontPitch getAuiFontPitch() { return this.mAuiFontPitch; }

	/**
	 * FONT_PITCH: The font pitch {@link FontPitch}.
	 **/
	private boolean mHasAuiFontPitch = false;

    /**
     * FONT_PITCH: The font pitch {@link FontPitch}.
     **/
    public final boolean hasAuiFontPitch() { return this.mHasAuiFontPitch; }

	/** FORMAT: Format override. **/
	private String mAuiFormat = "";

    /** FORMAT: Format override. **/
    public final String getAuiFormat() { return this.mAuiFormat; }

    /** FORMAT: Format override. **/
	private boolean mHasAuiFormat = false;

    /** FORMAT: Format override. **/
    public final boolean hasAuiFormat() { return this.mHasAuiFormat; }

	/**
	 * GRID_HEIGHT: The height in text lines.
	 **/
	private int mAuiGridHeight = 1;

    /**
     * GRID_HEIGHT: The height in text lines.
     **/
    public final int getAuiGridHeight() { return this.mAuiGridHeight; }

	/**
	 * GRID_HEIGHT: The height in text lines.
	 **/
	private boolean mHasAuiGridHeight = false;

    /**
     * GRID_HEIGHT: The height in text lines.
     **/
    public final boolean hasAuiGridHeight() { return this.mHasAuiGridHeight; }

	/**
	 * GRID_WIDTH: The width in characters.
	 **/
	private int mAuiGridWidth = 1;

    /**
     * GRID_WIDTH: The width in characters.
     **/
    public final int getAuiGridWidth() { return this.mAuiGridWidth; }

	/**
	 * GRID_WIDTH: The width in characters.
	 **/
	private boolean mHasAuiGridWidth = false;

    /**
     * GRID_WIDTH: The width in characters.
     **/
    public final boolean hasAuiGridWidth() { return this.mHasAuiGridWidth; }
	/** HEIGHT: height of the widget. **/
	private SizeAttribute mAuiHeight = new SizeAttribute();

    /** HEIGHT: height of the widget. **/
    public final SizeAttribute getAuiHeight() { return this.mAuiHeight; }

    /** HEIGHT: height of the widget. **/
	private boolean mHasAuiHeight = false;

    /** HEIGHT: height of the widget. **/
    public final boolean hasAuiHeight() { return this.mHasAuiHeight; }

	/**
	 * HIDDEN: visibility of the field.
	 **/
	private Visibility mAuiHidden = Visibility.VISIBLE;

    /**
     * HIDDEN: visibility of the field.
     **/
    public final Visibility getAuiHidden() { return this.mAuiHidden; }

	/**
	 * HIDDEN: visibility of the field.
	 **/
	private boolean mHasAuiHidden = false;

    /**
     * HIDDEN: visibility of the field.
     **/
    public final boolean hasAuiHidden() { return this.mHasAuiHidden; }

	/**
	 * IS_PASSWORD: true if the text is not displayed.
	 **/
	private boolean mAuiIsPassword = false;

    /**
     * IS_PASSWORD: true if the text is not displayed.
     **/
    public final boolean isAuiIsPassword() { return this.mAuiIsPassword; }

	/**
	 * IS_PASSWORD: true if the text is not displayed.
	 **/
	private boolean mHasAuiIsPassword = false;

    /**
     * IS_PASSWORD: true if the text is not displayed.
     **/
    public final boolean hasAuiIsPassword() { return this.mHasAuiIsPassword; }

	/**
	 * JUSTIFY: user's text justification
	 **/
	private TextJustify mAuiJustify = TextJustify.LEFT;

    /**
     * JUSTIFY: user's text justification
     **/
    public final TextJustify getAuiJustify() { return this.mAuiJustify; }

	/**
	 * JUSTIFY: user's text justification
	 **/
	private boolean mHasAuiJustify = false;

    /**
     * JUSTIFY: user's text justification
     **/
    public final boolean hasAuiJustify() { return this.mHasAuiJustify; }

	/**
	 * KEYBOARD_HINT: Virtual keyboard type
	 **/
	private KeyboardHint mAuiKeyboardHint = KeyboardHint.UNKNOWN;

    /**
     * KEYBOARD_HINT: Virtual keyboard type
     **/
    public final KeyboardHint getAuiKeyboardHint() { return this.mAuiKeyboardHint; }

	/**
	 * KEYBOARD_HINT: Virtual keyboard type
	 **/
	private boolean mHasAuiKeyboardHint = false;

    /**
     * KEYBOARD_HINT: Virtual keyboard type
     **/
    public final boolean hasAuiKeyboardHint() { return this.mHasAuiKeyboardHint; }

	/** MAX_LENGTH: Maximum text length authorized. **/
	private int mAuiMaxLength = 0;

    /** MAX_LENGTH: Maximum text length authorized. **/
    public final int getAuiMaxLength() { return this.mAuiMaxLength; }

    /** MAX_LENGTH: Maximum text length authorized. **/
	private boolean mHasAuiMaxLength = false;

    /** MAX_LENGTH: Maximum text length authorized. **/
    public final boolean hasAuiMaxLength() { return this.mHasAuiMaxLength; }

	/**
	 * NAME: Element name.
	 **/
	private String mAuiName = "";

    /**
     * NAME: Element name.
     **/
    public final String getAuiName() { return this.mAuiName; }

	/**
	 * NAME: Element name.
	 **/
	private boolean mHasAuiName = false;

    /**
     * NAME: Element name.
     **/
    public final boolean hasAuiName() { return this.mHasAuiName; }

	/** PICTURE: picture of the field. **/
	private String mAuiPicture = "";

    /** PICTURE: picture of the field. **/
    public final String getAuiPicture() { return this.mAuiPicture; }

	/** PICTURE: picture of the field. **/
	private boolean mHasAuiPicture = false;

    /** PICTURE: picture of the field. **/
    public final boolean hasAuiPicture() { return this.mHasAuiPicture; }

	/** POS_X: horizontal position of the widget. **/
	private int mAuiPosX = 0;

    /** POS_X: horizontal position of the widget. **/
    public final int getAuiPosX() { return this.mAuiPosX; }

    /** POS_X: horizontal position of the widget. **/
	private boolean mHasAuiPosX = false;

    /** POS_X: horizontal position of the widget. **/
    public final boolean hasAuiPosX() { return this.mHasAuiPosX; }

	/** POS_Y: vertical position of the widget. **/
	private int mAuiPosY = 0;

    /** POS_Y: vertical position of the widget. **/
    public final int getAuiPosY() { return this.mAuiPosY; }

    /** POS_Y: vertical position of the widget. **/
	private boolean mHasAuiPosY = false;

    /** POS_Y: vertical position of the widget. **/
    public final boolean hasAuiPosY() { return this.mHasAuiPosY; }

	/** PROGRAM: program of the widget. **/
	private String mAuiProgram = "";

    /** PROGRAM: program of the widget. **/
    public final String getAuiProgram() { return this.mAuiProgram; }

	/** PROGRAM: program of the widget. **/
	private boolean mHasAuiProgram = false;

    /** PROGRAM: program of the widget. **/
    public final boolean hasAuiProgram() { return this.mHasAuiProgram; }

	/**
	 * REVERSE: true if the field is displayed with reverse video.
	 **/
	private boolean mAuiReverse = false;

    /**
     * REVERSE: true if the field is displayed with reverse video.
     **/
    public final boolean isAuiReverse() { return this.mAuiReverse; }

	/**
	 * REVERSE: true if the field is displayed with reverse video.
	 **/
	private boolean mHasAuiReverse = false;

    /**
     * REVERSE: true if the field is displayed with reverse video.
     **/
    public final boolean hasAuiReverse() { return this.mHasAuiReverse; }

	/** SAMPLE: A sample of the value the field can contain, like for example "abc". **/
	private String mAuiSample = "";

    /** SAMPLE: A sample of the value the field can contain, like for example "abc". **/
    public final String getAuiSample() { return this.mAuiSample; }

	/** SAMPLE: A sample of the value the field can contain, like for example "abc". **/
	private boolean mHasAuiSample = false;

    /** SAMPLE: A sample of the value the field can contain, like for example "abc". **/
    public final boolean hasAuiSample() { return this.mHasAuiSample; }

	/** SCROLL: true if the text is horizontally scrolled. **/
	private boolean mAuiScroll = false;

    /** SCROLL: true if the text is horizontally scrolled. **/
    public final boolean isAuiScroll() { return this.mAuiScroll; }

	/** SCROLL: true if the text is horizontally scrolled. **/
	private boolean mHasAuiScroll = false;

    /** SCROLL: true if the text is horizontally scrolled. **/
    public final boolean hasAuiScroll() { return this.mHasAuiScroll; }

	/**
	 * SHIFT: An enumeration which defines the shift style of an item {@link Shift}.
	 **/
	private Shift mAuiShift = Shift.NONE;

    /**
     * SHIFT: An enumeration which defines the shift style of an item {@link Shift}.
     **/
    public final Shift getAuiShift() { return this.mAuiShift; }

	/**
	 * SHIFT: An enumeration which defines the shift style of an item {@link Shift}.
	 **/
	private boolean mHasAuiShift = false;

    /**
     * SHIFT: An enumeration which defines the shift style of an item {@link Shift}.
     **/
    public final boolean hasAuiShift() { return this.mHasAuiShift; }

	/**
	 * SIZE_POLICY: An enumeration which defines the size policy of an item {@link SizePolicy}.
	 **/
	private SizePolicy mAuiSizePolicy = SizePolicy.INITIAL;

    /**
     * SIZE_POLICY: An enumeration which defines the size policy of an item {@link SizePolicy}.
     **/
    public final SizePolicy getAuiSizePolicy() { return this.mAuiSizePolicy; }

	/**
	 * SIZE_POLICY: An enumeration which defines the size policy of an item {@link SizePolicy}.
	 **/
	private boolean mHasAuiSizePolicy = false;

    /**
     * SIZE_POLICY: An enumeration which defines the size policy of an item {@link SizePolicy}.
     **/
    public final boolean hasAuiSizePolicy() { return this.mHasAuiSizePolicy; }

	/** STEP: Number used to increment/decrement values using keyboard hotkeys (default == 1). **/
	private int mAuiStep = 0;

    /** STEP: Number used to increment/decrement values using keyboard hotkeys (default == 1). **/
    public final int getAuiStep() { return this.mAuiStep; }

	/** STEP: Number used to increment/decrement values using keyboard hotkeys (default == 1). **/
	private boolean mHasAuiStep = false;

    /** STEP: Number used to increment/decrement values using keyboard hotkeys (default == 1). **/
    public final boolean hasAuiStep() { return this.mHasAuiStep; }

	/** STYLE: style of the widget. **/
	private String mAuiStyle = "";

    /** STYLE: style of the widget. **/
    public final String getAuiStyle() { return this.mAuiStyle; }

	/** STYLE: style of the widget. **/
	private boolean mHasAuiStyle = false;

    /** STYLE: style of the widget. **/
    public final boolean hasAuiStyle() { return this.mHasAuiStyle; }

	/** TAG: A user mark for the node. **/
	private String mAuiTag = "";

    /** TAG: A user mark for the node. **/
    public final String getAuiTag() { return this.mAuiTag; }

	/** TAG: A user mark for the node. **/
	private boolean mHasAuiTag = false;

    /** TAG: A user mark for the node. **/
    public final boolean hasAuiTag() { return this.mHasAuiTag; }

	/** TEXT: text of the widget. **/
	private String mAuiText = "";

    /** TEXT: text of the widget. **/
    public final String getAuiText() { return this.mAuiText; }

	/** TEXT: text of the widget. **/
	private boolean mHasAuiText = false;

    /** TEXT: text of the widget. **/
    public final boolean hasAuiText() { return this.mHasAuiText; }

	/** TTY_ATTR: raw terminal attribute of a text. **/
	private String mAuiTtyAttr = "";

    /** TTY_ATTR: raw terminal attribute of a text. **/
    public final String getAuiTtyAttr() { return this.mAuiTtyAttr; }

	/** TTY_ATTR: raw terminal attribute of a text. **/
	private boolean mHasAuiTtyAttr = false;

    /** TTY_ATTR: raw terminal attribute of a text. **/
    public final boolean hasAuiTtyAttr() { return this.mHasAuiTtyAttr; }

	/**
	 * UNDERLINE: true if the field is displayed with underlined text.
	 **/
	private boolean mAuiUnderline = false;

    /**
     * UNDERLINE: true if the field is displayed with underlined text.
     **/
    public final boolean isAuiUnderline() { return this.mAuiUnderline; }

	/**
	 * UNDERLINE: true if the field is displayed with underlined text.
	 **/
	private boolean mHasAuiUnderline = false;

    /**
     * UNDERLINE: true if the field is displayed with underlined text.
     **/
    public final boolean hasAuiUnderline() { return this.mHasAuiUnderline; }

	/**
	 * VALUE_MAX: maximum value authorized (default = 1073741823).
	 **/
	private int mAuiValueMax = 1073741823;

    /**
     * VALUE_MAX: maximum value authorized (default = 1073741823).
     **/
    public final int getAuiValueMax() { return this.mAuiValueMax; }

	/**
	 * VALUE_MAX: maximum value authorized (default = 1073741823).
	 **/
	private boolean mHasAuiValueMax = false;

    /**
     * VALUE_MAX: maximum value authorized (default = 1073741823).
     **/
    public final boolean hasAuiValueMax() { return this.mHasAuiValueMax; }

	/** VALUE_MIN: minimum value authorized (default = -1073741823). **/
	private int mAuiValueMin = -1073741823;

    /** VALUE_MIN: minimum value authorized (default = -1073741823). **/
    public final int getAuiValueMin() { return this.mAuiValueMin; }

	/** VALUE_MIN: minimum value authorized (default = -1073741823). **/
	private boolean mHasAuiValueMin = false;

    /** VALUE_MIN: minimum value authorized (default = -1073741823). **/
    public final boolean hasAuiValueMin() { return this.mHasAuiValueMin; }
	/**
	 * VERIFY: true if a message is sent to the comment line when focus goes to another field.
	 **/
	private boolean mAuiVerify = false;

    /**
     * VERIFY: true if a message is sent to the comment line when focus goes to another field.
     **/
    public final boolean isAuiVerify() { return this.mAuiVerify; }

	/**
	 * VERIFY: true if a message is sent to the comment line when focus goes to another field.
	 **/
	private boolean mHasAuiVerify = false;

    /**
     * VERIFY: true if a message is sent to the comment line when focus goes to another field.
     **/
    public final boolean hasAuiVerify() { return this.mHasAuiVerify; }

	/** WIDTH: width of the widget. **/
	private SizeAttribute mAuiWidth = new SizeAttribute();

    /** WIDTH: width of the widget. **/
    public final SizeAttribute getAuiWidth() { return this.mAuiWidth; }

    /** WIDTH: width of the widget. **/
	private boolean mHasAuiWidth = false;

    /** WIDTH: width of the widget. **/
    public final boolean hasAuiWidth() { return this.mHasAuiWidth; }

	@Override
	public final SpinEditController createController(IValueNode valueNode)
	{
		// Each call builds a new controller, bound to this node and the given value node. Nothing
		// here caches or reuses an earlier controller.
		return new SpinEditController(this, valueNode);
	}

	@Override
	public SizeAttribute getWidth()
	{
		// This is the same object that getAuiWidth returns. Before WIDTH is set, it is the
		// default-constructed SizeAttribute.
		return mAuiWidth;
	}

	@Override
	public SizeAttribute getHeight()
	{
		// This is the same object that getAuiHeight returns. Before HEIGHT is set, it is the
		// default-constructed SizeAttribute.
		return mAuiHeight;
	}

	/**
	 * Returns the increment actually used for the value. STEP is stored as 0 until it is set, so
	 * an unset STEP falls back to 1, and so does any zero or negative STEP. For example, STEP "5"
	 * gives 5, while "0" or "-2" gives 1.
	 */
	public int getStep()
	{
		return getAuiStep() > 0 ? getAuiStep() : 1;
	}

	@Override
	public int getWidthLayoutFlags()
	{
		// Dynamic size policy uses its own set of layout flag bits
		int flags = 12;
		// This tests the stored policy even when SIZE_POLICY was never set. In that case the field
		// holds INITIAL, so 44 is returned.
		if (mAuiSizePolicy == SizePolicy.DYNAMIC)
		{
			flags = 3;
		}
		// Bit 0x20 is added whichever policy applies. Any policy other than DYNAMIC gives 12 |
		// 0x20 = 44, and DYNAMIC gives 3 | 0x20 = 35.
		return flags | 0x20;
	}

	@Override
	public int getHeightLayoutFlags()
	{
		// Height flags are always 7, whatever the size policy. Only the width flags depend on
		// SIZE_POLICY.
		return 7;
	}

	@Override
	public int getMinimumWidth()
	{
		// The minimum width is always 0, whatever the attributes hold, and getMinimumHeight below
		// likewise always returns 0.
		return 0;
	}

	@Override
	public int getMinimumHeight()
	{
		return 0;
	}

}
