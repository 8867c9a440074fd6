/*
 * Holds the attribute values of one text node in the client model, keyed by AttributeType, laid
 * out like the rectangle node. setAttribute stores each value in a typed field and raises its flag
 * before forwarding the pair to AbstractNode; hasAttribute and getAttribute read the fields back,
 * and anything outside the ten listed attributes goes to the superclass. Only the start
 * coordinates are held as int; anchor, text and the other attributes keep the strings they were
 * given.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;

public
final
class CanvasTextNode
    extends AbstractNode
{
    /**
     * Adds nothing beyond AbstractNode; every attribute begins unset at the defaults declared
     * below.
     */
    public CanvasTextNode ( final Application app, final int idRef, final AbstractNode parent )
    {
        super( app, idRef, parent );
    }

    @Override
    public final NodeType getType ()
    {
        return NodeType.CANVAS_TEXT;
    }

    /**
     * Kept in step with the three switches; an attribute listed here without its own case is still
     * reported but served by the superclass.
     */
    private final static AttributeType[] mAttributeTypes = new AttributeType[] {
        AttributeType.ACCELERATOR_KEY1,
        AttributeType.ACCELERATOR_KEY3,
        AttributeType.ANCHOR,
        AttributeType.COMMENT,
        AttributeType.FILL_COLOR,
        AttributeType.NAME,
        AttributeType.START_X,
        AttributeType.START_Y,
        AttributeType.TAG,
        AttributeType.TEXT
    };

    @Override
    public AttributeType[] getAttributeTypes ()
    {
        return mAttributeTypes;
    }

    @Override
    public final boolean hasAttribute ( final AttributeType attr )
    {
        // Answers whether setAttribute has stored the attribute on this node, not whether it
        // differs from its default; a null attr throws NullPointerException at the switch.
        switch( attr )
        {
            case ACCELERATOR_KEY1:
                return mHasAuiAcceleratorKey1;
            case ACCELERATOR_KEY3:
                return mHasAuiAcceleratorKey3;
            case ANCHOR:
                return mHasAuiAnchor;
            case COMMENT:
                return mHasAuiComment;
            case FILL_COLOR:
                return mHasAuiFillColor;
            case NAME:
                return mHasAuiName;
            case START_X:
                return mHasAuiStartX;
            case START_Y:
                return mHasAuiStartY;
            case TAG:
                return mHasAuiTag;
            case TEXT:
                return mHasAuiText;
            default:
                return super.hasAttribute( attr );
        }
    }

    @Override
    public final String getAttribute ( final AttributeType attr )
    {
        switch( attr )
        {
            case ACCELERATOR_KEY1:
                return mAuiAcceleratorKey1;
            case ACCELERATOR_KEY3:
                return mAuiAcceleratorKey3;
            case ANCHOR:
                return mAuiAnchor;
            case COMMENT:
                return mAuiComment;
            case FILL_COLOR:
                return mAuiFillColor;
            case NAME:
                return mAuiName;
            case START_X:
                // A start coordinate never written still returns "0" here, with
                // hasAttribute(START_X) false, so callers must check the flag to tell unset from
                // zero.
                return Integer.toString( mAuiStartX );
            case START_Y:
                return Integer.toString( mAuiStartY );
            case TAG:
                return mAuiTag;
            case TEXT:
                return mAuiText;
            default:
                return super.getAttribute( attr );
        }
    }

    @Override
    public void setAttribute ( final AttributeType attr, final String value )
    {
        // The field is assigned before its flag, so a rejected parse leaves the previous value and
        // flag in place.
        switch( attr )
        {
            case ACCELERATOR_KEY1:
                mAuiAcceleratorKey1 = value;
                mHasAuiAcceleratorKey1 = true;
                break;
            case ACCELERATOR_KEY3:
                mAuiAcceleratorKey3 = value;
                mHasAuiAcceleratorKey3 = true;
                break;
            case ANCHOR:
                mAuiAnchor = value;
                mHasAuiAnchor = true;
                break;
            case COMMENT:
                mAuiComment = value;
                mHasAuiComment = true;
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
                // Only decimal integers parse: "12" stores 12, but "12px" or "" throws
                // NumberFormatException, which also skips the flag and the call to the superclass.
                mAuiStartX = Integer.parseInt( value );
                mHasAuiStartX = true;
                break;
            case START_Y:
                mAuiStartY = Integer.parseInt( value );
                mHasAuiStartY = true;
                break;
            case TAG:
                mAuiTag = value;
                mHasAuiTag = true;
                break;
            case TEXT:
                mAuiText = value;
                mHasAuiText = true;
                break;
        }
        // Every successful write, including the ten handled above, is also passed to AbstractNode.
        super.setAttribute( attr, value );
    }

    // Attributes

    private       String  mAuiAcceleratorKey1 = "";
    /**
     * Empty strings and zero let getAttribute return a value before any write; null given to
     * setAttribute for a string attribute is kept as is.
     */
    private       String  mAuiAcceleratorKey3 = "";
    private       String  mAuiAnchor          = "";
    private       String  mAuiComment         = "";
    private       String  mAuiFillColor       = "";
    private       String  mAuiName            = "";
    private       int     mAuiStartX          = 0;
    private       int     mAuiStartY          = 0;
    private       String  mAuiTag             = "";
    private       String  mAuiText            = "";

    // Attribute flags

    private boolean mHasAuiAcceleratorKey1 = false;
    /**
     * Set on the first write and never cleared here, so storing "" or 0 still counts as present.
     */
    private boolean mHasAuiAcceleratorKey3 = false;
    private boolean mHasAuiAnchor          = false;
    private boolean mHasAuiComment         = false;
    private boolean mHasAuiFillColor       = false;
    private boolean mHasAuiName            = false;
    private boolean mHasAuiStartX          = false;
    private boolean mHasAuiStartY          = false;
    private boolean mHasAuiTag             = false;
    private boolean mHasAuiText            = false;

    // Attribute accessors

    public final String getAuiAcceleratorKey1 () { return mAuiAcceleratorKey1; }
    /**
     * Direct field reads; the coordinates come back as int, skipping the conversion getAttribute
     * performs.
     */
    public final String getAuiAcceleratorKey3 () { return mAuiAcceleratorKey3; }
    public final String getAuiAnchor () { return mAuiAnchor; }
    public final String getAuiComment () { return mAuiComment; }
    public final String getAuiFillColor () { return mAuiFillColor; }
    public final String getAuiName () { return mAuiName; }
    public final int getAuiStartX () { return mAuiStartX; }
    public final int getAuiStartY () { return mAuiStartY; }
    public final String getAuiTag () { return mAuiTag; }
    public final String getAuiText () { return mAuiText; }

    public final boolean hasAuiAcceleratorKey1 () { return mHasAuiAcceleratorKey1; }
    public final boolean hasAuiAcceleratorKey3 () { return mHasAuiAcceleratorKey3; }
    public final boolean hasAuiAnchor () { return mHasAuiAnchor; }
    public final boolean hasAuiComment () { return mHasAuiComment; }
    public final boolean hasAuiFillColor () { return mHasAuiFillColor; }
    public final boolean hasAuiName () { return mHasAuiName; }
    public final boolean hasAuiStartX () { return mHasAuiStartX; }
    public final boolean hasAuiStartY () { return mHasAuiStartY; }
    public final boolean hasAuiTag () { return mHasAuiTag; }
    public final boolean hasAuiText () { return mHasAuiText; }

}
