package com.torberex.gma.client.userevents;

import com.torberex.gma.client.model.INode;

/**
 * Base for events sent to the application. Subclasses build their text and usually override
 * toString and fire.
 */
public class AbstractUserEvent {

    private INode mNode;

    /**
     * AbstractUserEvent constructor sets the node
     * 
     * @param node the UI node the event is attached to
     */
    public AbstractUserEvent(INode node) {
        mNode = node;
    }

    /**
     * Get the attached UI node
     * 
     * @return the attached UI node
     */
    protected INode getNode() {
        return mNode;
    }

    /**
     * Send this event through the node's application
     */
    public void fire() {
        // Overriding fire methods run their checks and earlier events, then call this last. A null
        // node or application throws here.
        mNode.getApplication().sendUserEvent(this);
    }
}
