package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;

import java.util.ArrayList;

/**
 *	This class implements a Value node.
 *
 */
public final class ValueNode extends AbstractNode implements IValueNode
	{
	/**
	 *	Valid attribute types for a Value node.
	 */
	private static final AttributeType[] mAttributeTypes =
		{
		AttributeType.BLINK,
		AttributeType.BOLD,
		AttributeType.COLOR,
		AttributeType.DIM,
		AttributeType.IMAGE,
		AttributeType.IS_PASSWORD,
		AttributeType.NAME,
		AttributeType.REVERSE,
		AttributeType.TAG,
		AttributeType.UNDERLINE,
		AttributeType.VALUE,
		};

	/**
	 * Creates a new Value node.
	 *
	 * @param gma the top-level application
	 * @param id the node id
	 * @param parent the parent node
	 */
	public ValueNode(Application gma, int id, AbstractNode parent)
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
		return(NodeType.VALUE);
		}

	/**
	 * Returns the list of valid attributes types for the node.
	 *
	 * @return the list of valid attributes
	 */
	public AttributeType[] getAttributeTypes()
		{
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
		// Each answer comes from a has-flag that only setAttribute raises. Nothing here clears it,
		// so once set an attribute stays reported.
		switch (attributeType)
			{
			case BLINK:
				return(mHasAuiBlink);

			case BOLD:
				return(mHasAuiBold);

			case COLOR:
				return(mHasAuiColor);

			case DIM:
				return(mHasAuiDim);

			case IMAGE:
				return(mHasAuiImage);

			case IS_PASSWORD:
				return(mHasAuiIsPassword);

			case NAME:
				return(mHasAuiName);

			case REVERSE:
				return(mHasAuiReverse);

			case TAG:
				return(mHasAuiTag);

			case UNDERLINE:
				return(mHasAuiUnderline);

			case VALUE:
				return(mHasAuiValue);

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
			case BLINK:
				// Flags are written back as "1" or "0", so a value set as "2" reads back as "1".
				return(mAuiBlink ? "1" : "0");

			case BOLD:
				return(mAuiBold ? "1" : "0");

			case COLOR:
				// Before any COLOR has been set, this returns the name of the Color.BLACK default
				// while hasAttribute(COLOR) is still false.
				return(mAuiColor.getDvmName());

			case DIM:
				return(mAuiDim ? "1" : "0");

			case IMAGE:
				return(mAuiImage);

			case IS_PASSWORD:
				return(mAuiIsPassword ? "1" : "0");

			case NAME:
				return(mAuiName);

			case REVERSE:
				return(mAuiReverse ? "1" : "0");

			case TAG:
				return(mAuiTag);

			case UNDERLINE:
				return(mAuiUnderline ? "1" : "0");

			case VALUE:
				return(mAuiValue);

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
		// Types outside mAttributeTypes match no case and are only passed to the base class.
		switch (attributeType)
			{
			case BLINK:
				// Any integer other than 0 means true, so "2" or "-1" both turn blink on. A
				// non-numeric, empty or null value makes parseInt throw NumberFormatException.
				// That happens before the has-flag is set and before the base class is called, so
				// the attribute stays as it was. The other flag attributes below are parsed the
				// same way.
				mAuiBlink = Integer.parseInt(attributeValue) == 0 ? false : true;
				mHasAuiBlink = true;
				break;

			case BOLD:
				mAuiBold = Integer.parseInt(attributeValue) == 0 ? false : true;
				mHasAuiBold = true;
				break;

			case COLOR:
				mAuiColor = Color.fromDvmName(attributeValue);
				mHasAuiColor = true;
				break;

			case DIM:
				mAuiDim = Integer.parseInt(attributeValue) == 0 ? false : true;
				mHasAuiDim = true;
				break;

			case IMAGE:
				mAuiImage = attributeValue;
				mHasAuiImage = true;
				break;

			case IS_PASSWORD:
				mAuiIsPassword = Integer.parseInt(attributeValue) == 0 ? false : true;
				mHasAuiIsPassword = true;
				break;

			case NAME:
				mAuiName = attributeValue;
				mHasAuiName = true;
				break;

			case REVERSE:
				mAuiReverse = Integer.parseInt(attributeValue) == 0 ? false : true;
				mHasAuiReverse = true;
				break;

			case TAG:
				mAuiTag = attributeValue;
				mHasAuiTag = true;
				break;

			case UNDERLINE:
				mAuiUnderline = Integer.parseInt(attributeValue) == 0 ? false : true;
				mHasAuiUnderline = true;
				break;

			case VALUE:
				mAuiValue = attributeValue;
				mHasAuiValue = true;
				break;
			}

		// This is called for every attribute type, including those handled above, and only after
		// the local field and has-flag are updated.
		super.setAttribute(attributeType, attributeValue);
		}

	/**
	 * Returns the blink attribute value when the node has one.
	 *
	 * @return the blink attribute value
	 */
	public final boolean isAuiBlink()
		{
		return(mAuiBlink);
		}

	/**
	 * Returns <code>true</code> when the node has a blink attribute.
	 *
	 * @return <code>true</code> when the node has a blink attribute, otherwise <code>false</code>
	 */
	public final boolean hasAuiBlink()
		{
		return(mHasAuiBlink);
		}

	/**
	 * A value of false alone cannot tell an explicit "0" from never set. The has-flag beside each
	 * value makes that distinction, here and for the other attributes.
	 */
	private boolean mAuiBlink=false;
	private boolean mHasAuiBlink=false;

	/**
	 * Returns the bold attribute value when the node has one.
	 *
	 * @return the bold attribute value
	 */
	public final boolean isAuiBold()
		{
		return(mAuiBold);
		}

	/**
	 * Returns <code>true</code> when the node has a bold attribute.
	 *
	 * @return <code>true</code> when the node has a bold attribute, otherwise <code>false</code>
	 */
	public final boolean hasAuiBold()
		{
		return(mHasAuiBold);
		}

	private boolean mAuiBold=false;
	private boolean mHasAuiBold=false;

	/**
	 * Returns the color attribute value when the node has one.
	 *
	 * @return the color attribute value
	 */
	public final Color getAuiColor()
		{
		return(mAuiColor);
		}

	/**
	 * Returns <code>true</code> when the node has a color attribute.
	 *
	 * @return <code>true</code> when the node has a color attribute, otherwise <code>false</code>
	 */
	public final boolean hasAuiColor()
		{
		return(mHasAuiColor);
		}

	/**
	 * This default gives getAttribute(COLOR) a Color to name before the first COLOR arrives.
	 */
	private Color mAuiColor=Color.BLACK;
	private boolean mHasAuiColor=false;

	/**
	 * Returns the dim attribute value when the node has one.
	 *
	 * @return the dim attribute value
	 */
	public final boolean isAuiDim()
		{
		return(mAuiDim);
		}

	/**
	 * Returns <code>true</code> when the node has a dim attribute.
	 *
	 * @return <code>true</code> when the node has a dim attribute, otherwise <code>false</code>
	 */
	public final boolean hasAuiDim()
		{
		return(mHasAuiDim);
		}

	private boolean mAuiDim=false;
	private boolean mHasAuiDim=false;

	/**
	 * Returns the image attribute value when the node has one.
	 *
	 * @return the image attribute value
	 */
	public final String getAuiImage()
		{
		return(mAuiImage);
		}

	/**
	 * Returns <code>true</code> when the node has a image attribute.
	 *
	 * @return <code>true</code> when the node has a image attribute, otherwise <code>false</code>
	 */
	public final boolean hasAuiImage()
		{
		return(mHasAuiImage);
		}

	private String mAuiImage=new String();
	private boolean mHasAuiImage=false;

	/**
	 * Returns the is_password attribute value when the node has one.
	 *
	 * @return the is_password attribute value
	 */
	public final boolean isAuiIsPassword()
		{
		return(mAuiIsPassword);
		}

	/**
	 * Returns <code>true</code> when the node has a is_password attribute.
	 *
	 * @return <code>true</code> when the node has a is_password attribute, otherwise <code>false</code>
	 */
	public final boolean hasAuiIsPassword()
		{
		return(mHasAuiIsPassword);
		}

	private boolean mAuiIsPassword=false;
	private boolean mHasAuiIsPassword=false;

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

	private String mAuiName=new String();
	private boolean mHasAuiName=false;

	/**
	 * Returns the reverse attribute value when the node has one.
	 *
	 * @return the reverse attribute value
	 */
	public final boolean isAuiReverse()
		{
		return(mAuiReverse);
		}

	/**
	 * Returns <code>true</code> when the node has a reverse attribute.
	 *
	 * @return <code>true</code> when the node has a reverse attribute, otherwise <code>false</code>
	 */
	public final boolean hasAuiReverse()
		{
		return(mHasAuiReverse);
		}

	private boolean mAuiReverse=false;
	private boolean mHasAuiReverse=false;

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

	/**
	 * Returns the underline attribute value when the node has one.
	 *
	 * @return the underline attribute value
	 */
	public final boolean isAuiUnderline()
		{
		return(mAuiUnderline);
		}

	/**
	 * Returns <code>true</code> when the node has a underline attribute.
	 *
	 * @return <code>true</code> when the node has a underline attribute, otherwise <code>false</code>
	 */
	public final boolean hasAuiUnderline()
		{
		return(mHasAuiUnderline);
		}

	private boolean mAuiUnderline=false;
	private boolean mHasAuiUnderline=false;

	/**
	 * Returns the value attribute value when the node has one.
	 *
	 * @return the value attribute value
	 */
	public final String getAuiValue()
		{
		return(mAuiValue);
		}

	/**
	 * Returns <code>true</code> when the node has a value attribute.
	 *
	 * @return <code>true</code> when the node has a value attribute, otherwise <code>false</code>
	 */
	public final boolean hasAuiValue()
		{
		return(mHasAuiValue);
		}

	/**
	 * Empty string default, as for IMAGE, NAME and TAG, so the string getters do not return null
	 * before a value is set.
	 */
	private String mAuiValue=new String();
	private boolean mHasAuiValue=false;

	@Override
	public void onSetAttributes(ArrayList<AttributeType> attributes)
		{
		// Forwards the changed attribute list, with this node, to the ancestor implementing
		// IMultipleValuesNode. When there is no such ancestor the change is not reported further.
		IMultipleValuesNode multipleValuesNode = getAncestor(IMultipleValuesNode.class);
		if (multipleValuesNode != null)
			{
			multipleValuesNode.onSetValueAttributes(this, attributes);
			}
		}
	}
