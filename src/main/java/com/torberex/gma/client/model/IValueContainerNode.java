/*
 * Declares read access to a value container's attributes: a getter for each attribute, returning a
 * String, an int, a boolean or a type nested in AbstractNode, followed by a matching hasAui check
 * for each.
 */
package com.torberex.gma.client.model;

/**
 * A node holding the widget that edits or shows a field value (form field, matrix, table column).
 * The hasAui methods tell an attribute received from the DVM from its default.
 */
public interface IValueContainerNode<T> extends INode {

	/**
	 * The getters are listed in the same order as the hasAui checks below, with exactly one check
	 * per getter.
	 */
	boolean isAuiActive();

	String getAuiColName();

	int getAuiCursor();

	int getAuiCursor2();

	String getAuiDefaultValue();

	AbstractNode.DialogType getAuiDialogType();

	boolean isAuiDirty();

	int getAuiFieldId();

	/**
	 * Uses the same AbstractNode.Visibility type as the hidden attribute of IWidgetNode and
	 * IMenuActionNode.
	 */
	AbstractNode.Visibility getAuiHidden();

	String getAuiInclude();

	String getAuiName();

	boolean isAuiNoEntry();

	boolean isAuiNotNull();

	boolean isAuiNumAlign();

	boolean isAuiRequired();

	String getAuiSqlTabName();

	String getAuiSqlType();

	int getAuiTabIndex();

	int getAuiTabIndexRt();

	String getAuiTag();

	String getAuiText();

	boolean isAuiTouched();

	boolean isAuiUnhidable();

	boolean isAuiUnmovable();

	boolean isAuiUnsizable();

	boolean isAuiUnsortable();

	AbstractNode.VariableType getAuiVarType();

	/**
	 * Each check pairs with the getter of the same attribute above, so an attribute added to one
	 * list needs its partner in the other.
	 */
	boolean hasAuiActive();

	boolean hasAuiColName();

	boolean hasAuiCursor();

	boolean hasAuiCursor2();

	boolean hasAuiDefaultValue();

	boolean hasAuiDialogType();

	boolean hasAuiDirty();

	boolean hasAuiFieldId();

	boolean hasAuiHidden();

	boolean hasAuiInclude();

	boolean hasAuiName();

	boolean hasAuiNoEntry();

	boolean hasAuiNotNull();

	boolean hasAuiNumAlign();

	boolean hasAuiRequired();

	boolean hasAuiSqlTabName();

	boolean hasAuiSqlType();

	boolean hasAuiTabIndex();

	boolean hasAuiTabIndexRt();

	boolean hasAuiTag();

	boolean hasAuiText();

	boolean hasAuiTouched();

	boolean hasAuiUnhidable();

	boolean hasAuiUnmovable();

	boolean hasAuiUnsizable();

	boolean hasAuiUnsortable();

	boolean hasAuiVarType();

}
