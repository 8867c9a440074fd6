package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.client.controllers.AbstractController;

import java.util.ArrayList;

/** Describes an abstract decoration node.
 * 
 */
public abstract class AbstractDecorationNode extends AbstractNode implements
        IWidgetNode
{
    /** Initializes a new instance of the decoration node. */
    public AbstractDecorationNode( Application application, int id, AbstractNode parent )
    {
        super( application, id, parent );
    }

    /**
     * Decorations render no child of their own, so child updates are ignored.
     */
    @Override
    public void onChildrenUpdated()
    {
        // By default, we have no rendered child.
    }

    /** Attribute changes are forwarded to the parent node. */
    @Override
    public void onSetAttributes( ArrayList<AttributeType> attributes )
    {
        // This requires a parent. The attributes are applied to the parent node and are not kept
        // on this one.
        getParent().onSetAttributes( attributes );
    }

    /** Creates the controller rendering this decoration for the given value node. */
    public abstract AbstractController createController( IValueNode valueNode );
}
