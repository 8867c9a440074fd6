/*
 * Models one canvas circle as an attribute-tree node with nine stored attributes, each paired with
 * a was-set flag. String input from setAttribute is parsed to int for the diameter and start
 * coordinates and kept as text for the rest, and the same string is then forwarded to
 * AbstractNode. The generic hasAttribute and getAttribute calls resolve the nine circle attributes
 * locally and delegate other types to the superclass. The typed getters and has-methods read the
 * same fields.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;

public final class CanvasCircleNode extends AbstractNode {

    /**
     * One array is shared by all circle nodes and returned as-is by getAttributeTypes. It lists
     * exactly the types the switch methods handle here.
     */
    private static final AttributeType[] mAttributeTypes = {
        AttributeType.ACCELERATOR_KEY1,
        AttributeType.ACCELERATOR_KEY3,
        AttributeType.COMMENT,
        AttributeType.DIAMETER,
        AttributeType.FILL_COLOR,
        AttributeType.NAME,
        AttributeType.START_X,
        AttributeType.START_Y,
        AttributeType.TAG
    };

    /**
     * Defaults of empty string and zero stand in until a value is set; only the mHas flags show
     * whether a value was actually supplied.
     */
    private String  mAuiAcceleratorKey1 = "";
    private String  mAuiAcceleratorKey3 = "";
    private String  mAuiComment = "";
    private int     mAuiDiameter = 0;
    private String  mAuiFillColor = "";
    private String  mAuiName = "";
    private int       mAuiStartX = 0;
    private int       mAuiStartY = 0;
    private String  mAuiTag = "";

    /**
     * Flags only ever go from false to true, once the matching setAttribute case has completed its
     * assignment.
     */
    private boolean mHasAuiAcceleratorKey1 = false;
    private boolean mHasAuiAcceleratorKey3 = false;
    private boolean mHasAuiComment = false;
    private boolean mHasAuiDiameter = false;
    private boolean mHasAuiFillColor = false;
    private boolean mHasAuiName = false;
    private boolean mHasAuiStartX = false;
    private boolean mHasAuiStartY = false;
    private boolean mHasAuiTag = false;

    public CanvasCircleNode(Application app, int idRef, AbstractNode parent) {
        super(app, idRef, parent);
    }

    @Override
    public final NodeType getType() {
        return NodeType.CANVAS_CIRCLE;
    }

    @Override
    public AttributeType[] getAttributeTypes() {
        return mAttributeTypes;
    }

    /**
     * Answers from the local flag for the nine circle attributes and from AbstractNode for
     * everything else.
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
            case FILL_COLOR:
                result = mHasAuiFillColor;
                break;
            case NAME:
                result = mHasAuiName;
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
     * Integer attributes are turned back into text, so START_X stored as 40 returns "40". An unset
     * one returns "0" even though hasAttribute says false.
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
            case FILL_COLOR:
                result = mAuiFillColor;
                break;
            case NAME:
                result = mAuiName;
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
     * The local field is written before the unconditional call to AbstractNode.setAttribute. If
     * parsing throws, that call never happens and the node keeps its earlier state.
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
                // parseInt does not trim, so "25" becomes 25 while " 25" or "" throws
                // NumberFormatException before the flag is set.
                mAuiDiameter = Integer.parseInt(value);
                mHasAuiDiameter = true;
                break;
            case FILL_COLOR:
                mAuiFillColor = value;
                mHasAuiFillColor = true;
                break;
            case NAME:
                mAuiName = value;
                mHasAuiName = true;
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
            // Non-circle types fall through untouched here and are handled only by the superclass
            // call.
            default:
                // NOP
                break;
        }

        super.setAttribute(attr, value);
    }

    /**
     * Typed getters return the raw stored values, avoiding the string conversion that getAttribute
     * applies.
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
    public final String getAuiFillColor() {
        return mAuiFillColor;
    }
    public final String getAuiName() {
        return mAuiName;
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
     * Same flags that hasAttribute consults for the circle attributes.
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
    public final boolean hasAuiFillColor() {
        return mHasAuiFillColor;
    }
    public final boolean hasAuiName() {
        return mHasAuiName;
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
