package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.client.controllers.AbstractController;
import com.torberex.gma.client.controllers.ActionBarMenuController;

/**
 * Represents a ToolBar (Group of Actions)
 */

public final class ToolBarNode extends AbstractNode implements IActionContainerNode {
	/**
	 * Attributes stored locally. The three attribute switches cover exactly these and pass the
	 * rest to AbstractNode.
	 */
	private static final AttributeType[] mAttributeTypes = new AttributeType[] {
		AttributeType.BUTTON_TEXT_HIDDEN,
		AttributeType.FILE_NAME,
		AttributeType.NAME,
		AttributeType.STYLE,
		AttributeType.TAG
	};

	private ActionBarMenuController mActionBarToolBarController;
	private boolean mAuiButtonTextHidden = false;
	private String mAuiFileName = "";
	private String mAuiName = "";
	private String mAuiStyle = "";
	private String mAuiTag = "";
	/**
	 * Each flag records whether setAttribute assigned the field, so a default can be told from a
	 * sent value equal to it.
	 */
	private boolean mHasAuiButtonTextHidden = false;
	private boolean mHasAuiFileName = false;
	private boolean mHasAuiName = false;
	private boolean mHasAuiStyle = false;
	private boolean mHasAuiTag = false;

	public ToolBarNode(Application app, int idRef, AbstractNode parent) {
		super(app, idRef, parent);
	}

    /**
     * {@inheritDoc}
     */
	@Override
	public final NodeType getType() {
		return NodeType.TOOL_BAR;
	}

    /**
     * {@inheritDoc}
     */
	@Override
	public AttributeType[] getAttributeTypes() {
		return mAttributeTypes;
	}

	/**
	 * Returns whether an attribute is present
	 *
	 * @param attr The attribute type
	 * @return whether an attribute is present
	 */
	@Override
	public final boolean hasAttribute(AttributeType attr) {
		boolean result;

		switch (attr) {
		case BUTTON_TEXT_HIDDEN:
			result = mHasAuiButtonTextHidden;
			break;

		case FILE_NAME:
			result = mHasAuiFileName;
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
	 * Returns an attribute
	 *
	 * @param attr The attribute type
	 * @return The attribute
	 */
	@Override
	public final String getAttribute(AttributeType attr) {
		String result;

		switch (attr) {
		case BUTTON_TEXT_HIDDEN:
			// Any non-zero value parsed in setAttribute reads back as "1".
			result = mAuiButtonTextHidden ? "1" : "0";
			break;

		case FILE_NAME:
			result = mAuiFileName;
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
	 * Sets an attribute type
	 *
	 * @param attr The attribute type
	 * @param value The value (string representation)
	 */
	@Override
    public void setAttribute(AttributeType attr, String value) {
		switch (attr) {
		case BUTTON_TEXT_HIDDEN:
			// Non-numeric input throws NumberFormatException, leaving field, flag and base class
			// unchanged.
			mAuiButtonTextHidden = Integer.parseInt(value) != 0;
			mHasAuiButtonTextHidden = true;
			break;

		case FILE_NAME:
			mAuiFileName = value;
			mHasAuiFileName = true;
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
		
		// Called for every attribute, also those stored above.
		super.setAttribute(attr, value);
	}

    /**
     * Get ButtonTextHidden
     * @return boolean
     */
	public final boolean isAuiButtonTextHidden() {
		return mAuiButtonTextHidden;
	}

    /**
     * Get FileName
     * @return {@link String}
     */
	public final String getAuiFileName() {
		return mAuiFileName;
	}

    /**
     * Get Name
     * @return {@link String}
     */
	@Override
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
     * Returns whether the ButtonTextHidden is present
     * @return boolean
     */
	public final boolean hasAuiButtonTextHidden() {
		return mHasAuiButtonTextHidden;
	}

    /**
     * Returns whether the FileName is present
     * @return boolean
     */
	public final boolean hasAuiFileName() {
		return mHasAuiFileName;
	}

    /**
     * Returns whether the Name is present
     * @return boolean
     */
	@Override
    public final boolean hasAuiName() {
		return mHasAuiName;
	}

    /**
     * Gets an action from the toolbar
     *
     * @param actionName The action name
     * @return {@link IMenuActionNode} An action node
     */
    @Override
	public IMenuActionNode getActionNode(String actionName) {
        // Separators and other non-action children are skipped. The first match wins, and for
        // ToolBarItemNode the comparison uses the name after its first dot. No match, or a null
        // actionName, gives null.
        for (AbstractNode childAction : getChildren()) {
            if (childAction instanceof IMenuActionNode) {
                IMenuActionNode action = (IMenuActionNode) childAction;
                if (action.getActionName().equals(actionName)) {
                    return action;
                }
            }
        }

		return null;
	}
	
    /**
     * {@inheritDoc}
     */
	@Override
    public boolean containsActionWithImage() {
		boolean result = false;
		
        // Checks only ToolBarItemNode children and only that IMAGE was set, not that it is
        // non-empty; stops at the first hit.
        for (ToolBarItemNode toolBarItem : getChildren(ToolBarItemNode.class)) {
			if (toolBarItem.hasAuiImage()) {
				result = true;
				break;
			}
		}

		return result;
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

    /**
     * {@inheritDoc}
     */
	@Override
	public final void onAdded() {
        // do not create a controller when the toolbar is attached to a navigator window
        WindowNode window = getAncestor(WindowNode.class);
        // Under a navigator window no controller is made, so getController returns null.
        if (window == null || window.getAuiWindowType() != WindowType.NAVIGATOR) {
			mActionBarToolBarController = new ActionBarMenuController(this);
		}
	}

    /**
     * {@inheritDoc}
     */
	@Override
    public AbstractController getController() {
		// Null before onAdded or under a navigator window.
		return mActionBarToolBarController;
	}

    /**
     * {@inheritDoc}
     */
	@Override
	public boolean isActive() {
        WindowNode window = getAncestor(WindowNode.class);
        // A toolbar with no window ancestor counts as active; otherwise it follows whether its
        // window is the current one.
        return window != null ? window.isCurrentWindow() : true;
	}
}
