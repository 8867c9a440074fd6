/*
 * Keeps the attributes of an image element as typed fields, each paired with a flag that records
 * whether the attribute was ever assigned. Values arrive as strings through setAttribute, which
 * parses them into the field, raises the flag and then always forwards to the base class.
 * getAttribute turns fields back into strings, and hasAttribute reports the flags; types outside
 * the local list fall through to the superclass. When the node is added to the tree it may create
 * an ImageController, and later attribute batches go to that controller if it exists. Layout code
 * reads width and height flags computed from the size policy and stretch fields.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.client.controllers.ImageController;

import java.util.ArrayList;

/**
 * Node class for images; it supplies the layout and stretch information required by
 * ILayoutableNode and IStretchableNode from its own size, size policy and stretch fields.
 */
public final class ImageNode extends AbstractDecorationNode implements ILayoutableNode, IStretchableNode {

	/**
	 * Lists the 35 attribute types this node stores itself, matching the cases in hasAttribute,
	 * getAttribute and setAttribute one for one. The single static array is returned as-is by
	 * getAttributeTypes, so every ImageNode shares it and callers must treat it as read-only.
	 */
	private static final AttributeType[] mAttributeTypes = new AttributeType[] {	AttributeType.ACTION,
																					AttributeType.ACTION_ACTIVE,
																					AttributeType.ACTION_ID_REF,
																					AttributeType.AUTO_SCALE,
																					AttributeType.BLINK,
																					AttributeType.BOLD,
																					AttributeType.CLONE_COLUMNS,
																					AttributeType.CLONE_COUNT,
																					AttributeType.COLOR,
																					AttributeType.COLOR_CONDITION,
																					AttributeType.COMMENT,
																					AttributeType.DIM,
																					AttributeType.FONT_PITCH,
																					AttributeType.GRID_HEIGHT,
																					AttributeType.GRID_WIDTH,
																					AttributeType.HEIGHT,
																					AttributeType.HIDDEN,
																					AttributeType.IMAGE,
																					AttributeType.IS_PASSWORD,
																					AttributeType.JUSTIFY,
																					AttributeType.NAME,
																					AttributeType.POS_X,
																					AttributeType.POS_Y,
																					AttributeType.REVERSE,
																					AttributeType.SAMPLE,
																					AttributeType.SIZE_POLICY,
																					AttributeType.STEP_X,
																					AttributeType.STEP_Y,
																					AttributeType.STRETCH,
																					AttributeType.STYLE,
																					AttributeType.TAG,
																					AttributeType.TEXT,
																					AttributeType.TTY_ATTR,
																					AttributeType.UNDERLINE,
																					AttributeType.WIDTH };

	/**
	 * Stays null unless onAdded creates a controller, so getController may return null and
	 * onSetAttributes must test it before use.
	 */
	private ImageController mController;
	/**
	 * The initial values below are what getAttribute and the typed getters return before any
	 * setAttribute call. For example, ACTION_ID_REF reads back as "-1" and GRID_WIDTH as "1" even
	 * while their has flags are false.
	 */
	private String mAuiAction = "";
	private boolean mAuiActionActive = false;
	private int mAuiActionIdRef = -1;
	private boolean mAuiAutoScale = false;
	private boolean mAuiBlink = false;
	private boolean mAuiBold = false;
	private int mAuiCloneColumns = 0;
	private int mAuiCloneCount = 0;
	private Color mAuiColor = Color.BLACK;
	private String mAuiColorCondition = "";
	private String mAuiComment = "";
	private boolean mAuiDim = false;
	private FontPitch mAuiFontPitch = FontPitch.DEFAULT;
	private int mAuiGridHeight = 1;
	private int mAuiGridWidth = 1;
	/**
	 * Both size fields start as default-constructed SizeAttribute objects, never null.
	 * setAttribute replaces the objects rather than changing them.
	 */
	private SizeAttribute mAuiHeight = new SizeAttribute();
	private Visibility mAuiHidden = Visibility.VISIBLE;
	private String mAuiImage = "";
	private boolean mAuiIsPassword = false;
	private TextJustify mAuiJustify = TextJustify.LEFT;
	private String mAuiName = "";
	private int mAuiPosX = 0;
	private int mAuiPosY = 0;
	private boolean mAuiReverse = false;
	private String mAuiSample = "";
	private SizePolicy mAuiSizePolicy = SizePolicy.INITIAL;
	private int mAuiStepX = 0;
	private int mAuiStepY = 0;
	private Stretch mAuiStretch = Stretch.NONE;
	private String mAuiStyle = "";
	private String mAuiTag = "";
	private String mAuiText = "";
	private String mAuiTtyAttr = "";
	private boolean mAuiUnderline = false;
	private SizeAttribute mAuiWidth = new SizeAttribute();
	/**
	 * Each has flag becomes true on the first setAttribute for its type and is never cleared in
	 * this class. Only these flags separate an explicit value from the initial one.
	 */
	private boolean mHasAuiAction = false;
	private boolean mHasAuiActionActive = false;
	private boolean mHasAuiActionIdRef = false;
	private boolean mHasAuiAutoScale = false;
	private boolean mHasAuiBlink = false;
	private boolean mHasAuiBold = false;
	private boolean mHasAuiCloneColumns = false;
	private boolean mHasAuiCloneCount = false;
	private boolean mHasAuiColor = false;
	private boolean mHasAuiColorCondition = false;
	private boolean mHasAuiComment = false;
	private boolean mHasAuiDim = false;
	private boolean mHasAuiFontPitch = false;
	private boolean mHasAuiGridHeight = false;
	private boolean mHasAuiGridWidth = false;
	private boolean mHasAuiHeight = false;
	private boolean mHasAuiHidden = false;
	private boolean mHasAuiImage = false;
	private boolean mHasAuiIsPassword = false;
	private boolean mHasAuiJustify = false;
	private boolean mHasAuiName = false;
	private boolean mHasAuiPosX = false;
	private boolean mHasAuiPosY = false;
	private boolean mHasAuiReverse = false;
	private boolean mHasAuiSample = false;
	private boolean mHasAuiSizePolicy = false;
	private boolean mHasAuiStepX = false;
	private boolean mHasAuiStepY = false;
	private boolean mHasAuiStretch = false;
	private boolean mHasAuiStyle = false;
	private boolean mHasAuiTag = false;
	private boolean mHasAuiText = false;
	private boolean mHasAuiTtyAttr = false;
	private boolean mHasAuiUnderline = false;
	private boolean mHasAuiWidth = false;

	/**
	 * Only passes the arguments to the base class; no controller exists until onAdded runs.
	 */
	public ImageNode (Application application, int id, AbstractNode parentNode) {
		super(application, id, parentNode);
	}

	@Override
	public final NodeType getType() {
		return NodeType.IMAGE;
	}

	/**
	 * Returns the shared static list, so the set of attribute types does not vary between
	 * instances.
	 */
	@Override
	public AttributeType[] getAttributeTypes () { return mAttributeTypes; }

	@Override
	public final boolean hasAttribute (AttributeType type) {
		// Answers from the local flag for every listed type; any other type is answered by the
		// base class.
		switch (type) {
		case ACTION:
			return this.mHasAuiAction;
		case ACTION_ACTIVE:
			return this.mHasAuiActionActive;
		case ACTION_ID_REF:
			return this.mHasAuiActionIdRef;
		case AUTO_SCALE:
			return this.mHasAuiAutoScale;
		case BLINK:
			return this.mHasAuiBlink;
		case BOLD:
			return this.mHasAuiBold;
		case CLONE_COLUMNS:
			return this.mHasAuiCloneColumns;
		case CLONE_COUNT:
			return this.mHasAuiCloneCount;
		case COLOR:
			return this.mHasAuiColor;
		case COLOR_CONDITION:
			return this.mHasAuiColorCondition;
		case COMMENT:
			return this.mHasAuiComment;
		case DIM:
			return this.mHasAuiDim;
		case FONT_PITCH:
			return this.mHasAuiFontPitch;
		case GRID_HEIGHT:
			return this.mHasAuiGridHeight;
		case GRID_WIDTH:
			return this.mHasAuiGridWidth;
		case HEIGHT:
			return this.mHasAuiHeight;
		case HIDDEN:
			return this.mHasAuiHidden;
		case IMAGE:
			return this.mHasAuiImage;
		case IS_PASSWORD:
			return this.mHasAuiIsPassword;
		case JUSTIFY:
			return this.mHasAuiJustify;
		case NAME:
			return this.mHasAuiName;
		case POS_X:
			return this.mHasAuiPosX;
		case POS_Y:
			return this.mHasAuiPosY;
		case REVERSE:
			return this.mHasAuiReverse;
		case SAMPLE:
			return this.mHasAuiSample;
		case SIZE_POLICY:
			return this.mHasAuiSizePolicy;
		case STEP_X:
			return this.mHasAuiStepX;
		case STEP_Y:
			return this.mHasAuiStepY;
		case STRETCH:
			return this.mHasAuiStretch;
		case STYLE:
			return this.mHasAuiStyle;
		case TAG:
			return this.mHasAuiTag;
		case TEXT:
			return this.mHasAuiText;
		case TTY_ATTR:
			return this.mHasAuiTtyAttr;
		case UNDERLINE:
			return this.mHasAuiUnderline;
		case WIDTH:
			return this.mHasAuiWidth;
		default:
			return super.hasAttribute(type);
		}
	}

	@Override
	public final String getAttribute (AttributeType type) {
		// The empty default is always overwritten, either by one of the cases or by the superclass
		// result.
		String attributeValue = "";
		switch (type) {
		case ACTION:
			attributeValue = this.mAuiAction;
			break;
		case ACTION_ACTIVE:
			// Booleans are written as "1" or "0". setAttribute treats any non-zero integer as
			// true, so a stored "7" reads back as "1".
			attributeValue = this.mAuiActionActive ? "1" : "0";
			break;
		case ACTION_ID_REF:
			attributeValue = Integer.toString(this.mAuiActionIdRef);
			break;
		case AUTO_SCALE:
			attributeValue = this.mAuiAutoScale ? "1" : "0";
			break;
		case BLINK:
			attributeValue = this.mAuiBlink ? "1" : "0";
			break;
		case BOLD:
			attributeValue = this.mAuiBold ? "1" : "0";
			break;
		case CLONE_COLUMNS:
			attributeValue = Integer.toString(this.mAuiCloneColumns);
			break;
		case CLONE_COUNT:
			attributeValue = Integer.toString(this.mAuiCloneCount);
			break;
		case COLOR:
			// Enum-valued attributes are turned back into text through getDvmName, the reverse of
			// the fromDvmName calls in setAttribute.
			attributeValue = this.mAuiColor.getDvmName();
			break;
		case COLOR_CONDITION:
			attributeValue = this.mAuiColorCondition;
			break;
		case COMMENT:
			attributeValue = this.mAuiComment;
			break;
		case DIM:
			attributeValue = this.mAuiDim ? "1" : "0";
			break;
		case FONT_PITCH:
			attributeValue = this.mAuiFontPitch.getDvmName();
			break;
		case GRID_HEIGHT:
			attributeValue = Integer.toString(this.mAuiGridHeight);
			break;
		case GRID_WIDTH:
			attributeValue = Integer.toString(this.mAuiGridWidth);
			break;
		case HEIGHT:
			// Size attributes are written as the SizeAttribute's own string form, built from the
			// object that setAttribute created from the incoming text.
			attributeValue = this.mAuiHeight.toString();
			break;
		case HIDDEN:
			attributeValue = this.mAuiHidden.getDvmName();
			break;
		case IMAGE:
			attributeValue = this.mAuiImage;
			break;
		case IS_PASSWORD:
			attributeValue = this.mAuiIsPassword ? "1" : "0";
			break;
		case JUSTIFY:
			attributeValue = this.mAuiJustify.getDvmName();
			break;
		case NAME:
			attributeValue = this.mAuiName;
			break;
		case POS_X:
			attributeValue = Integer.toString(this.mAuiPosX);
			break;
		case POS_Y:
			attributeValue = Integer.toString(this.mAuiPosY);
			break;
		case REVERSE:
			attributeValue = this.mAuiReverse ? "1" : "0";
			break;
		case SAMPLE:
			attributeValue = this.mAuiSample;
			break;
		case SIZE_POLICY:
			attributeValue = this.mAuiSizePolicy.getDvmName();
			break;
		case STEP_X:
			attributeValue = Integer.toString(this.mAuiStepX);
			break;
		case STEP_Y:
			attributeValue = Integer.toString(this.mAuiStepY);
			break;
		case STRETCH:
			attributeValue = this.mAuiStretch.getDvmName();
			break;
		case STYLE:
			attributeValue = this.mAuiStyle;
			break;
		case TAG:
			attributeValue = this.mAuiTag;
			break;
		case TEXT:
			attributeValue = this.mAuiText;
			break;
		case TTY_ATTR:
			attributeValue = this.mAuiTtyAttr;
			break;
		case UNDERLINE:
			attributeValue = this.mAuiUnderline ? "1" : "0";
			break;
		case WIDTH:
			attributeValue = this.mAuiWidth.toString();
			break;
		default:
			attributeValue = super.getAttribute(type);
			break;
		}
		return attributeValue;
	}

	@Override
	public void setAttribute (AttributeType type, String value) {
		// Numeric and boolean cases call Integer.parseInt. An empty or non-numeric value throws
		// NumberFormatException before the field, the flag or the super call is reached, so the
		// node stays unchanged.
		switch (type) {
		case ACTION:
			this.mAuiAction = value;
			this.mHasAuiAction = true;
			break;
		case ACTION_ACTIVE:
			// A value counts as true when its integer is non-zero: "0" gives false, while "1" or
			// "-3" give true.
			this.mAuiActionActive = Integer.parseInt(value) != 0;
			this.mHasAuiActionActive = true;
			break;
		case ACTION_ID_REF:
			this.mAuiActionIdRef = Integer.parseInt(value);
			this.mHasAuiActionIdRef = true;
			break;
		case AUTO_SCALE:
			this.mAuiAutoScale = Integer.parseInt(value) != 0;
			this.mHasAuiAutoScale = true;
			break;
		case BLINK:
			this.mAuiBlink = Integer.parseInt(value) != 0;
			this.mHasAuiBlink = true;
			break;
		case BOLD:
			this.mAuiBold = Integer.parseInt(value) != 0;
			this.mHasAuiBold = true;
			break;
		case CLONE_COLUMNS:
			this.mAuiCloneColumns = Integer.parseInt(value);
			this.mHasAuiCloneColumns = true;
			break;
		case CLONE_COUNT:
			this.mAuiCloneCount = Integer.parseInt(value);
			this.mHasAuiCloneCount = true;
			break;
		case COLOR:
			// Text for colour and the other enum attributes is converted by the enum's
			// fromDvmName. The stored enum value is what getAttribute later writes back out.
			this.mAuiColor = Color.fromDvmName(value);
			this.mHasAuiColor = true;
			break;
		case COLOR_CONDITION:
			this.mAuiColorCondition = value;
			this.mHasAuiColorCondition = true;
			break;
		case COMMENT:
			this.mAuiComment = value;
			this.mHasAuiComment = true;
			break;
		case DIM:
			this.mAuiDim = Integer.parseInt(value) != 0;
			this.mHasAuiDim = true;
			break;
		case FONT_PITCH:
			this.mAuiFontPitch = FontPitch.fromDvmName(value);
			this.mHasAuiFontPitch = true;
			break;
		case GRID_HEIGHT:
			this.mAuiGridHeight = Integer.parseInt(value);
			this.mHasAuiGridHeight = true;
			break;
		case GRID_WIDTH:
			this.mAuiGridWidth = Integer.parseInt(value);
			this.mHasAuiGridWidth = true;
			break;
		case HEIGHT:
			// A new SizeAttribute is assigned, so any reference from an earlier getAuiHeight or
			// getHeight call still points to the old object.
			this.mAuiHeight = new SizeAttribute(value);
			this.mHasAuiHeight = true;
			break;
		case HIDDEN:
			this.mAuiHidden = Visibility.fromDvmName(value);
			this.mHasAuiHidden = true;
			break;
		case IMAGE:
			this.mAuiImage = value;
			this.mHasAuiImage = true;
			break;
		case IS_PASSWORD:
			this.mAuiIsPassword = Integer.parseInt(value) != 0;
			this.mHasAuiIsPassword = true;
			break;
		case JUSTIFY:
			this.mAuiJustify = TextJustify.fromDvmName(value);
			this.mHasAuiJustify = true;
			break;
		case NAME:
			this.mAuiName = value;
			this.mHasAuiName = true;
			break;
		case POS_X:
			this.mAuiPosX = Integer.parseInt(value);
			this.mHasAuiPosX = true;
			break;
		case POS_Y:
			this.mAuiPosY = Integer.parseInt(value);
			this.mHasAuiPosY = true;
			break;
		case REVERSE:
			this.mAuiReverse = Integer.parseInt(value) != 0;
			this.mHasAuiReverse = true;
			break;
		case SAMPLE:
			this.mAuiSample = value;
			this.mHasAuiSample = true;
			break;
		case SIZE_POLICY:
			this.mAuiSizePolicy = SizePolicy.fromDvmName(value);
			this.mHasAuiSizePolicy = true;
			break;
		case STEP_X:
			this.mAuiStepX = Integer.parseInt(value);
			this.mHasAuiStepX = true;
			break;
		case STEP_Y:
			this.mAuiStepY = Integer.parseInt(value);
			this.mHasAuiStepY = true;
			break;
		case STRETCH:
			this.mAuiStretch = Stretch.fromDvmName(value);
			this.mHasAuiStretch = true;
			break;
		case STYLE:
			this.mAuiStyle = value;
			this.mHasAuiStyle = true;
			break;
		case TAG:
			this.mAuiTag = value;
			this.mHasAuiTag = true;
			break;
		case TEXT:
			this.mAuiText = value;
			this.mHasAuiText = true;
			break;
		case TTY_ATTR:
			this.mAuiTtyAttr = value;
			this.mHasAuiTtyAttr = true;
			break;
		case UNDERLINE:
			this.mAuiUnderline = Integer.parseInt(value) != 0;
			this.mHasAuiUnderline = true;
			break;
		case WIDTH:
			this.mAuiWidth = new SizeAttribute(value);
			this.mHasAuiWidth = true;
			break;
		// Types not handled here leave local state alone and are handled only by the base-class
		// call below.
		default:
			break;
		}
		// Runs for every type, including those just stored locally, and always after the local
		// field and flag have been updated.
		super.setAttribute(type, value);
	}

	// AUTO_ATTRIBUTES_STARTS

	public final String getAuiAction() {
		return this.mAuiAction;
	}

	/**
	 * The typed getters return the parsed field directly. A false or 0 here cannot be told apart
	 * from the initial value unless the matching hasAui method is also checked.
	 */
	public final boolean isAuiActionActive() {
		return this.mAuiActionActive;
	}

	public final int getAuiActionIdRef() {
		return this.mAuiActionIdRef;
	}

	public final boolean isAuiAutoScale() {
		return this.mAuiAutoScale;
	}

	public final boolean isAuiBlink() {
		return this.mAuiBlink;
	}

	public final boolean isAuiBold() {
		return this.mAuiBold;
	}

	public final int getAuiCloneColumns() {
		return this.mAuiCloneColumns;
	}

	public final int getAuiCloneCount() {
		return this.mAuiCloneCount;
	}

	public final Color getAuiColor() {
		return this.mAuiColor;
	}

	public final String getAuiColorCondition() {
		return this.mAuiColorCondition;
	}

	public final String getAuiComment() {
		return this.mAuiComment;
	}

	public final boolean isAuiDim() {
		return this.mAuiDim;
	}

	public final FontPitch getAuiFontPitch() {
		return this.mAuiFontPitch;
	}

	public final int getAuiGridHeight() {
		return this.mAuiGridHeight;
	}

	public final int getAuiGridWidth() {
		return this.mAuiGridWidth;
	}

	/**
	 * Returns the same SizeAttribute instance that getHeight hands to layout code.
	 */
	public final SizeAttribute getAuiHeight() {
		return this.mAuiHeight;
	}

	public final Visibility getAuiHidden() {
		return this.mAuiHidden;
	}

	public final String getAuiImage() {
		return this.mAuiImage;
	}

	public final boolean isAuiIsPassword() {
		return this.mAuiIsPassword;
	}

	public final TextJustify getAuiJustify() {
		return this.mAuiJustify;
	}

	public final String getAuiName() {
		return this.mAuiName;
	}

	public final int getAuiPosX() {
		return this.mAuiPosX;
	}

	public final int getAuiPosY() {
		return this.mAuiPosY;
	}

	public final boolean isAuiReverse() {
		return this.mAuiReverse;
	}

	public final String getAuiSample() {
		return this.mAuiSample;
	}

	public final SizePolicy getAuiSizePolicy() {
		return this.mAuiSizePolicy;
	}

	public final int getAuiStepX() {
		return this.mAuiStepX;
	}

	public final int getAuiStepY() {
		return this.mAuiStepY;
	}

	public final Stretch getAuiStretch() {
		return this.mAuiStretch;
	}

	public final String getAuiStyle() {
		return this.mAuiStyle;
	}

	public final String getAuiTag() {
		return this.mAuiTag;
	}

	public final String getAuiText() {
		return this.mAuiText;
	}

	public final String getAuiTtyAttr() {
		return this.mAuiTtyAttr;
	}

	public final boolean isAuiUnderline() {
		return this.mAuiUnderline;
	}

	public final SizeAttribute getAuiWidth() {
		return this.mAuiWidth;
	}

	/**
	 * These flag getters give the same answers as hasAttribute for the matching attribute type.
	 */
	public final boolean hasAuiAction() {
		return this.mHasAuiAction;
	}

	public final boolean hasAuiActionActive() {
		return this.mHasAuiActionActive;
	}

	public final boolean hasAuiActionIdRef() {
		return this.mHasAuiActionIdRef;
	}

	public final boolean hasAuiAutoScale() {
		return this.mHasAuiAutoScale;
	}

	public final boolean hasAuiBlink() {
		return this.mHasAuiBlink;
	}

	public final boolean hasAuiBold() {
		return this.mHasAuiBold;
	}

	public final boolean hasAuiCloneColumns() {
		return this.mHasAuiCloneColumns;
	}

	public final boolean hasAuiCloneCount() {
		return this.mHasAuiCloneCount;
	}

	public final boolean hasAuiColor() {
		return this.mHasAuiColor;
	}

	public final boolean hasAuiColorCondition() {
		return this.mHasAuiColorCondition;
	}

	public final boolean hasAuiComment() {
		return this.mHasAuiComment;
	}

	public final boolean hasAuiDim() {
		return this.mHasAuiDim;
	}

	public final boolean hasAuiFontPitch() {
		return this.mHasAuiFontPitch;
	}

	public final boolean hasAuiGridHeight() {
		return this.mHasAuiGridHeight;
	}

	public final boolean hasAuiGridWidth() {
		return this.mHasAuiGridWidth;
	}

	public final boolean hasAuiHeight() {
		return this.mHasAuiHeight;
	}

	public final boolean hasAuiHidden() {
		return this.mHasAuiHidden;
	}

	public final boolean hasAuiImage() {
		return this.mHasAuiImage;
	}

	public final boolean hasAuiIsPassword() {
		return this.mHasAuiIsPassword;
	}

	public final boolean hasAuiJustify() {
		return this.mHasAuiJustify;
	}

	public final boolean hasAuiName() {
		return this.mHasAuiName;
	}

	public final boolean hasAuiPosX() {
		return this.mHasAuiPosX;
	}

	public final boolean hasAuiPosY() {
		return this.mHasAuiPosY;
	}

	public final boolean hasAuiReverse() {
		return this.mHasAuiReverse;
	}

	public final boolean hasAuiSample() {
		return this.mHasAuiSample;
	}

	public final boolean hasAuiSizePolicy() {
		return this.mHasAuiSizePolicy;
	}

	public final boolean hasAuiStepX() {
		return this.mHasAuiStepX;
	}

	public final boolean hasAuiStepY() {
		return this.mHasAuiStepY;
	}

	public final boolean hasAuiStretch() {
		return this.mHasAuiStretch;
	}

	public final boolean hasAuiStyle() {
		return this.mHasAuiStyle;
	}

	public final boolean hasAuiTag() {
		return this.mHasAuiTag;
	}

	public final boolean hasAuiText() {
		return this.mHasAuiText;
	}

	public final boolean hasAuiTtyAttr() {
		return this.mHasAuiTtyAttr;
	}

	public final boolean hasAuiUnderline() {
		return this.mHasAuiUnderline;
	}

	public final boolean hasAuiWidth() {
		return this.mHasAuiWidth;
	}

	// AUTO_ATTRIBUTES_ENDS

	@Override
	public final void onAdded () {
		// No controller is created when the closest WindowNode ancestor has the NAVIGATOR window
		// type. The null check covers nodes with no window ancestor, which go on to the next test.
		final WindowNode lWinNode = this.getAncestor (WindowNode.class);
		if (lWinNode != null && lWinNode.getAuiWindowType() == WindowType.NAVIGATOR)
			return;
		
		// A parent implementing IValueContainerNode also leaves mController null. The image then
		// gets no controller of its own.
		final AbstractNode parent = this.getParent ();
		if (parent instanceof IValueContainerNode)
			return;
		
		// Only this path stores a controller. It is built without a value node.
		this.mController = this.createController (null);
	}

	@Override
	public ImageController getController () {
		return this.mController;
	}

	@Override
	public ImageController createController (IValueNode valueNode) {
		return new ImageController (this, valueNode);
	}

	@Override
	public void onSetAttributes(ArrayList<AttributeType> attributeList) {
		// Without a controller the base class handles the changed attribute list; otherwise the
		// list goes only to the controller, and the superclass version is not called.
		if (this.mController == null) {
			super.onSetAttributes(attributeList);
		} else {
			mController.onSetAttributes (attributeList);
		}
	}

	@Override
	public SizeAttribute getWidth() {
		return this.mAuiWidth;
	}

	@Override
	public SizeAttribute getHeight() {
		return this.mAuiHeight;
	}

	@Override
	public int getWidthLayoutFlags() {
		// Flags depend on the size policy, plus the fill bit when stretched horizontally
		int layoutFlags = 3;
		// FIXED gives 12, INITIAL gives 4, and any other policy keeps 3. A horizontal stretch then
		// ORs in 0x10, so FIXED with Stretch.X gives 28, and INITIAL with BOTH gives 20.
		if (this.mAuiSizePolicy == SizePolicy.FIXED)
			layoutFlags = 12;
		else if (this.mAuiSizePolicy == SizePolicy.INITIAL)
			layoutFlags = 4;

		// Stretch.Y alone does not touch width flags, so FIXED with Y still returns 12 here.
		if (this.mAuiStretch == Stretch.X || this.mAuiStretch == Stretch.BOTH)
			layoutFlags |= 0x10;

		return layoutFlags;
	}

	@Override
	public int getHeightLayoutFlags() {
		// Flags depend on the size policy, plus the fill bit when stretched vertically
		int layoutFlags = 3;
		// Uses the same policy mapping as the width flags, so both axes always share their base
		// value. Only the stretch test differs.
		if (this.mAuiSizePolicy == SizePolicy.FIXED)
			layoutFlags = 12;
		else if (this.mAuiSizePolicy == SizePolicy.INITIAL)
			layoutFlags = 4;

		// Stretch.X alone leaves the height flags unchanged. With the default INITIAL policy and
		// BOTH stretch the result is 4 | 0x10 = 20.
		if (this.mAuiStretch == Stretch.Y || this.mAuiStretch == Stretch.BOTH)
			layoutFlags |= 0x10;

		return layoutFlags;
	}

	@Override
	public int getMinimumWidth() {
		return 0;
	}

	@Override
	public int getMinimumHeight() {
		return 0;
	}
}
