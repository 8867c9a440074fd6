package com.torberex.gma.client.model;

/**
 * The text decoration attributes shared by the widgets of a value container.
 */
public interface IWidgetNode extends INode {

	boolean isAuiBold();

	AbstractNode.Color getAuiColor();

	AbstractNode.Visibility getAuiHidden();

	boolean isAuiIsPassword();

	AbstractNode.TextJustify getAuiJustify();

	boolean isAuiReverse();

	boolean isAuiUnderline();

	boolean hasAuiBold();

	boolean hasAuiColor();

	boolean hasAuiHidden();

	boolean hasAuiIsPassword();

	boolean hasAuiJustify();

	boolean hasAuiReverse();

	boolean hasAuiUnderline();

}
