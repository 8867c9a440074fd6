package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;

/**
 *	 The class creates a node that represents the AUI ConfigNode.
 */

public final class ConfigNode extends AbstractNode {

	// -------------------------- CONSTANTS ---------------------------
	private static final AttributeType[] mAttributeTypes = {
		AttributeType.NAME,
		AttributeType.TAG,
	};

	// ------------------------------ FIELDS ---------------------------------
	private String 											mAuiName = "";
	/**
	 * Fields stay empty strings until set. The mHas flags tell an empty value that was sent apart
	 * from one never received.
	 */
	private String 											mAuiTag = "";
	
	private boolean 										mHasAuiName = false;
	private boolean 										mHasAuiTag = false;
	
	// ---------------------------- CONSTRUCTOR -------------------------------

	public ConfigNode(Application application, int id, AbstractNode parentNode) {
		super(application, id, parentNode);
	}

	@Override
	public final NodeType getType() { return NodeType.CONFIG; }

	// ---------------------------- ATTRIBUTES -------------------------------

	@Override
	public AttributeType[] getAttributeTypes() { 
		// Shared static array returned to every caller. Treat it as read-only.
		return mAttributeTypes; 
	}

	/**
	 * Only name and tag are tracked here. Other types go to the superclass.
	 */
	@Override
	public final boolean hasAttribute(AttributeType type) {
		switch (type) {
			case NAME:								return mHasAuiName;
			case TAG: 								return mHasAuiTag;
			default: 								return super.hasAttribute(type);
		}
	}

	@Override
	public final String getAttribute(AttributeType type) {
		switch (type) {
			case NAME:								return mAuiName;
			case TAG: 								return mAuiTag;
			default: 								return super.getAttribute(type);
		}
	}

	/**
	 * Values are stored as given with no parsing, so any string, including an empty one, is
	 * accepted. The superclass then receives every attribute.
	 */
	@Override
	public void setAttribute(AttributeType type, String value) {
		switch (type) {
			case NAME:								mAuiName = value; mHasAuiName = true; break;
			case TAG: 								mAuiTag = value; mHasAuiTag = true; break;
			default: 								break;
		}
		super.setAttribute(type, value);
	}

	// ------------------------ ATTRIBUTE ACCESSORS --------------------------

	/**
	 * Retrieve the name attribute
	 *
	 * @return the current value of XML attribute name.
	 */
	public final String getAuiName() { 
		return mAuiName; 
	}

	/**
	 * Retrieve the tag attribute
	 *
	 * @return the current value of XML attribute tag.
	 */
	public final String getAuiTag() { 
		return mAuiTag; 
	}

	/**
	 * Returns true if XML attribute name is present, false otherwise.
	 *
	 * @return true if XML attribute name is present, false otherwise.
	 */
	public final boolean hasAuiName() { 
		return mHasAuiName; 
	}
	
	/**
	 * Returns true if XML attribute tag is present, false otherwise.
	 *
	 * @return true if XML attribute tag is present, false otherwise.
	 */
	public final boolean hasAuiTag() { 
		return mHasAuiTag; 
	}

}
