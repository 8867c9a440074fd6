/*
 * Models one canvas line as an attribute-tree node with twelve stored attributes and a was-set
 * flag for each. setAttribute takes strings: it parses start and end coordinates and the diameter
 * to int, builds a SizeAttribute for WIDTH, and keeps the other values as text. It then forwards
 * the same string to AbstractNode. hasAttribute and getAttribute serve these twelve types locally
 * and delegate others to the superclass, and typed getters and has-methods give direct access to
 * the same fields.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;

public final class CanvasLineNode extends AbstractNode {

    /**
     * Shared by all line nodes and returned unchanged by getAttributeTypes. Each entry has a
     * matching case in hasAttribute, getAttribute and setAttribute.
     */
    private static final AttributeType[] mAttributeTypes = {
        AttributeType.ACCELERATOR_KEY1,
        AttributeType.ACCELERATOR_KEY3,
        AttributeType.COMMENT,
        AttributeType.DIAMETER,
        AttributeType.END_X,
        AttributeType.END_Y,
        AttributeType.FILL_COLOR,
        AttributeType.NAME,
        AttributeType.START_X,
        AttributeType.START_Y,
        AttributeType.TAG,
        AttributeType.WIDTH
    };

    /**
     * Strings default to empty and ints to zero; the mHas flags, not these values, record whether
     * anything was set.
     */
    private String  mAuiAcceleratorKey1 = "";
    private String  mAuiAcceleratorKey3 = "";
    private String  mAuiComment = "";
    private int     mAuiDiameter = 0;
    private int       mAuiEndX = 0;
    private int       mAuiEndY = 0;
    private String  mAuiFillColor = "";
    private String  mAuiName = "";
    private int       mAuiStartX = 0;
    private int       mAuiStartY = 0;
    private String  mAuiTag = "";
    /**
     * Width starts as a SizeAttribute from the no-argument constructor. setAttribute replaces this
     * object with a new one rather than changing it.
     */
    private SizeAttribute mAuiWidth = new SizeAttribute();

    /**
     * Each flag turns true once its setAttribute case completes, and no method here clears it.
     */
    private boolean mHasAuiAcceleratorKey1 = false;
    private boolean mHasAuiAcceleratorKey3 = false;
    private boolean mHasAuiComment = false;
    private boolean mHasAuiDiameter = false;
    private boolean mHasAuiEndX = false;
    private boolean mHasAuiEndY = false;
    private boolean mHasAuiFillColor = false;
    private boolean mHasAuiName = false;
    private boolean mHasAuiStartX = false;
    private boolean mHasAuiStartY = false;
    private boolean mHasAuiTag = false;
    private boolean mHasAuiWidth = false;

    public CanvasLineNode(Application app, int idRef, AbstractNode parent) {
        super(app, idRef, parent);
    }

    @Override
    public final NodeType getType() {
        return NodeType.CANVAS_LINE;
    }

    @Override
    public AttributeType[] getAttributeTypes() {
        return mAttributeTypes;
    }

    /**
     * The twelve line attributes are reported from local flags only. Other types are answered by
     * AbstractNode.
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
            case END_X:
                result = mHasAuiEndX;
                break;
            case END_Y:
                result = mHasAuiEndY;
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
            case WIDTH:
                result = mHasAuiWidth;
                break;
            default:
                result = super.hasAttribute(attr);
                break;
        }
        return result;
    }

    /**
     * Integer fields are rendered as decimal text, so END_Y stored as 300 returns "300", and an
     * unset one returns "0". Check hasAttribute to tell unset from zero.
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
            case END_X:
                result = Integer.toString(mAuiEndX);
                break;
            case END_Y:
                result = Integer.toString(mAuiEndY);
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
            // The width text comes from SizeAttribute.toString on the stored object, not from the
            // string last passed to setAttribute.
            case WIDTH:
                result = mAuiWidth.toString();
                break;
            default:
                result = super.getAttribute(attr);
                break;
        }
        return result;
    }

    /**
     * Writes the local field before calling AbstractNode.setAttribute with the raw string. If the
     * conversion throws, neither the flag nor the superclass is updated.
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
                mAuiDiameter = Integer.parseInt(value);
                mHasAuiDiameter = true;
                break;
            case END_X:
                // Integer.parseInt accepts an optional sign and digits, so "-15" gives -15, while
                // "15px", "" or null throws NumberFormatException and leaves the old value.
                mAuiEndX = Integer.parseInt(value);
                mHasAuiEndX = true;
                break;
            case END_Y:
                mAuiEndY = Integer.parseInt(value);
                mHasAuiEndY = true;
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
            case WIDTH:
                // A fresh SizeAttribute is constructed from the string on every set. If that
                // constructor throws, the flag and the super call are skipped, just as in the
                // integer cases.
                mAuiWidth = new SizeAttribute(value);
                mHasAuiWidth = true;
                break;
            // Types not listed for lines are stored only through the superclass call below.
            default:
                // NOP
                break;
        }

        super.setAttribute(attr, value);
    }

    /**
     * Typed getters hand back the stored values directly, with ints unconverted and strings as
     * last set.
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
    public final int getAuiEndX() {
        return mAuiEndX;
    }
    public final int getAuiEndY() {
        return mAuiEndY;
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
     * Returns the stored SizeAttribute object itself, the same instance that getAttribute formats
     * for WIDTH.
     */
    public final SizeAttribute getAuiWidth() {
        return mAuiWidth;
    }
    /**
     * These report the same flags that hasAttribute uses for the line attributes.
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
    public final boolean hasAuiEndX() {
        return mHasAuiEndX;
    }
    public final boolean hasAuiEndY() {
        return mHasAuiEndY;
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
    public final boolean hasAuiWidth() {
        return mHasAuiWidth;
    }
}
