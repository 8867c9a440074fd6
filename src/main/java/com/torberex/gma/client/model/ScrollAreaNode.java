/*
 * Keeps the attributes of a scroll-area node as typed fields, each with a flag that marks whether
 * it was set explicitly. Incoming strings are parsed in setAttribute, and getAttribute renders the
 * fields back as strings; anything outside this class's list is left to the superclass. ACTIVE
 * travels as "1" or "0", and every other numeric attribute as a decimal integer. A
 * ScrollAreaController is attached in onAdded unless the node lies inside a navigator window.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.client.controllers.ScrollAreaController;

public final class ScrollAreaNode extends AbstractNode {
    /**
     * List of attributes managed directly by this class. Does not include any
     * attributes inherited from the superclass(es).
     */
    private static final AttributeType[] mAttributeTypes;
    static {
        // getAttributeTypes returns this same array object to every caller and for every instance.
        mAttributeTypes = new AttributeType[] {
            AttributeType.ACTIVE,       // boolean
            AttributeType.BUFFER_SIZE,  // int
            AttributeType.CURRENT_ROW,  // int
            AttributeType.GRID_HEIGHT,  // int
            AttributeType.GRID_WIDTH,   // int
            AttributeType.NAME,         // String
            AttributeType.OFFSET,       // int
            AttributeType.PAGE_SIZE,    // int
            AttributeType.POS_X,        // int
            AttributeType.POS_Y,        // int
            AttributeType.SIZE,         // int
            AttributeType.TAG           // String
        };
    }

    /**
     * Null until onAdded has run, and null for good when the node sits under a navigator window.
     */
    private ScrollAreaController mScrollAreaController;

    /**
     * Attribute values
     */
    private boolean     mAuiActive     = false;
    private int         mAuiBufferSize = 0;
    /**
     * CURRENT_ROW starts at -1 rather than 0, so before it is set getAttribute reports "-1" while
     * hasAttribute reports false.
     */
    private int         mAuiCurrentRow = -1;
    private int         mAuiGridHeight = 1;
    private int         mAuiGridWidth  = 1;
    private String      mAuiName       = "";
    private int         mAuiOffset     = 0;
    private int         mAuiPageSize   = 0;
    private int         mAuiPosX       = 0;
    private int         mAuiPosY       = 0;
    private int         mAuiSize       = 0;
    private String      mAuiTag        = "";

    /**
     * Each flag turns true on the first setAttribute for its attribute and is not cleared anywhere
     * in this class.
     */
    private boolean     mHasAuiActive;
    private boolean     mHasAuiBufferSize;
    private boolean     mHasAuiCurrentRow;
    private boolean     mHasAuiGridHeight;
    private boolean     mHasAuiGridWidth;
    private boolean     mHasAuiName;
    private boolean     mHasAuiOffset;
    private boolean     mHasAuiPageSize;
    private boolean     mHasAuiPosX;
    private boolean     mHasAuiPosY;
    private boolean     mHasAuiSize;
    private boolean     mHasAuiTag;

    /**
     * Constructor.
     */
    public ScrollAreaNode(Application application, int id, AbstractNode parent) {
        super(application, id, parent);
    }



    /**
     * Retrieves node type.
     * @return Identifier of the node type.
     */
    @Override
    public final NodeType
    getType() {
        return NodeType.SCROLL_AREA;
    }

    @Override
    public AttributeType[]
    getAttributeTypes() {
        return mAttributeTypes;
    }

    @Override
    public final boolean
    hasAttribute(AttributeType attrType) {
        boolean   present;

        // The cases mirror mAttributeTypes one for one; any other attribute, even a known one, is
        // answered by the superclass.
        switch (attrType) {
            case ACTIVE:        present = mHasAuiActive;        break;
            case BUFFER_SIZE:   present = mHasAuiBufferSize;    break;
            case CURRENT_ROW:   present = mHasAuiCurrentRow;    break;
            case GRID_HEIGHT:   present = mHasAuiGridHeight;    break;
            case GRID_WIDTH:    present = mHasAuiGridWidth;     break;
            case NAME:          present = mHasAuiName;          break;
            case OFFSET:        present = mHasAuiOffset;        break;
            case PAGE_SIZE:     present = mHasAuiPageSize;      break;
            case POS_X:         present = mHasAuiPosX;          break;
            case POS_Y:         present = mHasAuiPosY;          break;
            case SIZE:          present = mHasAuiSize;         break;
            case TAG:           present = mHasAuiTag;           break;
            default:            present = super.hasAttribute(attrType);
        }

        return present;
    }

    @Override
    public final String
    getAttribute(AttributeType attrType) {
        String  value;

        switch (attrType) {
            // Booleans go out as "1" or "0", matching the integer form that setAttribute reads for
            // ACTIVE.
            case ACTIVE:        value = mAuiActive? "1" : "0";                  break;
            case BUFFER_SIZE:   value = Integer.toString(mAuiBufferSize);       break;
            case CURRENT_ROW:   value = Integer.toString(mAuiCurrentRow);       break;
            case GRID_HEIGHT:   value = Integer.toString(mAuiGridHeight);       break;
            case GRID_WIDTH:    value = Integer.toString(mAuiGridWidth);        break;
            case NAME:          value = mAuiName;                               break;
            case OFFSET:        value = Integer.toString(mAuiOffset);           break;
            case PAGE_SIZE:     value = Integer.toString(mAuiPageSize);         break;
            case POS_X:         value = Integer.toString(mAuiPosX);             break;
            case POS_Y:         value = Integer.toString(mAuiPosY);             break;
            case SIZE:          value = Integer.toString(mAuiSize);             break;
            case TAG:           value = mAuiTag;                                break;
            default:            value = super.getAttribute(attrType);
        }

        return value;
    }

    @Override
    public void
    setAttribute(AttributeType attrType, String value) {
        // Every numeric case uses Integer.parseInt, which throws NumberFormatException on text
        // that is not an integer; the field and flag then keep their old values and
        // super.setAttribute is skipped.
        switch (attrType) {
            case ACTIVE:
                // Any non-zero integer counts as active, so "5" is stored as true and reads back
                // as "1", while text such as "true" throws instead.
                mAuiActive = Integer.parseInt(value) != 0;
                mHasAuiActive = true;
                break;

            case BUFFER_SIZE:
                mAuiBufferSize = Integer.parseInt(value);
                mHasAuiBufferSize = true;
                break;

            case CURRENT_ROW:
                mAuiCurrentRow = Integer.parseInt(value);
                mHasAuiCurrentRow = true;
                break;

            case GRID_HEIGHT:
                mAuiGridHeight = Integer.parseInt(value);
                mHasAuiGridHeight = true;
                break;

            case GRID_WIDTH:
                mAuiGridWidth = Integer.parseInt(value);
                mHasAuiGridWidth = true;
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

            case SIZE:
                mAuiSize = Integer.parseInt(value);
                mHasAuiSize = true;
                break;

            case TAG:
                mAuiTag = value;
                mHasAuiTag = true;
                break;

            default:
                break;
        }

        // Called for every attribute, handled here or not, after the local field has been updated.
        super.setAttribute(attrType, value);
    }

    /**
     * Getters return the stored value or its default when never set; pair them with the
     * has-methods below to know which.
     */
    public final boolean    isAuiActive()           { return mAuiActive; }
    public final int        getAuiBufferSize()      { return mAuiBufferSize; }
    public final int        getAuiCurrentRow()      { return mAuiCurrentRow; }
    public final int        getAuiGridHeight()      { return mAuiGridHeight; }
    public final int        getAuiGridWidth()       { return mAuiGridWidth; }
    public final String     getAuiName()            { return mAuiName; }
    public final int        getAuiOffset()          { return mAuiOffset; }
    public final int        getAuiPageSize()        { return mAuiPageSize; }
    public final int        getAuiPosX()            { return mAuiPosX; }
    public final int        getAuiPosY()            { return mAuiPosY; }
    public final int        getAuiSize()            { return mAuiSize; }
    public final String     getAuiTag()             { return mAuiTag; }

    public final boolean    hasAuiActive()           { return mHasAuiActive; }
    public final boolean    hasAuiBufferSize()       { return mHasAuiBufferSize; }
    public final boolean    hasAuiCurrentRow()       { return mHasAuiCurrentRow; }
    public final boolean    hasAuiGridHeight()       { return mHasAuiGridHeight; }
    public final boolean    hasAuiGridWidth()        { return mHasAuiGridWidth; }
    public final boolean    hasAuiName()             { return mHasAuiName; }
    public final boolean    hasAuiOffset()           { return mHasAuiOffset; }
    public final boolean    hasAuiPageSize()         { return mHasAuiPageSize; }
    public final boolean    hasAuiPosX()             { return mHasAuiPosX; }
    public final boolean    hasAuiPosY()             { return mHasAuiPosY; }
    public final boolean    hasAuiSize()            { return mHasAuiSize; }
    public final boolean    hasAuiTag()              { return mHasAuiTag; }

    @Override
    public final void
    onAdded() {
        WindowNode      window;

        // Walks up the parent chain; null means no enclosing WindowNode.
        window = getAncestor(WindowNode.class);
        // A controller is created when there is no window or its type is anything other than
        // NAVIGATOR.
        if (window == null || window.getAuiWindowType() != WindowType.NAVIGATOR) {
            mScrollAreaController = new ScrollAreaController(this);
        }
    }

    @Override
    public ScrollAreaController
    getController() {
        // Narrows the return type to ScrollAreaController; the result may be null before onAdded
        // or inside a navigator window.
        return mScrollAreaController;
    }
}
