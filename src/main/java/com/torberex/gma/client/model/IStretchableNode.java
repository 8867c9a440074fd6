package com.torberex.gma.client.model;

/**
 * A widget that can stretch to the space of its container.
 */
public interface IStretchableNode extends INode {

	AbstractNode.Stretch getAuiStretch();

	boolean hasAuiStretch();

}
