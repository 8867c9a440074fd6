/*
 * Models one canvas arc as a node in the application's attribute tree. It stores eleven attribute
 * values, and each has a flag that records whether it was ever set. Callers pass values as strings
 * through setAttribute: numeric ones are parsed into ints, the rest are kept as given, and every
 * call is also forwarded to AbstractNode. hasAttribute and getAttribute answer the eleven arc
 * attributes from local fields and hand any other type to the superclass. The typed getters and
 * has-methods read the same fields directly.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;

public final class CanvasArcNode extends AbstractNode {

    /**
     * Shared by every arc node, and getAttributeTypes returns this same array instance each time.
     * Its entries match the cases that the three switch methods below handle locally.
     */
    private static final AttributeType[] mAttributeTypes = {
        AttributeType.ACCELERATOR_KEY1,
        AttributeType.ACCELERATOR_KEY3,
        AttributeType.COMMENT,
        AttributeType.DIAMETER,
        AttributeType.EXTENT_DEGREES,
        AttributeType.FILL_COLOR,
        AttributeType.NAME,
        AttributeType.START_DEGREES,
        AttributeType.START_X,
        AttributeType.START_Y,
        AttributeType.TAG
    };

    /**
     * Values start as empty strings or zero, so the getters return no null before any set. The
     * matching mHas flag, not the value, tells a stored zero or empty string apart from one never
     * set.
     */
    private String  mAuiAcceleratorKey1 = "";
    private String  mAuiAcceleratorKey3 = "";
    private String  mAuiComment = "";
    private int     mAuiDiameter = 0;
    private int       mAuiExtentDegrees = 0;
    private String  mAuiFillColor = "";
    private String  mAuiName = "";
    private int       mAuiStartDegrees = 0;
    private int       mAuiStartX = 0;
    private int       mAuiStartY = 0;
    private String  mAuiTag = "";

    /**
     * Each flag becomes true on the first successful setAttribute for its attribute, and nothing
     * in this class sets it back to false.
     */
    private boolean mHasAuiAcceleratorKey1 = false;
    private boolean mHasAuiAcceleratorKey3 = false;
    private boolean mHasAuiComment = false;
    private boolean mHasAuiDiameter = false;
    private boolean mHasAuiExtentDegrees = false;
    private boolean mHasAuiFillColor = false;
    private boolean mHasAuiName = false;
    private boolean mHasAuiStartDegrees = false;
    private boolean mHasAuiStartX = false;
    private boolean mHasAuiStartY = false;
    private boolean mHasAuiTag = false;

    /**
     * idRef and parent go straight to AbstractNode, and every arc attribute starts unset.
     */
    public CanvasArcNode(Application app, int idRef, AbstractNode parent) {
        super(app, idRef, parent);
    }

    @Override
    public final NodeType getType() {
        return NodeType.CANVAS_ARC;
    }

    @Override
    public AttributeType[] getAttributeTypes() {
        return mAttributeTypes;
    }

    /**
     * An arc attribute counts as present only after setAttribute has stored it here. Any other
     * type is answered by AbstractNode.
     */
    @Override
    public final boolean hasAttribute(AttributeType attr) {
        boolean result;
        switch (attr) {
            case ACCELERATOR_KEY1:
                result = mHasAuiAcceleratorKey1;
                break;
            case ACCELERATOR_KEY3:
                result = mHasAuiAcceleratorKey3;
                break;
            case COMMENT:
                result = mHasAuiComment;
                break;
            case DIAMETER:
                result = mHasAuiDiameter;
                break;
            case EXTENT_DEGREES:
                result = mHasAuiExtentDegrees;
                break;
            case FILL_COLOR:
                result = mHasAuiFillColor;
                break;
            case NAME:
                result = mHasAuiName;
                break;
            case START_DEGREES:
                result = mHasAuiStartDegrees;
                break;
            case START_X:
                result = mHasAuiStartX;
                break;
            case START_Y:
                result = mHasAuiStartY;
                break;
            case TAG:
                result = mHasAuiTag;
                break;
            default:
                result = super.hasAttribute(attr);
                break;
        }
        return result;
    }

    /**
     * Numeric attributes come back as decimal strings, so START_DEGREES stored as -90 returns
     * "-90". An unset DIAMETER returns "0" while hasAttribute reports false, so callers need
     * hasAttribute to tell the two apart.
     */
    @Override
    public final String getAttribute(AttributeType attr) {
        String result;
        switch (attr) {
            case ACCELERATOR_KEY1:
                result = mAuiAcceleratorKey1;
                break;
            case ACCELERATOR_KEY3:
                result = mAuiAcceleratorKey3;
                break;
            case COMMENT:
                result = mAuiComment;
                break;
            case DIAMETER:
                result = Integer.toString(mAuiDiameter);
                break;
            case EXTENT_DEGREES:
                result = Integer.toString(mAuiExtentDegrees);
                break;
            case FILL_COLOR:
                result = mAuiFillColor;
                break;
            case NAME:
                result = mAuiName;
                break;
            case START_DEGREES:
                result = Integer.toString(mAuiStartDegrees);
                break;
            case START_X:
                result = Integer.toString(mAuiStartX);
                break;
            case START_Y:
                result = Integer.toString(mAuiStartY);
                break;
            case TAG:
                result = mAuiTag;
                break;
            default:
                result = super.getAttribute(attr);
                break;
        }
        return result;
    }

    /**
     * Stores the value locally first, then passes the same raw string to
     * AbstractNode.setAttribute. That call happens for the eleven arc attributes too, so the
     * superclass sees every assignment that does not throw.
     */
    @Override
    public void setAttribute(AttributeType attr, String value) {

        switch (attr) {
            case ACCELERATOR_KEY1:
                mAuiAcceleratorKey1 = value;
                mHasAuiAcceleratorKey1 = true;
                break;
            case ACCELERATOR_KEY3:
                mAuiAcceleratorKey3 = value;
                mHasAuiAcceleratorKey3 = true;
                break;
            case COMMENT:
                mAuiComment = value;
                mHasAuiComment = true;
                break;
            case DIAMETER:
                // Integer.parseInt accepts only an optional sign and decimal digits, so "12" gives
                // 12 while "12.5", "" or null throws NumberFormatException. On a throw, the flag
                // line and the super call are skipped, leaving the previous value and flag in
                // place.
                mAuiDiameter = Integer.parseInt(value);
                mHasAuiDiameter = true;
                break;
            case EXTENT_DEGREES:
                mAuiExtentDegrees = Integer.parseInt(value);
                mHasAuiExtentDegrees = true;
                break;
            case FILL_COLOR:
                mAuiFillColor = value;
                mHasAuiFillColor = true;
                break;
            case NAME:
                mAuiName = value;
                mHasAuiName = true;
                break;
            case START_DEGREES:
                mAuiStartDegrees = Integer.parseInt(value);
                mHasAuiStartDegrees = true;
                break;
            case START_X:
                mAuiStartX = Integer.parseInt(value);
                mHasAuiStartX = true;
                break;
            case START_Y:
                mAuiStartY = Integer.parseInt(value);
                mHasAuiStartY = true;
                break;
            case TAG:
                mAuiTag = value;
                mHasAuiTag = true;
                break;
            // Types outside the arc list are not stored here, but they still reach the superclass
            // call below.
            default:
                // NOP
                break;
        }

        super.setAttribute(attr, value);
    }

    /**
     * The typed getters return stored values without a string round trip, giving the initial empty
     * string or zero until set.
     */
    public final String getAuiAcceleratorKey1() {
        return mAuiAcceleratorKey1;
    }
    public final String getAuiAcceleratorKey3() {
        return mAuiAcceleratorKey3;
    }
    public final String getAuiComment() {
        return mAuiComment;
    }
    public final int getAuiDiameter() {
        return mAuiDiameter;
    }
    public final int getAuiExtentDegrees() {
        return mAuiExtentDegrees;
    }
    public final String getAuiFillColor() {
        return mAuiFillColor;
    }
    public final String getAuiName() {
        return mAuiName;
    }
    public final int getAuiStartDegrees() {
        return mAuiStartDegrees;
    }
    public final int getAuiStartX() {
        return mAuiStartX;
    }
    public final int getAuiStartY() {
        return mAuiStartY;
    }
    public final String getAuiTag() {
        return mAuiTag;
    }
    /**
     * These expose the same flags that hasAttribute reads for the arc attributes.
     */
    public final boolean hasAuiAcceleratorKey1() {
        return mHasAuiAcceleratorKey1;
    }
    public final boolean hasAuiAcceleratorKey3() {
        return mHasAuiAcceleratorKey3;
    }
    public final boolean hasAuiComment() {
        return mHasAuiComment;
    }
    public final boolean hasAuiDiameter() {
        return mHasAuiDiameter;
    }
    public final boolean hasAuiExtentDegrees() {
        return mHasAuiExtentDegrees;
    }
    public final boolean hasAuiFillColor() {
        return mHasAuiFillColor;
    }
    public final boolean hasAuiName() {
        return mHasAuiName;
    }
    public final boolean hasAuiStartDegrees() {
        return mHasAuiStartDegrees;
    }
    public final boolean hasAuiStartX() {
        return mHasAuiStartX;
    }
    public final boolean hasAuiStartY() {
        return mHasAuiStartY;
    }
    public final boolean hasAuiTag() {
        return mHasAuiTag;
    }
}
