package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.client.controllers.AbstractController;
import com.torberex.gma.client.controllers.DateEditController;

/**
 * The {@link DateEditNode} provides a date edit field to capture dates.
 */
public final class DateEditNode extends AbstractDecorationNode implements ILayoutableNode {
	
	/**
	 * The array of {@link AttributeType} managed by this class.
	 */
	private static final AttributeType[] mAttributeTypes = {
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
	 * Field for the <code>autoNext</code> attribute.
	 * @see AttributeType#AUTO_NEXT
	 */
	private boolean mAuiAutoNext = false;
	
	/**
	 * Field for the <code>blink</code> attribute.
	 * @see AttributeType#BLINK
	 */
	private boolean mAuiBlink = false;
	
	/**
	 * Field for the <code>bold</code> attribute.
	 * @see AttributeType#BOLD
	 */
	private boolean mAuiBold = false;
	
	/**
	 * Field for the <code>century</code> attribute.
	 * @see AttributeType#CENTURY
	 */
	private String mAuiCentury = "";
	
	/**
	 * Field for the <code>color</code> attribute.
	 * @see AttributeType#COLOR
	 */
	private Color mAuiColor = Color.BLACK;
	
	/**
	 * Field for the <code>colorCondition</code> attribute.
	 * @see AttributeType#COLOR_CONDITION
	 */
	private String mAuiColorCondition = "";
	
	/**
	 * Field for the <code>comment</code> attribute.
	 * @see AttributeType#COMMENT
	 */
	private String mAuiComment = "";
	
	/**
	 * Field for the <code>dim</code> attribute.
	 * @see AttributeType#DIM
	 */
	private boolean mAuiDim = false;
	
	/**
	 * Field for the <code>fontPitch</code> attribute.
	 * @see AttributeType#FONT_PITCH
	 */
	private FontPitch mAuiFontPitch = FontPitch.DEFAULT;
	
	/**
	 * Field for the <code>format</code> attribute.
	 * @see AttributeType#FORMAT
	 */
	private String mAuiFormat = "";
	
	/**
	 * Field for the <code>gridHeight</code> attribute.
	 * @see AttributeType#GRID_HEIGHT
	 */
	private int mAuiGridHeight = 1;
	
	/**
	 * Field for the <code>gridWidth</code> attribute.
	 * @see AttributeType#GRID_WIDTH
	 */
	private int mAuiGridWidth = 1;
	
	/**
	 * Field for the <code>height</code> attribute.
	 * @see AttributeType#HEIGHT
	 */
	private SizeAttribute mAuiHeight = new SizeAttribute();
	
	/**
	 * Field for the <code>hidden</code> attribute.
	 * @see AttributeType#HIDDEN
	 */
	private Visibility mAuiHidden = Visibility.VISIBLE;
	
	/**
	 * Field for the <code>isPassword</code> attribute.
	 * @see AttributeType#IS_PASSWORD
	 */
	private boolean mAuiIsPassword = false;
	
	/**
	 * Field for the <code>justify</code> attribute.
	 * @see AttributeType#JUSTIFY
	 */
	private TextJustify mAuiJustify = TextJustify.LEFT;
	
	/**
	 * Field for the <code>keyboardHint</code> attribute.
	 * @see AttributeType#KEYBOARD_HINT
	 */
	private KeyboardHint mAuiKeyboardHint = KeyboardHint.UNKNOWN;
	
	/**
	 * Field for the <code>maxLength</code> attribute.
	 * @see AttributeType#MAX_LENGTH
	 */
	private int mAuiMaxLength = 0;
	
	/**
	 * Field for the <code>name</code> attribute.
	 * @see AttributeType#NAME
	 */
	private String mAuiName = "";
	
	/**
	 * Field for the <code>picture</code> attribute.
	 * @see AttributeType#PICTURE
	 */
	private String mAuiPicture = "";
	
	/**
	 * Field for the <code>posX</code> attribute.
	 * @see AttributeType#POS_X
	 */
	private int mAuiPosX = 0;
	
	/**
	 * Field for the <code>posY</code> attribute.
	 * @see AttributeType#POS_Y
	 */
	private int mAuiPosY = 0;
	
	/**
	 * Field for the <code>program</code> attribute.
	 * @see AttributeType#PROGRAM
	 */
	private String mAuiProgram = "";
	
	/**
	 * Field for the <code>reverse</code> attribute.
	 * @see AttributeType#REVERSE
	 */
	private boolean mAuiReverse = false;
	
	/**
	 * Field for the <code>sample</code> attribute.
	 * @see AttributeType#SAMPLE
	 */
	private String mAuiSample = "";
	
	/**
	 * Field for the <code>scroll</code> attribute.
	 * @see AttributeType#SCROLL
	 */
	private boolean mAuiScroll = false;
	
	/**
	 * Field for the <code>shift</code> attribute.
	 * @see AttributeType#SHIFT
	 */
	private Shift mAuiShift = Shift.NONE;
	
	/**
	 * Field for the <code>sizePolicy</code> attribute.
	 * @see AttributeType#SIZE_POLICY
	 */
	private SizePolicy mAuiSizePolicy = SizePolicy.INITIAL;
	
	/**
	 * Field for the <code>style</code> attribute.
	 * @see AttributeType#STYLE
	 */
	private String mAuiStyle = "";
	
	/**
	 * Field for the <code>tag</code> attribute.
	 * @see AttributeType#TAG
	 */
	private String mAuiTag = "";
	
	/**
	 * Field for the <code>text</code> attribute.
	 * @see AttributeType#TEXT
	 */
	private String mAuiText = "";
	
	/**
	 * Field for the <code>ttyAttr</code> attribute.
	 * @see AttributeType#TTY_ATTR
	 */
	private String mAuiTtyAttr = "";
	
	/**
	 * Field for the <code>underline</code> attribute.
	 * @see AttributeType#UNDERLINE
	 */
	private boolean mAuiUnderline = false;
	
	/**
	 * Field for the <code>verify</code> attribute.
	 * @see AttributeType#VERIFY
	 */
	private boolean mAuiVerify = false;
	
	/**
	 * Field for the <code>width</code> attribute.
	 * @see AttributeType#WIDTH
	 */
	private SizeAttribute mAuiWidth = new SizeAttribute();
	
	/**
	 * Set flag for the <code>autoNext</code> attribute.
	 * @see AttributeType#AUTO_NEXT
	 */
	private boolean mHasAuiAutoNext = false;
	
	/**
	 * Set flag for the <code>blink</code> attribute.
	 * @see AttributeType#BLINK
	 */
	private boolean mHasAuiBlink = false;
	
	/**
	 * Set flag for the <code>bold</code> attribute.
	 * @see AttributeType#BOLD
	 */
	private boolean mHasAuiBold = false;
	
	/**
	 * Set flag for the <code>century</code> attribute.
	 * @see AttributeType#CENTURY
	 */
	private boolean mHasAuiCentury = false;
	
	/**
	 * Set flag for the <code>color</code> attribute.
	 * @see AttributeType#COLOR
	 */
	private boolean mHasAuiColor = false;
	
	/**
	 * Set flag for the <code>colorCondition</code> attribute.
	 * @see AttributeType#COLOR_CONDITION
	 */
	private boolean mHasAuiColorCondition = false;
	
	/**
	 * Set flag for the <code>comment</code> attribute.
	 * @see AttributeType#COMMENT
	 */
	private boolean mHasAuiComment = false;
	
	/**
	 * Set flag for the <code>dim</code> attribute.
	 * @see AttributeType#DIM
	 */
	private boolean mHasAuiDim = false;
	
	/**
	 * Set flag for the <code>fontPitch</code> attribute.
	 * @see AttributeType#FONT_PITCH
	 */
	private boolean mHasAuiFontPitch = false;
	
	/**
	 * Set flag for the <code>format</code> attribute.
	 * @see AttributeType#FORMAT
	 */
	private boolean mHasAuiFormat = false;
	
	/**
	 * Set flag for the <code>gridHeight</code> attribute.
	 * @see AttributeType#GRID_HEIGHT
	 */
	private boolean mHasAuiGridHeight = false;
	
	/**
	 * Set flag for the <code>gridWidth</code> attribute.
	 * @see AttributeType#GRID_WIDTH
	 */
	private boolean mHasAuiGridWidth = false;
	
	/**
	 * Set flag for the <code>height</code> attribute.
	 * @see AttributeType#HEIGHT
	 */
	private boolean mHasAuiHeight = false;
	
	/**
	 * Set flag for the <code>hidden</code> attribute.
	 * @see AttributeType#HIDDEN
	 */
	private boolean mHasAuiHidden = false;
	
	/**
	 * Set flag for the <code>isPassword</code> attribute.
	 * @see AttributeType#IS_PASSWORD
	 */
	private boolean mHasAuiIsPassword = false;
	
	/**
	 * Set flag for the <code>justify</code> attribute.
	 * @see AttributeType#JUSTIFY
	 */
	private boolean mHasAuiJustify = false;
	
	/**
	 * Set flag for the <code>keyboardHint</code> attribute.
	 * @see AttributeType#KEYBOARD_HINT
	 */
	private boolean mHasAuiKeyboardHint = false;
	
	/**
	 * Set flag for the <code>maxLength</code> attribute.
	 * @see AttributeType#MAX_LENGTH
	 */
	private boolean mHasAuiMaxLength = false;
	
	/**
	 * Set flag for the <code>name</code> attribute.
	 * @see AttributeType#NAME
	 */
	private boolean mHasAuiName = false;
	
	/**
	 * Set flag for the <code>picture</code> attribute.
	 * @see AttributeType#PICTURE
	 */
	private boolean mHasAuiPicture = false;
	
	/**
	 * Set flag for the <code>posX</code> attribute.
	 * @see AttributeType#POS_X
	 */
	private boolean mHasAuiPosX = false;
	
	/**
	 * Set flag for the <code>posY</code> attribute.
	 * @see AttributeType#POS_Y
	 */
	private boolean mHasAuiPosY = false;
	
	/**
	 * Set flag for the <code>program</code> attribute.
	 * @see AttributeType#PROGRAM
	 */
	private boolean mHasAuiProgram = false;
	
	/**
	 * Set flag for the <code>reverse</code> attribute.
	 * @see AttributeType#REVERSE
	 */
	private boolean mHasAuiReverse = false;
	
	/**
	 * Set flag for the <code>sample</code> attribute.
	 * @see AttributeType#SAMPLE
	 */
	private boolean mHasAuiSample = false;
	
	/**
	 * Set flag for the <code>scroll</code> attribute.
	 * @see AttributeType#SCROLL
	 */
	private boolean mHasAuiScroll = false;
	
	/**
	 * Set flag for the <code>shift</code> attribute.
	 * @see AttributeType#SHIFT
	 */
	private boolean mHasAuiShift = false;
	
	/**
	 * Set flag for the <code>sizePolicy</code> attribute.
	 * @see AttributeType#SIZE_POLICY
	 */
	private boolean mHasAuiSizePolicy = false;
	
	/**
	 * Set flag for the <code>style</code> attribute.
	 * @see AttributeType#STYLE
	 */
	private boolean mHasAuiStyle = false;
	
	/**
	 * Set flag for the <code>tag</code> attribute.
	 * @see AttributeType#TAG
	 */
	private boolean mHasAuiTag = false;
	
	/**
	 * Set flag for the <code>text</code> attribute.
	 * @see AttributeType#TEXT
	 */
	private boolean mHasAuiText = false;
	
	/**
	 * Set flag for the <code>ttyAttr</code> attribute.
	 * @see AttributeType#TTY_ATTR
	 */
	private boolean mHasAuiTtyAttr = false;
	
	/**
	 * Set flag for the <code>underline</code> attribute.
	 * @see AttributeType#UNDERLINE
	 */
	private boolean mHasAuiUnderline = false;
	
	/**
	 * Set flag for the <code>verify</code> attribute.
	 * @see AttributeType#VERIFY
	 */
	private boolean mHasAuiVerify = false;
	
	/**
	 * Set flag for the <code>width</code> attribute.
	 * @see AttributeType#WIDTH
	 */
	private boolean mHasAuiWidth = false;
	
	
	/**
	 * Constructor.
	 * @param app The current application.
	 * @param idRef The id reference of this node.
	 * @param parent The parent of this node to be added to the node tree.
	 */
	public DateEditNode(final Application app, final int idRef, final AbstractNode parent) {
		super(app, idRef, parent);
	}

	@Override
	public final NodeType getType() {
		// This is fixed for the class and cannot be overridden.
		return NodeType.DATE_EDIT;
	}
	
	@Override
	public AttributeType[] getAttributeTypes() {
		// This returns the shared static array itself, not a copy, so a caller that writes into it
		// changes the list for every DateEditNode. It must name the same types as the switch cases
		// in hasAttribute, getAttribute and setAttribute.
		return DateEditNode.mAttributeTypes;
	}
	
	@Override
	public final boolean hasAttribute(final AttributeType attr) {
		// This answers whether a value has been received for the type, not whether the type is
		// supported. Every listed type is false until its setAttribute call succeeds.
		boolean hasAttr = false;
		switch (attr) {
		case AUTO_NEXT:
			hasAttr = mHasAuiAutoNext;
			break;
		case BLINK:
			hasAttr = mHasAuiBlink;
			break;
		case BOLD:
			hasAttr = mHasAuiBold;
			break;
		case CENTURY:
			hasAttr = mHasAuiCentury;
			break;
		case COLOR:
			hasAttr = mHasAuiColor;
			break;
		case COLOR_CONDITION:
			hasAttr = mHasAuiColorCondition;
			break;
		case COMMENT:
			hasAttr = mHasAuiComment;
			break;
		case DIM:
			hasAttr = mHasAuiDim;
			break;
		case FONT_PITCH:
			hasAttr = mHasAuiFontPitch;
			break;
		case FORMAT:
			hasAttr = mHasAuiFormat;
			break;
		case GRID_HEIGHT:
			hasAttr = mHasAuiGridHeight;
			break;
		case GRID_WIDTH:
			hasAttr = mHasAuiGridWidth;
			break;
		case HEIGHT:
			hasAttr = mHasAuiHeight;
			break;
		case HIDDEN:
			hasAttr = mHasAuiHidden;
			break;
		case IS_PASSWORD:
			hasAttr = mHasAuiIsPassword;
			break;
		case JUSTIFY:
			hasAttr = mHasAuiJustify;
			break;
		case KEYBOARD_HINT:
			hasAttr = mHasAuiKeyboardHint;
			break;
		case MAX_LENGTH:
			hasAttr = mHasAuiMaxLength;
			break;
		case NAME:
			hasAttr = mHasAuiName;
			break;
		case PICTURE:
			hasAttr = mHasAuiPicture;
			break;
		case POS_X:
			hasAttr = mHasAuiPosX;
			break;
		case POS_Y:
			hasAttr = mHasAuiPosY;
			break;
		case PROGRAM:
			hasAttr = mHasAuiProgram;
			break;
		case REVERSE:
			hasAttr = mHasAuiReverse;
			break;
		case SAMPLE:
			hasAttr = mHasAuiSample;
			break;
		case SCROLL:
			hasAttr = mHasAuiScroll;
			break;
		case SHIFT:
			hasAttr = mHasAuiShift;
			break;
		case SIZE_POLICY:
			hasAttr = mHasAuiSizePolicy;
			break;
		case STYLE:
			hasAttr = mHasAuiStyle;
			break;
		case TAG:
			hasAttr = mHasAuiTag;
			break;
		case TEXT:
			hasAttr = mHasAuiText;
			break;
		case TTY_ATTR:
			hasAttr = mHasAuiTtyAttr;
			break;
		case UNDERLINE:
			hasAttr = mHasAuiUnderline;
			break;
		case VERIFY:
			hasAttr = mHasAuiVerify;
			break;
		case WIDTH:
			hasAttr = mHasAuiWidth;
			break;
		// Types this class does not handle are answered by the superclass.
		default:
			hasAttr = super.hasAttribute(attr);
		}
		return hasAttr;
	}
	
	@Override
	public final String getAttribute(final AttributeType attr) {
		// Before setAttribute has been called for a type, its default value is returned, not an
		// empty string. For example, GRID_WIDTH gives "1", MAX_LENGTH gives "0" and COLOR gives
		// the name of Color.BLACK. Use hasAttribute to tell a default from a received value.
		String attrStr = "";
		switch (attr) {
		case AUTO_NEXT:
			// Booleans are always written as "1" or "0", whatever non-zero integer was received.
			attrStr = mAuiAutoNext ? "1" : "0";
			break;
		case BLINK:
			attrStr = mAuiBlink ? "1" : "0";
			break;
		case BOLD:
			attrStr = mAuiBold ? "1" : "0";
			break;
		case CENTURY:
			attrStr = mAuiCentury;
			break;
		case COLOR:
			attrStr = mAuiColor.getDvmName();
			break;
		case COLOR_CONDITION:
			attrStr = mAuiColorCondition;
			break;
		case COMMENT:
			attrStr = mAuiComment;
			break;
		case DIM:
			attrStr = mAuiDim ? "1" : "0";
			break;
		case FONT_PITCH:
			attrStr = mAuiFontPitch.getDvmName();
			break;
		case FORMAT:
			attrStr = mAuiFormat;
			break;
		case GRID_HEIGHT:
			// Ints are written in decimal by Integer.toString, so a received "007" reads back as
			// "7".
			attrStr = Integer.toString(mAuiGridHeight);
			break;
		case GRID_WIDTH:
			attrStr = Integer.toString(mAuiGridWidth);
			break;
		case HEIGHT:
			attrStr = mAuiHeight.toString();
			break;
		case HIDDEN:
			attrStr = mAuiHidden.getDvmName();
			break;
		case IS_PASSWORD:
			attrStr = mAuiIsPassword ? "1" : "0";
			break;
		case JUSTIFY:
			attrStr = mAuiJustify.getDvmName();
			break;
		case KEYBOARD_HINT:
			attrStr = mAuiKeyboardHint.getDvmName();
			break;
		case MAX_LENGTH:
			attrStr = Integer.toString(mAuiMaxLength);
			break;
		case NAME:
			attrStr = mAuiName;
			break;
		case PICTURE:
			attrStr = mAuiPicture;
			break;
		case POS_X:
			attrStr = Integer.toString(mAuiPosX);
			break;
		case POS_Y:
			attrStr = Integer.toString(mAuiPosY);
			break;
		case PROGRAM:
			attrStr = mAuiProgram;
			break;
		case REVERSE:
			attrStr = mAuiReverse ? "1" : "0";
			break;
		case SAMPLE:
			attrStr = mAuiSample;
			break;
		case SCROLL:
			attrStr = mAuiScroll ? "1" : "0";
			break;
		case SHIFT:
			attrStr = mAuiShift.getDvmName();
			break;
		case SIZE_POLICY:
			attrStr = mAuiSizePolicy.getDvmName();
			break;
		case STYLE:
			attrStr = mAuiStyle;
			break;
		case TAG:
			attrStr = mAuiTag;
			break;
		case TEXT:
			attrStr = mAuiText;
			break;
		case TTY_ATTR:
			attrStr = mAuiTtyAttr;
			break;
		case UNDERLINE:
			attrStr = mAuiUnderline ? "1" : "0";
			break;
		case VERIFY:
			attrStr = mAuiVerify ? "1" : "0";
			break;
		case WIDTH:
			attrStr = mAuiWidth.toString();
			break;
		// Any type not handled here is answered by the superclass.
		default:
			attrStr = super.getAttribute(attr);
		}
		return attrStr;
	}
	
	@Override
	public void setAttribute(final AttributeType attr, final String attrValue) {
		switch (attr) {
		case AUTO_NEXT:
			// Any non-zero integer counts as true, so "2" or "-1" both set the flag. getAttribute
			// writes it back only as "1" or "0". A value that is not an integer, including an
			// empty string, makes Integer.parseInt throw NumberFormatException. The field and its
			// set flag then stay as they were. The same applies to every boolean and int attribute
			// below.
			this.mAuiAutoNext = (Integer.parseInt(attrValue) != 0);
			// A set flag is only ever switched on. Nothing in this class clears it, so
			// hasAttribute stays true for the life of the node once a value has arrived.
			this.mHasAuiAutoNext = true;
			break;
		case BLINK:
			this.mAuiBlink = (Integer.parseInt(attrValue) != 0);
			this.mHasAuiBlink = true;
			break;
		case BOLD:
			this.mAuiBold = (Integer.parseInt(attrValue) != 0);
			this.mHasAuiBold = true;
			break;
		case CENTURY:
			// String attributes are stored exactly as received, with no trimming or validation. An
			// empty string is stored and still marks the attribute as set.
			this.mAuiCentury = attrValue;
			this.mHasAuiCentury = true;
			break;
		case COLOR:
			// The incoming name is converted through the enum's fromDvmName. getAttribute turns it
			// back with getDvmName, so the two must stay inverse for a read-back to match what was
			// set.
			this.mAuiColor = Color.fromDvmName(attrValue);
			this.mHasAuiColor = true;
			break;
		case COLOR_CONDITION:
			this.mAuiColorCondition = attrValue;
			this.mHasAuiColorCondition = true;
			break;
		case COMMENT:
			this.mAuiComment = attrValue;
			this.mHasAuiComment = true;
			break;
		case DIM:
			this.mAuiDim = (Integer.parseInt(attrValue) != 0);
			this.mHasAuiDim = true;
			break;
		case FONT_PITCH:
			this.mAuiFontPitch = FontPitch.fromDvmName(attrValue);
			this.mHasAuiFontPitch = true;
			break;
		case FORMAT:
			this.mAuiFormat = attrValue;
			this.mHasAuiFormat = true;
			break;
		case GRID_HEIGHT:
			// No range check is done. Zero or negative grid sizes are stored as given, and a value
			// outside the int range throws like any other non-integer.
			this.mAuiGridHeight = Integer.parseInt(attrValue);
			this.mHasAuiGridHeight = true;
			break;
		case GRID_WIDTH:
			this.mAuiGridWidth = Integer.parseInt(attrValue);
			this.mHasAuiGridWidth = true;
			break;
		case HEIGHT:
			// The previous SizeAttribute is replaced, not updated. A reference obtained earlier
			// from getAuiHeight() or getHeight() keeps the old value.
			this.mAuiHeight = new SizeAttribute(attrValue);
			this.mHasAuiHeight = true;
			break;
		case HIDDEN:
			this.mAuiHidden = Visibility.fromDvmName(attrValue);
			this.mHasAuiHidden = true;
			break;
		case IS_PASSWORD:
			this.mAuiIsPassword = (Integer.parseInt(attrValue) != 0);
			this.mHasAuiIsPassword = true;
			break;
		case JUSTIFY:
			this.mAuiJustify = TextJustify.fromDvmName(attrValue);
			this.mHasAuiJustify = true;
			break;
		case KEYBOARD_HINT:
			this.mAuiKeyboardHint = KeyboardHint.fromDvmName(attrValue);
			this.mHasAuiKeyboardHint = true;
			break;
		case MAX_LENGTH:
			this.mAuiMaxLength = Integer.parseInt(attrValue);
			this.mHasAuiMaxLength = true;
			break;
		case NAME:
			this.mAuiName = attrValue;
			this.mHasAuiName = true;
			break;
		case PICTURE:
			this.mAuiPicture = attrValue;
			this.mHasAuiPicture = true;
			break;
		case POS_X:
			this.mAuiPosX = Integer.parseInt(attrValue);
			this.mHasAuiPosX = true;
			break;
		case POS_Y:
			this.mAuiPosY = Integer.parseInt(attrValue);
			this.mHasAuiPosY = true;
			break;
		case PROGRAM:
			this.mAuiProgram = attrValue;
			this.mHasAuiProgram = true;
			break;
		case REVERSE:
			this.mAuiReverse = (Integer.parseInt(attrValue) != 0);
			this.mHasAuiReverse = true;
			break;
		case SAMPLE:
			this.mAuiSample = attrValue;
			this.mHasAuiSample = true;
			break;
		case SCROLL:
			this.mAuiScroll = (Integer.parseInt(attrValue) != 0);
			this.mHasAuiScroll = true;
			break;
		case SHIFT:
			this.mAuiShift = Shift.fromDvmName(attrValue);
			this.mHasAuiShift = true;
			break;
		case SIZE_POLICY:
			this.mAuiSizePolicy = SizePolicy.fromDvmName(attrValue);
			this.mHasAuiSizePolicy = true;
			break;
		case STYLE:
			this.mAuiStyle = attrValue;
			this.mHasAuiStyle = true;
			break;
		case TAG:
			this.mAuiTag = attrValue;
			this.mHasAuiTag = true;
			break;
		case TEXT:
			this.mAuiText = attrValue;
			this.mHasAuiText = true;
			break;
		case TTY_ATTR:
			this.mAuiTtyAttr = attrValue;
			this.mHasAuiTtyAttr = true;
			break;
		case UNDERLINE:
			this.mAuiUnderline = (Integer.parseInt(attrValue) != 0);
			this.mHasAuiUnderline = true;
			break;
		case VERIFY:
			this.mAuiVerify = (Integer.parseInt(attrValue) != 0);
			this.mHasAuiVerify = true;
			break;
		case WIDTH:
			this.mAuiWidth = new SizeAttribute(attrValue);
			this.mHasAuiWidth = true;
			break;
		// Types this class does not list are not stored here and are only forwarded to the
		// superclass below.
		default:
			break;
		}
		// The superclass always sees the attribute, both after a local case has stored it and for
		// types this class does not handle. If parsing in a local case throws, this call is
		// skipped and nothing is passed up.
		super.setAttribute(attr, attrValue);
	}
	
	/* ***** AUI ***** */

	/**
	 * Getter AUI for the <code>autoNext</code> attribute.
	 * @return Value of the <code>autoNext</code> attribute.
	 * @see AttributeType#AUTO_NEXT
	 */
	public final boolean isAuiAutoNext() {
		return mAuiAutoNext;
	}
	
	/**
	 * Getter AUI for the <code>blink</code> attribute.
	 * @return Value of the <code>blink</code> attribute.
	 * @see AttributeType#BLINK
	 */
	public final boolean isAuiBlink() {
		return mAuiBlink;
	}
	
	/**
	 * Getter AUI for the <code>bold</code> attribute.
	 * @return Value of the <code>bold</code> attribute.
	 * @see AttributeType#BOLD
	 */
	@Override
	public final boolean isAuiBold() {
		return mAuiBold;
	}
	
	/**
	 * Getter AUI for the <code>century</code> attribute.
	 * @return Value of the <code>century</code> attribute.
	 * @see AttributeType#CENTURY
	 */
	public final String getAuiCentury() {
		return mAuiCentury;
	}
	
	/**
	 * Getter AUI for the <code>color</code> attribute.
	 * @return Value of the <code>color</code> attribute.
	 * @see AttributeType#COLOR
	 */
	@Override
	public final Color getAuiColor() {
		return mAuiColor;
	}
	
	/**
	 * Getter AUI for the <code>colorCondition</code> attribute.
	 * @return Value of the <code>colorCondition</code> attribute.
	 * @see AttributeType#COLOR_CONDITION
	 */
	public final String getAuiColorCondition() {
		return mAuiColorCondition;
	}
	
	/**
	 * Getter AUI for the <code>comment</code> attribute.
	 * @return Value of the <code>comment</code> attribute.
	 * @see AttributeType#COMMENT
	 */
	public final String getAuiComment() {
		return mAuiComment;
	}
	
	/**
	 * Getter AUI for the <code>dim</code> attribute.
	 * @return Value of the <code>dim</code> attribute.
	 * @see AttributeType#DIM
	 */
	public final boolean isAuiDim() {
		return mAuiDim;
	}
	
	/**
	 * Getter AUI for the <code>fontPitch</code> attribute.
	 * @return Value of the <code>fontPitch</code> attribute.
	 * @see AttributeType#FONT_PITCH
	 */
	@Override
	public final FontPitch getAuiFontPitch() {
		return mAuiFontPitch;
	}
	
	/**
	 * Getter AUI for the <code>format</code> attribute.
	 * @return Value of the <code>format</code> attribute.
	 * @see AttributeType#FORMAT
	 */
	public final String getAuiFormat() {
		return mAuiFormat;
	}
	
	/**
	 * Getter AUI for the <code>gridHeight</code> attribute.
	 * @return Value of the <code>gridHeight</code> attribute.
	 * @see AttributeType#GRID_HEIGHT
	 */
	@Override
	public final int getAuiGridHeight() {
		return mAuiGridHeight;
	}
	
	/**
	 * Getter AUI for the <code>gridWidth</code> attribute.
	 * @return Value of the <code>gridWidth</code> attribute.
	 * @see AttributeType#GRID_WIDTH
	 */
	@Override
	public final int getAuiGridWidth() {
		return mAuiGridWidth;
	}
	
	/**
	 * Getter AUI for the <code>height</code> attribute.
	 * @return Value of the <code>height</code> attribute.
	 * @see AttributeType#HEIGHT
	 */
	@Override
	public final SizeAttribute getAuiHeight() {
		return mAuiHeight;
	}
	
	/**
	 * Getter AUI for the <code>hidden</code> attribute.
	 * @return Value of the <code>hidden</code> attribute.
	 * @see AttributeType#HIDDEN
	 */
	@Override
	public final Visibility getAuiHidden() {
		return mAuiHidden;
	}
	
	/**
	 * Getter AUI for the <code>isPassword</code> attribute.
	 * @return Value of the <code>isPassword</code> attribute.
	 * @see AttributeType#IS_PASSWORD
	 */
	@Override
	public final boolean isAuiIsPassword() {
		return mAuiIsPassword;
	}
	
	/**
	 * Getter AUI for the <code>justify</code> attribute.
	 * @return Value of the <code>justify</code> attribute.
	 * @see AttributeType#JUSTIFY
	 */
	@Override
	public final TextJustify getAuiJustify() {
		return mAuiJustify;
	}
	
	/**
	 * Getter AUI for the <code>keyboardHint</code> attribute.
	 * @return Value of the <code>keyboardHint</code> attribute.
	 * @see AttributeType#KEYBOARD_HINT
	 */
	public final KeyboardHint getAuiKeyboardHint() {
		return mAuiKeyboardHint;
	}
	
	/**
	 * Getter AUI for the <code>maxLength</code> attribute.
	 * @return Value of the <code>maxLength</code> attribute.
	 * @see AttributeType#MAX_LENGTH
	 */
	public final int getAuiMaxLength() {
		return mAuiMaxLength;
	}
	
	/**
	 * Getter AUI for the <code>name</code> attribute.
	 * @return Value of the <code>name</code> attribute.
	 * @see AttributeType#NAME
	 */
	public final String getAuiName() {
		return mAuiName;
	}
	
	/**
	 * Getter AUI for the <code>picture</code> attribute.
	 * @return Value of the <code>picture</code> attribute.
	 * @see AttributeType#PICTURE
	 */
	public final String getAuiPicture() {
		return mAuiPicture;
	}
	
	/**
	 * Getter AUI for the <code>posX</code> attribute.
	 * @return Value of the <code>posX</code> attribute.
	 * @see AttributeType#POS_X
	 */
	@Override
	public final int getAuiPosX() {
		return mAuiPosX;
	}
	
	/**
	 * Getter AUI for the <code>posY</code> attribute.
	 * @return Value of the <code>posY</code> attribute.
	 * @see AttributeType#POS_Y
	 */
	@Override
	public final int getAuiPosY() {
		return mAuiPosY;
	}
	
	/**
	 * Getter AUI for the <code>program</code> attribute.
	 * @return Value of the <code>program</code> attribute.
	 * @see AttributeType#PROGRAM
	 */
	public final String getAuiProgram() {
		return mAuiProgram;
	}
	
	/**
	 * Getter AUI for the <code>reverse</code> attribute.
	 * @return Value of the <code>reverse</code> attribute.
	 * @see AttributeType#REVERSE
	 */
	@Override
	public final boolean isAuiReverse() {
		return mAuiReverse;
	}
	
	/**
	 * Getter AUI for the <code>sample</code> attribute.
	 * @return Value of the <code>sample</code> attribute.
	 * @see AttributeType#SAMPLE
	 */
	public final String getAuiSample() {
		return mAuiSample;
	}
	
	/**
	 * Getter AUI for the <code>scroll</code> attribute.
	 * @return Value of the <code>scroll</code> attribute.
	 * @see AttributeType#SCROLL
	 */
	public final boolean isAuiScroll() {
		return mAuiScroll;
	}
	
	/**
	 * Getter AUI for the <code>shift</code> attribute.
	 * @return Value of the <code>shift</code> attribute.
	 * @see AttributeType#SHIFT
	 */
	public final Shift getAuiShift() {
		return mAuiShift;
	}
	
	/**
	 * Getter AUI for the <code>sizePolicy</code> attribute.
	 * @return Value of the <code>sizePolicy</code> attribute.
	 * @see AttributeType#SIZE_POLICY
	 */
	public final SizePolicy getAuiSizePolicy() {
		return mAuiSizePolicy;
	}
	
	/**
	 * Getter AUI for the <code>style</code> attribute.
	 * @return Value of the <code>style</code> attribute.
	 * @see AttributeType#STYLE
	 */
	public final String getAuiStyle() {
		return mAuiStyle;
	}
	
	/**
	 * Getter AUI for the <code>tag</code> attribute.
	 * @return Value of the <code>tag</code> attribute.
	 * @see AttributeType#TAG
	 */
	public final String getAuiTag() {
		return mAuiTag;
	}
	
	/**
	 * Getter AUI for the <code>text</code> attribute.
	 * @return Value of the <code>text</code> attribute.
	 * @see AttributeType#TEXT
	 */
	public final String getAuiText() {
		return mAuiText;
	}
	
	/**
	 * Getter AUI for the <code>ttyAttr</code> attribute.
	 * @return Value of the <code>ttyAttr</code> attribute.
	 * @see AttributeType#TTY_ATTR
	 */
	public final String getAuiTtyAttr() {
		return mAuiTtyAttr;
	}
	
	/**
	 * Getter AUI for the <code>underline</code> attribute.
	 * @return Value of the <code>underline</code> attribute.
	 * @see AttributeType#UNDERLINE
	 */
	@Override
	public final boolean isAuiUnderline() {
		return mAuiUnderline;
	}
	
	/**
	 * Getter AUI for the <code>verify</code> attribute.
	 * @return Value of the <code>verify</code> attribute.
	 * @see AttributeType#VERIFY
	 */
	public final boolean isAuiVerify() {
		return mAuiVerify;
	}
	
	/**
	 * Getter AUI for the <code>width</code> attribute.
	 * @return Value of the <code>width</code> attribute.
	 * @see AttributeType#WIDTH
	 */
	@Override
	public final SizeAttribute getAuiWidth() {
		return mAuiWidth;
	}
	
	/**
	 * Getter AUI for the set flag of the <code>autoNext</code> attribute.
	 * @return Has attribute flag value of the <code>autoNext</code> attribute.
	 * @see AttributeType#AUTO_NEXT
	 */
	public final boolean hasAuiAutoNext() {
		return mHasAuiAutoNext;
	}
	
	/**
	 * Getter AUI for the set flag of the <code>blink</code> attribute.
	 * @return Has attribute flag value of the <code>blink</code> attribute.
	 * @see AttributeType#BLINK
	 */
	public final boolean hasAuiBlink() {
		return mHasAuiBlink;
	}
	
	/**
	 * Getter AUI for the set flag of the <code>bold</code> attribute.
	 * @return Has attribute flag value of the <code>bold</code> attribute.
	 * @see AttributeType#BOLD
	 */
	@Override
	public final boolean hasAuiBold() {
		return mHasAuiBold;
	}
	
	/**
	 * Getter AUI for the set flag of the <code>century</code> attribute.
	 * @return Has attribute flag value of the <code>century</code> attribute.
	 * @see AttributeType#CENTURY
	 */
	public final boolean hasAuiCentury() {
		return mHasAuiCentury;
	}
	
	/**
	 * Getter AUI for the set flag of the <code>color</code> attribute.
	 * @return Has attribute flag value of the <code>color</code> attribute.
	 * @see AttributeType#COLOR
	 */
	@Override
	public final boolean hasAuiColor() {
		return mHasAuiColor;
	}
	
	/**
	 * Getter AUI for the set flag of the <code>colorCondition</code> attribute.
	 * @return Has attribute flag value of the <code>colorCondition</code> attribute.
	 * @see AttributeType#COLOR_CONDITION
	 */
	public final boolean hasAuiColorCondition() {
		return mHasAuiColorCondition;
	}
	
	/**
	 * Getter AUI for the set flag of the <code>comment</code> attribute.
	 * @return Has attribute flag value of the <code>comment</code> attribute.
	 * @see AttributeType#COMMENT
	 */
	public final boolean hasAuiComment() {
		return mHasAuiComment;
	}
	
	/**
	 * Getter AUI for the set flag of the <code>dim</code> attribute.
	 * @return Has attribute flag value of the <code>dim</code> attribute.
	 * @see AttributeType#DIM
	 */
	public final boolean hasAuiDim() {
		return mHasAuiDim;
	}
	
	/**
	 * Getter AUI for the set flag of the <code>fontPitch</code> attribute.
	 * @return Has attribute flag value of the <code>fontPitch</code> attribute.
	 * @see AttributeType#FONT_PITCH
	 */
	@Override
	public final boolean hasAuiFontPitch() {
		return mHasAuiFontPitch;
	}
	
	/**
	 * Getter AUI for the set flag of the <code>format</code> attribute.
	 * @return Has attribute flag value of the <code>format</code> attribute.
	 * @see AttributeType#FORMAT
	 */
	public final boolean hasAuiFormat() {
		return mHasAuiFormat;
	}
	
	/**
	 * Getter AUI for the set flag of the <code>gridHeight</code> attribute.
	 * @return Has attribute flag value of the <code>gridHeight</code> attribute.
	 * @see AttributeType#GRID_HEIGHT
	 */
	@Override
	public final boolean hasAuiGridHeight() {
		return mHasAuiGridHeight;
	}
	
	/**
	 * Getter AUI for the set flag of the <code>gridWidth</code> attribute.
	 * @return Has attribute flag value of the <code>gridWidth</code> attribute.
	 * @see AttributeType#GRID_WIDTH
	 */
	@Override
	public final boolean hasAuiGridWidth() {
		return mHasAuiGridWidth;
	}
	
	/**
	 * Getter AUI for the set flag of the <code>height</code> attribute.
	 * @return Has attribute flag value of the <code>height</code> attribute.
	 * @see AttributeType#HEIGHT
	 */
	@Override
	public final boolean hasAuiHeight() {
		return mHasAuiHeight;
	}
	
	/**
	 * Getter AUI for the set flag of the <code>hidden</code> attribute.
	 * @return Has attribute flag value of the <code>hidden</code> attribute.
	 * @see AttributeType#HIDDEN
	 */
	@Override
	public final boolean hasAuiHidden() {
		return mHasAuiHidden;
	}
	
	/**
	 * Getter AUI for the set flag of the <code>isPassword</code> attribute.
	 * @return Has attribute flag value of the <code>isPassword</code> attribute.
	 * @see AttributeType#IS_PASSWORD
	 */
	@Override
	public final boolean hasAuiIsPassword() {
		return mHasAuiIsPassword;
	}
	
	/**
	 * Getter AUI for the set flag of the <code>justify</code> attribute.
	 * @return Has attribute flag value of the <code>justify</code> attribute.
	 * @see AttributeType#JUSTIFY
	 */
	@Override
	public final boolean hasAuiJustify() {
		return mHasAuiJustify;
	}
	
	/**
	 * Getter AUI for the set flag of the <code>keyboardHint</code> attribute.
	 * @return Has attribute flag value of the <code>keyboardHint</code> attribute.
	 * @see AttributeType#KEYBOARD_HINT
	 */
	public final boolean hasAuiKeyboardHint() {
		return mHasAuiKeyboardHint;
	}
	
	/**
	 * Getter AUI for the set flag of the <code>maxLength</code> attribute.
	 * @return Has attribute flag value of the <code>maxLength</code> attribute.
	 * @see AttributeType#MAX_LENGTH
	 */
	public final boolean hasAuiMaxLength() {
		return mHasAuiMaxLength;
	}
	
	/**
	 * Getter AUI for the set flag of the <code>name</code> attribute.
	 * @return Has attribute flag value of the <code>name</code> attribute.
	 * @see AttributeType#NAME
	 */
	public final boolean hasAuiName() {
		return mHasAuiName;
	}
	
	/**
	 * Getter AUI for the set flag of the <code>picture</code> attribute.
	 * @return Has attribute flag value of the <code>picture</code> attribute.
	 * @see AttributeType#PICTURE
	 */
	public final boolean hasAuiPicture() {
		return mHasAuiPicture;
	}
	
	/**
	 * Getter AUI for the set flag of the <code>posX</code> attribute.
	 * @return Has attribute flag value of the <code>posX</code> attribute.
	 * @see AttributeType#POS_X
	 */
	@Override
	public final boolean hasAuiPosX() {
		return mHasAuiPosX;
	}
	
	/**
	 * Getter AUI for the set flag of the <code>posY</code> attribute.
	 * @return Has attribute flag value of the <code>posY</code> attribute.
	 * @see AttributeType#POS_Y
	 */
	@Override
	public final boolean hasAuiPosY() {
		return mHasAuiPosY;
	}
	
	/**
	 * Getter AUI for the set flag of the <code>program</code> attribute.
	 * @return Has attribute flag value of the <code>program</code> attribute.
	 * @see AttributeType#PROGRAM
	 */
	public final boolean hasAuiProgram() {
		return mHasAuiProgram;
	}
	
	/**
	 * Getter AUI for the set flag of the <code>reverse</code> attribute.
	 * @return Has attribute flag value of the <code>reverse</code> attribute.
	 * @see AttributeType#REVERSE
	 */
	@Override
	public final boolean hasAuiReverse() {
		return mHasAuiReverse;
	}
	
	/**
	 * Getter AUI for the set flag of the <code>sample</code> attribute.
	 * @return Has attribute flag value of the <code>sample</code> attribute.
	 * @see AttributeType#SAMPLE
	 */
	public final boolean hasAuiSample() {
		return mHasAuiSample;
	}
	
	/**
	 * Getter AUI for the set flag of the <code>scroll</code> attribute.
	 * @return Has attribute flag value of the <code>scroll</code> attribute.
	 * @see AttributeType#SCROLL
	 */
	public final boolean hasAuiScroll() {
		return mHasAuiScroll;
	}
	
	/**
	 * Getter AUI for the set flag of the <code>shift</code> attribute.
	 * @return Has attribute flag value of the <code>shift</code> attribute.
	 * @see AttributeType#SHIFT
	 */
	public final boolean hasAuiShift() {
		return mHasAuiShift;
	}
	
	/**
	 * Getter AUI for the set flag of the <code>sizePolicy</code> attribute.
	 * @return Has attribute flag value of the <code>sizePolicy</code> attribute.
	 * @see AttributeType#SIZE_POLICY
	 */
	public final boolean hasAuiSizePolicy() {
		return mHasAuiSizePolicy;
	}
	
	/**
	 * Getter AUI for the set flag of the <code>style</code> attribute.
	 * @return Has attribute flag value of the <code>style</code> attribute.
	 * @see AttributeType#STYLE
	 */
	public final boolean hasAuiStyle() {
		return mHasAuiStyle;
	}
	
	/**
	 * Getter AUI for the set flag of the <code>tag</code> attribute.
	 * @return Has attribute flag value of the <code>tag</code> attribute.
	 * @see AttributeType#TAG
	 */
	public final boolean hasAuiTag() {
		return mHasAuiTag;
	}
	
	/**
	 * Getter AUI for the set flag of the <code>text</code> attribute.
	 * @return Has attribute flag value of the <code>text</code> attribute.
	 * @see AttributeType#TEXT
	 */
	public final boolean hasAuiText() {
		return mHasAuiText;
	}
	
	/**
	 * Getter AUI for the set flag of the <code>ttyAttr</code> attribute.
	 * @return Has attribute flag value of the <code>ttyAttr</code> attribute.
	 * @see AttributeType#TTY_ATTR
	 */
	public final boolean hasAuiTtyAttr() {
		return mHasAuiTtyAttr;
	}
	
	/**
	 * Getter AUI for the set flag of the <code>underline</code> attribute.
	 * @return Has attribute flag value of the <code>underline</code> attribute.
	 * @see AttributeType#UNDERLINE
	 */
	@Override
	public final boolean hasAuiUnderline() {
		return mHasAuiUnderline;
	}
	
	/**
	 * Getter AUI for the set flag of the <code>verify</code> attribute.
	 * @return Has attribute flag value of the <code>verify</code> attribute.
	 * @see AttributeType#VERIFY
	 */
	public final boolean hasAuiVerify() {
		return mHasAuiVerify;
	}
	
	/**
	 * Getter AUI for the set flag of the <code>width</code> attribute.
	 * @return Has attribute flag value of the <code>width</code> attribute.
	 * @see AttributeType#WIDTH
	 */
	@Override
	public final boolean hasAuiWidth() {
		return mHasAuiWidth;
	}
	
	/* ***** Controller ***** */

	@Override
	public AbstractController createController(final IValueNode valueNode) {
		// A new controller is created on every call, bound to this node and the given value node.
		return new DateEditController(this, valueNode);
	}

	/* ***** Layoutable ***** */

	@Override
	public SizeAttribute getWidth() {
		// The reported width is the width attribute plus two, in the same unit as the attribute.
		// For example, a width of 10 yields 12 in that unit. A new SizeAttribute is built on every
		// call, so mAuiWidth and the value returned by getAuiWidth() and getAttribute(WIDTH) keep
		// the unpadded width. Layout code that mixes this getter with the AUI getter will be two
		// apart.
		return new SizeAttribute(
				mAuiWidth.getValue() + 2,
				mAuiWidth.getUnit());
	}
	
	@Override
	public SizeAttribute getHeight() {
		// The height is returned as the stored field, with no padding and no new object, unlike
		// getWidth() above.
		return mAuiHeight;
	}
	
	@Override
	public int getWidthLayoutFlags() {
		// With the default size policy the result is 12 | 0x20, which is 44. With
		// SizePolicy.DYNAMIC it is 3 | 0x20, which is 35. Every other policy, including INITIAL,
		// takes the default branch.
		int flags = 12;
		// A dynamic size policy replaces the default width flags
		if (mAuiSizePolicy == SizePolicy.DYNAMIC) {
			// Here the default flags are discarded, not combined with the dynamic ones.
			flags = 3;
		}
		// This bit is added on both branches, so it is set whatever the size policy. Keep it after
		// the policy check, or the dynamic assignment above would drop it.
		flags |= 0x20;
		return  flags;
	}
	
	@Override
	public int getHeightLayoutFlags() {
		// The height flags are a fixed value and, unlike the width flags, ignore the size policy.
		return 7;
	}
	
	@Override
	public int getMinimumWidth() {
		// This node reports no minimum width, so only getWidth() and the layout flags constrain
		// it.
		return 0;
	}
	
	@Override
	public int getMinimumHeight() {
		// This node reports no minimum height either, so only getHeight() and the layout flags
		// constrain it.
		return 0;
	}

}
