package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;

/**
 *	This class implements a ValueList node.
 *
 */
public final class ValueListNode extends AbstractNode
	{
	/**
	 *	Valid attribute types for a ValueList node.
	 */
	private static final AttributeType[] mAttributeTypes =
		{
		AttributeType.NAME,
		AttributeType.TAG,
		};

	/**
	 * Creates a new ValueList node.
	 *
	 * @param gma the top-level application
	 * @param id the node id
	 * @param parent the parent node
	 */
	public ValueListNode(Application gma, int id, AbstractNode parent)
		{
		super(gma, id, parent);
		}

	/**
	 * Returns the node type.
	 *
	 * @return the node type
	 */
	public final NodeType getType()
		{
		return(NodeType.VALUE_LIST);
		}

	/**
	 * Returns the list of valid attributes types for the node.
	 *
	 * @return the list of valid attributes
	 */
	public AttributeType[] getAttributeTypes()
		{
		// The same static array is returned to every caller and every instance, so it must not be
		// modified.
		return(mAttributeTypes);
		}

	/**
	 * Returns <code>true</code> if the node has the attribute.
	 *
	 * @param attributeType the attribute type
	 *
	 * @return <code>true</code> if the node has the attribute, otherwise <code>false</code>
	 */
	public final boolean hasAttribute(AttributeType attributeType)
		{
		switch (attributeType)
			{
			case NAME:
				return(mHasAuiName);

			case TAG:
				return(mHasAuiTag);

			default:
				return(super.hasAttribute(attributeType));
			}
		}

	/**
	 * Returns the value of the node attribute.
	 *
	 * @param attributeType the attribute type
	 *
	 * @return the attribute value as a string
	 */
	public final String getAttribute(AttributeType attributeType)
		{
		switch (attributeType)
			{
			case NAME:
				return(mAuiName);

			case TAG:
				return(mAuiTag);

			default:
				return(super.getAttribute(attributeType));
			}
		}

	/**
	 * Sets the node attribute value.
	 *
	 * @param attributeType the attribute type
	 * @param attributeValue the attribute value
	 */
	public void setAttribute(AttributeType attributeType, String attributeValue)
		{
		// Only NAME and TAG are stored here. Any other type matches no case and is only passed on
		// to the base class below.
		switch (attributeType)
			{
			case NAME:
				mAuiName = attributeValue;
				mHasAuiName = true;
				break;

			case TAG:
				mAuiTag = attributeValue;
				mHasAuiTag = true;
				break;
			}

		// This runs for every attribute type, after the local field and has-flag are updated, so
		// the base class sees every value even when this node keeps its own copy.
		super.setAttribute(attributeType, attributeValue);
		}

	/**
	 * Returns the name attribute value when the node has one.
	 *
	 * @return the name attribute value
	 */
	public final String getAuiName()
		{
		return(mAuiName);
		}

	/**
	 * Returns <code>true</code> when the node has a name attribute.
	 *
	 * @return <code>true</code> when the node has a name attribute, otherwise <code>false</code>
	 */
	public final boolean hasAuiName()
		{
		return(mHasAuiName);
		}

	/**
	 * Starts as an empty string rather than null, so getAuiName does not return null before a NAME
	 * arrives. mHasAuiName tells an unset name from one set to empty.
	 */
	private String mAuiName=new String();
	private boolean mHasAuiName=false;

	/**
	 * Returns the tag attribute value when the node has one.
	 *
	 * @return the tag attribute value
	 */
	public final String getAuiTag()
		{
		return(mAuiTag);
		}

	/**
	 * Returns <code>true</code> when the node has a tag attribute.
	 *
	 * @return <code>true</code> when the node has a tag attribute, otherwise <code>false</code>
	 */
	public final boolean hasAuiTag()
		{
		return(mHasAuiTag);
		}

	private String mAuiTag=new String();
	private boolean mHasAuiTag=false;
	}
