/*
 * Stores a button's attributes as typed fields, each paired with a flag that turns true once that
 * attribute is assigned. setAttribute parses the incoming string into the typed field, sets its
 * flag, then hands the same pair to the superclass; getAttribute turns the field back into a
 * string, and hasAttribute reports the flag. Attribute types outside the button's own list fall
 * through to the superclass in all three. onAdded creates a ButtonController unless the button
 * sits inside a navigator window. The node also answers layout queries (size flags, minimum sizes)
 * and action queries (name, text, active state) from the same fields.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.client.controllers.ButtonController;

public final class ButtonNode extends AbstractNode implements ILayoutableNode, IActionNode {

	/**
	 * Lists the attribute types that the switches in hasAttribute, getAttribute and setAttribute
	 * handle locally; getAttributeTypes returns this same array instance on every call.
	 */
	private static final AttributeType[] mAttributeTypes = new AttributeType[] {
        AttributeType.ACCELERATOR_NAME,
        AttributeType.ACTION_ACTIVE,
        AttributeType.ACTION_ID_REF,
        AttributeType.CLONE_COLUMNS,
        AttributeType.CLONE_COUNT,
        AttributeType.COMMENT,
        AttributeType.DISCLOSURE_INDICATOR,
        AttributeType.FONT_PITCH,
        AttributeType.GRID_HEIGHT,
        AttributeType.GRID_WIDTH,
        AttributeType.HEIGHT,
        AttributeType.HIDDEN,
        AttributeType.IMAGE,
        AttributeType.NAME,
        AttributeType.POS_X,
        AttributeType.POS_Y,
        AttributeType.SAMPLE,
        AttributeType.SIZE_POLICY,
        AttributeType.STEP_X,
        AttributeType.STEP_Y,
        AttributeType.STYLE,
        AttributeType.TAB_INDEX,
        AttributeType.TAB_INDEX_RT,
        AttributeType.TAG,
        AttributeType.TEXT,
        AttributeType.WIDTH
	};

	/**
	 * Stays null until onAdded runs, and stays null for good when the button is inside a navigator
	 * window.
	 */
	private ButtonController mController;


	/**
	 * No controller is built here; that waits for onAdded, when the node's ancestors can be looked
	 * up.
	 */
	public ButtonNode( Application application, int id, AbstractNode parent ) {
		super(application, id, parent);
    }

    @Override
    public final NodeType getType() {
        return NodeType.BUTTON;
    }

    @Override
    public AttributeType[] getAttributeTypes() {
        return mAttributeTypes;
    }

    /**
     * Answers from the per-attribute flags, so the result is false for a listed attribute until
     * setAttribute has assigned it, even though its field already holds a default.
     */
    @Override
    public final boolean hasAttribute(AttributeType attr) {
    	boolean result;
        switch (attr) {
        case ACCELERATOR_NAME:
        	result = mHasAuiAcceleratorName;
        	break;
        case ACTION_ACTIVE:
        	result = mHasAuiActionActive;
        	break;
        case ACTION_ID_REF:
        	result = mHasAuiActionIdRef;
        	break;
        case CLONE_COLUMNS:
        	result = mHasAuiCloneColumns;
        	break;
        case CLONE_COUNT:
        	result = mHasAuiCloneCount;
        	break;
        case COMMENT:
        	result = mHasAuiComment;
        	break;
        case DISCLOSURE_INDICATOR:
        	result = mHasAuiDisclosureIndicator;
        	break;
        case FONT_PITCH:
        	result = mHasAuiFontPitch;
        	break;
        case GRID_HEIGHT:
        	result = mHasAuiGridHeight;
        	break;
        case GRID_WIDTH:
        	result = mHasAuiGridWidth;
        	break;
        case HEIGHT:
        	result = mHasAuiHeight;
        	break;
        case HIDDEN:
        	result = mHasAuiHidden;
        	break;
        case IMAGE:
        	result = mHasAuiImage;
        	break;
        case NAME:
        	result = mHasAuiName;
        	break;
        case POS_X:
        	result = mHasAuiPosX;
        	break;
        case POS_Y:
        	result = mHasAuiPosY;
        	break;
        case SAMPLE:
        	result = mHasAuiSample;
        	break;
        case SIZE_POLICY:
        	result = mHasAuiSizePolicy;
        	break;
        case STEP_X:
        	result = mHasAuiStepX;
        	break;
        case STEP_Y:
        	result = mHasAuiStepY;
        	break;
        case STYLE:
        	result = mHasAuiStyle;
        	break;
        case TAB_INDEX:
        	result = mHasAuiTabIndex;
        	break;
        case TAB_INDEX_RT:
        	result = mHasAuiTabIndexRt;
        	break;
        case TAG:
        	result = mHasAuiTag;
        	break;
        case TEXT:
        	result = mHasAuiText;
        	break;
        case WIDTH:
        	result = mHasAuiWidth;
        	break;
        // Attribute types not in the button's list are answered by the base node.
        default:
        	result = super.hasAttribute(attr);
        	break;
        }
        return result;
    }

    /**
     * Booleans come back as "1" or "0", ints via Integer.toString, enum fields via getDvmName and
     * sizes via SizeAttribute.toString. Unset attributes return their defaults, so ACTION_ID_REF
     * reads "-1" and GRID_WIDTH reads "1" before anything is assigned.
     */
    @Override
    public final String getAttribute(AttributeType attr) {
    	String result;
        switch (attr) {
        case ACCELERATOR_NAME:
        	result = mAuiAcceleratorName;
        	break;
        case ACTION_ACTIVE:
        	// A stored true is read back as "1", whatever non-zero text set it.
        	result = mAuiActionActive ? "1" : "0";
        	break;
        case ACTION_ID_REF:
        	result = Integer.toString(mAuiActionIdRef);
        	break;
        case CLONE_COLUMNS:
        	result = Integer.toString(mAuiCloneColumns);
        	break;
        case CLONE_COUNT:
        	result = Integer.toString(mAuiCloneCount);
        	break;
        case COMMENT:
        	result = mAuiComment;
        	break;
        case DISCLOSURE_INDICATOR:
        	result = mAuiDisclosureIndicator ? "1" : "0";
        	break;
        case FONT_PITCH:
        	result = mAuiFontPitch.getDvmName();
        	break;
        case GRID_HEIGHT:
        	result = Integer.toString(mAuiGridHeight);
        	break;
        case GRID_WIDTH:
        	result = Integer.toString(mAuiGridWidth);
        	break;
        case HEIGHT:
        	result = mAuiHeight.toString();
        	break;
        case HIDDEN:
        	result = mAuiHidden.getDvmName();
        	break;
        case IMAGE:
        	result = mAuiImage;
        	break;
        case NAME:
        	result = mAuiName;
        	break;
        case POS_X:
        	result = Integer.toString(mAuiPosX);
        	break;
        case POS_Y:
        	result = Integer.toString(mAuiPosY);
        	break;
        case SAMPLE:
        	result = mAuiSample;
        	break;
        case SIZE_POLICY:
        	result = mAuiSizePolicy.getDvmName();
        	break;
        case STEP_X:
        	result = Integer.toString(mAuiStepX);
        	break;
        case STEP_Y:
        	result = Integer.toString(mAuiStepY);
        	break;
        case STYLE:
        	result = mAuiStyle;
        	break;
        case TAB_INDEX:
        	result = Integer.toString(mAuiTabIndex);
        	break;
        case TAB_INDEX_RT:
        	result = Integer.toString(mAuiTabIndexRt);
        	break;
        case TAG:
        	result = mAuiTag;
        	break;
        case TEXT:
        	result = mAuiText;
        	break;
        case WIDTH:
        	result = mAuiWidth.toString();
        	break;
        // Attribute types outside the list are rendered by the base node.
        default:
        	result = super.getAttribute(attr);
        	break;
        }
        return result;
    }

    /**
     * Each case parses the string into the typed field before setting its flag. If parsing throws,
     * the field, the flag and the superclass call are all skipped, because the exception leaves
     * the method at that point.
     */
    @Override
    public void setAttribute(AttributeType attr, String value) {
        switch (attr) {
        
        case ACCELERATOR_NAME:
        	mAuiAcceleratorName = value;
        	mHasAuiAcceleratorName = true;
        	break;
        case ACTION_ACTIVE:
        	// Any non-zero integer counts as true: "2" stores true and reads back as "1".
        	// Non-numeric or null text makes Integer.parseInt throw NumberFormatException.
        	mAuiActionActive = Integer.parseInt(value) != 0 ? true : false;
        	mHasAuiActionActive = true;
        	break;
        case ACTION_ID_REF:
        	// The same parse rule holds for every int attribute below: text such as "abc" or ""
        	// throws NumberFormatException, and nothing is stored.
        	mAuiActionIdRef = Integer.parseInt(value);
        	mHasAuiActionIdRef = true;
        	break;
        case CLONE_COLUMNS:
        	mAuiCloneColumns = Integer.parseInt(value);
        	mHasAuiCloneColumns = true;
        	break;
        case CLONE_COUNT:
        	mAuiCloneCount = Integer.parseInt(value);
        	mHasAuiCloneCount = true;
        	break;
        case COMMENT:
        	mAuiComment = value;
        	mHasAuiComment = true;
        	break;
        case DISCLOSURE_INDICATOR:
        	mAuiDisclosureIndicator = Integer.parseInt(value) != 0 ? true : false;
        	mHasAuiDisclosureIndicator = true;
        	break;
        case FONT_PITCH:
        	mAuiFontPitch = FontPitch.fromDvmName(value);
        	mHasAuiFontPitch = true;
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
        	// A new SizeAttribute replaces the old object, so a reference taken earlier through
        	// getAuiHeight or getHeight keeps the old value.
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
        case NAME:
        	mAuiName = value;
        	mHasAuiName = true;
        	break;
        case POS_X:
        	mAuiPosX = Integer.parseInt(value);
        	mHasAuiPosX = true;
        	break;
        case POS_Y:
        	mAuiPosY = Integer.parseInt(value);
        	mHasAuiPosY = true;
        	break;
        case SAMPLE:
        	mAuiSample = value;
        	mHasAuiSample = true;
        	break;
        case SIZE_POLICY:
        	mAuiSizePolicy = SizePolicy.fromDvmName(value);
        	mHasAuiSizePolicy = true;
        	break;
        case STEP_X:
        	mAuiStepX = Integer.parseInt(value);
        	mHasAuiStepX = true;
        	break;
        case STEP_Y:
        	mAuiStepY = Integer.parseInt(value);
        	mHasAuiStepY = true;
        	break;
        case STYLE:
        	mAuiStyle = value;
        	mHasAuiStyle = true;
        	break;
        case TAB_INDEX:
        	mAuiTabIndex = Integer.parseInt(value);
        	mHasAuiTabIndex = true;
        	break;
        case TAB_INDEX_RT:
        	mAuiTabIndexRt = Integer.parseInt(value);
        	mHasAuiTabIndexRt = true;
        	break;
        case TAG:
        	mAuiTag = value;
        	mHasAuiTag = true;
        	break;
        case TEXT:
        	mAuiText = value;
        	mHasAuiText = true;
        	break;
        case WIDTH:
        	mAuiWidth = new SizeAttribute(value);
        	mHasAuiWidth = true;
        	break;
        // Unlisted types change no local field here but still reach the superclass below.
        default:
        	break;
        }
        // Runs for every attribute type, after the local field and flag are updated, so the base
        // node sees every value that parsed.
        super.setAttribute(attr, value);
    }
    

/**
 * These defaults are what the getters and getAttribute return until setAttribute assigns a value;
 * for example, grid sizes start at 1 and the action id reference at -1.
 */
private String mAuiAcceleratorName = "";
private boolean mAuiActionActive = false;
private int mAuiActionIdRef = -1;
private int mAuiCloneColumns = 0;
private int mAuiCloneCount = 0;
private String mAuiComment = "";
private boolean mAuiDisclosureIndicator = false;
private FontPitch mAuiFontPitch = FontPitch.DEFAULT;
private int mAuiGridHeight = 1;
private int mAuiGridWidth = 1;
private SizeAttribute mAuiHeight = new SizeAttribute();
private Visibility mAuiHidden = Visibility.VISIBLE;
private String mAuiImage = "";
private String mAuiName = "";
private int mAuiPosX = 0;
private int mAuiPosY = 0;
private String mAuiSample = "";
private SizePolicy mAuiSizePolicy = SizePolicy.INITIAL;
private int mAuiStepX = 0;
private int mAuiStepY = 0;
private String mAuiStyle = "";
private int mAuiTabIndex = 0;
private int mAuiTabIndexRt = 0;
private String mAuiTag = "";
private String mAuiText = "";
private SizeAttribute mAuiWidth = new SizeAttribute();

/**
 * Each flag starts false and is set only by setAttribute; no shown code sets one back to false.
 */
private boolean mHasAuiAcceleratorName = false;
private boolean mHasAuiActionActive = false;
private boolean mHasAuiActionIdRef = false;
private boolean mHasAuiCloneColumns = false;
private boolean mHasAuiCloneCount = false;
private boolean mHasAuiComment = false;
private boolean mHasAuiDisclosureIndicator = false;
private boolean mHasAuiFontPitch = false;
private boolean mHasAuiGridHeight = false;
private boolean mHasAuiGridWidth = false;
private boolean mHasAuiHeight = false;
private boolean mHasAuiHidden = false;
private boolean mHasAuiImage = false;
private boolean mHasAuiName = false;
private boolean mHasAuiPosX = false;
private boolean mHasAuiPosY = false;
private boolean mHasAuiSample = false;
private boolean mHasAuiSizePolicy = false;
private boolean mHasAuiStepX = false;
private boolean mHasAuiStepY = false;
private boolean mHasAuiStyle = false;
private boolean mHasAuiTabIndex = false;
private boolean mHasAuiTabIndexRt = false;
private boolean mHasAuiTag = false;
private boolean mHasAuiText = false;
private boolean mHasAuiWidth = false;


/**
 * These getters return the stored value whether or not it was assigned, so a caller must check the
 * matching has method to tell a default from a set value.
 */
public final String getAuiAcceleratorName() { return mAuiAcceleratorName; }
public final boolean isAuiActionActive() { return mAuiActionActive; }
public final int getAuiActionIdRef() { return mAuiActionIdRef; }
public final int getAuiCloneColumns() { return mAuiCloneColumns; }
public final int getAuiCloneCount() { return mAuiCloneCount; }
public final String getAuiComment() { return mAuiComment; }
public final boolean isAuiDisclosureIndicator() { return mAuiDisclosureIndicator; }
@Override public final FontPitch getAuiFontPitch() { return mAuiFontPitch; }
@Override public final int getAuiGridHeight() { return mAuiGridHeight; }
@Override public final int getAuiGridWidth() { return mAuiGridWidth; }
@Override public final SizeAttribute getAuiHeight() { return mAuiHeight; }
public final Visibility getAuiHidden() { return mAuiHidden; }
public final String getAuiImage() { return mAuiImage; }
public final String getAuiName() { return mAuiName; }
@Override public final int getAuiPosX() { return mAuiPosX; }
@Override public final int getAuiPosY() { return mAuiPosY; }
public final String getAuiSample() { return mAuiSample; }
public final SizePolicy getAuiSizePolicy() { return mAuiSizePolicy; }
public final int getAuiStepX() { return mAuiStepX; }
public final int getAuiStepY() { return mAuiStepY; }
public final String getAuiStyle() { return mAuiStyle; }
public final int getAuiTabIndex() { return mAuiTabIndex; }
public final int getAuiTabIndexRt() { return mAuiTabIndexRt; }
public final String getAuiTag() { return mAuiTag; }
public final String getAuiText() { return mAuiText; }
@Override public final SizeAttribute getAuiWidth() { return mAuiWidth; }

/**
 * Each reports whether setAttribute has assigned the attribute, which is the same answer
 * hasAttribute gives for that type.
 */
public final boolean hasAuiAcceleratorName() { return mHasAuiAcceleratorName; }
public final boolean hasAuiActionActive() { return mHasAuiActionActive; }
public final boolean hasAuiActionIdRef() { return mHasAuiActionIdRef; }
public final boolean hasAuiCloneColumns() { return mHasAuiCloneColumns; }
public final boolean hasAuiCloneCount() { return mHasAuiCloneCount; }
public final boolean hasAuiComment() { return mHasAuiComment; }
public final boolean hasAuiDisclosureIndicator() { return mHasAuiDisclosureIndicator; }
@Override public final boolean hasAuiFontPitch() { return mHasAuiFontPitch; }
@Override public final boolean hasAuiGridHeight() { return mHasAuiGridHeight; }
@Override public final boolean hasAuiGridWidth() { return mHasAuiGridWidth; }
@Override public final boolean hasAuiHeight() { return mHasAuiHeight; }
public final boolean hasAuiHidden() { return mHasAuiHidden; }
public final boolean hasAuiImage() { return mHasAuiImage; }
public final boolean hasAuiName() { return mHasAuiName; }
@Override public final boolean hasAuiPosX() { return mHasAuiPosX; }
@Override public final boolean hasAuiPosY() { return mHasAuiPosY; }
public final boolean hasAuiSample() { return mHasAuiSample; }
public final boolean hasAuiSizePolicy() { return mHasAuiSizePolicy; }
public final boolean hasAuiStepX() { return mHasAuiStepX; }
public final boolean hasAuiStepY() { return mHasAuiStepY; }
public final boolean hasAuiStyle() { return mHasAuiStyle; }
public final boolean hasAuiTabIndex() { return mHasAuiTabIndex; }
public final boolean hasAuiTabIndexRt() { return mHasAuiTabIndexRt; }
public final boolean hasAuiTag() { return mHasAuiTag; }
public final boolean hasAuiText() { return mHasAuiText; }
@Override public final boolean hasAuiWidth() { return mHasAuiWidth; }

	/**
	 * The window lookup runs when the node is added rather than in the constructor. A button with
	 * no WindowNode ancestor still gets a controller.
	 */
	@Override
	public final void onAdded() {

		/* Buttons inside navigator windows get no controller */
		WindowNode windowNode = getAncestor(WindowNode.class);
		// The null check comes first so that getAuiWindowType is never called on a missing
		// ancestor.
		if (windowNode != null && windowNode.getAuiWindowType() == WindowType.NAVIGATOR)
			return;

		// A new controller replaces any earlier one if onAdded runs more than once.
		mController = new ButtonController(this);
	}

	/**
	 * Returns null before onAdded and for buttons in navigator windows, so callers must handle a
	 * missing controller.
	 */
	@Override
	public ButtonController getController() {
		return mController;
	}

	@Override
	public boolean isActionActive() {
		// Reads the same field as isAuiActionActive: false until ACTION_ACTIVE is set to a
		// non-zero value.
		return mAuiActionActive;
	}

	@Override
	public boolean hasActionName() {
		// True once NAME is assigned, even if it was assigned an empty string.
		return mHasAuiName;
	}

	@Override
	public boolean hasActionText() {
		return mHasAuiText;
	}

	/**
	 * Drops everything up to and including the first dot: "dialog.accept" gives "accept" and
	 * "a.b.c" gives "b.c". A name with no dot, including an empty one, is returned whole.
	 */
	@Override
	public String getActionName() {
		int i = mAuiName.indexOf(".");
		return (i != -1) ? mAuiName.substring(i + 1) : mAuiName;
	}

	@Override
	public String getActionText() {
		return mAuiText;
	}

	/**
	 * Returns the stored SizeAttribute object itself, the same one getAuiWidth gives.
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
	 * Starts from 12 and switches to 3 only for the DYNAMIC policy, then always ORs in 0x20. FIXED
	 * or INITIAL therefore yields 12|32 = 44, and DYNAMIC yields 3|32 = 35.
	 */
	@Override
	public int getWidthLayoutFlags() {
		int flags = 12;
		if (mAuiSizePolicy == SizePolicy.DYNAMIC)
			flags = 3;

		flags |= 0x20;

		return flags;
	}

	@Override
	public int getHeightLayoutFlags() {
		// Unlike the width, the choice here keys on FIXED and never adds 0x20. FIXED gives 12 and
		// every other policy gives 3, so an INITIAL button reports width flags 44 but height flags
		// 3.
		return (mAuiSizePolicy == SizePolicy.FIXED) ? 12 : 3;
	}

	@Override
	public int getMinimumWidth() {
		// A fixed 64 whatever the button's text, image or width attribute.
		return 64;
	}

	@Override
	public int getMinimumHeight() {
		// No minimum height is imposed; the height flags and the stored height decide it.
		return 0;
	}

}
