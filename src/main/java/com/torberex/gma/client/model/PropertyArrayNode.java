/*
 * Tree node that stores only a NAME string together with a flag showing whether it has been set.
 * setAttribute records NAME and then passes every name, including NAME, to the superclass, while
 * hasAttribute and getAttribute answer NAME here and leave other names to the superclass.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;

public final class PropertyArrayNode extends AbstractNode {

    private static final AbstractNode.AttributeType[] mAttributeTypes = {
			AttributeType.NAME,
    };

    /**
     * Empty until NAME is set; mHasAuiName tells an explicitly empty name apart from an unset one.
     */
    private String mAuiName = "";

    private boolean mHasAuiName = false;

    public PropertyArrayNode(Application application, int idRef, AbstractNode parentNode) {
        super(application, idRef, parentNode);
    }

    @Override
    public final AbstractNode.NodeType getType() {
        return AbstractNode.NodeType.PROPERTY_ARRAY;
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
            default:
                retval = super.getAttribute(name);
                break;
        }
        return retval;
    }

    /**
     * The name is stored exactly as given, with no parsing, before the superclass receives the
     * same pair.
     */
    @Override
    public void setAttribute(AbstractNode.AttributeType name, String value) {
        switch (name) {
            case NAME:
                this.mAuiName = value;
                this.mHasAuiName = true;
                break;
        }
        super.setAttribute(name, value);
    }


    public final String getAuiName() {
        return this.mAuiName;
    }

    public final boolean hasAuiName() {
        return this.mHasAuiName;
    }

}
