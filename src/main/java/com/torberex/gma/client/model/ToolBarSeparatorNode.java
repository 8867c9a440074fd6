package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;

/**
 * Represents a Separator within a {@link ToolBarNode}  
 */
public final class ToolBarSeparatorNode extends AbstractNode {
	/**
	 * Attributes stored locally; any other type in the switches goes to AbstractNode.
	 */
	private static final AttributeType[] mAttributeTypes = new AttributeType[] {
		AttributeType.HIDDEN,
		AttributeType.NAME,
		AttributeType.STYLE,
		AttributeType.TAG
	};

	/**
	 * Defaults apply until setAttribute runs: VISIBLE for hidden, empty strings otherwise. The
	 * mHas flags record which values were actually set.
	 */
	private Visibility mAuiHidden = Visibility.VISIBLE;
	private String mAuiName = "";
	private String mAuiStyle = "";
	private String mAuiTag = "";
	private boolean mHasAuiHidden = false;
	private boolean mHasAuiName = false;
	private boolean mHasAuiStyle = false;
	private boolean mHasAuiTag = false;

	public ToolBarSeparatorNode(Application app, int idRef, AbstractNode parent) {
		super(app, idRef, parent);
	}

    /**
     * {@inheritDoc}
     */
	@Override
	public final NodeType getType() {
		return NodeType.TOOL_BAR_SEPARATOR;
	}

    /**
     * {@inheritDoc}
     */
	@Override
	public AttributeType[] getAttributeTypes() {
		return mAttributeTypes;
	}

	/**
	 * Returns whether the attribute is present
	 *
	 * @param attr AttributeType
	 * @return boolean
	 */
	@Override
	public final boolean hasAttribute(AttributeType attr) {
		boolean result;

		switch (attr) {
		case HIDDEN:
			result = mHasAuiHidden;
			break;

		case NAME:
			result = mHasAuiName;
			break;

		case STYLE:
			result = mHasAuiStyle;
			break;

		case TAG:
			result = mHasAuiTag;
			break;

		default:
			result = super.hasAttribute(attr);
		}

		return result;
	}

	/**
	 * Returns the attribute
	 *
	 * @param attr AttributeType
	 * @return {@link String}
	 */
	@Override
	public final String getAttribute(AttributeType attr) {
		String result;

		switch (attr) {
		case HIDDEN:
			// Serialized with getDvmName, while setAttribute parses with fromDvmName.
			result = mAuiHidden.getDvmName();
			break;

		case NAME:
			result = mAuiName;
			break;

		case STYLE:
			result = mAuiStyle;
			break;

		case TAG:
			result = mAuiTag;
			break;

		default:
			result = super.getAttribute(attr);
		}

		return result;
	}

	/**
	 * Sets the value for the attribute type
	 *
	 * @param attr AttributeType
	 * @param value {@link String}
	 */
	@Override
    public void setAttribute(AttributeType attr, String value) {
		switch (attr) {
		case HIDDEN:
			// The flag is set only after fromDvmName returns, so an exception from it leaves the
			// flag unset.
			mAuiHidden = Visibility.fromDvmName(value);
			mHasAuiHidden = true;
			break;

		case NAME:
			mAuiName = value;
			mHasAuiName = true;
			break;

		case STYLE:
			mAuiStyle = value;
			mHasAuiStyle = true;
			break;
			
		case TAG:
			mAuiTag = value;
			mHasAuiTag = true;
			break;

		default:
		}
		
		// Reached for every attribute after any local field and flag are set, so
		// AbstractNode.setAttribute gets every value too.
		super.setAttribute(attr, value);
	}

    /**
     * Get Hidden - Returns VISIBLE by default
     * @return {@link com.torberex.gma.client.model.AbstractNode.Visibility}
     */
	public final Visibility getAuiHidden() {
		return mAuiHidden;
	}

    /**
     * Get Name
     * @return {@link String}
     */
	public final String getAuiName() {
		return mAuiName;
	}

    /**
     * Get Style
     * @return {@link String}
     */
	public final String getAuiStyle() {
		return mAuiStyle;
	}

    /**
     * Get Tag
     * @return {@link String}
     */
	public final String getAuiTag() {
		return mAuiTag;
	}

    /**
     * Returns whether the Visibility is present
     * @return boolean
     */
	public final boolean hasAuiHidden() {
		return mHasAuiHidden;
	}

    /**
     * Returns whether the Name is present
     * @return boolean
     */
	public final boolean hasAuiName() {
		return mHasAuiName;
	}

    /**
     * Returns whether the Style is present
     * @return boolean
     */
	public final boolean hasAuiStyle() {
		return mHasAuiStyle;
	}

    /**
     * Returns whether the Tag is present
     * @return boolean
     */
	public final boolean hasAuiTag() {
		return mHasAuiTag;
	}

}
