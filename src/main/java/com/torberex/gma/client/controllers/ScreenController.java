/*
 * Wraps a screen node in a grid layout sized from the node's width and height values and attaches
 * it to the parent view. Visibility follows the screen node's own hidden attribute, and every
 * other attribute is ignored.
 */
package com.torberex.gma.client.controllers;

import android.view.View;

import com.torberex.gma.client.model.AbstractNode;
import com.torberex.gma.client.model.ScreenNode;
import com.torberex.gma.client.widgets.StyleHelper;

public class ScreenController extends AbstractGridController {

    private ScreenNode mScreenNode;

    public ScreenController(ScreenNode screenNode) {
        // The grid dimensions have to be passed in the superclass call, which Java requires before
        // any other statement.
        super(screenNode.getApplication().getActivity(), screenNode.getWidth().getValue(), screenNode.getHeight().getValue());

        mScreenNode = screenNode;
        StyleHelper.replaceBackgroundWithCustomisableDrawable(getGridLayout());

        handleBackgroundStyle(mScreenNode);
        addViewToParent(mScreenNode, this, getGridLayout());
    }

    @Override
    public AbstractNode getNode() {
        return mScreenNode;
    }

    @Override
    public View getView() {
        return getGridLayout();
    }

    @Override
    public final void onSetAttribute(AbstractNode.AttributeType attributeType) {
        switch (attributeType) {
            case HIDDEN:
                getGridLayout().setVisibility(mScreenNode.getAuiHidden() == AbstractNode.Visibility.VISIBLE ? View.VISIBLE : View.GONE);
                break;
            default:
                break;
        }
    }
}
