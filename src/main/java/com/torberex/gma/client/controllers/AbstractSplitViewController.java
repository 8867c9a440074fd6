package com.torberex.gma.client.controllers;

import android.view.View;

import com.torberex.gma.client.model.AbstractNode;
import com.torberex.gma.client.model.UserInterfaceNode;
import com.torberex.gma.client.model.WindowNode;
import com.torberex.gma.client.userevents.ConfigureEvent;

import junit.framework.Assert;

/**
 * Holds at most one LEFT and one RIGHT window; the pane fields are compared by identity.
 */
public abstract class AbstractSplitViewController {
    
    private UserInterfaceNode mUserInterfaceNode;

    private WindowNode mLeftPane;
    private WindowNode mRightPane;

    public AbstractSplitViewController( UserInterfaceNode userInterfaceNode ) {
        mUserInterfaceNode = userInterfaceNode;
    }

    public UserInterfaceNode getUserInterfaceNode() {
        return mUserInterfaceNode;
    }

    public WindowNode getLeftPane() {
        return mLeftPane;
    }

    public WindowNode getRightPane() {
        return mRightPane;
    }

    /**
     * A window can be added if the pane matching its window type is still free
     */
    public boolean canAdd( WindowNode windowNode ) {
        AbstractNode.WindowType windowType = windowNode.getAuiWindowType();
        if ( windowType == AbstractNode.WindowType.LEFT && mLeftPane == null ) {
            return true;
        } else if ( windowType == AbstractNode.WindowType.RIGHT && mRightPane == null ) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Called when the view is added to the split view.
     */
    public void addWindow( WindowNode windowNode, View windowView ) {
        // Each pane may be filled only once until removeWindow clears it; a second window of the
        // same type fails the assertion.
        AbstractNode.WindowType windowType = windowNode.getAuiWindowType();
        if ( windowType == AbstractNode.WindowType.LEFT ) {
            Assert.assertNull( "The left pane is already occupied", mLeftPane );
            mLeftPane = windowNode;
            // The window keeps a back reference so action bars can ask whether this split view is
            // in the foreground.
            windowNode.setSplitViewController( this );
        } else if ( windowType == AbstractNode.WindowType.RIGHT ) {
            Assert.assertNull( "The right pane is already occupied", mRightPane );
            mRightPane = windowNode;
            windowNode.setSplitViewController( this );
        } else {
            // Windows with any type other than LEFT or RIGHT cannot join a split view.
            Assert.fail( "The window is not a split view fragment or the pane is already occupied" );
            return;
        }
    }

    /**
     * Called when the view is removed from the split view or when the split view collapses
     */
    public void removeWindow( WindowNode windowNode, View windowView ) {
        if ( windowNode == mLeftPane ) {
            mLeftPane = null;
        } else if ( windowNode == mRightPane ) {
            mRightPane = null;
        } else {
            Assert.fail( "Trying to remove a window that is not involved in this split view" );
            return;
        }
    }

    public boolean contains( WindowNode windowNode ) {
        return ( windowNode == mLeftPane || windowNode == mRightPane );
    }

    public abstract View getView();

    public abstract void setCurrentWindow( WindowNode windowNode );

    public abstract int getWindowWidthPixels( WindowNode windowNode );

    /**
     * Navigate to right pane if we were in the left pane.
     * 
     * @return true if the action was triggered
     */
    public boolean triggerImplicitLeftAction() {
        // Precondition: the right pane must be set, since its id is read when the left pane is
        // current.
        WindowNode currentWindowNode = mUserInterfaceNode.getCurrentWindowNode();
        if ( currentWindowNode == mLeftPane ) {
            // The switch is requested from the runtime through a CURRENT_WINDOW configure event
            // rather than applied locally.
            new ConfigureEvent(mUserInterfaceNode).add(AbstractNode.AttributeType.CURRENT_WINDOW, Integer.toString(mRightPane.getIdRef())).fire();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Navigate to left pane if we were in the right pane
     * 
     * @return true if the action was triggered
     */
    public boolean triggerImplicitRightAction() {
        WindowNode currentWindowNode = mUserInterfaceNode.getCurrentWindowNode();
        if ( currentWindowNode == mRightPane ) {
            // Needs the left pane to be set, because its id is read here.
            new ConfigureEvent(mUserInterfaceNode).add(AbstractNode.AttributeType.CURRENT_WINDOW, Integer.toString(mLeftPane.getIdRef())).fire();
            return true;
        } else {
            return false;
        }
    }

    public boolean isVisible() {
        return contains( getUserInterfaceNode().getCurrentWindowNode() );
    }

}
