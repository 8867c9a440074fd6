/*
 * Models a page in a client-side node tree. It keeps ten attributes as typed fields, each paired
 * with a flag that records whether a value was ever received. setAttribute parses the string into
 * its field, raises the flag, then hands the pair to the superclass. getAttribute turns fields
 * back into strings, and hasAttribute reports the flags. Attribute types outside the ten fall
 * through to the superclass. onAdded decides whether a PageController exists, and the node also
 * answers action queries and computes a width from its layoutable children.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.client.controllers.PageController;

public final class PageNode extends AbstractNode
        implements IActionNode, ILayoutContainerNode {

    /**
     * getAttributeTypes returns this one shared array for every PageNode, so changing an element
     * would affect all pages.
     */
    private static final AttributeType[] mAttributeTypes = {
        AttributeType.ACTION,
        AttributeType.ACTION_ACTIVE,
        AttributeType.ACTION_ID_REF,
        AttributeType.COMMENT,
        AttributeType.HIDDEN,
        AttributeType.IMAGE,
        AttributeType.NAME,
        AttributeType.STYLE,
        AttributeType.TAG,
        AttributeType.TEXT
    };

    /**
     * Getters return these defaults even when no value arrived, so use the matching hasAui flag to
     * tell a default from a received value.
     */
    private String mAuiAction = "";
    private boolean mAuiActionActive = false;
    private int mAuiActionIdRef = -1;
    private String mAuiComment = "";
    private Visibility mAuiHidden = Visibility.VISIBLE;
    private String mAuiImage = "";
    private String mAuiName = "";
    private String mAuiStyle = "";
    private String mAuiTag = "";
    private String mAuiText = "";

    /**
     * Flags only move from false to true; nothing in this class clears them.
     */
    private boolean mHasAuiAction = false;
    private boolean mHasAuiActionActive = false;
    private boolean mHasAuiActionIdRef = false;
    private boolean mHasAuiComment = false;
    private boolean mHasAuiHidden = false;
    private boolean mHasAuiImage = false;
    private boolean mHasAuiName = false;
    private boolean mHasAuiStyle = false;
    private boolean mHasAuiTag = false;
    private boolean mHasAuiText = false;

    private PageController mPageController;

    public PageNode(Application app, int idRef, AbstractNode parent) {
        super(app, idRef, parent);
    }

    @Override
    public final NodeType getType() {
        return NodeType.PAGE;
    }

    @Override
    public AttributeType[] getAttributeTypes() {
        return mAttributeTypes;
    }

    @Override
    public final boolean hasAttribute(AttributeType attr) {
        switch (attr) {
            case ACTION:
                return mHasAuiAction;
            case ACTION_ACTIVE:
                return mHasAuiActionActive;
            case ACTION_ID_REF:
                return mHasAuiActionIdRef;
            case COMMENT:
                return mHasAuiComment;
            case HIDDEN:
                return mHasAuiHidden;
            case IMAGE:
                return mHasAuiImage;
            case NAME:
                return mHasAuiName;
            case STYLE:
                return mHasAuiStyle;
            case TAG:
                return mHasAuiTag;
            case TEXT:
                return mHasAuiText;
            default:
                return super.hasAttribute(attr);
        }
    }

    @Override
    public final String getAttribute(AttributeType attr) {
        switch (attr) {
            case ACTION:
                return mAuiAction;
            case ACTION_ACTIVE:
                // Written as "1" or "0". setAttribute treats any nonzero integer as true, so "2"
                // is stored as true and reads back as "1".
                return mAuiActionActive ? "1" : "0";
            case ACTION_ID_REF:
                // An action id reference that was never set reads back as "-1".
                return Integer.toString(mAuiActionIdRef);
            case COMMENT:
                return mAuiComment;
            case HIDDEN:
                return mAuiHidden.getDvmName();
            case IMAGE:
                return mAuiImage;
            case NAME:
                return mAuiName;
            case STYLE:
                return mAuiStyle;
            case TAG:
                return mAuiTag;
            case TEXT:
                return mAuiText;
            default:
                return super.getAttribute(attr);
        }
    }

    @Override
    public void setAttribute(AttributeType attr, String value) {
        // Each case stores the value before raising its flag. If parsing throws, the old value and
        // flag are kept, and super.setAttribute is skipped.
        switch (attr) {
            case ACTION:
                mAuiAction = value;
                mHasAuiAction = true;
                break;
            case ACTION_ACTIVE:
                // Integer.parseInt throws NumberFormatException on non-numeric text such as "yes"
                // or "".
                mAuiActionActive = Integer.parseInt(value) != 0;
                mHasAuiActionActive = true;
                break;
            case ACTION_ID_REF:
                mAuiActionIdRef = Integer.parseInt(value);
                mHasAuiActionIdRef = true;
                break;
            case COMMENT:
                mAuiComment = value;
                mHasAuiComment = true;
                break;
            case HIDDEN:
                mAuiHidden = Visibility.fromDvmName(value);
                mHasAuiHidden = true;
                break;
            case IMAGE:
                mAuiImage = value;
                mHasAuiImage = true;
                break;
            case NAME:
                mAuiName = value;
                mHasAuiName = true;
                break;
            case STYLE:
                mAuiStyle = value;
                mHasAuiStyle = true;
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
        // Reached for every attribute, including the ten handled above, so the superclass also
        // sees each value; types not listed here are handled only there.
        super.setAttribute(attr, value);
    }

    public final String getAuiAction() {
        return mAuiAction;
    }

    public final boolean isAuiActionActive() {
        return mAuiActionActive;
    }

    public final int getAuiActionIdRef() {
        return mAuiActionIdRef;
    }

    public final String getAuiComment() {
        return mAuiComment;
    }

    public final Visibility getAuiHidden() {
        return mAuiHidden;
    }

    public final String getAuiImage() {
        return mAuiImage;
    }

    public final String getAuiName() {
        return mAuiName;
    }

    public final String getAuiStyle() {
        return mAuiStyle;
    }

    public final String getAuiTag() {
        return mAuiTag;
    }

    public final String getAuiText() {
        return mAuiText;
    }


    public final boolean hasAuiAction() {
        return mHasAuiAction;
    }

    public final boolean hasAuiActionActive() {
        return mHasAuiActionActive;
    }

    public final boolean hasAuiActionIdRef() {
        return mHasAuiActionIdRef;
    }

    public final boolean hasAuiComment() {
        return mHasAuiComment;
    }

    public final boolean hasAuiHidden() {
        return mHasAuiHidden;
    }

    public final boolean hasAuiImage() {
        return mHasAuiImage;
    }

    public final boolean hasAuiName() {
        return mHasAuiName;
    }

    public final boolean hasAuiStyle() {
        return mHasAuiStyle;
    }

    public final boolean hasAuiTag() {
        return mHasAuiTag;
    }

    public final boolean hasAuiText() {
        return mHasAuiText;
    }


    @Override
    public final void onAdded() {
        // A page with no WindowNode ancestor still gets a controller; only a page under a
        // NAVIGATOR window keeps mPageController null.
        WindowNode windowNode = getAncestor(WindowNode.class);
        if (windowNode == null || windowNode.getAuiWindowType() != WindowType.NAVIGATOR) {
            mPageController = new PageController(this);
        }
    }

    @Override
    public final PageController getController() {
        // Null before onAdded has run, or when the page sits under a navigator window.
        return mPageController;
    }

    @Override
    public boolean isActionActive() {
        return mAuiActionActive;
    }


    @Override
    public boolean hasActionName() {
        return mHasAuiAction;
    }

    @Override
    public boolean hasActionText() {
        // Always false; callers that want the raw action string use getActionText.
        return false;
    }

    @Override
    public String getActionName() {
        // Drops everything up to and including the first dot: "x.accept" gives "accept", "a.b.c"
        // gives "b.c", and text without a dot, including "", is returned whole.
        int i = mAuiAction.indexOf(".");
        return i != -1 ? mAuiAction.substring(i + 1) : mAuiAction;
    }

    @Override
    public String getActionText() {
        return mAuiAction;
    }


    /**
     * Takes the largest child width value, but the unit from the last child visited, whatever the
     * other children's units are. Children of 10 and 5 in different units give 10 in the second
     * child's unit. With no children the result is 0 in CHARACTER units.
     */
    public SizeAttribute getWidth() {
        int width = 0;
        SizeAttribute.Unit unit = SizeAttribute.Unit.CHARACTER;
        for (ILayoutableNode child : getChildren(ILayoutableNode.class)) {
            SizeAttribute cWidth = child.getWidth();
            width = Math.max(width, cWidth.getValue());
            unit = cWidth.getUnit();
        }
        return new SizeAttribute(width, unit);
    }
}
