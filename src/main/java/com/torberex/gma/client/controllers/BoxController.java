/*
 * Lays out a box node's children in a single row or single column of a GeneroGridLayout. The
 * constructor ensures the shared character measurements exist, sizes the grid to one cell per
 * child along the box's orientation, and attaches the layout to the parent's view. addView then
 * places each child in the next free cell, sizing it with the inherited width and height helpers.
 */
package com.torberex.gma.client.controllers;

import android.view.View;

import com.torberex.gma.client.GeneroAndroidClient;
import com.torberex.gma.client.model.AbstractNode;
import com.torberex.gma.client.model.BoxNode;
import com.torberex.gma.client.model.ILayoutableNode;
import com.torberex.gma.client.model.SpacerItemNode;
import com.torberex.gma.client.widgets.GeneroGridLayout;
import com.torberex.gma.client.widgets.StyleHelper;

/**
 * Controller for the <code>BoxNode</code> class. Represents the View as a HorizontalBox or VerticalBox
 */
public class BoxController extends AbstractLayoutableController {

    private GeneroGridLayout mLayout;
    private BoxNode mBoxNode;

    /**
     * Constructor
     * 
     * @param boxNode
     */
    public BoxController( BoxNode boxNode ) {
        mBoxNode = boxNode;

        // The activity serves as the Android context for both the character measurements and the
        // new layout.
        final GeneroAndroidClient client = mBoxNode.getApplication().getActivity();

        // Make sure the character sizes are setup
        setupCharacterSizes( client );

        // create the view
        mLayout = new GeneroGridLayout( client );

        // A horizontal box gets one cell per child along its first dimension, matching the column
        // index that addView assigns, while a vertical box uses the second dimension to match the
        // row index.
        if ( mBoxNode.getOrientation() == AbstractNode.Orientation.HORIZONTAL ) {
            mLayout.setSize( mBoxNode.getChildCount(), 1 );
        } else {
            mLayout.setSize( 1, mBoxNode.getChildCount() );
        }
        mLayout.setId( getNextViewId() );
        StyleHelper.replaceBackgroundWithCustomisableDrawable(mLayout);

        // Check for background style
        handleBackgroundStyle( boxNode );

        // The layout is attached only after its size, id and background have been set up.
        addViewToParent( boxNode, this, mLayout );
    }

    /**
     * Returns the View corresponding to this controller
     * 
     * @return View
     */
    @Override
    public final View getView() {
        return mLayout;
    }

    @Override
    public void onSetAttribute( final AbstractNode.AttributeType attributeType ) {

        switch ( attributeType ) {

        case HIDDEN:
            // Any visibility other than VISIBLE maps to GONE, so a hidden box gives up its space
            // in the parent layout.
            if ( mBoxNode.getAuiHidden() != AbstractNode.Visibility.VISIBLE ) {
                mLayout.setVisibility( View.GONE );
            } else {
                mLayout.setVisibility( View.VISIBLE );
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onRemoved() {
        removeViewFromParent( mBoxNode, mLayout );
    }

    /**
     * Removes a view from the box
     */
    @Override
    public void removeView( AbstractNode node, View widget ) {
        // Only the widget is removed; the node argument is not used.
        mLayout.removeView( widget );
    }

    /**
     * Adds a view in the box
     */
    @Override
    public void addView( AbstractNode childNode, AbstractController controller, final View view ) {
        if ( childNode instanceof ILayoutableNode ) {
            ILayoutableNode layoutNode = (ILayoutableNode) childNode;
            AbstractLayoutableController layoutController = (AbstractLayoutableController) controller;

            // These helpers rely on the static measurements that the constructor's
            // setupCharacterSizes call has already filled in.
            int childWidth = getLayoutableWidth( layoutNode );
            int childHeight = getLayoutableHeight( layoutNode );

            GeneroGridLayout.LayoutParams layoutParams = new GeneroGridLayout.LayoutParams( childWidth, childHeight );

            if ( mBoxNode.getOrientation() == AbstractNode.Orientation.HORIZONTAL ) {
                // The cell index equals the number of views already in the layout, so children
                // fill cells in the order they are added; the third child added goes to index 2.
                layoutParams.column = mLayout.getChildCount();
            } else {
                layoutParams.row = mLayout.getChildCount();
            }
            layoutParams.widthFlags = layoutNode.getWidthLayoutFlags();
            layoutParams.heightFlags = layoutNode.getHeightLayoutFlags();

            mLayout.addView( view, layoutParams );
        } else if (childNode instanceof SpacerItemNode) {
            SpacerItemNode spacerNode = (SpacerItemNode) childNode;
            // A spacer gets a minimal 1 by 1 size and takes its width and height flags from the
            // spacer node.
            GeneroGridLayout.LayoutParams layoutParams = new GeneroGridLayout.LayoutParams( 1, 1 );
            if ( mBoxNode.getOrientation() == AbstractNode.Orientation.HORIZONTAL ) {
                layoutParams.column = mLayout.getChildCount();
            } else {
                layoutParams.row = mLayout.getChildCount();
            }
            layoutParams.widthFlags = spacerNode.getWidthLayoutFlags();
            layoutParams.heightFlags = spacerNode.getHeightLayoutFlags();

            mLayout.addView( view, layoutParams );
        } else {
            // Any other child type fails immediately, and the message names the offending node
            // class.
            throw new RuntimeException( "Grid layout cannot handle node that doesn't"
                    + " implement ILayoutableNode interface. (" + childNode.getClass().getName() + ")" );
        }
    }
}
