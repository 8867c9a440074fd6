/*
 * Holds the attribute values of one rectangle node in the client model, keyed by AttributeType.
 * setAttribute is the only path that writes them: it stores the value in a typed field, raises a
 * matching flag, then passes the same pair on to AbstractNode. hasAttribute and getAttribute read
 * those fields back, and getAttributeTypes lists the ten attributes the three switches handle
 * locally; any other attribute falls through to the superclass. Coordinates are kept as int and
 * converted to and from strings only at this string interface.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;

public
final
class CanvasRectangleNode
    extends AbstractNode
{
    /**
     * Adds no setup beyond AbstractNode, so every attribute starts unset with the defaults
     * declared below.
     */
    public CanvasRectangleNode ( final Application app, final int idRef, final AbstractNode parent )
    {
        super( app, idRef, parent );
    }

    @Override
    public final NodeType getType ()
    {
        return NodeType.CANVAS_RECTANGLE;
    }

    /**
     * Must name exactly the attributes the switches handle here; adding one means a field, a flag
     * and a case in each switch, or the attribute is listed but answered by the superclass.
     */
    private final static AttributeType[] mAttributeTypes = new AttributeType[] {
        AttributeType.ACCELERATOR_KEY1,
        AttributeType.ACCELERATOR_KEY3,
        AttributeType.COMMENT,
        AttributeType.END_X,
        AttributeType.END_Y,
        AttributeType.FILL_COLOR,
        AttributeType.NAME,
        AttributeType.START_X,
        AttributeType.START_Y,
        AttributeType.TAG
    };

    @Override
    public AttributeType[] getAttributeTypes ()
    {
        return mAttributeTypes;
    }

    @Override
    public final boolean hasAttribute ( final AttributeType attr )
    {
        // True only once setAttribute has stored the attribute on this node, whatever the value; a
        // null attr makes the enum switch throw NullPointerException.
        switch( attr )
        {
            case ACCELERATOR_KEY1:
                return mHasAuiAcceleratorKey1;
            case ACCELERATOR_KEY3:
                return mHasAuiAcceleratorKey3;
            case COMMENT:
                return mHasAuiComment;
            case END_X:
                return mHasAuiEndX;
            case END_Y:
                return mHasAuiEndY;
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
            case COMMENT:
                return mAuiComment;
            case END_X:
                // An unset coordinate still yields text: before any write this returns "0" while
                // hasAttribute(END_X) is false, so only the flag tells the two apart.
                return Integer.toString( mAuiEndX );
            case END_Y:
                return Integer.toString( mAuiEndY );
            case FILL_COLOR:
                return mAuiFillColor;
            case NAME:
                return mAuiName;
            case START_X:
                return Integer.toString( mAuiStartX );
            case START_Y:
                return Integer.toString( mAuiStartY );
            case TAG:
                return mAuiTag;
            default:
                return super.getAttribute( attr );
        }
    }

    @Override
    public void setAttribute ( final AttributeType attr, final String value )
    {
        // Each case writes the field before the flag, so a value that fails to parse leaves both
        // unchanged.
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
            case COMMENT:
                mAuiComment = value;
                mHasAuiComment = true;
                break;
            case END_X:
                // Integer.parseInt takes only a signed decimal integer: "40" stores 40, while
                // "40.5" or "" throws NumberFormatException, skipping the flag and the super call.
                mAuiEndX = Integer.parseInt( value );
                mHasAuiEndX = true;
                break;
            case END_Y:
                mAuiEndY = Integer.parseInt( value );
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
        }
        // Reached for every attribute, handled above or not, so the superclass sees each
        // successful write too.
        super.setAttribute( attr, value );
    }

    // Attributes

    private       String mAuiAcceleratorKey1  = "";
    /**
     * Defaults give getAttribute a non-null answer before any write; a null passed to setAttribute
     * for a string attribute is stored as given.
     */
    private       String mAuiAcceleratorKey3  = "";
    private       String mAuiComment          = "";
    private       int    mAuiEndX             = 0;
    private       int    mAuiEndY             = 0;
    private       String mAuiFillColor        = "";
    private       String mAuiName             = "";
    private       int    mAuiStartX           = 0;
    private       int    mAuiStartY           = 0;
    private       String mAuiTag              = "";

    // Attribute flags

    private       boolean mHasAuiAcceleratorKey1 = false;
    /**
     * A flag turns true on the first write and nothing here resets it, so writing the default
     * value still marks the attribute present.
     */
    private       boolean mHasAuiAcceleratorKey3 = false;
    private       boolean mHasAuiComment         = false;
    private       boolean mHasAuiEndX            = false;
    private       boolean mHasAuiEndY            = false;
    private       boolean mHasAuiFillColor       = false;
    private       boolean mHasAuiName            = false;
    private       boolean mHasAuiStartX          = false;
    private       boolean mHasAuiStartY          = false;
    private       boolean mHasAuiTag             = false;

    // Attribute accessors

    public final String getAuiAcceleratorKey1 () { return mAuiAcceleratorKey1; }
    /**
     * These return the fields directly, so coordinates come back as int without the string round
     * trip of getAttribute.
     */
    public final String getAuiAcceleratorKey3 () { return mAuiAcceleratorKey3; }
    public final String getAuiComment () { return mAuiComment; }
    public final int getAuiEndX () { return mAuiEndX; }
    public final int getAuiEndY () { return mAuiEndY; }
    public final String getAuiFillColor () { return mAuiFillColor; }
    public final String getAuiName () { return mAuiName; }
    public final int getAuiStartX () { return mAuiStartX; }
    public final int getAuiStartY () { return mAuiStartY; }
    public final String getAuiTag () { return mAuiTag; }

    public final boolean hasAuiAcceleratorKey1 () { return mHasAuiAcceleratorKey1; }
    public final boolean hasAuiAcceleratorKey3 () { return mHasAuiAcceleratorKey3; }
    public final boolean hasAuiComment () { return mHasAuiComment; }
    public final boolean hasAuiEndX () { return mHasAuiEndX; }
    public final boolean hasAuiEndY () { return mHasAuiEndY; }
    public final boolean hasAuiFillColor () { return mHasAuiFillColor; }
    public final boolean hasAuiName () { return mHasAuiName; }
    public final boolean hasAuiStartX () { return mHasAuiStartX; }
    public final boolean hasAuiStartY () { return mHasAuiStartY; }
    public final boolean hasAuiTag () { return mHasAuiTag; }

}
