/*
 * Holds a node type with the same attribute storage as GroupNode except GRID_CHILDREN_IN_PARENT.
 * Each attribute has a typed field and a flag recording whether setAttribute ever supplied it.
 * getAttribute formats values as strings and setAttribute parses them, and both hand unlisted
 * types to AbstractNode. It creates no controller and computes no layout size of its own. It also
 * does not implement ILayoutableNode, even though it has the matching getters.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;

public final class HLineNode extends AbstractNode {

    /**
     * This shared static array is returned directly by getAttributeTypes, so every HLineNode hands
     * out the same instance.
     */
    private static final AttributeType[] mAttributeTypes = {
            AttributeType.COMMENT,
            AttributeType.FONT_PITCH,
            AttributeType.GRID_HEIGHT,
            AttributeType.GRID_WIDTH,
            AttributeType.HEIGHT,
            AttributeType.HIDDEN,
            AttributeType.NAME,
            AttributeType.POS_X,
            AttributeType.POS_Y,
            AttributeType.SAMPLE,
            AttributeType.STYLE,
            AttributeType.TAG,
            AttributeType.TEXT,
            AttributeType.WIDTH
        };

    /**
     * Defaults used until setAttribute stores a value. The getters and getAttribute return them
     * even when the has-flag is false, for example "1" for GRID_WIDTH.
     */
    private String mAuiComment = ""; //$NON-NLS-1$
    private FontPitch mAuiFontPitch = FontPitch.DEFAULT;
    private int mAuiGridHeight = 1;
    private int mAuiGridWidth = 1;
    private SizeAttribute mAuiHeight = new SizeAttribute();
    private Visibility mAuiHidden = Visibility.VISIBLE;
    private String mAuiName = ""; //$NON-NLS-1$
    private int mAuiPosX = 0;
    private int mAuiPosY = 0;
    private String mAuiSample = ""; //$NON-NLS-1$
    private String mAuiStyle = ""; //$NON-NLS-1$
    private String mAuiTag = ""; //$NON-NLS-1$
    private String mAuiText = ""; //$NON-NLS-1$
    private SizeAttribute mAuiWidth = new SizeAttribute();

    /**
     * Set to true only by setAttribute and never reset here. They let a caller tell an explicit
     * value apart from a default that happens to be equal, such as a POS_X of 0.
     */
    private boolean mHasAuiComment = false;
    private boolean mHasAuiFontPitch = false;
    private boolean mHasAuiGridHeight = false;
    private boolean mHasAuiGridWidth = false;
    private boolean mHasAuiHeight = false;
    private boolean mHasAuiHidden = false;
    private boolean mHasAuiName = false;
    private boolean mHasAuiPosX = false;
    private boolean mHasAuiPosY = false;
    private boolean mHasAuiSample = false;
    private boolean mHasAuiStyle = false;
    private boolean mHasAuiTag = false;
    private boolean mHasAuiText = false;
    private boolean mHasAuiWidth = false;

    public HLineNode(final Application aApp, final int aIdRef, final AbstractNode aParent) {
        super(aApp, aIdRef, aParent);
    }

    @Override
    public final NodeType getType() {
        return NodeType.H_LINE;
    }

    @Override
    public AttributeType[] getAttributeTypes() {
        return mAttributeTypes;
    }

    @Override
    public final boolean hasAttribute(final AttributeType aType) {
        // Types missing from mAttributeTypes are answered by AbstractNode instead.
        switch (aType) {
            case COMMENT:      return mHasAuiComment;
            case FONT_PITCH:   return mHasAuiFontPitch;
            case GRID_HEIGHT:  return mHasAuiGridHeight;
            case GRID_WIDTH:   return mHasAuiGridWidth;
            case HEIGHT:       return mHasAuiHeight;
            case HIDDEN:       return mHasAuiHidden;
            case NAME:         return mHasAuiName;
            case POS_X:        return mHasAuiPosX;
            case POS_Y:        return mHasAuiPosY;
            case SAMPLE:       return mHasAuiSample;
            case STYLE:        return mHasAuiStyle;
            case TAG:          return mHasAuiTag;
            case TEXT:         return mHasAuiText;
            case WIDTH:        return mHasAuiWidth;
            default:
                return super.hasAttribute(aType);
        }
    }

    @Override
    public final String getAttribute(final AttributeType aType) {
        // Ints are formatted with Integer.toString, enums with getDvmName and sizes with
        // SizeAttribute.toString. The other cases are stored strings returned unchanged.
        switch (aType) {
            case COMMENT:      return mAuiComment;
            case FONT_PITCH:   return mAuiFontPitch.getDvmName();
            case GRID_HEIGHT:  return Integer.toString(mAuiGridHeight);
            case GRID_WIDTH:   return Integer.toString(mAuiGridWidth);
            case HEIGHT:       return mAuiHeight.toString();
            case HIDDEN:       return mAuiHidden.getDvmName();
            case NAME:         return mAuiName;
            case POS_X:        return Integer.toString(mAuiPosX);
            case POS_Y:        return Integer.toString(mAuiPosY);
            case SAMPLE:       return mAuiSample;
            case STYLE:        return mAuiStyle;
            case TAG:          return mAuiTag;
            case TEXT:         return mAuiText;
            case WIDTH:        return mAuiWidth.toString();
            default:
                return super.getAttribute(aType);
        }
    }

    @Override
    public void setAttribute(final AttributeType aType, final String aValue) {
        // The value is stored before the flag on each line, so a parse failure leaves the flag as
        // it was. Integer.parseInt throws NumberFormatException on non-numeric text such as
        // "wide". FontPitch, Visibility and SizeAttribute parsing follow their own rules.
        switch (aType) {
            case COMMENT:      mAuiComment = aValue; mHasAuiComment = true; break;
            case FONT_PITCH:   mAuiFontPitch = FontPitch.fromDvmName(aValue); mHasAuiFontPitch = true; break;
            case GRID_HEIGHT:  mAuiGridHeight = Integer.parseInt(aValue); mHasAuiGridHeight = true; break;
            case GRID_WIDTH:   mAuiGridWidth = Integer.parseInt(aValue); mHasAuiGridWidth = true; break;
            case HEIGHT:       mAuiHeight = new SizeAttribute(aValue); mHasAuiHeight = true; break;
            case HIDDEN:       mAuiHidden = Visibility.fromDvmName(aValue); mHasAuiHidden = true; break;
            case NAME:         mAuiName = aValue; mHasAuiName = true; break;
            case POS_X:        mAuiPosX = Integer.parseInt(aValue); mHasAuiPosX = true; break;
            case POS_Y:        mAuiPosY = Integer.parseInt(aValue); mHasAuiPosY = true; break;
            case SAMPLE:       mAuiSample = aValue; mHasAuiSample = true; break;
            case STYLE:        mAuiStyle = aValue; mHasAuiStyle = true; break;
            case TAG:          mAuiTag = aValue; mHasAuiTag = true; break;
            case TEXT:         mAuiText = aValue; mHasAuiText = true; break;
            case WIDTH:        mAuiWidth = new SizeAttribute(aValue); mHasAuiWidth = true; break;
            default: break;
        }

        // Reached for every type, handled or not, as long as parsing above did not throw.
        // AbstractNode therefore also receives each value.
        super.setAttribute(aType, aValue);
    }

    public final String getAuiComment() {
        return mAuiComment;
    }

    public final FontPitch getAuiFontPitch() {
        return mAuiFontPitch;
    }

    /**
     * GRID_HEIGHT as last parsed, defaulting to 1 when never set.
     */
    public final int getAuiGridHeight() {
        return mAuiGridHeight;
    }

    public final int getAuiGridWidth() {
        return mAuiGridWidth;
    }

    /**
     * Returns the stored SizeAttribute instance itself, which is replaced rather than modified on
     * each HEIGHT update.
     */
    public final SizeAttribute getAuiHeight() {
        return mAuiHeight;
    }

    public final Visibility getAuiHidden() {
        return mAuiHidden;
    }

    public final String getAuiName() {
        return mAuiName;
    }

    /**
     * POS_X as an int, 0 by default. Use hasAuiPosX to tell an explicit 0 from the default.
     */
    public final int getAuiPosX() {
        return mAuiPosX;
    }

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

    /**
     * Like getAuiHeight, this returns the current SizeAttribute instance, which setAttribute
     * replaces on each WIDTH update.
     */
    public final SizeAttribute getAuiWidth() {
        return mAuiWidth;
    }

    /**
     * True once COMMENT has been set, even if it was set to an empty string.
     */
    public final boolean hasAuiComment() {
        return mHasAuiComment;
    }

    public final boolean hasAuiFontPitch() {
        return mHasAuiFontPitch;
    }

    public final boolean hasAuiGridHeight() {
        return mHasAuiGridHeight;
    }

    public final boolean hasAuiGridWidth() {
        return mHasAuiGridWidth;
    }

    public final boolean hasAuiHeight() {
        return mHasAuiHeight;
    }

    public final boolean hasAuiHidden() {
        return mHasAuiHidden;
    }

    public final boolean hasAuiName() {
        return mHasAuiName;
    }

    public final boolean hasAuiPosX() {
        return mHasAuiPosX;
    }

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

    public final boolean hasAuiWidth() {
        return mHasAuiWidth;
    }

}
