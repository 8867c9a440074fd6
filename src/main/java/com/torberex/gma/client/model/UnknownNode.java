/*
 * A node typed UNKNOWN that declares an empty attribute list and overrides no attribute accessors,
 * leaving them all to AbstractNode.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;

public class UnknownNode extends AbstractNode {
	private static final AttributeType[] mAttributeTypes = new AttributeType[]{};
	
	public UnknownNode(Application app, int idRef, AbstractNode parent) {
		super(app, idRef, parent);
	}
	
	@Override
	public NodeType getType() {
		return NodeType.UNKNOWN;
	}

	@Override
	public AttributeType[] getAttributeTypes() {
		return mAttributeTypes;
	}
	
}
