/*
 * Holds the two attributes of a spacer item, NAME and TAG, in string fields with a flag each that
 * turns true once setAttribute stores them; other types fall through to the superclass, and every
 * setAttribute call is also forwarded there. A SpacerItemController is created when onAdded runs
 * and kept for getController.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.client.controllers.AbstractController;
import com.torberex.gma.client.controllers.SpacerItemController;

public final class SpacerItemNode extends AbstractNode {

    private static final AttributeType[] mAttributeTypes =
    {
        AttributeType.NAME,
        AttributeType.TAG,
    };
    
    /**
     * Stays null until onAdded runs, so getController returns null before then; each onAdded call
     * replaces it with a new controller.
     */
    private AbstractController mController;
    
    private String mAuiName = "";
    private String mAuiTag = "";

    private boolean mHasAuiName = false;
    private boolean mHasAuiTag = false;

    public SpacerItemNode(Application application, int DVMKey, AbstractNode parent)
    {
        super(application, DVMKey, parent);
    }

    @Override
    public final NodeType getType()
    {
        return NodeType.SPACER_ITEM;
    }

    @Override
    public AttributeType[] getAttributeTypes() {
        return mAttributeTypes;
    }

    /**
     * Reports whether NAME or TAG was ever set, not whether it is non-empty; an empty string
     * passed to setAttribute still counts.
     */
    @Override
    public final boolean hasAttribute(AttributeType attrib)
    {
        boolean hasAttr;
        switch ( attrib )
        {
        case NAME:
            hasAttr = this.mHasAuiName;
            break;
        case TAG:
            hasAttr = this.mHasAuiTag;
            break;
        default:
            hasAttr = super.hasAttribute( attrib );
            break;
        }
        return hasAttr;
    }

    @Override
    public final String getAttribute(AttributeType attrib)
    {
        String attribVal;
        switch( attrib )
        {
        case NAME:
            attribVal = this.mAuiName;
            break;
        case TAG:
            attribVal = this.mAuiTag;
            break;
        default:
          attribVal = super.getAttribute( attrib );
          break;
        }
        return attribVal;
    }

    @Override
    public void setAttribute(AttributeType attrib, String value)
    {
        // No default case: types other than NAME and TAG reach only the superclass, while NAME and
        // TAG are stored here and also forwarded.
        switch ( attrib )
        {
        case NAME:
            this.mAuiName = value;
            this.mHasAuiName = true;
            break;
        case TAG:
            this.mAuiTag = value;
            this.mHasAuiTag = true;
            break;
        }
        super.setAttribute( attrib, value );
    }

    public final String getAuiName()
    {
        return this.mAuiName;
    }

    public final String getAuiTag()
    {
        return this.mAuiTag;
    }

    public final boolean hasAuiName()
    {
        return this.mHasAuiName;
    }

    public final boolean hasAuiTag()
    {
        return this.mHasAuiTag;
    }
    
    @Override
    public final void onAdded()
    {
        mController = new SpacerItemController( this );
    }
    
    @Override    
    public AbstractController getController()
    {
        return mController;
    }

    /**
     * Fixed values that read no attribute: width flags are always 32 and height flags always 0.
     */
    public int getWidthLayoutFlags()
    {
        return 32;
    }
    
    public int getHeightLayoutFlags()
    {
        return 0;
    }
}
