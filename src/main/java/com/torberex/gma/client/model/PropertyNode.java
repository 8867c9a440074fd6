/*
 * Property node that stores a NAME and a VALUE, both as unparsed strings, each with a flag marking
 * whether it has been set. setAttribute records either of them and then forwards every call to the
 * superclass; hasAttribute and getAttribute answer these two names here and delegate the rest.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;

public final class PropertyNode extends AbstractNode {

    private static final AbstractNode.AttributeType[] mAttributeTypes = {
			AttributeType.NAME,
			AttributeType.VALUE,
    };

    /**
     * Both strings default to empty, so getAttribute cannot tell an unset value from one set to
     * ""; hasAttribute or the hasAui methods must be used for that.
     */
    private String mAuiName = "";
    private String mAuiValue = "";

    private boolean mHasAuiName = false;
    private boolean mHasAuiValue = false;

    public PropertyNode(Application application, int idRef, AbstractNode parentNode) {
        super(application, idRef, parentNode);
    }

    @Override
    public final AbstractNode.NodeType getType() {
        return AbstractNode.NodeType.PROPERTY;
    }

    @Override
    public AbstractNode.AttributeType[] getAttributeTypes() {
        return mAttributeTypes;
    }

    @Override
    public final boolean hasAttribute(AbstractNode.AttributeType name) {
        boolean retval;
        switch (name) {
            case NAME:
                retval = this.mHasAuiName;
                break;
            case VALUE:
                retval = this.mHasAuiValue;
                break;
            default:
                retval = super.hasAttribute(name);
                break;
        }
        return retval;
    }

    @Override
    public final String getAttribute(AbstractNode.AttributeType name) {
        String retval;
        switch (name) {
            case NAME:
                retval = this.mAuiName;
                break;
            case VALUE:
                retval = this.mAuiValue;
                break;
            default:
                retval = super.getAttribute(name);
                break;
        }
        return retval;
    }

    /**
     * NAME and VALUE are stored exactly as received, with no conversion, and the superclass sees
     * the same pair afterwards.
     */
    @Override
    public void setAttribute(AbstractNode.AttributeType name, String value) {
        switch (name) {
            case NAME:
                this.mAuiName = value;
                this.mHasAuiName = true;
                break;
            case VALUE:
                // VALUE is stored as text with no type check; any number or flag it holds stays a
                // string here.
                this.mAuiValue = value;
                this.mHasAuiValue = true;
                break;
        }
        super.setAttribute(name, value);
    }


    public final String getAuiName() {
        return this.mAuiName;
    }

    public final String getAuiValue() {
        return this.mAuiValue;
    }

    public final boolean hasAuiName() {
        return this.mHasAuiName;
    }

    public final boolean hasAuiValue() {
        return this.mHasAuiValue;
    }

}
