/*
 * Marker interface with no methods; implementing it tags a node as a layout container.
 */
package com.torberex.gma.client.model;

public interface ILayoutContainerNode extends INode {
}
