/*
 * Models a grid node that stores fourteen attributes, each with a flag recording whether it was
 * set, and measures the space its child widgets occupy on a character grid. The generic
 * hasAttribute, getAttribute and setAttribute methods map AttributeType to typed fields and defer
 * other types to AbstractNode. Enums are converted through their DVM names, sizes through
 * SizeAttribute and integers through Integer. When the node is added, onAdded creates a
 * GridController unless the node sits under a navigator window. getWidth and getHeight compute the
 * grid's extent from child positions and spans, widened by explicit size attributes, and the
 * layout-flag methods combine a fixed base with flags gathered from descendants.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.client.controllers.AbstractController;
import com.torberex.gma.client.controllers.GridController;

public final class GridNode extends AbstractNode implements ILayoutableNode, ILayoutContainerNode {

    /**
     * The attribute types stored on this node itself; any other type given to hasAttribute,
     * getAttribute or setAttribute is left to AbstractNode.
     */
    private static final AttributeType[] mAttributeTypes = {AttributeType.COMMENT, AttributeType.FONT_PITCH, AttributeType.GRID_HEIGHT,
            AttributeType.GRID_WIDTH, AttributeType.HEIGHT, AttributeType.HIDDEN, AttributeType.NAME, AttributeType.POS_X, AttributeType.POS_Y,
            AttributeType.SAMPLE, AttributeType.STYLE, AttributeType.TAG, AttributeType.TEXT, AttributeType.WIDTH};

    /**
     * The comment of the grid.
     */
    private String         mAuiComment        = "";
    /**
     * The font pitch of the grid contents.
     */
    private FontPitch      mAuiFontPitch      = FontPitch.DEFAULT;
    /**
     * The height of the grid, in grid cells.
     */
    private int            mAuiGridHeight     = 1;
    /**
     * The width of the grid, in grid cells.
     */
    private int            mAuiGridWidth      = 1;
    /**
     * The height of the grid.
     */
    private SizeAttribute  mAuiHeight         = new SizeAttribute();
    /**
     * The visibility of the grid.
     */
    private Visibility     mAuiHidden         = Visibility.VISIBLE;
    /**
     * The name of the grid.
     */
    private String         mAuiName           = "";
    /**
     * The horizontal position of the grid.
     */
    private int            mAuiPosX           = 0;
    /**
     * The vertical position of the grid.
     */
    private int            mAuiPosY           = 0;
    /**
     * The sample of the grid.
     */
    private String         mAuiSample         = "";
    /**
     * The name of the style which should be applied to the grid.
     */
    private String         mAuiStyle          = "";
    /**
     * The tag of the grid.
     */
    private String         mAuiTag            = "";
    /**
     * The text of the grid.
     */
    private String         mAuiText           = "";
    /**
     * The width of the grid.
     */
    private SizeAttribute  mAuiWidth          = new SizeAttribute();

    /**
     * Set true by setAttribute and never cleared here. getWidth and getHeight check the width,
     * grid width, height and grid height flags, so the defaults of 1 for grid width and height
     * never widen the computed size unless the attribute was actually set.
     */
    private boolean        mHasAuiComment     = false;
    private boolean        mHasAuiFontPitch   = false;
    private boolean        mHasAuiGridHeight  = false;
    private boolean        mHasAuiGridWidth   = false;
    private boolean        mHasAuiHeight      = false;
    private boolean        mHasAuiHidden      = false;
    private boolean        mHasAuiName        = false;
    private boolean        mHasAuiPosX        = false;
    private boolean        mHasAuiPosY        = false;
    private boolean        mHasAuiSample      = false;
    private boolean        mHasAuiStyle       = false;
    private boolean        mHasAuiTag         = false;
    private boolean        mHasAuiText        = false;
    private boolean        mHasAuiWidth       = false;

    /**
     * Null until onAdded runs, and stays null when the grid is inside a navigator window;
     * getController returns it as is.
     */
    private AbstractController mController;

    public GridNode(Application application, int dvmIdRef, AbstractNode parent) {
        super(application, dvmIdRef, parent);
    }

    @Override
    public final NodeType getType() {
        return NodeType.GRID;
    }

    @Override
    public AttributeType[] getAttributeTypes() {
        return mAttributeTypes;
    }

    @Override
    public final boolean hasAttribute(AttributeType attributeType) {
        boolean hasAttribute = false;

        switch(attributeType) {
        case COMMENT:
            hasAttribute = mHasAuiComment;
            break;

        case FONT_PITCH:
            hasAttribute = mHasAuiFontPitch;
            break;

        case GRID_HEIGHT:
            hasAttribute = mHasAuiGridHeight;
            break;

        case GRID_WIDTH:
            hasAttribute = mHasAuiGridWidth;
            break;

        case HEIGHT:
            hasAttribute = mHasAuiHeight;
            break;

        case HIDDEN:
            hasAttribute = mHasAuiHidden;
            break;

        case NAME:
            hasAttribute = mHasAuiName;
            break;

        case POS_X:
            hasAttribute = mHasAuiPosX;
            break;

        case POS_Y:
            hasAttribute = mHasAuiPosY;
            break;

        case SAMPLE:
            hasAttribute = mHasAuiSample;
            break;

        case STYLE:
            hasAttribute = mHasAuiStyle;
            break;

        case TAG:
            hasAttribute = mHasAuiTag;
            break;

        case TEXT:
            hasAttribute = mHasAuiText;
            break;

        case WIDTH:
            hasAttribute = mHasAuiWidth;
            break;

        default:
            hasAttribute = super.hasAttribute(attributeType);
            break;
        }

        return hasAttribute;
    }

    @Override
    public final String getAttribute(AttributeType attributeType) {
        // Unset attributes report their initial defaults, for example "1" for GRID_WIDTH or the
        // DVM name of FontPitch.DEFAULT, so hasAttribute is the only way to tell whether a value
        // was given.
        String value = null;

        switch(attributeType) {
        case COMMENT:
            value = mAuiComment;
            break;

        case FONT_PITCH:
            // Enum attributes are written with getDvmName here and read back with fromDvmName in
            // setAttribute, so a value read from one node can be set on another unchanged.
            value = mAuiFontPitch.getDvmName();
            break;

        case GRID_HEIGHT:
            value = Integer.toString(mAuiGridHeight);
            break;

        case GRID_WIDTH:
            value = Integer.toString(mAuiGridWidth);
            break;

        case HEIGHT:
            value = mAuiHeight.toString();
            break;

        case HIDDEN:
            value = mAuiHidden.getDvmName();
            break;

        case NAME:
            value = mAuiName;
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
            value = super.getAttribute(attributeType);
            break;
        }

        return value;
    }

    @Override
    public void setAttribute(AttributeType attributeType, String value) {
        switch(attributeType) {
        case COMMENT:
            mAuiComment = value;
            mHasAuiComment = true;
            break;

        case FONT_PITCH:
            mAuiFontPitch = FontPitch.fromDvmName(value);
            mHasAuiFontPitch = true;
            break;

        case GRID_HEIGHT:
            // Integer.parseInt throws NumberFormatException before the assignment on non-numeric
            // text, leaving the previous value and flag untouched and skipping super.setAttribute;
            // the same holds for GRID_WIDTH, POS_X and POS_Y.
            mAuiGridHeight = Integer.parseInt(value);
            mHasAuiGridHeight = true;
            break;

        case GRID_WIDTH:
            mAuiGridWidth = Integer.parseInt(value);
            mHasAuiGridWidth = true;
            break;

        case HEIGHT:
            // A new SizeAttribute replaces the field rather than changing the old object, so a
            // SizeAttribute returned earlier by getAuiHeight keeps its previous value; WIDTH
            // behaves the same way.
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

        // Every call, including types the switch ignores, also reaches AbstractNode after the
        // local field has been updated.
        super.setAttribute(attributeType, value);
    }

    public final String getAuiComment() {
        return mAuiComment;
    }

    @Override
    public final FontPitch getAuiFontPitch() {
        return mAuiFontPitch;
    }

    @Override
    public final int getAuiGridHeight() {
        return mAuiGridHeight;
    }

    /**
     * These overridden getters are what a parent GridNode reads in getWidth and getHeight, so a
     * nested grid is measured by its POS_X, POS_Y, GRID_WIDTH and GRID_HEIGHT values, not by its
     * own computed getWidth or getHeight.
     */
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

    public final boolean hasAuiComment() {
        return mHasAuiComment;
    }

    @Override
    public final boolean hasAuiFontPitch() {
        return mHasAuiFontPitch;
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

    @Override
    public final void onAdded() {
        final WindowNode window = getAncestor(WindowNode.class);

        // Only a navigator window skips the controller; when getAncestor finds no WindowNode,
        // window is null and a GridController is still created.
        if(window != null && window.getAuiWindowType() == WindowType.NAVIGATOR) {
            // no controller needed
        } else {
            // Built anew on each onAdded call, replacing any controller created earlier.
            mController = new GridController(this);
        }
    }

    @Override
    public AbstractController getController() {
        return mController;
    }

    @Override
    public SizeAttribute getWidth() {
        // Starts at zero so any positive extent wins. With no children and neither WIDTH nor
        // GRID_WIDTH set, 0 is returned.
        int minGridWidth = 0;

        // Layoutable children
        for(final ILayoutableNode child : getChildren(ILayoutableNode.class)) {
            // Right edge of each child in grid cells: a child at POS_X 3 spanning GRID_WIDTH 4
            // reaches column 7, and with another child at 0 spanning 5 the running maximum is 7.
            final int gridWidth = child.getAuiPosX() + child.getAuiGridWidth();
            minGridWidth = Math.max(minGridWidth, gridWidth);
        }

        // Value containers, measured by their first layoutable child
        for(final IValueContainerNode child : getChildren(IValueContainerNode.class)) {
            // A value container is measured by the first layoutable child that getFirstChild
            // finds, not by the container itself.
            final ILayoutableNode widget = child.getFirstChild(ILayoutableNode.class);
            final int gridWidth = widget.getAuiPosX() + widget.getAuiGridWidth();
            minGridWidth = Math.max(minGridWidth, gridWidth);
        }

        // Grid size can be larger if specified explicitely on the attribute
        if(mHasAuiWidth) {
            // WIDTH takes precedence, so GRID_WIDTH is not consulted when WIDTH is set, even if
            // GRID_WIDTH is larger. Continuing the example, a WIDTH value of 10 raises the result
            // from 7 to 10, while a value of 5 leaves 7, because the attribute can only widen the
            // grid.
            minGridWidth = Math.max(minGridWidth, mAuiWidth.getValue());
        } else if(mHasAuiGridWidth) {
            minGridWidth = Math.max(minGridWidth, mAuiGridWidth);
        }

        // Only getValue of the WIDTH attribute is compared, whatever its unit, and the result is
        // always labelled in CHARACTER units.
        return new SizeAttribute(minGridWidth, SizeAttribute.Unit.CHARACTER);
    }

    @Override
    public SizeAttribute getHeight() {
        // Same zero start as in getWidth. With no children and no height attribute, it is
        // returned as is.
        int minGridHeight = 0;

        // Layoutable children
        for(final ILayoutableNode child : getChildren(ILayoutableNode.class)) {
            // Same measure vertically: a child at POS_Y 2 with GRID_HEIGHT 3 needs 5 rows.
            final int gridHeight = child.getAuiPosY() + child.getAuiGridHeight();
            minGridHeight = Math.max(minGridHeight, gridHeight);
        }

        // Value containers, measured by their first layoutable child
        for(final IValueContainerNode child : getChildren(IValueContainerNode.class)) {
            final ILayoutableNode widget = child.getFirstChild(ILayoutableNode.class);
            final int gridHeight = widget.getAuiPosY() + widget.getAuiGridHeight();
            minGridHeight = Math.max(minGridHeight, gridHeight);
        }

        // Grid size can be larger if specified explicitely on the attribute
        if(mHasAuiHeight) {
            // HEIGHT overrides GRID_HEIGHT in the same way as in getWidth; with children needing 5
            // rows, GRID_HEIGHT 8 and HEIGHT 4, the result stays 5.
            minGridHeight = Math.max(minGridHeight, mAuiHeight.getValue());
        } else if(mHasAuiGridHeight) {
            minGridHeight = Math.max(minGridHeight, mAuiGridHeight);
        }

        return new SizeAttribute(minGridHeight, SizeAttribute.Unit.CHARACTER);
    }

    @Override
    public int getWidthLayoutFlags() {
        // The base value 3 is always present, and descendant flags are ORed in, so they can add
        // bits but never remove these.
        int flags = 3;
        flags |= getDescendentFlexibleFlags(Orientation.HORIZONTAL);
        return flags;
    }

    @Override
    public int getHeightLayoutFlags() {
        int flags = 3;
        // Same base as getWidthLayoutFlags, combined with the vertical flexible flags of the
        // descendants.
        flags |= getDescendentFlexibleFlags(Orientation.VERTICAL);
        return flags;
    }

    @Override
    public int getMinimumWidth() {
        // Always 0 whatever the children or attributes; the extent the children need is reported
        // only through getWidth and getHeight.
        return 0;
    }

    @Override
    public int getMinimumHeight() {
        return 0;
    }
}
