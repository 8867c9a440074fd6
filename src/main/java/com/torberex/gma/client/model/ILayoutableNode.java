/*
 * Contract read by layout code: raw grid position and size attributes with presence flags, plus
 * computed width, height, minimums and per-axis layout flags. GroupNode implements it and reads it
 * from its children.
 */
package com.torberex.gma.client.model;

public interface ILayoutableNode extends INode {

	int getAuiGridHeight();
	int getAuiGridWidth();
	SizeAttribute getAuiHeight();
	int getAuiPosX();
	int getAuiPosY();
	SizeAttribute getAuiWidth();
	AbstractNode.FontPitch getAuiFontPitch();

	int getWidthLayoutFlags();
	int getHeightLayoutFlags();
	SizeAttribute getWidth();
	SizeAttribute getHeight();
	int getMinimumWidth();
	int getMinimumHeight();

	boolean hasAuiGridHeight();
	boolean hasAuiGridWidth();
	boolean hasAuiHeight();
	boolean hasAuiPosX();
	boolean hasAuiPosY();
	boolean hasAuiWidth();
	boolean hasAuiFontPitch();
}
