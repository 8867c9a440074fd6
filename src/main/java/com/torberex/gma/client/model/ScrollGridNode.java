/*
 * Models a scroll-grid node as 22 typed attributes that travel in and out as strings. setAttribute
 * parses an incoming string into the matching field, raises that field's has-flag and then passes
 * the same pair to AbstractNode. getAttribute formats the field back into a string, and
 * hasAttribute reports the flag; both defer to AbstractNode for attributes not listed here. The
 * typed getters and has-methods read the same fields directly. The layout methods expose the width
 * and height SizeAttributes with zero layout flags and zero minimum size, and any field reads back
 * its default until setAttribute has stored a value.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;

public final class ScrollGridNode extends AbstractNode implements ILayoutableNode
{
    /**
     * Same 22 attributes, in the same alphabetical order, as the cases in hasAttribute,
     * getAttribute and setAttribute. getAttributeTypes returns this shared array itself, not a
     * copy.
     */
    private static final AttributeType[] mAttributeTypes = new AttributeType[] {
            AttributeType.ACTIVE,
            AttributeType.BUFFER_SIZE,
            AttributeType.COMMENT,
            AttributeType.CURRENT_ROW,
            AttributeType.DOUBLE_CLICK,
            AttributeType.FONT_PITCH,
            AttributeType.GRID_CHILDREN_IN_PARENT,
            AttributeType.GRID_HEIGHT,
            AttributeType.GRID_WIDTH,
            AttributeType.HEIGHT,
            AttributeType.HIDDEN,
            AttributeType.NAME,
            AttributeType.OFFSET,
            AttributeType.PAGE_SIZE,
            AttributeType.POS_X,
            AttributeType.POS_Y,
            AttributeType.SAMPLE,
            AttributeType.SIZE,
            AttributeType.STYLE,
            AttributeType.TAG,
            AttributeType.TEXT,
            AttributeType.WIDTH
    };

    /**
     * Defaults that getAttribute and the getters report before any value arrives. Note CURRENT_ROW
     * starts at -1 and the grid sizes start at 1, while the other integers start at 0. Each
     * SizeAttribute default is 1 in CHARACTER units, which formats as "1".
     */
    private boolean mAuiActive = false;
    private int mAuiBufferSize = 0;
    private String mAuiComment = "";
    private int mAuiCurrentRow = -1;
    private String mAuiDoubleClick = "";
    private FontPitch mAuiFontPitch = FontPitch.DEFAULT;
    private boolean mAuiGridChildrenInParent = false;
    private int mAuiGridHeight = 1;
    private int mAuiGridWidth = 1;
    private SizeAttribute mAuiHeight = new SizeAttribute();
    private Visibility mAuiHidden = Visibility.VISIBLE;
    private String mAuiName = "";
    private int mAuiOffset = 0;
    private int mAuiPageSize = 0;
    private int mAuiPosX = 0;
    private int mAuiPosY = 0;
    private String mAuiSample = "";
    private int mAuiSize = 0;
    private String mAuiStyle = "";
    private String mAuiTag = "";
    private String mAuiText = "";
    private SizeAttribute mAuiWidth = new SizeAttribute();

    /**
     * One flag per value field, raised only by a successful setAttribute for that attribute.
     * Nothing in this class lowers a flag again, so it records that a value has arrived at least
     * once, not that it differs from the default.
     */
    private boolean mHasAuiActive = false;
    private boolean mHasAuiBufferSize = false;
    private boolean mHasAuiComment = false;
    private boolean mHasAuiCurrentRow = false;
    private boolean mHasAuiDoubleClick = false;
    private boolean mHasAuiFontPitch = false;
    private boolean mHasAuiGridChildrenInParent = false;
    private boolean mHasAuiGridHeight = false;
    private boolean mHasAuiGridWidth = false;
    private boolean mHasAuiHeight = false;
    private boolean mHasAuiHidden = false;
    private boolean mHasAuiName = false;
    private boolean mHasAuiOffset = false;
    private boolean mHasAuiPageSize = false;
    private boolean mHasAuiPosX = false;
    private boolean mHasAuiPosY = false;
    private boolean mHasAuiSample = false;
    private boolean mHasAuiSize = false;
    private boolean mHasAuiStyle = false;
    private boolean mHasAuiTag = false;
    private boolean mHasAuiText = false;
    private boolean mHasAuiWidth = false;

    public ScrollGridNode(Application app, int idRef, AbstractNode parent) {
        super(app, idRef, parent);
    }

    @Override
    public final NodeType getType() {
        return NodeType.SCROLL_GRID;
    }

    @Override
    public AttributeType[] getAttributeTypes() {
        return mAttributeTypes;
    }

    /**
     * Answers from the has-flags alone, so an attribute left at its default reports false even
     * though getAttribute still returns text for it.
     */
    @Override
    public final boolean hasAttribute(AttributeType attr) {
        boolean result = false;
        switch (attr) {
        case ACTIVE:
            result = mHasAuiActive;
            break;
        case BUFFER_SIZE:
            result = mHasAuiBufferSize;
            break;
        case COMMENT:
            result = mHasAuiComment;
            break;
        case CURRENT_ROW:
            result = mHasAuiCurrentRow;
            break;
        case DOUBLE_CLICK:
            result = mHasAuiDoubleClick;
            break;
        case FONT_PITCH:
            result = mHasAuiFontPitch;
            break;
        case GRID_CHILDREN_IN_PARENT:
            result = mHasAuiGridChildrenInParent;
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
        case NAME:
            result = mHasAuiName;
            break;
        case OFFSET:
            result = mHasAuiOffset;
            break;
        case PAGE_SIZE:
            result = mHasAuiPageSize;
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
        case SIZE:
            result = mHasAuiSize;
            break;
        case STYLE:
            result = mHasAuiStyle;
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
        default:
            // Attributes outside this node's list are answered by AbstractNode.
            result = super.hasAttribute(attr);
            break;
        }
        return result;
    }

    /**
     * Returns the field's current text whether or not a value was ever set: an unset CURRENT_ROW
     * reads "-1" and an unset WIDTH reads "1". Callers that must know whether a value was supplied
     * should check hasAttribute first.
     */
    @Override
    public final String getAttribute(AttributeType attr) {
        String value = null;
        switch (attr) {
        case ACTIVE:
            // Booleans are written as "1" or "0", the form setAttribute reads back.
            value = mAuiActive ? "1" : "0";
            break;
        case BUFFER_SIZE:
            value = Integer.toString(mAuiBufferSize);
            break;
        case COMMENT:
            value = mAuiComment;
            break;
        case CURRENT_ROW:
            value = Integer.toString(mAuiCurrentRow);
            break;
        case DOUBLE_CLICK:
            value = mAuiDoubleClick;
            break;
        case FONT_PITCH:
            value = mAuiFontPitch.getDvmName();
            break;
        case GRID_CHILDREN_IN_PARENT:
            value = mAuiGridChildrenInParent ? "1" : "0";
            break;
        case GRID_HEIGHT:
            value = Integer.toString(mAuiGridHeight);
            break;
        case GRID_WIDTH:
            value = Integer.toString(mAuiGridWidth);
            break;
        case HEIGHT:
            // SizeAttribute.toString joins the number and unit suffix, e.g. 12 PIXEL gives "12px"
            // and 5 CHARACTER gives "5".
            value = mAuiHeight.toString();
            break;
        case HIDDEN:
            value = mAuiHidden.getDvmName();
            break;
        case NAME:
            value = mAuiName;
            break;
        case OFFSET:
            value = Integer.toString(mAuiOffset);
            break;
        case PAGE_SIZE:
            value = Integer.toString(mAuiPageSize);
            break;
        case POS_X:
            value = Integer.toString(mAuiPosX);
            break;
        case POS_Y:
            value = Integer.toString(mAuiPosY);
            break;
        case SAMPLE:
            value = mAuiSample;
            break;
        case SIZE:
            value = Integer.toString(mAuiSize);
            break;
        case STYLE:
            value = mAuiStyle;
            break;
        case TAG:
            value = mAuiTag;
            break;
        case TEXT:
            value = mAuiText;
            break;
        case WIDTH:
            value = mAuiWidth.toString();
            break;
        default:
            value = super.getAttribute(attr);
            break;
        }
        return value;
    }

    /**
     * Parses by attribute. Integers and flags go through Integer.parseInt, font pitch and
     * visibility through their fromDvmName, sizes through the SizeAttribute string constructor,
     * and text is stored as given. If parseInt throws NumberFormatException on, say, "abc", the
     * field, its flag and AbstractNode all stay unchanged, because the throw comes before each of
     * those steps.
     */
    @Override
    public void setAttribute(AttributeType attr, String value) {
        switch (attr) {
        case ACTIVE:
            // Any nonzero integer counts as true, so "2" is stored as true and later reads back as
            // "1".
            mAuiActive = Integer.parseInt(value) != 0;
            mHasAuiActive = true;
            break;
        case BUFFER_SIZE:
            mAuiBufferSize = Integer.parseInt(value);
            mHasAuiBufferSize = true;
            break;
        case COMMENT:
            mAuiComment = value;
            mHasAuiComment = true;
            break;
        case CURRENT_ROW:
            mAuiCurrentRow = Integer.parseInt(value);
            mHasAuiCurrentRow = true;
            break;
        case DOUBLE_CLICK:
            mAuiDoubleClick = value;
            mHasAuiDoubleClick = true;
            break;
        case FONT_PITCH:
            mAuiFontPitch = FontPitch.fromDvmName(value);
            mHasAuiFontPitch = true;
            break;
        case GRID_CHILDREN_IN_PARENT:
            mAuiGridChildrenInParent = Integer.parseInt(value) != 0;
            mHasAuiGridChildrenInParent = true;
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
            // Builds a fresh SizeAttribute from the text, e.g. "10ln" becomes 10 LINE and "7"
            // becomes 7 CHARACTER.
            mAuiHeight = new SizeAttribute(value);
            mHasAuiHeight = true;
            break;
        case HIDDEN:
            mAuiHidden = Visibility.fromDvmName(value);
            mHasAuiHidden = true;
            break;
        case NAME:
            mAuiName = value;
            mHasAuiName = true;
            break;
        case OFFSET:
            mAuiOffset = Integer.parseInt(value);
            mHasAuiOffset = true;
            break;
        case PAGE_SIZE:
            mAuiPageSize = Integer.parseInt(value);
            mHasAuiPageSize = true;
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
        case SIZE:
            mAuiSize = Integer.parseInt(value);
            mHasAuiSize = true;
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
        case WIDTH:
            mAuiWidth = new SizeAttribute(value);
            mHasAuiWidth = true;
            break;
        default:
            break;
        }
        // Runs for every attribute that parsed, whether listed here or not. AbstractNode therefore
        // sees each value too; unlisted attributes pass through the empty default case and are
        // stored only there.
        super.setAttribute(attr, value);
    }

    /**
     * Typed getters return the parsed fields directly, including defaults when the matching
     * has-method is false.
     */
    public final boolean isAuiActive() {
        return mAuiActive;
    }

    public final int getAuiBufferSize() {
        return mAuiBufferSize;
    }

    public final String getAuiComment() {
        return mAuiComment;
    }

    public final int getAuiCurrentRow() {
        return mAuiCurrentRow;
    }

    public final String getAuiDoubleClick() {
        return mAuiDoubleClick;
    }

    @Override
    public final FontPitch getAuiFontPitch() {
        return mAuiFontPitch;
    }

    public final boolean isAuiGridChildrenInParent() {
        return mAuiGridChildrenInParent;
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

    public final Visibility getAuiHidden() {
        return mAuiHidden;
    }

    public final String getAuiName() {
        return mAuiName;
    }

    public final int getAuiOffset() {
        return mAuiOffset;
    }

    public final int getAuiPageSize() {
        return mAuiPageSize;
    }

    @Override
    public final int getAuiPosX() {
        return mAuiPosX;
    }

    @Override
    public final int getAuiPosY() {
        return mAuiPosY;
    }

    public final String getAuiSample() {
        return mAuiSample;
    }

    public final int getAuiSize() {
        return mAuiSize;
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

    @Override
    public final SizeAttribute getAuiWidth() {
        return mAuiWidth;
    }

    /**
     * Mirror hasAttribute for one attribute each, without the switch.
     */
    public final boolean hasAuiActive() {
        return mHasAuiActive;
    }

    public final boolean hasAuiBufferSize() {
        return mHasAuiBufferSize;
    }

    public final boolean hasAuiComment() {
        return mHasAuiComment;
    }

    public final boolean hasAuiCurrentRow() {
        return mHasAuiCurrentRow;
    }

    public final boolean hasAuiDoubleClick() {
        return mHasAuiDoubleClick;
    }

    @Override
    public final boolean hasAuiFontPitch() {
        return mHasAuiFontPitch;
    }

    public final boolean hasAuiGridChildrenInParent() {
        return mHasAuiGridChildrenInParent;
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

    public final boolean hasAuiHidden() {
        return mHasAuiHidden;
    }

    public final boolean hasAuiName() {
        return mHasAuiName;
    }

    public final boolean hasAuiOffset() {
        return mHasAuiOffset;
    }

    public final boolean hasAuiPageSize() {
        return mHasAuiPageSize;
    }

    @Override
    public final boolean hasAuiPosX() {
        return mHasAuiPosX;
    }

    @Override
    public final boolean hasAuiPosY() {
        return mHasAuiPosY;
    }

    public final boolean hasAuiSample() {
        return mHasAuiSample;
    }

    public final boolean hasAuiSize() {
        return mHasAuiSize;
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

    @Override
    public final boolean hasAuiWidth() {
        return mHasAuiWidth;
    }

    /**
     * Layout reads the same SizeAttribute objects as getAuiWidth and getAuiHeight, so a later
     * WIDTH or HEIGHT set replaces what both report.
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
     * This node asks for no layout flags and no minimum size in either direction.
     */
    @Override
    public int getWidthLayoutFlags() {
        return 0;
    }

    @Override
    public int getHeightLayoutFlags() {
        return 0;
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
