/*
 * Value container notified through onSetValueAttributes with a ValueNode and the attribute types
 * set on it.
 */
package com.torberex.gma.client.model;

import java.util.ArrayList;

public interface IMultipleValuesNode extends IValueContainerNode {

	void onSetValueAttributes(final ValueNode aValueNode, final ArrayList<AbstractNode.AttributeType> aAttributes);

}
