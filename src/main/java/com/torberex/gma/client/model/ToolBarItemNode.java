package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.client.controllers.ActionBarMenuActionController;

/**
 * Represents a ToolBarItem (Action)  
 */
public final class ToolBarItemNode extends AbstractNode implements IMenuActionNode {
	/**
	 * Attributes this node stores itself. hasAttribute, getAttribute and setAttribute each switch
	 * over exactly this set and pass any other type to AbstractNode.
	 */
	private static final AttributeType[] mAttributeTypes = new AttributeType[] {
		AttributeType.ACTION_ACTIVE,
		AttributeType.ACTION_ID_REF,
		AttributeType.COMMENT,
		AttributeType.HIDDEN,
		AttributeType.IMAGE,
		AttributeType.NAME,
        AttributeType.STYLE,
        AttributeType.TAG,
        AttributeType.TEXT
	};

	private ActionBarMenuActionController mActionController;
	/**
	 * Each value keeps its default until setAttribute assigns it. The matching mHas flag tells a
	 * set value from a default, e.g. text "" sent explicitly versus never sent.
	 */
	private boolean mAuiActionActive = false;
	private int mAuiActionIdRef = -1;
	private String mAuiComment = "";
	private Visibility mAuiHidden = Visibility.VISIBLE;
	private String mAuiImage = "";
	private String mAuiName = "";
	private String mAuiStyle = "";
	private String mAuiTag = "";
	private String mAuiText = "";
	private boolean mHasAuiActionActive = false;
	private boolean mHasAuiActionIdRef = false;
	private boolean mHasAuiComment = false;
	private boolean mHasAuiHidden = false;
	private boolean mHasAuiImage = false;
	private boolean mHasAuiName = false;
	private boolean mHasAuiStyle = false;
	private boolean mHasAuiTag = false;
	private boolean mHasAuiText = false;

	public ToolBarItemNode(Application app, int idRef, AbstractNode parent) {
		super(app, idRef, parent);
	}

    /**
     * {@inheritDoc}
     */
	@Override
	public final NodeType getType() {
		return NodeType.TOOL_BAR_ITEM;
	}

    /**
     * {@inheritDoc}
     */
	@Override
	public AttributeType[] getAttributeTypes() {
		return mAttributeTypes;
	}

	/**
	 * Returns true if has an attribute
	 * 
	 * @param attr The attribute type
	 * @return true if has an attribute
	 */
	@Override
	public final boolean hasAttribute(AttributeType attr) {
		boolean result;

		switch (attr) {
		case ACTION_ACTIVE:
			result = mHasAuiActionActive;
			break;

		case ACTION_ID_REF:
			result = mHasAuiActionIdRef;
			break;

		case COMMENT:
			result = mHasAuiComment;
			break;

		case HIDDEN:
			result = mHasAuiHidden;
			break;

		case IMAGE:
			result = mHasAuiImage;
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

		case TEXT:
			result = mHasAuiText;
			break;

		default:
			result = super.hasAttribute(attr);
		}

		return result;
	}

	/**
	 * Gets an attribute
	 *
	 * @param attr The attribute type
	 * @return The attribute
	 */
	@Override
	public final String getAttribute(AttributeType attr) {
		String result;

		switch (attr) {
		case ACTION_ACTIVE:
			// Written back as "1" or "0" only, so a received "2" reads back as "1".
			result = mAuiActionActive ? "1" : "0";
			break;

		case ACTION_ID_REF:
			// Gives "-1" while the attribute has never been set; check hasAuiActionIdRef to tell.
			result = Integer.toString(mAuiActionIdRef);
			break;

		case COMMENT:
			result = mAuiComment;
			break;

		case HIDDEN:
			result = mAuiHidden.getDvmName();
			break;

		case IMAGE:
			result = mAuiImage;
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

		case TEXT:
			result = mAuiText;
			break;

		default:
			result = super.getAttribute(attr);
		}

		return result;
	}

	/**
	 * Sets an attribute
	 *
	 * @param attr The attribute type
	 * @param value The value (string representation)
	 */
	@Override
    public void setAttribute(AttributeType attr, String value) {
		switch (attr) {
		case ACTION_ACTIVE:
			// Any non-zero integer means active. A non-numeric value throws NumberFormatException
			// before the flag or the base class is updated.
			mAuiActionActive = Integer.parseInt(value) != 0;
			mHasAuiActionActive = true;
			break;

		case ACTION_ID_REF:
			mAuiActionIdRef = Integer.parseInt(value);
			mHasAuiActionIdRef = true;
			break;

		case COMMENT:
			mAuiComment = value;
			mHasAuiComment = true;
			break;

		case HIDDEN:
			mAuiHidden = Visibility.fromDvmName(value);
			mHasAuiHidden = true;
			break;

		case IMAGE:
			mAuiImage = value;
			mHasAuiImage = true;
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

		case TEXT:
			mAuiText = value;
			mHasAuiText = true;
			break;

		default:
		}
		
		// Reached for every attribute, including those handled above, after the local field and
		// flag are set.
		super.setAttribute(attr, value);
	}

    /**
     * Get ActionActive - Returns False by default
     * @return boolean
     */
	public final boolean isAuiActionActive() {
		return mAuiActionActive;
	}

    /**
     * Get ActionRef
     * @return int
     */
	public final int getAuiActionIdRef() {
		return mAuiActionIdRef;
	}

    /**
     * Get Comment
     * @return {@link String}
     */
	@Override
	public final String getAuiComment() {
		return mAuiComment;
	}

    /**
     * Get Hidden - Returns VISIBLE by default
     * @return {@link com.torberex.gma.client.model.AbstractNode.Visibility}
     */
	@Override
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
	@Override
	public final String getAuiTag() {
		return mAuiTag;
	}

    /**
     * Get Text
     * @return {@link String}
     */
	public final String getAuiText() {
		return mAuiText;
	}

    /**
     * Returns whether the Action Activate is present
     * @return boolean
     */
	public final boolean hasAuiActionActive() {
		return mHasAuiActionActive;
	}

    /**
     * Returns whether the Action Ref is present
     * @return boolean
     */
	public final boolean hasAuiActionIdRef() {
		return mHasAuiActionIdRef;
	}

    /**
     * Returns whether the Comment is present
     * @return boolean
     */
	@Override
	public final boolean hasAuiComment() {
		return mHasAuiComment;
	}

    /**
     * Returns whether the Visibility is present
     * @return boolean
     */
	@Override
	public final boolean hasAuiHidden() {
		return mHasAuiHidden;
	}

    /**
     * Returns whether the Image is present
     * @return boolean
     */
	@Override
	public final boolean hasAuiImage() {
		return mHasAuiImage;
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
	@Override
	public final boolean hasAuiTag() {
		return mHasAuiTag;
	}

    /**
     * Returns whether the Text is present
     * @return boolean
     */
	public final boolean hasAuiText() {
		return mHasAuiText;
	}

    /**
     * Returns the Image
     * @return {@link String}
     */
	@Override
	public final String getAuiImage() {
		return mAuiImage;
	}

    /**
     * Returns whether the Active is present
     * @return boolean
     */
	public boolean hasAuiActive() {
		// Reads the same flag as hasAuiActionActive; isAuiActive likewise returns the same value
		// as isAuiActionActive.
		return mHasAuiActionActive;
	}

    /**
     * Returns the current state of Active
     * @return boolean
     */
	public boolean isAuiActive() {
		return mAuiActionActive;
	}

    /**
     * {@inheritDoc}
     */
	@Override
	public final void onAdded() {
        // do not create a controller when the toolbaritem is attached to a navigator window
        WindowNode window = getAncestor(WindowNode.class);
        // A controller is made when there is no window ancestor or the window is not a navigator;
        // otherwise mActionController stays null.
        if (window == null || window.getAuiWindowType() != WindowType.NAVIGATOR) {
			mActionController = new ActionBarMenuActionController(this);
		}
	}

    /**
     * {@inheritDoc}
     */
	@Override
    public ActionBarMenuActionController getController() {
		// Null before onAdded and for items under a navigator window.
		return mActionController;
	}

    /**
     * {@inheritDoc}
     */
	@Override
    public boolean hasActionText() {
		// True once TEXT was set, even to an empty string.
		return mHasAuiText;
	}

    /**
     * {@inheritDoc}
     */
	@Override
	public final String getActionName() {
		// Drops everything up to the first dot: "file.open" gives "open", "a.b.c" gives "b.c", and
		// a name without a dot is returned as is.
		final int index = mAuiName.indexOf(".");
		return index != -1 ? mAuiName.substring(index + 1) : mAuiName;
	}

    /**
     * {@inheritDoc}
     */
	@Override
    public String getActionText() {
		return mAuiText;
	}

    /**
     * {@inheritDoc}
     */
	@Override
	public final boolean isActionActive() {
		return mAuiActionActive;
	}

    /**
     * {@inheritDoc}
     */
	@Override
    public boolean hasActionName() {
		return mHasAuiName;
	}

    /**
     * {@inheritDoc}
     */
	@Override
    public boolean isVisible() {
		// Only VISIBLE counts; every other Visibility value reports not visible.
		return mAuiHidden == Visibility.VISIBLE;
	}

}
