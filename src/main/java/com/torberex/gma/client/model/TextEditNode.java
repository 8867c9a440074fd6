/*
 * Stores the attributes of a text-edit node as typed fields, each paired with a flag recording
 * whether a value has ever been received. setAttribute parses an incoming string into its field,
 * sets the flag, then always forwards to the parent class. getAttribute turns the field back into
 * a string and hasAttribute reports the flag; both fall back to the parent class for types not
 * handled here. Typed getters expose the raw fields, createController builds a TextEditController
 * bound to this node, and the sizing methods derive layout bit flags from the size-policy and
 * stretch values.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.client.controllers.AbstractController;
import com.torberex.gma.client.controllers.TextEditController;

/**
 * Declared final, so no subclass can add attribute cases. A new attribute needs an array entry, a
 * value field, a has-flag, a getter pair and a case in each of the three switch methods.
 */
public final class TextEditNode extends AbstractDecorationNode implements ILayoutableNode, IStretchableNode {
	
	/**
	 * Each type here has a matching case in hasAttribute, getAttribute and setAttribute.
	 * getAttributeTypes returns this one static array to every caller on every instance, so
	 * callers must not write into it.
	 */
	private static final AttributeType[] mAttributeTypes = new AttributeType[] {
		AttributeType.AUTO_NEXT,
		AttributeType.BLINK,
		AttributeType.BOLD,
		AttributeType.CENTURY,
		AttributeType.COLOR,
		AttributeType.COLOR_CONDITION,
		AttributeType.COMMENT,
		AttributeType.COMPRESS,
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
		AttributeType.SCROLL_BARS,
		AttributeType.SHIFT, 
		AttributeType.SIZE_POLICY,
		AttributeType.STRETCH,
		AttributeType.STYLE, 
		AttributeType.TAG,
		AttributeType.TEXT,
		AttributeType.TTY_ATTR, 
		AttributeType.UNDERLINE, 
		AttributeType.VERIFY,
		AttributeType.WANT_RETURNS, 
		AttributeType.WANT_TABS, 
		AttributeType.WIDTH
	};
		

	// Attribute values
	private boolean mAuiAutoNext = false;
	/**
	 * Like mAuiAutoNext above, each value starts at a default that getAttribute and the typed
	 * getters report even when nothing was ever set. Only the matching has-flag tells a received
	 * value from a default.
	 */
	private boolean mAuiBlink = false;
	private boolean mAuiBold = false;
	private String mAuiCentury = "";
	private Color mAuiColor = Color.BLACK;
	private String mAuiColorCondition = "";
	private String mAuiComment = "";
	private boolean mAuiCompress = false;
	private boolean mAuiDim = false;
	private FontPitch mAuiFontPitch = FontPitch.DEFAULT;
	private String mAuiFormat = "";
	/**
	 * Grid sizes start at 1. setAttribute stores whatever int Integer.parseInt yields, including 0
	 * or negatives, with no range check.
	 */
	private int mAuiGridHeight = 1;
	private int mAuiGridWidth = 1;
	/**
	 * Height and width start as default SizeAttribute objects. setAttribute replaces them with new
	 * instances rather than changing these, so a reference fetched earlier keeps the old size.
	 */
	private SizeAttribute mAuiHeight  = new SizeAttribute();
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
	private ScrollBars mAuiScrollBars = ScrollBars.BOTH;
	private Shift mAuiShift = Shift.NONE;
	/**
	 * INITIAL is neither DYNAMIC nor FIXED, so with defaults the width flags start from 12 and the
	 * height flags from 3.
	 */
	private SizePolicy mAuiSizePolicy = SizePolicy.INITIAL;
	/**
	 * NONE sets no 0x10 bit in the height flags and makes the width flags take 0x20.
	 */
	private Stretch mAuiStretch = Stretch.NONE;
	private String mAuiStyle = "";
	private String mAuiTag = "";
	private String mAuiText = "";
	private String mAuiTtyAttr = "";
	private boolean mAuiUnderline = false;
	private boolean mAuiVerify = false;
	/**
	 * The only boolean that starts true, so getAttribute returns "1" for WANT_RETURNS while
	 * hasAttribute still returns false.
	 */
	private boolean mAuiWantReturns = true;
	private boolean mAuiWantTabs = false;
	private SizeAttribute mAuiWidth = new SizeAttribute();
	
	// Has attribute flags
	private boolean mHasAuiAutoNext = false;
	/**
	 * Like mHasAuiAutoNext, every flag starts false and only setAttribute sets one to true.
	 * Nothing in this class clears a flag once set.
	 */
	private boolean mHasAuiBlink = false;
	private boolean mHasAuiBold = false;
	private boolean mHasAuiCentury = false;
	private boolean mHasAuiColor = false;
	private boolean mHasAuiColorCondition = false;
	private boolean mHasAuiComment = false;
	private boolean mHasAuiCompress = false;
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
	private boolean mHasAuiSample  = false;
	private boolean mHasAuiScroll = false;
	private boolean mHasAuiScrollBars = false;
	private boolean mHasAuiShift = false;
	private boolean mHasAuiSizePolicy = false;
	private boolean mHasAuiStretch = false;
	private boolean mHasAuiStyle = false;
	private boolean mHasAuiTag = false;
	private boolean mHasAuiText = false;
	private boolean mHasAuiTtyAttr = false;
	private boolean mHasAuiUnderline = false;
	private boolean mHasAuiVerify = false;
	private boolean mHasAuiWantReturns = false;
	private boolean mHasAuiWantTabs = false;
	private boolean mHasAuiWidth = false;



	/**
	 * Passes straight through to the parent constructor. All attribute fields keep their declared
	 * defaults and every has-flag is false until setAttribute runs.
	 */
	public TextEditNode(Application application, int idRef, AbstractNode parentNode) {
		super(application, idRef, parentNode);
	}

	/**
	 * Fixed for every instance, independent of any attribute value.
	 */
	@Override
	public final NodeType getType() {

		return NodeType.TEXT_EDIT;
	}


	/**
	 * Returns the shared static array itself, not a copy.
	 */
	@Override
	public AttributeType[] getAttributeTypes() {
		return mAttributeTypes;
	}


	/**
	 * Reads only the has-flag, never the value. For example, COLOR reports false until a COLOR
	 * value arrives, even though mAuiColor already holds BLACK.
	 */
	@Override
	public final boolean hasAttribute(AttributeType attribute) {
		boolean hasAttribute;

		switch (attribute) {
			case AUTO_NEXT: hasAttribute = mHasAuiAutoNext; break; 
			case BLINK: hasAttribute = mHasAuiBlink; break;
			case BOLD: hasAttribute = mHasAuiBold; break;	
			case CENTURY: hasAttribute = mHasAuiCentury; break;
			case COLOR: hasAttribute = mHasAuiColor; break;	
			case COLOR_CONDITION: hasAttribute = mHasAuiColorCondition; break;
			case COMMENT: hasAttribute = mHasAuiComment; break;
			case COMPRESS: hasAttribute = mHasAuiCompress; break;
			case DIM: hasAttribute = mHasAuiDim; break;
			case FONT_PITCH: hasAttribute = mHasAuiFontPitch; break;
			case FORMAT: hasAttribute = mHasAuiFormat; break;
			case GRID_HEIGHT: hasAttribute = mHasAuiGridHeight; break;
			case GRID_WIDTH: hasAttribute = mHasAuiGridWidth; break;
			case HEIGHT: hasAttribute = mHasAuiHeight; break;				
			case HIDDEN: hasAttribute = mHasAuiHidden; break;
			case IS_PASSWORD: hasAttribute = mHasAuiIsPassword; break;
			case JUSTIFY: hasAttribute = mHasAuiJustify; break;
			case KEYBOARD_HINT: hasAttribute = mHasAuiKeyboardHint; break;
			case MAX_LENGTH: hasAttribute = mHasAuiMaxLength; break;
			case NAME: hasAttribute = mHasAuiName; break;
			case PICTURE: hasAttribute = mHasAuiPicture; break;
			case POS_X: hasAttribute = mHasAuiPosX; break;
			case POS_Y: hasAttribute = mHasAuiPosY; break;	
			case PROGRAM: hasAttribute = mHasAuiProgram; break;
			case REVERSE: hasAttribute = mHasAuiReverse; break;
			case SAMPLE: hasAttribute = mHasAuiSample; break;
			case SCROLL: hasAttribute = mHasAuiScroll; break;
			case SCROLL_BARS: hasAttribute = mHasAuiScrollBars; break;
			case SHIFT: hasAttribute = mHasAuiShift; break;
			case SIZE_POLICY: hasAttribute = mHasAuiSizePolicy; break;
			case STRETCH: hasAttribute = mHasAuiStretch; break;
			case STYLE: hasAttribute = mHasAuiStyle; break;
			case TAG: hasAttribute = mHasAuiTag; break;
			case TEXT: hasAttribute = mHasAuiText; break;
			case TTY_ATTR: hasAttribute = mHasAuiTtyAttr; break;
			case UNDERLINE: hasAttribute = mHasAuiUnderline; break;
			case VERIFY: hasAttribute = mHasAuiVerify; break;
			case WANT_RETURNS: hasAttribute = mHasAuiWantReturns; break;
			case WANT_TABS: hasAttribute = mHasAuiWantTabs; break;
			case WIDTH: hasAttribute = mHasAuiWidth; break;
			// Types outside this node's list are answered by the parent class.
			default: hasAttribute = super.hasAttribute(attribute); break;
		}
		
		return hasAttribute;
	}

	/**
	 * Converts each field to text: booleans to "1" or "0", ints through Integer.toString,
	 * enum-like values through getDvmName, sizes through SizeAttribute.toString, and strings
	 * unchanged. The result is the field value whether or not the has-flag is set.
	 */
	@Override
	public final String getAttribute(AttributeType attribute) {
		String value;
		
		switch (attribute) {
			// Booleans come back normalised: a stored "5" was parsed as true and is reported as
			// "1", so a round trip need not return the original text.
			case AUTO_NEXT: value = mAuiAutoNext ? "1" : "0"; break; 
			case BLINK: value = mAuiBlink ? "1" : "0"; break;
			case BOLD: value = mAuiBold ? "1" : "0"; break;	
			case CENTURY: value = mAuiCentury; break;
			case COLOR: value = mAuiColor.getDvmName(); break;
			case COLOR_CONDITION: value = mAuiColorCondition; break;		
			case COMMENT: value = mAuiComment; break;
			case COMPRESS: value = mAuiCompress ? "1" : "0"; break;
			case DIM: value = mAuiDim ? "1" : "0"; break;
			case FONT_PITCH: value = mAuiFontPitch.getDvmName(); break;
			case FORMAT: value = mAuiFormat; break;
			case GRID_HEIGHT: value = Integer.toString(mAuiGridHeight); break;
			case GRID_WIDTH: value = Integer.toString(mAuiGridWidth); break;
			case HEIGHT: value = mAuiHeight.toString(); break;				
			case HIDDEN: value = mAuiHidden.getDvmName(); break;
			case IS_PASSWORD: value = mAuiIsPassword ? "1" : "0"; break;
			case JUSTIFY: value = mAuiJustify.getDvmName(); break;
			case KEYBOARD_HINT: value = mAuiKeyboardHint.getDvmName(); break; 
			case MAX_LENGTH: value = Integer.toString(mAuiMaxLength); break;
			case NAME: value = mAuiName; break;
			case PICTURE: value = mAuiPicture; break;
			case POS_X: value = Integer.toString(mAuiPosX); break;
			case POS_Y: value = Integer.toString(mAuiPosY); break;	
			case PROGRAM: value = mAuiProgram; break;
			case REVERSE: value = mAuiReverse ? "1" : "0"; break;
			case SAMPLE: value = mAuiSample; break;
			case SCROLL: value = mAuiScroll ? "1" : "0"; break;
			case SCROLL_BARS: value = mAuiScrollBars.getDvmName(); break;
			case SHIFT: value = mAuiShift.getDvmName(); break;
			case SIZE_POLICY: value = mAuiSizePolicy.getDvmName(); break;
			case STRETCH: value = mAuiStretch.getDvmName(); break;
			case STYLE: value = mAuiStyle; break;
			case TAG: value = mAuiTag; break;
			case TEXT: value = mAuiText; break;
			case TTY_ATTR: value = mAuiTtyAttr; break;
			case UNDERLINE: value = mAuiUnderline ? "1" : "0"; break;
			case VERIFY: value = mAuiVerify ? "1" : "0"; break;
			case WANT_RETURNS: value = mAuiWantReturns ? "1" : "0"; break;
			case WANT_TABS: value = mAuiWantTabs ? "1" : "0"; break;
			case WIDTH: value = mAuiWidth.toString(); break;
			// Anything not handled here is read from the parent class.
			default: value = super.getAttribute(attribute); break;
		}
		
		return value;
	}


	/**
	 * Parses the value into the typed field, marks its has-flag and then always calls the parent,
	 * including for the types stored here. If parsing throws, neither the flag nor the parent call
	 * is reached, so the node keeps its previous state for that type.
	 */
	@Override
	public void setAttribute(AttributeType attribute, String value) {
		
		switch (attribute) {
			// Boolean attributes go through Integer.parseInt, so any non-zero integer means true
			// ("1", "2" and "-1" all do) and "0" means false. Text such as "true" or an empty
			// string throws NumberFormatException.
			case AUTO_NEXT: mAuiAutoNext = (Integer.parseInt(value) != 0); mHasAuiAutoNext = true; break; 
			case BLINK: mAuiBlink = (Integer.parseInt(value) != 0); mHasAuiBlink = true; break;
			case BOLD: mAuiBold = (Integer.parseInt(value) != 0); mHasAuiBold = true; break;	
			case CENTURY: mAuiCentury = value; mHasAuiCentury = true; break;
			case COLOR: mAuiColor = Color.fromDvmName(value); mHasAuiColor = true; break;
			case COLOR_CONDITION: mAuiColorCondition = value; mHasAuiColorCondition = true; break;		
			case COMMENT: mAuiComment = value; mHasAuiComment = true; break;
			case COMPRESS: mAuiCompress = (Integer.parseInt(value) != 0); mHasAuiCompress = true; break;
			case DIM: mAuiDim = (Integer.parseInt(value) != 0); mHasAuiDim = true; break;
			case FONT_PITCH: mAuiFontPitch = FontPitch.fromDvmName(value); mHasAuiFontPitch = true; break;
			case FORMAT: mAuiFormat = value; mHasAuiFormat = true; break;
			// Numeric attributes keep the parsed int as is. A non-numeric string throws before the
			// flag is set.
			case GRID_HEIGHT: mAuiGridHeight = Integer.parseInt(value); mHasAuiGridHeight = true; break;
			case GRID_WIDTH: mAuiGridWidth = Integer.parseInt(value); mHasAuiGridWidth = true; break;
			// A fresh SizeAttribute is built from the text each time, replacing the object that
			// getHeight and getAuiHeight hand out.
			case HEIGHT: mAuiHeight = new SizeAttribute(value); mHasAuiHeight = true; break;				
			case HIDDEN: mAuiHidden = Visibility.fromDvmName(value); mHasAuiHidden = true; break;
			case IS_PASSWORD: mAuiIsPassword = (Integer.parseInt(value) != 0); mHasAuiIsPassword = true; break;
			case JUSTIFY: mAuiJustify = TextJustify.fromDvmName(value); mHasAuiJustify = true; break;
			case KEYBOARD_HINT: mAuiKeyboardHint = KeyboardHint.fromDvmName(value); mHasAuiKeyboardHint = true; break; 
			case MAX_LENGTH: mAuiMaxLength = Integer.parseInt(value); mHasAuiMaxLength = true; break;
			case NAME: mAuiName = value; mHasAuiName = true; break;
			case PICTURE: mAuiPicture = value; mHasAuiPicture = true; break;
			case POS_X: mAuiPosX = Integer.parseInt(value); mHasAuiPosX = true; break;
			case POS_Y: mAuiPosY = Integer.parseInt(value); mHasAuiPosY = true; break;	
			case PROGRAM: mAuiProgram = value; mHasAuiProgram = true; break;
			case REVERSE: mAuiReverse = (Integer.parseInt(value) != 0); mHasAuiReverse = true; break;
			case SAMPLE: mAuiSample = value; mHasAuiSample = true; break;
			case SCROLL: mAuiScroll = (Integer.parseInt(value) != 0); mHasAuiScroll = true; break;
			case SCROLL_BARS: mAuiScrollBars = ScrollBars.fromDvmName(value); mHasAuiScrollBars = true; break;
			case SHIFT: mAuiShift = Shift.fromDvmName(value); mHasAuiShift = true; break;
			case SIZE_POLICY: mAuiSizePolicy = SizePolicy.fromDvmName(value); mHasAuiSizePolicy = true; break;
			case STRETCH: mAuiStretch = Stretch.fromDvmName(value); mHasAuiStretch = true; break;
			case STYLE: mAuiStyle = value; mHasAuiStyle = true; break;
			case TAG: mAuiTag = value; mHasAuiTag = true; break;
			case TEXT: mAuiText = value; mHasAuiText = true; break;
			case TTY_ATTR: mAuiTtyAttr = value; mHasAuiTtyAttr = true; break;
			case UNDERLINE: mAuiUnderline = (Integer.parseInt(value) != 0); mHasAuiUnderline = true; break;
			case VERIFY: mAuiVerify = (Integer.parseInt(value) != 0); mHasAuiVerify = true; break;
			case WANT_RETURNS: mAuiWantReturns = (Integer.parseInt(value) != 0); mHasAuiWantReturns = true; break;
			case WANT_TABS: mAuiWantTabs = (Integer.parseInt(value) != 0); mHasAuiWantTabs = true; break;
			case WIDTH: mAuiWidth = new SizeAttribute(value); mHasAuiWidth = true; break;
			// Types not in this node's list change nothing locally. They are only passed on to the
			// parent below.
			default: break;
		}
		
		// Runs after the local field and flag are already updated, so the parent sees this node in
		// its new state.
		super.setAttribute(attribute, value);
	}

	
	// Accessor for attribute values
	public final boolean isAuiAutoNext() { return mAuiAutoNext; }
	/**
	 * These getters, like isAuiAutoNext above, return the stored field directly. For an attribute
	 * never set, they return the declared default rather than signalling its absence.
	 */
	public final boolean isAuiBlink() { return mAuiBlink; }
	public final boolean isAuiBold() { return mAuiBold; }	
	public final String getAuiCentury() { return mAuiCentury; }
	public final Color getAuiColor() { return mAuiColor; }
	public final String getAuiColorCondition() { return mAuiColorCondition; }	
	public final String getAuiComment() { return mAuiComment; }
	public final boolean isAuiCompress() { return mAuiCompress; }
	public final boolean isAuiDim() { return mAuiDim; }
	public final FontPitch getAuiFontPitch() { return mAuiFontPitch; }
	public final String getAuiFormat() { return mAuiFormat; }
	public final int getAuiGridHeight() { return mAuiGridHeight; }
	public final int getAuiGridWidth() { return mAuiGridWidth; }
	/**
	 * Returns the same object as getHeight. Both reflect the most recent HEIGHT passed to
	 * setAttribute.
	 */
	public final SizeAttribute getAuiHeight() { return mAuiHeight; }
	public final Visibility getAuiHidden() { return mAuiHidden; }
	public final boolean isAuiIsPassword() { return mAuiIsPassword; }
	public final TextJustify getAuiJustify() { return mAuiJustify; }
	public final KeyboardHint getAuiKeyboardHint() { return mAuiKeyboardHint; }
	public final int getAuiMaxLength() { return mAuiMaxLength; }
	public final String getAuiName() { return mAuiName; }
	public final String getAuiPicture() { return mAuiPicture; }
	public final int getAuiPosX() { return mAuiPosX; }
	public final int getAuiPosY() { return mAuiPosY; }	
	public final String getAuiProgram() { return mAuiProgram; }
	public final boolean isAuiReverse() { return mAuiReverse; }
	public final String getAuiSample() { return mAuiSample; }
	public final boolean isAuiScroll() { return mAuiScroll; }
	public final ScrollBars getAuiScrollBars() { return mAuiScrollBars; }
	public final Shift getAuiShift() { return mAuiShift; }
	public final SizePolicy getAuiSizePolicy() { return mAuiSizePolicy; }
	public final Stretch getAuiStretch() { return mAuiStretch; }
	public final String getAuiStyle() { return mAuiStyle; }
	public final String getAuiTag() { return mAuiTag; }
	public final String getAuiText() { return mAuiText; }
	public final String getAuiTtyAttr() { return mAuiTtyAttr; }
	public final boolean isAuiUnderline() { return mAuiUnderline; }
	public final boolean isAuiVerify() { return mAuiVerify; }
	public final boolean isAuiWantReturns() { return mAuiWantReturns; }
	public final boolean isAuiWantTabs() { return mAuiWantTabs; }
	public final SizeAttribute getAuiWidth() { return mAuiWidth; }

	// Accessor for has attribute flags
	public final boolean hasAuiAutoNext() { return mHasAuiAutoNext; }
	/**
	 * Each of these, starting with hasAuiAutoNext, gives the same answer as hasAttribute for its
	 * own type, without the switch.
	 */
	public final boolean hasAuiBlink() { return mHasAuiBlink; }
	public final boolean hasAuiBold() { return mHasAuiBold; }	
	public final boolean hasAuiCentury() { return mHasAuiCentury; }
	public final boolean hasAuiColor() { return mHasAuiColor; }
	public final boolean hasAuiColorCondition() { return mHasAuiColorCondition; }	
	public final boolean hasAuiComment() { return mHasAuiComment; }
	public final boolean hasAuiCompress() { return mHasAuiCompress; }
	public final boolean hasAuiDim() { return mHasAuiDim; }
	public final boolean hasAuiFontPitch() { return mHasAuiFontPitch; }
	public final boolean hasAuiFormat() { return mHasAuiFormat; }
	public final boolean hasAuiGridHeight() { return mHasAuiGridHeight; }
	public final boolean hasAuiGridWidth() { return mHasAuiGridWidth; }
	public final boolean hasAuiHeight() { return mHasAuiHeight; }
	public final boolean hasAuiHidden() { return mHasAuiHidden; }
	public final boolean hasAuiIsPassword() { return mHasAuiIsPassword; }
	public final boolean hasAuiJustify() { return mHasAuiJustify; }
	public final boolean hasAuiKeyboardHint() { return mHasAuiKeyboardHint; }
	public final boolean hasAuiMaxLength() { return mHasAuiMaxLength; }
	public final boolean hasAuiName() { return mHasAuiName; }
	public final boolean hasAuiPicture() { return mHasAuiPicture; }
	public final boolean hasAuiPosX() { return mHasAuiPosX; }
	public final boolean hasAuiPosY() { return mHasAuiPosY; }	
	public final boolean hasAuiProgram() { return mHasAuiProgram; }
	public final boolean hasAuiReverse() { return mHasAuiReverse; }
	public final boolean hasAuiSample() { return mHasAuiSample; }
	public final boolean hasAuiScroll() { return mHasAuiScroll; }
	public final boolean hasAuiScrollBars() { return mHasAuiScrollBars; }
	public final boolean hasAuiShift() { return mHasAuiShift; }
	public final boolean hasAuiSizePolicy() { return mHasAuiSizePolicy; }
	public final boolean hasAuiStretch() { return mHasAuiStretch; }
	public final boolean hasAuiStyle() { return mHasAuiStyle; }
	public final boolean hasAuiTag() { return mHasAuiTag; }
	public final boolean hasAuiText() { return mHasAuiText; }
	public final boolean hasAuiTtyAttr() { return mHasAuiTtyAttr; }
	public final boolean hasAuiUnderline() { return mHasAuiUnderline; }
	public final boolean hasAuiVerify() { return mHasAuiVerify; }
	public final boolean hasAuiWantReturns() { return mHasAuiWantReturns; }
	public final boolean hasAuiWantTabs() { return mHasAuiWantTabs; }
	public final boolean hasAuiWidth() { return mHasAuiWidth; }

	// Controller factory
    @Override
	public AbstractController createController(IValueNode parent) {
		// Builds a new controller on every call, bound to this node and the given parent. The node
		// keeps no reference to it.
		return new TextEditController(this, parent);
	}

	/**
	 * Returns the live width object, the same one getAuiWidth returns. It is replaced rather than
	 * changed when WIDTH is set.
	 */
	@Override
	public SizeAttribute getWidth() {
		return mAuiWidth;
	}

	@Override
	public SizeAttribute getHeight() {
		return mAuiHeight;
	}

	/**
	 * Starts from 12 unless the size policy is DYNAMIC, which uses 3. Then exactly one of 0x10 or
	 * 0x20 is added. Example: DYNAMIC with Stretch.X gives 3 | 0x10 = 19, while the defaults
	 * (INITIAL, NONE) give 12 | 0x20 = 44.
	 */
	@Override
	public int getWidthLayoutFlags() {
		int flags = 12;

		if (mAuiSizePolicy == SizePolicy.DYNAMIC) {
			flags = 3;
		}
		
		// Only X and BOTH count as horizontal stretch; Y falls into the 0x20 branch.
		if (mAuiStretch == Stretch.X || mAuiStretch == Stretch.BOTH) {
			flags |= 0x10;
		} else {
			flags |= 0x20;
		}
		
		return flags;
	}

	/**
	 * Mirrors the width case but keys on FIXED, not DYNAMIC, and never adds 0x20. Example: FIXED
	 * with Stretch.BOTH gives 12 | 0x10 = 28, while the defaults give 3.
	 */
	@Override
	public int getHeightLayoutFlags() {
		int flags = 3;
		
		if (mAuiSizePolicy == SizePolicy.FIXED) {
			flags = 12;
		} 
		
		// Only Y and BOTH add 0x10 here; X leaves the height flags unchanged.
		if (mAuiStretch == Stretch.Y || mAuiStretch == Stretch.BOTH) {
			flags |= 0x10;
		}

		return flags;
	}

	/**
	 * Always 0, whatever the width, size policy or stretch values.
	 */
	@Override
	public int getMinimumWidth() {
		return 0;
	}

	/**
	 * Always 0, like the minimum width, independent of every attribute.
	 */
	@Override
	public int getMinimumHeight() {
		return 0;
	}

}
