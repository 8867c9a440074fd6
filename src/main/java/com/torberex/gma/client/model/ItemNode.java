/*
 * Models an item element with three text attributes: name, tag and text. setAttribute stores each
 * value as given, with no parsing, and sets a flag recording that it was supplied. The
 * hasAttribute and getAttribute methods read these fields and pass any other attribute to the
 * superclass. setAttribute always forwards to the superclass after the local update, so the base
 * class sees every attribute.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;

/**
 * A model class representing an aui:item element.
 */
public final class ItemNode extends AbstractNode {
    /**
     * One array is shared by all items and returned directly from getAttributeTypes.
     */
    private static final AbstractNode.AttributeType[] mAttributeTypes = {AbstractNode.AttributeType.NAME, AbstractNode.AttributeType.TAG, AbstractNode.AttributeType.TEXT};

    /**
     * Each field defaults to an empty string, so only the matching mHas flag can show whether an
     * empty value was set explicitly.
     */
    private String mAuiName = "";
    private String mAuiTag = "";
    private String mAuiText = "";

    private boolean mHasAuiName = false;
    private boolean mHasAuiTag = false;
    private boolean mHasAuiText = false;

    public ItemNode(Application app, int idRef, AbstractNode parent) {
        super(app, idRef, parent);
    }

    @Override
    public final NodeType getType() {
        return NodeType.ITEM;
    }

    @Override
    public AbstractNode.AttributeType[] getAttributeTypes() {
        return mAttributeTypes;
    }

    /**
     * For name, tag and text, the answer is the flag recorded by setAttribute; other attributes
     * are decided by the superclass.
     */
    @Override
    public final boolean hasAttribute(AbstractNode.AttributeType attr) {
        boolean result;

        switch (attr) {
            case NAME:
                result = mHasAuiName;
                break;
            case TAG:
                result = mHasAuiTag;
                break;
            case TEXT:
                result = mHasAuiText;
                break;
            default:
                result = super.hasAttribute(attr);
        }

        return result;
    }

    @Override
    public final String getAttribute(AbstractNode.AttributeType attr) {
        String value;

        switch (attr) {
            case NAME:
                value = mAuiName;
                break;
            case TAG:
                value = mAuiTag;
                break;
            case TEXT:
                value = mAuiText;
                break;
            default:
                value = super.getAttribute(attr);
        }

        return value;
    }

    @Override
    public void setAttribute(AbstractNode.AttributeType attr, String value) {
        // Values are stored without conversion, so this switch cannot fail on the value; a null
        // attr, however, makes the switch throw a NullPointerException.
        switch (attr) {
            case NAME:
                mAuiName = value;
                mHasAuiName = true;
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

        // The superclass is called for all attributes, including the three stored above.
        super.setAttribute(attr, value);
    }

    public final String getAuiName() {
        return mAuiName;
    }

    public final String getAuiTag() {
        return mAuiTag;
    }

    public final String getAuiText() {
        return mAuiText;
    }

    public final boolean hasAuiName() {
        return mHasAuiName;
    }

    public final boolean hasAuiTag() {
        return mHasAuiTag;
    }

    public final boolean hasAuiText() {
        return mHasAuiText;
    }
}
