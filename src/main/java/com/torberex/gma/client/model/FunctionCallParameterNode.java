/*
 * Holds the attributes of a function call parameter node: data type, null flag, name, tag and
 * value, each paired with a flag that records whether it has been set. The generic hasAttribute,
 * getAttribute and setAttribute methods dispatch on AttributeType to these fields and hand any
 * other type to AbstractNode, while the typed getters read the same fields directly. Values arrive
 * and leave as strings, and only the null flag is converted, to and from an int. setAttribute also
 * forwards every call to AbstractNode after updating the local field, so both levels see each
 * value.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;

public final class FunctionCallParameterNode extends AbstractNode {

    /**
     * Lists the attribute types this node stores itself; getAttributeTypes returns this same array
     * instance on every call.
     */
    private static final AttributeType[] mAttributeTypes = {AttributeType.DATA_TYPE, AttributeType.IS_NULL, AttributeType.NAME, AttributeType.TAG,
            AttributeType.VALUE};

    /**
     * The data type of the parameter.
     */
    private String  mAuiDataType      = "";
    /**
     * Null flag of the parameter.
     */
    private int     mAuiIsNull        = 0;
    /**
     * The parameter name.
     */
    private String  mAuiName          = "";
    /**
     * The tag of the parameter node.
     */
    private String  mAuiTag           = "";
    /**
     * The parameter value.
     */
    private String  mAuiValue         = "";

    /**
     * Each flag turns true on the first setAttribute for its type, and nothing here clears it, so
     * hasAttribute can tell a value explicitly set to "" or 0 apart from the field's initial
     * default.
     */
    private boolean mHasAuiDataType   = false;
    private boolean mHasAuiIsNull     = false;
    private boolean mHasAuiName       = false;
    private boolean mHasAuiTag        = false;
    private boolean mHasAuiValue      = false;

    public FunctionCallParameterNode(Application application, int dvmIdRef, AbstractNode parent) {
        super(application, dvmIdRef, parent);
    }

    @Override
    public final NodeType getType() {
        return NodeType.FUNCTION_CALL_PARAMETER;
    }

    @Override
    public AttributeType[] getAttributeTypes() {
        return mAttributeTypes;
    }

    @Override
    public final boolean hasAttribute(AttributeType attributeType) {
        boolean hasAttribute = false;

        switch(attributeType) {
        case DATA_TYPE:
            hasAttribute = mHasAuiDataType;
            break;

        case IS_NULL:
            hasAttribute = mHasAuiIsNull;
            break;

        case NAME:
            hasAttribute = mHasAuiName;
            break;

        case TAG:
            hasAttribute = mHasAuiTag;
            break;

        case VALUE:
            hasAttribute = mHasAuiValue;
            break;

        default:
            // Types outside mAttributeTypes fall through to AbstractNode, so this node answers for
            // them only as far as the base class does.
            hasAttribute = super.hasAttribute(attributeType);
            break;
        }

        return hasAttribute;
    }

    @Override
    public final String getAttribute(AttributeType attributeType) {
        // For an unset attribute the initial default comes back, for example "" for NAME or "0"
        // for IS_NULL, so a caller that needs to know whether a value was given must ask
        // hasAttribute.
        String value = null;

        switch(attributeType) {
        case DATA_TYPE:
            value = mAuiDataType;
            break;

        case IS_NULL:
            value = Integer.toString(mAuiIsNull);
            break;

        case NAME:
            value = mAuiName;
            break;

        case TAG:
            value = mAuiTag;
            break;

        case VALUE:
            value = mAuiValue;
            break;

        default:
            value = super.getAttribute(attributeType);
            break;
        }

        return value;
    }

    @Override
    public void setAttribute(AttributeType attributeType, String value) {
        switch(attributeType) {
        case DATA_TYPE:
            mAuiDataType = value;
            mHasAuiDataType = true;
            break;

        case IS_NULL:
            // Integer.parseInt throws NumberFormatException on text such as "true" or " 1" before
            // the assignment, so the old value and flag stay as they were and super.setAttribute
            // is not reached.
            mAuiIsNull = Integer.parseInt(value);
            mHasAuiIsNull = true;
            break;

        case NAME:
            mAuiName = value;
            mHasAuiName = true;
            break;

        case TAG:
            mAuiTag = value;
            mHasAuiTag = true;
            break;

        case VALUE:
            mAuiValue = value;
            mHasAuiValue = true;
            break;

        default:
            break;
        }

        // Runs for every type, including those the switch ignores, after the local field has been
        // updated.
        super.setAttribute(attributeType, value);
    }

    public final String getAuiDataType() {
        return mAuiDataType;
    }

    public final int getAuiIsNull() {
        return mAuiIsNull;
    }

    public final String getAuiName() {
        return mAuiName;
    }

    public final String getAuiTag() {
        return mAuiTag;
    }

    public final String getAuiValue() {
        return mAuiValue;
    }

    public final boolean hasAuiDataType() {
        return mHasAuiDataType;
    }

    public final boolean hasAuiIsNull() {
        return mHasAuiIsNull;
    }

    public final boolean hasAuiName() {
        return mHasAuiName;
    }

    public final boolean hasAuiTag() {
        return mHasAuiTag;
    }

    public final boolean hasAuiValue() {
        return mHasAuiValue;
    }
}
