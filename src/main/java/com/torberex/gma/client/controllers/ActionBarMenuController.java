package com.torberex.gma.client.controllers;

import android.app.ActionBar;
import android.graphics.drawable.ColorDrawable;

import com.torberex.gma.client.model.AbstractNode;
import com.torberex.gma.client.model.FormNode;
import com.torberex.gma.client.model.IActionContainerNode;
import com.torberex.gma.client.model.IMenuActionNode;
import com.torberex.gma.client.model.UserInterfaceNode;
import com.torberex.gma.client.model.WindowNode;
import com.torberex.gma.client.widgets.StyleHelper;

import junit.framework.Assert;

/**
 * Menu order offsets keep groups apart: global actions start at 1, form at 2500, left window at
 * 5000 and right window at 7500, so the groups only stay ordered while each container has fewer
 * than 2500 actions.
 */
public class ActionBarMenuController extends AbstractController {

    public static final int FILTER_ACTION = 0;
    public static final int GLOBAL_TOOLBAR_DIALOG_ACTIONS = 1;
    public static final int FORM_TOOLBAR_DIALOG_ACTIONS = 2500;
    public static final int LEFT_DIALOG_ACTIONS = 5000;
    public static final int RIGHT_DIALOG_ACTIONS = 7500;

    private int mOrderOffset = 0;

    private IActionContainerNode mActionContainerNode;

    /**
     * Constructor. Defines the action view and the interactions with the model.
     * 
     * @param actionContainerNode action container node to render
     */
    public ActionBarMenuController(IActionContainerNode actionContainerNode) {

        mActionContainerNode = actionContainerNode;

        // Any other parent type leaves the offset at 0.
        AbstractNode parentNode = actionContainerNode.getParent();
        if ( parentNode instanceof UserInterfaceNode ) {
            mOrderOffset = GLOBAL_TOOLBAR_DIALOG_ACTIONS;
        } else if ( parentNode instanceof FormNode ) { // dialog action
            mOrderOffset = FORM_TOOLBAR_DIALOG_ACTIONS;
        } else if ( parentNode instanceof WindowNode ) {
            AbstractNode.WindowType windowType = ((WindowNode) parentNode).getAuiWindowType();
            if ( windowType == AbstractNode.WindowType.LEFT ) {
                mOrderOffset = LEFT_DIALOG_ACTIONS;
            } else {
                mOrderOffset = RIGHT_DIALOG_ACTIONS;
            }
        }

        ActionBar actionBar = mActionContainerNode.getApplication().getActivity().getActionBar();
        // An activity without an action bar fails here instead of at first use.
        Assert.assertNotNull( actionBar );

        String bkgColor = mActionContainerNode.getStyleAttributeString( "backgroundColor" );
        // Without a backgroundColor style, the action bar keeps its current background.
        if (bkgColor != null) {
        	int color = StyleHelper.stringColorToColorId(bkgColor);
	        ColorDrawable backgroundColor = new ColorDrawable(color);
	        actionBar.setBackgroundDrawable(backgroundColor);
        }
    }

    @Override
    public void onSetAttribute( AbstractNode.AttributeType attributeType ) {
        switch ( attributeType ) {
        case ACTIVE:
            refreshActionsVisibility();
            break;
        default:
            break;
        }
    }

    /**
     * Gets the order offset for this container.
     * 
     * (Used to order actions inside the container)
     * 
     * @return the order offset
     */
    public int getOrderOffset() {
        return mOrderOffset;
    }

    /**
     * Go through the menu actions and check if they should be visible or not.
     * This method will check whether the window this action bar is attached to is currently visible.
     */
    public void refreshActionsVisibility() {
        boolean isVisible = areActionsVisible();
        for ( IMenuActionNode actionNode : mActionContainerNode.getChildren( IMenuActionNode.class ) ) {
            ActionBarMenuActionController menuActionController =
                    (ActionBarMenuActionController) actionNode.getController();
            // Each item is also hidden if its own node is not visible.
            menuActionController.setItemVisible( isVisible );
        }
    }

    /**
     * Whether this container's actions may be shown: the container is active, and its window is
     * current, or its large split view is in the foreground.
     */
    public boolean areActionsVisible() {
        boolean isVisible = mActionContainerNode.isActive();
        // Check whether the container is part of a window from the foreground split view.
        if (isVisible) {
            // Containers with no window ancestor keep visibility equal to their active state.
            WindowNode windowNode = mActionContainerNode.getAncestor( WindowNode.class );
            if (windowNode != null) {
                AbstractSplitViewController splitViewController = windowNode.getSplitViewController();
                // Only a large split view counts its whole pair of windows as visible; any other
                // window must itself be current.
                if (splitViewController != null && splitViewController instanceof LargeSplitViewController) {
                    // On a large split view, the actions are visible when the split view is in the foreground.
                    isVisible = splitViewController.isVisible();
                } else {
                    isVisible = windowNode.isCurrentWindow();
                }
            }
        }
        return isVisible;
    }
}
