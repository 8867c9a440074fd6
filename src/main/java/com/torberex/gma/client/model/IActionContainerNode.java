package com.torberex.gma.client.model;

/**
 * A node holding actions (dialog, menu, tool bar) that the action bar shows.
 */
public interface IActionContainerNode<T> extends INode {

	String getAuiName();

	boolean hasAuiName();

	/**
	 * The action of the given name among the children, or null.
	 */
	IMenuActionNode getActionNode(String actionName);

	boolean containsActionWithImage();

	boolean isActive();

}
