/*
 * Models an idle-action element with four attributes: hidden, name, tag and timeout. For each one,
 * setAttribute stores a typed value and sets a matching flag, so a default can be told apart from
 * a value that was explicitly set. Any attribute outside these four is answered by the superclass.
 * The controller exists only after onAdded runs. As an action, the node is always active and
 * reports its name as both action name and action text.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.client.controllers.IdleActionController;

/**
 * A model class representing an aui:idleaction element.
 */
public final class IdleActionNode extends AbstractNode implements IActionNode {
    /**
     * getAttributeTypes returns this one array, so every instance shares it and a caller that
     * changes it affects all idle-action nodes.
     */
    private static final AbstractNode.AttributeType[] mAttributeTypes = {AbstractNode.AttributeType.HIDDEN, AbstractNode.AttributeType.NAME, AbstractNode.AttributeType.TAG, AbstractNode.AttributeType.TIMEOUT};

    /**
     * These defaults are returned while an attribute is unset; the mHas flags below record whether
     * setAttribute supplied the value.
     */
    private AbstractNode.Visibility mAuiHidden = AbstractNode.Visibility.VISIBLE;
    private String mAuiName = "";
    private String mAuiTag = "";
    private int mAuiTimeout = 0;

    private boolean mHasAuiHidden = false;
    private boolean mHasAuiName = false;
    private boolean mHasAuiTag = false;
    private boolean mHasAuiTimeout = false;

    /**
     * getController returns null until onAdded has run.
     */
    private IdleActionController mIdleActionController;    // Controller created once the node is added.

    public IdleActionNode(Application app, int idRef, AbstractNode parent) {
        super(app, idRef, parent);
    }


    @Override
    public final NodeType getType() {
        return NodeType.IDLE_ACTION;
    }

    @Override
    public AbstractNode.AttributeType[] getAttributeTypes() {
        return mAttributeTypes;
    }

    /**
     * A false result for one of the four attributes means the default is in use, not that the
     * attribute is unsupported.
     */
    @Override
    public final boolean hasAttribute(AbstractNode.AttributeType attr) {
        boolean result;

        switch (attr) {
            case HIDDEN:
                result = mHasAuiHidden;
                break;
            case NAME:
                result = mHasAuiName;
                break;
            case TAG:
                result = mHasAuiTag;
                break;
            case TIMEOUT:
                result = mHasAuiTimeout;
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
            case HIDDEN:
                // Converts the stored visibility back to its text form, the reverse of the
                // fromDvmName call in setAttribute.
                value = mAuiHidden.getDvmName();
                break;
            case NAME:
                value = mAuiName;
                break;
            case TAG:
                value = mAuiTag;
                break;
            case TIMEOUT:
                // The timeout is reported as decimal text, so 30 gives "30", and an unset timeout
                // gives "0".
                value = Integer.toString(mAuiTimeout);
                break;
            default:
                value = super.getAttribute(attr);
        }

        return value;
    }

    @Override
    public void setAttribute(AbstractNode.AttributeType attr, String value) {
        // A null attr makes this switch throw a NullPointerException before anything is stored.
        switch (attr) {
            case HIDDEN:
                mAuiHidden = AbstractNode.Visibility.fromDvmName(value);
                mHasAuiHidden = true;
                break;
            case NAME:
                mAuiName = value;
                mHasAuiName = true;
                break;
            case TAG:
                mAuiTag = value;
                mHasAuiTag = true;
                break;
            case TIMEOUT:
                // A non-numeric value such as "5s" or "" makes parseInt throw a
                // NumberFormatException, so the flag stays false and the superclass is not called.
                mAuiTimeout = Integer.parseInt(value);
                mHasAuiTimeout = true;
                break;
        }

        // The superclass sees every attribute, including the four handled above, and only after
        // the local fields are updated.
        super.setAttribute(attr, value);
    }

    public final AbstractNode.Visibility getAuiHidden() {
        return mAuiHidden;
    }

    public final String getAuiName() {
        return mAuiName;
    }

    public final String getAuiTag() {
        return mAuiTag;
    }

    public final int getAuiTimeout() {
        return mAuiTimeout;
    }

    public final boolean hasAuiHidden() {
        return mHasAuiHidden;
    }

    public final boolean hasAuiName() {
        return mHasAuiName;
    }

    public final boolean hasAuiTag() {
        return mHasAuiTag;
    }

    public final boolean hasAuiTimeout() {
        return mHasAuiTimeout;
    }

    /**
     * Each call builds a new controller and replaces the previous one.
     */
    @Override
    public final void onAdded() {
        mIdleActionController = new IdleActionController(this);
    }

    @Override
    public IdleActionController getController() {
        return mIdleActionController;
    }

    @Override
    public boolean isActionActive() {
        return true;
    }

    @Override
    public boolean hasActionName() {
        return mHasAuiName;
    }

    @Override
    public boolean hasActionText() {
        // No text attribute exists here, so this returns false even though getActionText still
        // returns the name.
        return false;
    }

    @Override
    public String getActionName() {
        return mAuiName;
    }

    @Override
    public String getActionText() {
        // Falls back to the name because this node has no text attribute of its own.
        return mAuiName;
    }

}
