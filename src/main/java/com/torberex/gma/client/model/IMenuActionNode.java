package com.torberex.gma.client.model;

/**
 * An action shown as an action-bar item: its comment, visibility, image and tag, plus whether it
 * is visible.
 */
public interface IMenuActionNode extends IActionNode {

	String getAuiComment();

	AbstractNode.Visibility getAuiHidden();

	String getAuiImage();

	String getAuiTag();

	boolean hasAuiComment();

	boolean hasAuiHidden();

	boolean hasAuiImage();

	boolean hasAuiTag();

	boolean isVisible();

}
