/*
 * Node contract exposing an action's name and text, their presence flags, and whether it is
 * active.
 */
package com.torberex.gma.client.model;

public interface IActionNode extends INode {

	String getActionName();

	String getActionText();

	boolean hasActionName();

	boolean hasActionText();

	boolean isActionActive();

}
