/*
 * Models a connection node whose nine connection attributes, from compression to front-end id, are
 * each kept as a string plus a presence flag. hasAttribute, getAttribute and setAttribute switch
 * on AttributeType to reach these fields and hand any other type to AbstractNode. Values start
 * empty and flags start false. Only setAttribute changes them, and it also forwards every call to
 * the superclass.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;

public final class ConnectionNode extends AbstractNode {
	/**
	 * Adds no state of its own. idRef and parent go straight to AbstractNode, and all nine
	 * attributes begin unset.
	 */
	public ConnectionNode(Application app, int idRef, AbstractNode parent) {
		super(app, idRef, parent);
	}

	@Override
	public final AbstractNode.NodeType getType() {
		return AbstractNode.NodeType.CONNECTION;
	}

	/**
	 * Built once in the static block below and shared by every ConnectionNode instance.
	 */
	private static final AttributeType[] mAttributeTypes;

	/**
	 * List of valid attributes type and associated names for the
	 * current type of node.
	 */
	@Override
	public AttributeType[] getAttributeTypes() {
		// Returns the shared array itself rather than a copy, so a change made by a caller would
		// show up for all connection nodes.
		return mAttributeTypes;
	}
	static {
		// getAttributeTypes hands out this order unchanged, so it is the order in which callers
		// receive the nine types.
		mAttributeTypes = new AttributeType[]{
			AttributeType.COMPRESSION,
			AttributeType.ENCAPSULATION,
			AttributeType.ENCODING,
			AttributeType.FILETRANSFER,
			AttributeType.INTERFACE_VERSION,
			AttributeType.PROC_ID,
			AttributeType.PROTOCOL_VERSION,
			AttributeType.RUNTIME_VERSION,
			AttributeType.FRONT_END_ID,
		};
	}

	/**
	 * Return true if associated attribute with attribute's name specified is set for this node
	 */
	@Override
	public final boolean hasAttribute(AttributeType attr) {
		// A flag becomes true only through setAttribute. Any type outside these nine falls through
		// to AbstractNode's answer.
		switch (attr) {
			case COMPRESSION:    return mHasAuiCompression;
			case ENCAPSULATION:  return mHasAuiEncapsulation;
			case ENCODING:       return mHasAuiEncoding;
			case FILETRANSFER:   return mHasAuiFiletransfer;
			case INTERFACE_VERSION: return mHasAuiInterfaceVersion;
			case PROC_ID:        return mHasAuiProcId;
			case PROTOCOL_VERSION:  return mHasAuiProtocolVersion;
			case RUNTIME_VERSION:   return mHasAuiRuntimeVersion;
			case FRONT_END_ID:   return mHasAuiFrontEndId;
			default:             return super.hasAttribute(attr);
		}
	}

	/**
	 * Return the value of the attribute specified.
	 */
	@Override
	public final String getAttribute(AttributeType attr) {
		// An unset attribute returns its empty initial value, so only hasAttribute can tell an
		// unset attribute from one set to an empty string.
		switch (attr) {
			case COMPRESSION:    return mAuiCompression;
			case ENCAPSULATION:  return mAuiEncapsulation;
			case ENCODING:       return mAuiEncoding;
			case FILETRANSFER:   return mAuiFiletransfer;
			case INTERFACE_VERSION: return mAuiInterfaceVersion;
			case PROC_ID:        return mAuiProcId;
			case PROTOCOL_VERSION:  return mAuiProtocolVersion;
			case RUNTIME_VERSION:   return mAuiRuntimeVersion;
			case FRONT_END_ID:   return mAuiFrontEndId;
			default:             return super.getAttribute(attr);
		}
	}

	/**
	 * Set/Replace the attribute specified.
	 */
	@Override
	public void setAttribute(AttributeType attr, String value) {
		// Each case stores the value and raises the matching flag. A null value is stored as
		// given, after which hasAttribute reports true and the getter returns null. No path lowers
		// a flag again.
		switch (attr) {
			case COMPRESSION:    // compression
				mAuiCompression = value;
				mHasAuiCompression = true;
				break;
			case ENCAPSULATION:  // encapsulation
				mAuiEncapsulation = value;
				mHasAuiEncapsulation = true;
				break;
			case ENCODING: // encoding
				mAuiEncoding = value;
				mHasAuiEncoding = true;
				break;
			case FILETRANSFER: // transfer
				mAuiFiletransfer = value;
				mHasAuiFiletransfer = true;
				break;
			case INTERFACE_VERSION:
				mAuiInterfaceVersion = value;
				mHasAuiInterfaceVersion = true;
				break;
			case PROC_ID:
				mAuiProcId = value;
				mHasAuiProcId = true;
				break;
			case PROTOCOL_VERSION:
				mAuiProtocolVersion = value;
				mHasAuiProtocolVersion = true;
				break;
			case RUNTIME_VERSION:
				mAuiRuntimeVersion = value;
				mHasAuiRuntimeVersion = true;
				break;
			case FRONT_END_ID:
				mAuiFrontEndId = value;
				mHasAuiFrontEndId = true;
				break;
		}
		// This runs for every type, including the nine handled above. For example,
		// setAttribute(ENCODING, "x") stores "x" in mAuiEncoding, sets mHasAuiEncoding, and then
		// passes ENCODING and "x" on to AbstractNode as well.
		super.setAttribute(attr, value);
	}

	// Attribute values
	private String     mAuiCompression = "";
	private String     mAuiEncapsulation = "";
	private String     mAuiEncoding = "";
	private String     mAuiFiletransfer = "";
	private String     mAuiInterfaceVersion = "";
	private String     mAuiProcId = "";
	private String     mAuiProtocolVersion = "";
	private String     mAuiRuntimeVersion = "";
	private String     mAuiFrontEndId = "";

	// State of each attribute
	private boolean      mHasAuiCompression = false;
	/**
	 * Each flag stays false until its attribute's first setAttribute call and then stays true.
	 */
	private boolean      mHasAuiEncapsulation = false;
	private boolean      mHasAuiEncoding = false;
	private boolean      mHasAuiFiletransfer = false;
	private boolean      mHasAuiInterfaceVersion = false;
	private boolean      mHasAuiProcId = false;
	private boolean      mHasAuiProtocolVersion = false;
	private boolean      mHasAuiRuntimeVersion = false;
	private boolean      mHasAuiFrontEndId = false;

	// Specific getters for each attribute
	public final String getAuiCompression() { return mAuiCompression; }
	/**
	 * These read the same fields that getAttribute returns, so both paths always give the same
	 * value.
	 */
	public final String getAuiEncapsulation() { return mAuiEncapsulation; }
	public final String getAuiEncoding() { return mAuiEncoding; }
	public final String getAuiFiletransfer() { return mAuiFiletransfer; }
	public final String getAuiInterfaceVersion() { return mAuiInterfaceVersion; }
	public final String getAuiProcId() { return mAuiProcId; }
	public final String getAuiProtocolVersion() { return mAuiProtocolVersion; }
	public final String getAuiRuntimeVersion() { return mAuiRuntimeVersion; }
	public final String getAuiFrontEndId() { return mAuiFrontEndId; }

	// Specific tests for each attribute
	public final boolean hasAuiCompression() { return mHasAuiCompression; }
	/**
	 * These mirror hasAttribute for the nine local types without going through the switch.
	 */
	public final boolean hasAuiEncapsulation() { return mHasAuiEncapsulation; }
	public final boolean hasAuiEncoding() { return mHasAuiEncoding; }
	public final boolean hasAuiFiletransfer() { return mHasAuiFiletransfer; }
	public final boolean hasAuiInterfaceVersion() { return mHasAuiInterfaceVersion; }
	public final boolean hasAuiProcId() { return mHasAuiProcId; }
	public final boolean hasAuiProtocolVersion() { return mHasAuiProtocolVersion; }
	public final boolean hasAuiRuntimeVersion() { return mHasAuiRuntimeVersion; }
	public final boolean hasAuiFrontEndId() { return mHasAuiFrontEndId; }
}
