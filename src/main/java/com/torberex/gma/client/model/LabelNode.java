/*
 * LabelNode holds the state of a label element in the client's node tree. Each attribute it knows
 * is kept as a typed field paired with a flag that records whether a value has been assigned.
 * setAttribute parses the incoming string into the field, sets the flag and forwards to the
 * superclass; getAttribute turns the field back into a string; hasAttribute reports the flag; any
 * attribute type outside this set falls through to AbstractDecorationNode. onAdded decides whether
 * a LabelController is attached, and onSetAttributes sends change notifications to that controller
 * when one exists. The layout methods report the WIDTH and HEIGHT attributes, plus flags that
 * depend on the kind of parent.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.client.controllers.LabelController;

import java.util.ArrayList;

public final class LabelNode extends AbstractDecorationNode implements ILayoutableNode {
    /**
     * The attribute types this node handles itself, one per case in hasAttribute, getAttribute and
     * setAttribute. When a type is added here, all three switches and a field pair need matching
     * entries, or the type silently falls through to the superclass. A single static array is
     * shared by every instance.
     */
    private static final AttributeType[] mAttributeTypes = {
        AttributeType.BLINK,
        AttributeType.BOLD,
        AttributeType.CLONE_COLUMNS,
        AttributeType.CLONE_COUNT,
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
        AttributeType.NAME,
        AttributeType.POS_X,
        AttributeType.POS_Y,
        AttributeType.REVERSE,
        AttributeType.SAMPLE,
        AttributeType.SIZE_POLICY,
        AttributeType.STEP_X,
        AttributeType.STEP_Y,
        AttributeType.STYLE,
        AttributeType.TAG,
        AttributeType.TEXT,
        AttributeType.TTY_ATTR,
        AttributeType.UNDERLINE,
        AttributeType.WIDTH,
    };

    /**
     * Attribute values start at these defaults and keep them until setAttribute assigns one.
     * getAttribute returns the default even when the matching flag is false, so GRID_WIDTH reads
     * as "1" and COLOR as the name of BLACK on a fresh node.
     */
    private boolean mAuiBlink = false;
    private boolean mAuiBold = false;
    private int mAuiCloneColumns = 0;
    private int mAuiCloneCount = 0;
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
    private String mAuiName = "";
    private int mAuiPosX = 0;
    private int mAuiPosY = 0;
    private boolean mAuiReverse = false;
    private String mAuiSample = "";
    private SizePolicy mAuiSizePolicy = SizePolicy.INITIAL;
    private int mAuiStepX = 0;
    private int mAuiStepY = 0;
    private String mAuiStyle = "";
    private String mAuiTag = "";
    private String mAuiText = "";
    private String mAuiTtyAttr = "";
    private boolean mAuiUnderline = false;
    private SizeAttribute mAuiWidth = new SizeAttribute();

    /**
     * Assignment flags, one per attribute field above. Within this class a flag only moves from
     * false to true, in setAttribute; nothing resets one.
     */
    private boolean mHasAuiBlink = false;
    private boolean mHasAuiBold = false;
    private boolean mHasAuiCloneColumns = false;
    private boolean mHasAuiCloneCount = false;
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
    private boolean mHasAuiName = false;
    private boolean mHasAuiPosX = false;
    private boolean mHasAuiPosY = false;
    private boolean mHasAuiReverse = false;
    private boolean mHasAuiSample = false;
    private boolean mHasAuiSizePolicy = false;
    private boolean mHasAuiStepX = false;
    private boolean mHasAuiStepY = false;
    private boolean mHasAuiStyle = false;
    private boolean mHasAuiTag = false;
    private boolean mHasAuiText = false;
    private boolean mHasAuiTtyAttr = false;
    private boolean mHasAuiUnderline = false;
    private boolean mHasAuiWidth = false;

    /**
     * Stays null until onAdded creates a controller, and stays null for good when onAdded decides
     * the label gets none; onSetAttributes and getController both depend on this.
     */
    private LabelController mController = null;

    /**
     * No attribute is assigned here, so every field holds its default and every assignment flag is
     * false until setAttribute is called.
     */
    public LabelNode(Application app, int idRef, AbstractNode parent) {
        super(app, idRef, parent);
    }

    @Override
    public final NodeType getType() {
        return NodeType.LABEL;
    }

    @Override
    public AttributeType[] getAttributeTypes() {
        return mAttributeTypes;
    }

    /**
     * Reports whether the attribute was ever assigned, not whether its value differs from the
     * default. Types outside this node's list are answered by the superclass.
     */
    @Override
    public final boolean hasAttribute(AttributeType attr) {
        boolean has;
        switch (attr) {
        case BLINK:
            has = mHasAuiBlink;
            break;
        case BOLD:
            has = mHasAuiBold;
            break;
        case CLONE_COLUMNS:
            has = mHasAuiCloneColumns;
            break;
        case CLONE_COUNT:
            has = mHasAuiCloneCount;
            break;
        case COLOR:
            has = mHasAuiColor;
            break;
        case COLOR_CONDITION:
            has = mHasAuiColorCondition;
            break;
        case COMMENT:
            has = mHasAuiComment;
            break;
        case DIM:
            has = mHasAuiDim;
            break;
        case FONT_PITCH:
            has = mHasAuiFontPitch;
            break;
        case FORMAT:
            has = mHasAuiFormat;
            break;
        case GRID_HEIGHT:
            has = mHasAuiGridHeight;
            break;
        case GRID_WIDTH:
            has = mHasAuiGridWidth;
            break;
        case HEIGHT:
            has = mHasAuiHeight;
            break;
        case HIDDEN:
            has = mHasAuiHidden;
            break;
        case IS_PASSWORD:
            has = mHasAuiIsPassword;
            break;
        case JUSTIFY:
            has = mHasAuiJustify;
            break;
        case NAME:
            has = mHasAuiName;
            break;
        case POS_X:
            has = mHasAuiPosX;
            break;
        case POS_Y:
            has = mHasAuiPosY;
            break;
        case REVERSE:
            has = mHasAuiReverse;
            break;
        case SAMPLE:
            has = mHasAuiSample;
            break;
        case SIZE_POLICY:
            has = mHasAuiSizePolicy;
            break;
        case STEP_X:
            has = mHasAuiStepX;
            break;
        case STEP_Y:
            has = mHasAuiStepY;
            break;
        case STYLE:
            has = mHasAuiStyle;
            break;
        case TAG:
            has = mHasAuiTag;
            break;
        case TEXT:
            has = mHasAuiText;
            break;
        case TTY_ATTR:
            has = mHasAuiTtyAttr;
            break;
        case UNDERLINE:
            has = mHasAuiUnderline;
            break;
        case WIDTH:
            has = mHasAuiWidth;
            break;
        default:
            has = super.hasAttribute(attr);
            break;
        }
        return has;
    }

    /**
     * Produces the string form of the stored value: booleans as "1" or "0", integers in decimal,
     * enum fields through getDvmName, sizes through SizeAttribute.toString, and text fields
     * verbatim. Because setAttribute treats any nonzero integer as true, assigning BOLD the value
     * "2" and reading it back yields "1", not "2".
     */
    @Override
    public final String getAttribute(AttributeType attr) {
        String s;
        switch (attr) {
        case BLINK:
            s = mAuiBlink ? "1" : "0";
            break;
        case BOLD:
            s = mAuiBold ? "1" : "0";
            break;
        case CLONE_COLUMNS:
            s = Integer.toString(mAuiCloneColumns);
            break;
        case CLONE_COUNT:
            s = Integer.toString(mAuiCloneCount);
            break;
        case COLOR:
            s = mAuiColor.getDvmName();
            break;
        case COLOR_CONDITION:
            s = mAuiColorCondition;
            break;
        case COMMENT:
            s = mAuiComment;
            break;
        case DIM:
            s = mAuiDim ? "1" : "0";
            break;
        case FONT_PITCH:
            s = mAuiFontPitch.getDvmName();
            break;
        case FORMAT:
            s = mAuiFormat;
            break;
        case GRID_HEIGHT:
            s = Integer.toString(mAuiGridHeight);
            break;
        case GRID_WIDTH:
            s = Integer.toString(mAuiGridWidth);
            break;
        case HEIGHT:
            s = mAuiHeight.toString();
            break;
        case HIDDEN:
            s = mAuiHidden.getDvmName();
            break;
        case IS_PASSWORD:
            s = mAuiIsPassword ? "1" : "0";
            break;
        case JUSTIFY:
            s = mAuiJustify.getDvmName();
            break;
        case NAME:
            s = mAuiName;
            break;
        case POS_X:
            s = Integer.toString(mAuiPosX);
            break;
        case POS_Y:
            s = Integer.toString(mAuiPosY);
            break;
        case REVERSE:
            s = mAuiReverse ? "1" : "0";
            break;
        case SAMPLE:
            s = mAuiSample;
            break;
        case SIZE_POLICY:
            s = mAuiSizePolicy.getDvmName();
            break;
        case STEP_X:
            s = Integer.toString(mAuiStepX);
            break;
        case STEP_Y:
            s = Integer.toString(mAuiStepY);
            break;
        case STYLE:
            s = mAuiStyle;
            break;
        case TAG:
            s = mAuiTag;
            break;
        case TEXT:
            s = mAuiText;
            break;
        case TTY_ATTR:
            s = mAuiTtyAttr;
            break;
        case UNDERLINE:
            s = mAuiUnderline ? "1" : "0";
            break;
        case WIDTH:
            s = mAuiWidth.toString();
            break;
        default:
            s = super.getAttribute(attr);
            break;
        }
        return s;
    }

    /**
     * Parses the string into the typed field and then sets its flag, in that order. If parsing
     * throws, for example Integer.parseInt on "abc" for POS_X, the exception leaves before the
     * flag line, so the field and flag keep their earlier state and the superclass is not called.
     * Boolean attributes parse as integers where any nonzero value means true: "0" gives false,
     * and "1" or "-1" give true. There is no default case, so an unlisted type only reaches the
     * superclass call below.
     */
    @Override
    public void setAttribute(AttributeType attr, String value) {
        switch (attr) {
        case BLINK:
            mAuiBlink = Integer.parseInt(value) != 0;
            mHasAuiBlink = true;
            break;
        case BOLD:
            mAuiBold = Integer.parseInt(value) != 0;
            mHasAuiBold = true;
            break;
        case CLONE_COLUMNS:
            mAuiCloneColumns = Integer.parseInt(value);
            mHasAuiCloneColumns = true;
            break;
        case CLONE_COUNT:
            mAuiCloneCount = Integer.parseInt(value);
            mHasAuiCloneCount = true;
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
            mAuiGridHeight = Integer.parseInt(value);
            mHasAuiGridHeight = true;
            break;
        case GRID_WIDTH:
            mAuiGridWidth = Integer.parseInt(value);
            mHasAuiGridWidth = true;
            break;
        case HEIGHT:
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
        case REVERSE:
            mAuiReverse = Integer.parseInt(value) != 0;
            mHasAuiReverse = true;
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
        case WIDTH:
            mAuiWidth = new SizeAttribute(value);
            mHasAuiWidth = true;
            break;
        }

        // Runs for every attribute type, including the ones handled above, so the superclass sees
        // each assignment after this node has updated its own field and flag.
        super.setAttribute(attr, value);
    }

    /**
     * The getters return the stored fields directly. For HEIGHT and WIDTH that means the
     * SizeAttribute instance this node holds, which setAttribute replaces with a new object on
     * each assignment.
     */
    public final boolean isAuiBlink() {
        return mAuiBlink;
    }

    @Override
    public final boolean isAuiBold() {
        return mAuiBold;
    }

    public final int getAuiCloneColumns() {
        return mAuiCloneColumns;
    }

    public final int getAuiCloneCount() {
        return mAuiCloneCount;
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

    @Override
    public final boolean isAuiIsPassword() {
        return mAuiIsPassword;
    }

    @Override
    public final TextJustify getAuiJustify() {
        return mAuiJustify;
    }

    public final String getAuiName() {
        return mAuiName;
    }

    @Override
    public final int getAuiPosX() {
        return mAuiPosX;
    }

    @Override
    public final int getAuiPosY() {
        return mAuiPosY;
    }

    @Override
    public final boolean isAuiReverse() {
        return mAuiReverse;
    }

    public final String getAuiSample() {
        return mAuiSample;
    }

    public final SizePolicy getAuiSizePolicy() {
        return mAuiSizePolicy;
    }

    public final int getAuiStepX() {
        return mAuiStepX;
    }

    public final int getAuiStepY() {
        return mAuiStepY;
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

    @Override
    public final SizeAttribute getAuiWidth() {
        return mAuiWidth;
    }

    /**
     * These accessors return the same flags that hasAttribute consults, giving typed callers a
     * direct check without going through AttributeType.
     */
    public final boolean hasAuiBlink() {
        return mHasAuiBlink;
    }

    @Override
    public final boolean hasAuiBold() {
        return mHasAuiBold;
    }

    public final boolean hasAuiCloneColumns() {
        return mHasAuiCloneColumns;
    }

    public final boolean hasAuiCloneCount() {
        return mHasAuiCloneCount;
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

    @Override
    public final boolean hasAuiIsPassword() {
        return mHasAuiIsPassword;
    }

    @Override
    public final boolean hasAuiJustify() {
        return mHasAuiJustify;
    }

    public final boolean hasAuiName() {
        return mHasAuiName;
    }

    @Override
    public final boolean hasAuiPosX() {
        return mHasAuiPosX;
    }

    @Override
    public final boolean hasAuiPosY() {
        return mHasAuiPosY;
    }

    @Override
    public final boolean hasAuiReverse() {
        return mHasAuiReverse;
    }

    public final boolean hasAuiSample() {
        return mHasAuiSample;
    }

    public final boolean hasAuiSizePolicy() {
        return mHasAuiSizePolicy;
    }

    public final boolean hasAuiStepX() {
        return mHasAuiStepX;
    }

    public final boolean hasAuiStepY() {
        return mHasAuiStepY;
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

    @Override
    public final boolean hasAuiWidth() {
        return mHasAuiWidth;
    }

    /**
     * A controller is created only when both conditions hold: the nearest WindowNode ancestor is
     * missing or is not of type NAVIGATOR, and the direct parent is not an IValueContainerNode. A
     * label with no window ancestor at all still gets one. In every other case mController stays
     * null.
     */
    @Override
    public final void onAdded() {
        WindowNode windowNode = getAncestor(WindowNode.class);
        if (windowNode == null || windowNode.getAuiWindowType() != WindowType.NAVIGATOR) {
            if (!(getParent() instanceof IValueContainerNode)) {
                // Passes null as the value node because a label placed directly in a layout is not
                // tied to any value node; createController also accepts a real value node for
                // callers that have one.
                mController  = createController(null);
            }
        }
    }

    /**
     * May return null when onAdded declined to create a controller or has not yet run, so callers
     * must check before use.
     */
    @Override
    public LabelController getController() {
        return mController;
    }

    /**
     * Builds a new controller on each call and does not store it; only the controller made in
     * onAdded is kept in mController and receives attribute notifications from this node.
     */
    @Override
    public LabelController createController(IValueNode valueNode) {
        return new LabelController(this, valueNode);
    }

    /**
     * With a controller present, the change list goes only to the controller and the superclass
     * handler is skipped. Without one, as for a label under an IValueContainerNode or in a
     * NAVIGATOR window, the superclass handles it.
     */
    @Override
    public void onSetAttributes(ArrayList<AttributeType> attributes) {
        if (mController == null) {
            super.onSetAttributes(attributes);
        } else {
            mController.onSetAttributes(attributes);
        }
    }

    /**
     * Returns the same object as getAuiWidth, so layout code sees the WIDTH attribute exactly as
     * last parsed, or the default SizeAttribute when WIDTH was never assigned.
     */
    @Override
    public SizeAttribute getWidth() {
        return mAuiWidth;
    }

    /**
     * Returns the same object as getAuiHeight, taken from the HEIGHT attribute or its default.
     */
    @Override
    public SizeAttribute getHeight() {
        return mAuiHeight;
    }

    /**
     * Starts from 3 and adds bit 4 when the parent is not an IValueContainerNode, so a label
     * placed directly in a layout reports 7 and one inside a value container reports 3. The test
     * mirrors the parent check in onAdded.
     */
    @Override
    public int getWidthLayoutFlags() {
        int flags = 3;
        if (!(getParent() instanceof IValueContainerNode)) {
            flags |= 4;
        }
        return flags;
    }

    /**
     * Same rule as getWidthLayoutFlags: 7 for a label outside a value container and 3 inside one,
     * so both axes always report the same flags.
     */
    @Override
    public int getHeightLayoutFlags() {
        int flags = 3;
        if (!(getParent() instanceof IValueContainerNode)) {
            flags |= 4;
        }
        return flags;
    }

    /**
     * Always 0, whatever WIDTH or SIZE_POLICY hold; this node imposes no lower bound on its width.
     */
    @Override
    public int getMinimumWidth() {
        return 0;
    }

    /**
     * Always 0, regardless of HEIGHT; as with the width, no lower bound on the height is reported.
     */
    @Override
    public int getMinimumHeight() {
        return 0;
    }
}
