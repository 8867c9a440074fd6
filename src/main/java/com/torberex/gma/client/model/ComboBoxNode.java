package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.client.controllers.AbstractController;
import com.torberex.gma.client.controllers.ComboBoxController;

/**
 *	 This class represents the AUI ComboBox node.
 */

public final class ComboBoxNode extends AbstractDecorationNode
	implements ILayoutableNode {

	// --------------------------- CONSTANTS --------------------------------
	private static final AttributeType[] mAttributeTypes = {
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
		AttributeType.INITIALIZER,
		AttributeType.IS_PASSWORD,
		AttributeType.JUSTIFY,
		AttributeType.NAME,
		AttributeType.POS_X,
		AttributeType.MAX_LENGTH,
		AttributeType.POS_Y,
		AttributeType.QUERY_EDITABLE,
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
		AttributeType.WIDTH
	};

	// ----------------------------- FIELDS ---------------------------------
	private ComboBoxController 								mController;

	/**
	 * These defaults are what getAttribute and the accessors report before the matching attribute
	 * arrives. A default and an identical value sent cannot be told apart here, so callers check
	 * the mHas flags.
	 */
	private boolean 										mAuiBlink = false;
	private boolean 										mAuiBold = false;
	private Color 											mAuiColor = Color.BLACK;
	private String 											mAuiColorCondition = "";
	private String 											mAuiComment = "";
	private boolean 										mAuiDim = false;
	private FontPitch 										mAuiFontPitch = FontPitch.DEFAULT;
	private int 											mAuiGridHeight = 1;
	private int 											mAuiGridWidth = 1;
	private SizeAttribute 									mAuiHeight = new SizeAttribute();
	private Visibility 										mAuiHidden = Visibility.VISIBLE;
	private String 											mAuiInitializer = "";
	private boolean 										mAuiIsPassword = false;
	private TextJustify 									mAuiJustify = TextJustify.LEFT;
	private int 											mAuiMaxLength = 0;
	private String 											mAuiName = "";
	private int 											mAuiPosX = 0;
	private int 											mAuiPosY = 0;
	private boolean 										mAuiQueryEditable = false;
	private boolean 										mAuiReverse = false;
	private String 											mAuiSample = "";
	private boolean 										mAuiScroll = false;
	private Shift 											mAuiShift = Shift.NONE;
	/**
	 * Defaults to INITIAL, so width layout flags take the non-dynamic value until a sizePolicy
	 * attribute of DYNAMIC arrives.
	 */
	private SizePolicy 										mAuiSizePolicy = SizePolicy.INITIAL;
	private String 											mAuiStyle = "";
	private String 											mAuiTag = "";
	private String 											mAuiText = "";
	private String 											mAuiTtyAttr = "";
	private boolean 										mAuiUnderline = false;
	private SizeAttribute									mAuiWidth = new SizeAttribute();
	
	/**
	 * Each flag turns true the first time its attribute is set and nothing in this class clears
	 * it, so an attribute once present stays present for the node's life.
	 */
	private boolean 										mHasAuiBlink = false;
	private boolean 										mHasAuiBold = false;
	private boolean 										mHasAuiColor = false;
	private boolean 										mHasAuiColorCondition = false;
	private boolean 										mHasAuiComment = false;
	private boolean 										mHasAuiDim = false;
	private boolean 										mHasAuiFontPitch = false;
	private boolean 										mHasAuiGridHeight = false;
	private boolean 										mHasAuiGridWidth = false;
	private boolean 										mHasAuiHeight = false;
	private boolean 										mHasAuiHidden = false;
	private boolean 										mHasAuiInitializer = false;
	private boolean 										mHasAuiIsPassword = false;
	private boolean 										mHasAuiJustify = false;
	private boolean 										mHasAuiMaxLength = false;
	private boolean 										mHasAuiName = false;
	private boolean 										mHasAuiPosX = false;
	private boolean 										mHasAuiPosY = false;
	private boolean 										mHasAuiQueryEditable = false;
	private boolean 										mHasAuiReverse = false;
	private boolean 										mHasAuiSample = false;
	private boolean 										mHasAuiScroll = false;
	private boolean 										mHasAuiShift = false;
	private boolean 										mHasAuiSizePolicy = false;
	private boolean 										mHasAuiStyle = false;
	private boolean 										mHasAuiTag = false;
	private boolean 										mHasAuiText = false;
	private boolean 										mHasAuiTtyAttr = false;
	private boolean 										mHasAuiUnderline = false;
	private boolean 										mHasAuiWidth = false;

	// -------------------------- CONSTRUCTOR -------------------------------

	public ComboBoxNode(Application application, int id, AbstractNode parentNode) {
		super(application, id, parentNode);
	}

	@Override
	public final NodeType getType() { return NodeType.COMBO_BOX; }

	// --------------------------- ATTRIBUTES -------------------------------

	@Override
	public AttributeType[] getAttributeTypes() { 
		// The same static array goes to every caller and every instance. Treat it as read-only,
		// since a change would alter the attribute list of every ComboBox node.
		return mAttributeTypes; 
	}

	/**
	 * Presence is tracked here only for the types in mAttributeTypes. Any other type is answered
	 * by the superclass.
	 */
	@Override
	public final boolean hasAttribute(AttributeType type) {
		switch (type) {
			case BLINK: 							return mHasAuiBlink;
			case BOLD: 								return mHasAuiBold;
			case COLOR: 							return mHasAuiColor;
			case COLOR_CONDITION: 					return mHasAuiColorCondition;
			case COMMENT: 							return mHasAuiComment;
			case DIM: 								return mHasAuiDim;
			case FONT_PITCH: 						return mHasAuiFontPitch;
			case GRID_HEIGHT: 						return mHasAuiGridHeight;
			case GRID_WIDTH: 						return mHasAuiGridWidth;
			case HEIGHT: 							return mHasAuiHeight;
			case HIDDEN: 							return mHasAuiHidden;
			case INITIALIZER: 						return mHasAuiInitializer;
			case IS_PASSWORD: 						return mHasAuiIsPassword;
			case JUSTIFY: 							return mHasAuiJustify;
			case MAX_LENGTH: 						return mHasAuiMaxLength;
			case NAME: 								return mHasAuiName;
			case POS_X: 							return mHasAuiPosX;
			case POS_Y: 							return mHasAuiPosY;
			case QUERY_EDITABLE: 					return mHasAuiQueryEditable;
			case REVERSE: 							return mHasAuiReverse;
			case SAMPLE: 							return mHasAuiSample;
			case SCROLL: 							return mHasAuiScroll;
			case SHIFT: 							return mHasAuiShift;
			case SIZE_POLICY: 						return mHasAuiSizePolicy;
			case STYLE: 							return mHasAuiStyle;
			case TAG: 								return mHasAuiTag;
			case TEXT: 								return mHasAuiText;
			case TTY_ATTR: 							return mHasAuiTtyAttr;
			case UNDERLINE: 						return mHasAuiUnderline;
			case WIDTH: 							return mHasAuiWidth;
			default: 								return super.hasAttribute(type);
		}
	}

	/**
	 * Values come back as strings in the form setAttribute parses: booleans as "1" or "0", enums
	 * by their DVM name, numbers in decimal. An attribute never set returns its field default, not
	 * null.
	 */
	@Override
	public final String getAttribute(AttributeType type) {
		switch (type) {
			case BLINK: 							return mAuiBlink ? "1" : "0";
			case BOLD: 								return mAuiBold ? "1" : "0";
			case COLOR: 							return mAuiColor.getDvmName();
			case COLOR_CONDITION: 					return mAuiColorCondition;
			case COMMENT: 							return mAuiComment;
			case DIM: 								return mAuiDim ? "1" : "0";
			case FONT_PITCH: 						return mAuiFontPitch.getDvmName();
			case GRID_HEIGHT: 						return Integer.toString(mAuiGridHeight);
			case GRID_WIDTH: 						return Integer.toString(mAuiGridWidth);
			case HEIGHT: 							return mAuiHeight.toString();
			case HIDDEN: 							return mAuiHidden.getDvmName();
			case INITIALIZER: 						return mAuiInitializer;
			case IS_PASSWORD: 						return mAuiIsPassword ? "1" : "0";
			case JUSTIFY: 							return mAuiJustify.getDvmName();
			case MAX_LENGTH: 						return Integer.toString(mAuiMaxLength);
			case NAME: 								return mAuiName;
			case POS_X: 							return Integer.toString(mAuiPosX);
			case POS_Y: 							return Integer.toString(mAuiPosY);
			case QUERY_EDITABLE: 					return mAuiQueryEditable ? "1" : "0";
			case REVERSE: 							return mAuiReverse ? "1" : "0";
			case SAMPLE: 							return mAuiSample;
			case SCROLL: 							return mAuiScroll ? "1" : "0";
			case SHIFT: 							return mAuiShift.getDvmName();
			case SIZE_POLICY: 						return mAuiSizePolicy.getDvmName();
			case STYLE: 							return mAuiStyle;
			case TAG: 								return mAuiTag;
			case TEXT: 								return mAuiText;
			case TTY_ATTR: 							return mAuiTtyAttr;
			case UNDERLINE: 						return mAuiUnderline ? "1" : "0";
			case WIDTH: 							return mAuiWidth.toString();
			default: 								return super.getAttribute(type);
		}
	}

	/**
	 * Stores the parsed value, marks the attribute present, then always forwards the pair to the
	 * superclass, even for types handled here. Numeric and boolean types go through
	 * Integer.parseInt, so a null or non-numeric value throws NumberFormatException before the
	 * flag is set and before the superclass is called.
	 */
	@Override
	public void setAttribute(AttributeType type, String value) {
		switch (type) {
			// Any non-zero integer counts as true: "1", "2" and "-1" all give true, only "0" gives
			// false, and a word such as "true" throws.
			case BLINK: 							mAuiBlink = (Integer.parseInt(value) != 0); mHasAuiBlink = true; break;
			case BOLD: 								mAuiBold = (Integer.parseInt(value) != 0); mHasAuiBold = true; break;
			case COLOR: 							mAuiColor = Color.fromDvmName(value); mHasAuiColor = true; break;
			case COLOR_CONDITION: 					mAuiColorCondition = value; mHasAuiColorCondition = true; break;
			case COMMENT: 							mAuiComment = value; mHasAuiComment = true; break;
			case DIM: 								mAuiDim = (Integer.parseInt(value) != 0); mHasAuiDim = true; break;
			case FONT_PITCH: 						mAuiFontPitch = FontPitch.fromDvmName(value); mHasAuiFontPitch = true; break;
			// Stored as parsed with no range check, so a value such as "0" or "-3" is kept
			// unchanged.
			case GRID_HEIGHT: 						mAuiGridHeight = Integer.parseInt(value); mHasAuiGridHeight = true; break;
			case GRID_WIDTH: 						mAuiGridWidth = Integer.parseInt(value); mHasAuiGridWidth = true; break;
			case HEIGHT: 							mAuiHeight = new SizeAttribute(value); mHasAuiHeight = true; break;
			case HIDDEN: 							mAuiHidden = Visibility.fromDvmName(value); mHasAuiHidden = true; break;
			case INITIALIZER: 						mAuiInitializer = value; mHasAuiInitializer = true; break;
			case IS_PASSWORD: 						mAuiIsPassword = (Integer.parseInt(value) != 0); mHasAuiIsPassword = true; break;
			case JUSTIFY: 							mAuiJustify = TextJustify.fromDvmName(value); mHasAuiJustify = true; break;
			// An absent maxLength also reads as 0. Use hasAuiMaxLength to tell an explicit 0
			// apart.
			case MAX_LENGTH: 						mAuiMaxLength = Integer.parseInt(value); mHasAuiMaxLength = true; break;
			case NAME: 								mAuiName = value; mHasAuiName = true; break;
			case POS_X: 							mAuiPosX = Integer.parseInt(value); mHasAuiPosX = true; break;
			case POS_Y: 							mAuiPosY = Integer.parseInt(value); mHasAuiPosY = true; break;
			case QUERY_EDITABLE: 					mAuiQueryEditable = (Integer.parseInt(value) != 0); mHasAuiQueryEditable = true; break;
			case REVERSE: 							mAuiReverse = (Integer.parseInt(value) != 0); mHasAuiReverse = true; break;
			case SAMPLE: 							mAuiSample = value; mHasAuiSample = true; break;
			case SCROLL: 							mAuiScroll = (Integer.parseInt(value) != 0); mHasAuiScroll = true; break;
			case SHIFT: 							mAuiShift = Shift.fromDvmName(value); mHasAuiShift = true; break;
			case SIZE_POLICY: 						mAuiSizePolicy = SizePolicy.fromDvmName(value); mHasAuiSizePolicy = true; break;
			case STYLE: 							mAuiStyle = value; mHasAuiStyle = true; break;
			case TAG: 								mAuiTag = value; mHasAuiTag = true; break;
			case TEXT: 								mAuiText = value; mHasAuiText = true; break;
			case TTY_ATTR: 							mAuiTtyAttr = value; mHasAuiTtyAttr = true; break;
			case UNDERLINE: 						mAuiUnderline = (Integer.parseInt(value) != 0); mHasAuiUnderline = true; break;
			// Width and height are rebuilt from the raw string on every set. getWidth later adds 2
			// in the same unit, so a width of 10 is laid out as 12.
			case WIDTH: 							mAuiWidth = new SizeAttribute(value); mHasAuiWidth = true; break;
			// Types not listed here keep no local copy but still reach the superclass below.
			default: 								break;
		}
		// Runs after the local update, so the superclass sees every attribute with this node's
		// fields already changed.
		super.setAttribute(type, value);
	}

	// ------------------------ ATTRIBUTE ACCESSORS --------------------------

	/**
	 * Returns the value of the AUI ComboBox attribute blink.
	 *
	 * @return the value of XML attribute blink.
	 */
	public final boolean isAuiBlink() { 
		return mAuiBlink; 
	}

	/**
	 * Returns the value of the AUI ComboBox attribute bold.
	 *
	 * @return the value of XML attribute bold.
	 */
	@Override
	public final boolean isAuiBold() { 
		return mAuiBold; 
	}

	/**
	 * Returns the value of the AUI ComboBox attribute color.
	 *
	 * @return the value of XML attribute color.
	 */
	@Override
	public final Color getAuiColor() { 
		return mAuiColor; 
	}

	/**
	 * Returns the value of the AUI ComboBox attribute colorCondition.
	 *
	 * @return the value of XML attribute colorCondition.
	 */
	public final String getAuiColorCondition() { 
		return mAuiColorCondition; 
	}

	/**
	 * Returns the value of the AUI ComboBox attribute comment.
	 *
	 * @return the value of XML attribute comment.
	 */
	public final String getAuiComment() { 
		return mAuiComment; 
	}

	/**
	 * Returns the value of the AUI ComboBox attribute dim.
	 *
	 * @return the value of XML attribute dim.
	 */
	public final boolean isAuiDim() { 
		return mAuiDim; 
	}

	/**
	 * Returns the value of the AUI ComboBox attribute fontPitch.
	 *
	 * @return the value of XML attribute fontPitch.
	 */
	@Override
	public final FontPitch getAuiFontPitch() { 
		return mAuiFontPitch; 
	}

	/**
	 * Returns the value of the AUI ComboBox attribute gridHeight.
	 *
	 * @return the value of XML attribute gridHeight.
	 */
	@Override
	public final int getAuiGridHeight() { 
		return mAuiGridHeight; 
	}

	/**
	 * Returns the value of the AUI ComboBox attribute gridWidth.
	 *
	 * @return the value of XML attribute gridWidth.
	 */
	@Override
	public final int getAuiGridWidth() { 
		return mAuiGridWidth; 
	}

	/**
	 * Returns the value of the AUI ComboBox attribute height.
	 *
	 * @return the value of XML attribute height.
	 */
	@Override
	public final SizeAttribute getAuiHeight() { 
		return mAuiHeight; 
	}

	/**
	 * Returns the value of the AUI ComboBox attribute hidden.
	 *
	 * @return the value of XML attribute hidden.
	 */
	@Override
	public final Visibility getAuiHidden() { 
		return mAuiHidden; 
	}

	/**
	 * Returns the value of the AUI ComboBox attribute initializer.
	 *
	 * @return the value of XML attribute initializer.
	 */
	public final String getAuiInitializer() { 
		return mAuiInitializer; 
	}

	/**
	 * Returns the value of the AUI ComboBox attribute isPassword.
	 *
	 * @return the value of XML attribute isPassword.
	 */
	@Override
	public final boolean isAuiIsPassword() { 
		return mAuiIsPassword; 
	}

	/**
	 * Returns the value of the AUI ComboBox attribute justify.
	 *
	 * @return the value of XML attribute justify.
	 */
	@Override
	public final TextJustify getAuiJustify() { 
		return mAuiJustify; 
	}

	/**
	 * Returns the value of the AUI ComboBox attribute maxLength.
	 *
	 * @return the value of XML attribute maxLength.
	 */
	public final int getAuiMaxLength() { 
		return mAuiMaxLength; 
	}

	/**
	 * Returns the value of the AUI ComboBox attribute name.
	 *
	 * @return the value of XML attribute name.
	 */
	public final String getAuiName() { 
		return mAuiName; 
	}

	/**
	 * Returns the value of the AUI ComboBox attribute posX.
	 *
	 * @return the value of XML attribute posX.
	 */
	@Override
	public final int getAuiPosX() { 
		return mAuiPosX; 
	}

	/**
	 * Returns the value of the AUI ComboBox attribute posY.
	 *
	 * @return the value of XML attribute posY.
	 */
	@Override
	public final int getAuiPosY() { 
		return mAuiPosY; 
	}

	/**
	 * Returns the value of the AUI ComboBox attribute queryEditable.
	 *
	 * @return the value of XML attribute queryEditable.
	 */
	public final boolean isAuiQueryEditable() { 
		return mAuiQueryEditable; 
	}

	/**
	 * Returns the value of the AUI ComboBox attribute reverse.
	 *
	 * @return the value of XML attribute reverse.
	 */
	@Override
	public final boolean isAuiReverse() { 
		return mAuiReverse; 
	}

	/**
	 * Returns the value of the AUI ComboBox attribute sample.
	 *
	 * @return the value of XML attribute sample.
	 */
	public final String getAuiSample() { 
		return mAuiSample; 
	}

	/**
	 * Returns the value of the AUI ComboBox attribute scroll.
	 *
	 * @return the value of XML attribute scroll.
	 */
	public final boolean isAuiScroll() { 
		return mAuiScroll; 
	}

	/**
	 * Returns the value of the AUI ComboBox attribute shift.
	 *
	 * @return the value of XML attribute shift.
	 */
	public final Shift getAuiShift() { 
		return mAuiShift; 
	}

	/**
	 * Returns the value of the AUI ComboBox attribute sizePolicy.
	 *
	 * @return the value of XML attribute sizePolicy.
	 */
	public final SizePolicy getAuiSizePolicy() { 
		return mAuiSizePolicy; 
	}

	/**
	 * Returns the value of the AUI ComboBox attribute style.
	 *
	 * @return the value of XML attribute style.
	 */
	public final String getAuiStyle() { 
		return mAuiStyle; 
	}

	/**
	 * Returns the value of the AUI ComboBox attribute tag.
	 *
	 * @return the value of XML attribute tag.
	 */
	public final String getAuiTag() { 
		return mAuiTag; 
	}

	/**
	 * Returns the value of the AUI ComboBox attribute text. It is empty until a text attribute is
	 * set.
	 */
	public final String getAuiText() {
		return mAuiText;
	}

	/**
	 * Returns the value of the AUI ComboBox attribute ttyAttr. It is empty until a ttyAttr
	 * attribute is set.
	 */
	public final String getAuiTtyAttr() {
		return mAuiTtyAttr;
	}

	/**
	 * Returns the value of the AUI ComboBox attribute underline.
	 *
	 * @return the value of XML attribute underline.
	 */
	@Override
	public final boolean isAuiUnderline() { 
		return mAuiUnderline; 
	}

	/**
	 * Returns the value of the AUI ComboBox attribute width.
	 *
	 * @return the value of XML attribute width.
	 */
	@Override
	public final SizeAttribute getAuiWidth() { 
		return mAuiWidth; 
	}

	/**
	 * Returns true if XML attribute blink is present, false otherwise.
	 *
	 * @return true if XML attribute blink is present, false otherwise.
	 */
	public final boolean hasAuiBlink() { 
		return mHasAuiBlink; 
	}

	/**
	 * Returns true if XML attribute bold is present, false otherwise.
	 *
	 * @return true if XML attribute bold is present, false otherwise.
	 */
	@Override
	public final boolean hasAuiBold() { 
		return mHasAuiBold; 
	}

	/**
	 * Returns true if XML attribute color is present, false otherwise.
	 *
	 * @return true if XML attribute color is present, false otherwise.
	 */
	@Override
	public final boolean hasAuiColor() { 
		return mHasAuiColor; 
	}

	/**
	 * Returns true if XML attribute colorCondition is present, false otherwise.
	 *
	 * @return true if XML attribute colorCondition is present, false otherwise.
	 */
	public final boolean hasAuiColorCondition() { 
		return mHasAuiColorCondition; 
	}

	/**
	 * Returns true if XML attribute comment is present, false otherwise.
	 *
	 * @return true if XML attribute comment is present, false otherwise.
	 */
	public final boolean hasAuiComment() { 
		return mHasAuiComment; 
	}

	/**
	 * Returns true if XML attribute dim is present, false otherwise.
	 *
	 * @return true if XML attribute dim is present, false otherwise.
	 */
	public final boolean hasAuiDim() { 
		return mHasAuiDim; 
	}

	/**
	 * Returns true if XML attribute fontPitch is present, false otherwise.
	 *
	 * @return true if XML attribute fontPitch is present, false otherwise.
	 */
	@Override
	public final boolean hasAuiFontPitch() { 
		return mHasAuiFontPitch; 
	}

	/**
	 * Returns true if XML attribute gridHeight is present, false otherwise.
	 *
	 * @return true if XML attribute gridHeight is present, false otherwise.
	 */
	@Override
	public final boolean hasAuiGridHeight() { 
		return mHasAuiGridHeight; 
	}

	/**
	 * Returns true if XML attribute gridWidth is present, false otherwise.
	 *
	 * @return true if XML attribute gridWidth is present, false otherwise.
	 */
	@Override
	public final boolean hasAuiGridWidth() { 
		return mHasAuiGridWidth; 
	}

	/**
	 * Returns true if XML attribute height is present, false otherwise.
	 *
	 * @return true if XML attribute height is present, false otherwise.
	 */
	@Override
	public final boolean hasAuiHeight() { 
		return mHasAuiHeight; 
	}

	/**
	 * Returns true if XML attribute hidden is present, false otherwise.
	 *
	 * @return true if XML attribute hidden is present, false otherwise.
	 */
	@Override
	public final boolean hasAuiHidden() { 
		return mHasAuiHidden; 
	}

	/**
	 * Returns true if XML attribute initializer is present, false otherwise.
	 *
	 * @return true if XML attribute initializer is present, false otherwise.
	 */
	public final boolean hasAuiInitializer() { 
		return mHasAuiInitializer; 
	}

	/**
	 * Returns true if XML attribute isPassword is present, false otherwise.
	 *
	 * @return true if XML attribute isPassword is present, false otherwise.
	 */
	@Override
	public final boolean hasAuiIsPassword() { 
		return mHasAuiIsPassword; 
	}

	/**
	 * Returns true if XML attribute justify is present, false otherwise.
	 *
	 * @return true if XML attribute justify is present, false otherwise.
	 */
	@Override
	public final boolean hasAuiJustify() { 
		return mHasAuiJustify; 
	}

	/**
	 * Returns true if XML attribute maxLength is present, false otherwise.
	 *
	 * @return true if XML attribute maxLength is present, false otherwise.
	 */
	public final boolean hasAuiMaxLength() { 
		return mHasAuiMaxLength; 
	}

	/**
	 * Returns true if XML attribute name is present, false otherwise.
	 *
	 * @return true if XML attribute name is present, false otherwise.
	 */
	public final boolean hasAuiName() { 
		return mHasAuiName; 
	}

	/**
	 * Returns true if XML attribute posX is present, false otherwise.
	 *
	 * @return true if XML attribute posX is present, false otherwise.
	 */
	@Override
	public final boolean hasAuiPosX() { 
		return mHasAuiPosX; 
	}

	/**
	 * Returns true if XML attribute posY is present, false otherwise.
	 *
	 * @return true if XML attribute posY is present, false otherwise.
	 */
	@Override
	public final boolean hasAuiPosY() { 
		return mHasAuiPosY; 
	}

	/**
	 * Returns true if XML attribute queryEditable is present, false otherwise.
	 *
	 * @return true if XML attribute queryEditable is present, false otherwise.
	 */
	public final boolean hasAuiQueryEditable() { 
		return mHasAuiQueryEditable; 
	}

	/**
	 * Returns true if XML attribute reverse is present, false otherwise.
	 *
	 * @return true if XML attribute reverse is present, false otherwise.
	 */
	@Override
	public final boolean hasAuiReverse() { 
		return mHasAuiReverse; 
	}

	/**
	 * Returns true if XML attribute sample is present, false otherwise.
	 *
	 * @return true if XML attribute sample is present, false otherwise.
	 */
	public final boolean hasAuiSample() { 
		return mHasAuiSample; 
	}

	/**
	 * Returns true if XML attribute scroll is present, false otherwise.
	 *
	 * @return true if XML attribute scroll is present, false otherwise.
	 */
	public final boolean hasAuiScroll() { 
		return mHasAuiScroll; 
	}

	/**
	 * Returns true if XML attribute shift is present, false otherwise.
	 *
	 * @return true if XML attribute shift is present, false otherwise.
	 */
	public final boolean hasAuiShift() { 
		return mHasAuiShift; 
	}

	/**
	 * Returns true if XML attribute sizePolicy is present, false otherwise.
	 *
	 * @return true if XML attribute sizePolicy is present, false otherwise.
	 */
	public final boolean hasAuiSizePolicy() { 
		return mHasAuiSizePolicy; 
	}

	/**
	 * Returns true if XML attribute style is present, false otherwise.
	 *
	 * @return true if XML attribute style is present, false otherwise.
	 */
	public final boolean hasAuiStyle() { 
		return mHasAuiStyle; 
	}

	/**
	 * Returns true if XML attribute tag is present, false otherwise.
	 *
	 * @return true if XML attribute tag is present, false otherwise.
	 */
	public final boolean hasAuiTag() { 
		return mHasAuiTag; 
	}

	/**
	 * Returns true once XML attribute text has been set, false otherwise.
	 */
	public final boolean hasAuiText() {
		return mHasAuiText;
	}

	/**
	 * Returns true once XML attribute ttyAttr has been set, false otherwise.
	 */
	public final boolean hasAuiTtyAttr() {
		return mHasAuiTtyAttr;
	}

	/**
	 * Returns true if XML attribute underline is present, false otherwise.
	 *
	 * @return true if XML attribute underline is present, false otherwise.
	 */
	@Override
	public final boolean hasAuiUnderline() { 
		return mHasAuiUnderline; 
	}

	/**
	 * Returns true if XML attribute width is present, false otherwise.
	 *
	 * @return true if XML attribute width is present, false otherwise.
	 */
	@Override
	public final boolean hasAuiWidth() { 
		return mHasAuiWidth; 
	}
	
	/**
	 * Each call builds a new controller and replaces the one held for getController. The earlier
	 * controller is no longer reachable from this node.
	 */
	@Override
	public AbstractController createController(IValueNode container) {
		mController = new ComboBoxController(this, container);
		return mController;
	}
	
	
	/**
	 * Returns null until createController has been called.
	 */
	@Override
	public ComboBoxController getController() {
		return mController;
	}
	
	// Layout
	@Override
	public SizeAttribute getWidth() {
		// Two extra units on top of the AUI width, same unit
		return new SizeAttribute(mAuiWidth.getValue() + 2, mAuiWidth.getUnit());
	}
	
	/**
	 * Unlike getWidth, no margin is added, and the stored SizeAttribute itself is returned rather
	 * than a new one.
	 */
	@Override
	public SizeAttribute getHeight() {
		return mAuiHeight;
	}
	
	/**
	 * Flags start at 12, become 3 only for a DYNAMIC size policy, and always carry 0x20.
	 * Non-dynamic gives 12 | 0x20 = 44, dynamic gives 3 | 0x20 = 35.
	 */
	@Override
	public int getWidthLayoutFlags() {
		int flags = 12;
		// The assignment replaces the bits rather than adding to them, so a dynamic combo box
		// keeps none of the bits in 12.
		if (mAuiSizePolicy == SizePolicy.DYNAMIC) {
			flags = 3;
		}
		// Applied after the branch so both size policies carry this bit.
		flags |= 0x20;
		
		return flags;
	}
	
	@Override
	public int getHeightLayoutFlags() {
		// Height flags do not depend on the size policy.
		return 7;
	}
	
	@Override
	public int getMinimumWidth() {
		// Both minimums are zero whatever attributes have been set.
		return 0;
	}
	
	@Override
	public int getMinimumHeight() {
		return 0;
	}
}
