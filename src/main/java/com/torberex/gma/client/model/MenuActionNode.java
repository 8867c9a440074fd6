/*
 * Holds one menu action in the client model tree: eighteen attributes, each kept as a typed field
 * with a matching "has" flag that is set once a value arrives through setAttribute. getAttribute
 * turns the typed values back into strings, and any attribute this class does not own falls
 * through to AbstractNode. When the node is added, it picks an action controller that matches its
 * parent's controller type. refreshController swaps that controller if the parent's type has
 * changed since, then calls resetAttributes. The IMenuActionNode methods report the active state,
 * name, text and visibility from the same fields.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.client.controllers.AbstractController;
import com.torberex.gma.client.controllers.ActionBarMenuActionController;
import com.torberex.gma.client.controllers.ActionBarMenuController;
import com.torberex.gma.client.controllers.DialogMenuController;
import com.torberex.gma.client.controllers.ListMenuActionController;
import com.torberex.gma.client.controllers.ListMenuController;
import com.torberex.gma.client.userevents.ActionEvent;

public final class MenuActionNode extends AbstractNode implements IMenuActionNode {
	/**
	 * getAttributeTypes returns this array as is, so every instance and every caller shares this
	 * one array; its order lists the attributes alphabetically and matches the switch cases below.
	 */
	private static final AttributeType[] mAttributeTypes = {
		AttributeType.ACCELERATOR_NAME,
		AttributeType.ACCELERATOR_NAME2,
		AttributeType.ACCELERATOR_NAME3,
		AttributeType.ACCELERATOR_NAME4,
		AttributeType.ACTIVE,
		AttributeType.COMMENT,
		AttributeType.CONTEXT_MENU,
		AttributeType.DEFAULT_VIEW,
		AttributeType.DISCLOSURE_INDICATOR,
		AttributeType.HELP_NUM,
		AttributeType.HIDDEN,
		AttributeType.IMAGE,
		AttributeType.IS_HOT_KEY,
		AttributeType.NAME,
		AttributeType.TAB_INDEX_RT,
		AttributeType.TAG,
		AttributeType.TEXT,
		AttributeType.VALIDATE
	};

	/**
	 * Getters and getAttribute return these defaults until setAttribute stores a value, so a
	 * getter alone cannot tell a default from a received value; the has-flags make that
	 * distinction.
	 */
	private String mAuiAcceleratorName = "";
	private String mAuiAcceleratorName2 = "";
	private String mAuiAcceleratorName3 = "";
	private String mAuiAcceleratorName4 = "";
	private boolean mAuiActive = false;
	private String mAuiComment = "";
	/**
	 * Both view fields start as SHOW_IF_NO_EXPLICIT_VIEW; isVisible only looks at the default view
	 * once its has-flag is set.
	 */
	private ViewType mAuiContextMenu = ViewType.SHOW_IF_NO_EXPLICIT_VIEW;
	private ViewType mAuiDefaultView = ViewType.SHOW_IF_NO_EXPLICIT_VIEW;
	private boolean mAuiDisclosureIndicator = false;
	private int mAuiHelpNum = 0;
	private Visibility mAuiHidden = Visibility.VISIBLE;
	private String mAuiImage = "";
	private int mAuiIsHotKey = 0;
	private String mAuiName = "";
	private int mAuiTabIndexRt = 0;
	private String mAuiTag = "";
	private String mAuiText = "";
	private String mAuiValidate = "";

	/**
	 * Each flag turns true in the setAttribute case for its attribute, and no code in this class
	 * sets one back to false.
	 */
	private boolean mHasAuiAcceleratorName = false;
	private boolean mHasAuiAcceleratorName2 = false;
	private boolean mHasAuiAcceleratorName3 = false;
	private boolean mHasAuiAcceleratorName4 = false;
	private boolean mHasAuiActive = false;
	private boolean mHasAuiComment = false;
	private boolean mHasAuiContextMenu = false;
	private boolean mHasAuiDefaultView = false;
	private boolean mHasAuiDisclosureIndicator = false;
	private boolean mHasAuiHelpNum = false;
	private boolean mHasAuiHidden = false;
	private boolean mHasAuiImage = false;
	private boolean mHasAuiIsHotKey = false;
	private boolean mHasAuiName = false;
	private boolean mHasAuiTabIndexRt = false;
	private boolean mHasAuiTag = false;
	private boolean mHasAuiText = false;
	private boolean mHasAuiValidate = false;

	public MenuActionNode(Application app, int idRef, AbstractNode parent) {
		super(app, idRef, parent);
	}

	@Override
	public final NodeType getType() {
		return NodeType.MENU_ACTION;
	}

	@Override
	public AttributeType[] getAttributeTypes() {
		return mAttributeTypes;
	}

	@Override
	public final boolean hasAttribute(AttributeType attr) {
		// Only the eighteen attributes in mAttributeTypes are answered from this class's flags;
		// every other type is delegated to AbstractNode.
		switch (attr) {
			case ACCELERATOR_NAME:
				return mHasAuiAcceleratorName;
			case ACCELERATOR_NAME2:
				return mHasAuiAcceleratorName2;
			case ACCELERATOR_NAME3:
				return mHasAuiAcceleratorName3;
			case ACCELERATOR_NAME4:
				return mHasAuiAcceleratorName4;
			case ACTIVE:
				return mHasAuiActive;
			case COMMENT:
				return mHasAuiComment;
			case CONTEXT_MENU:
				return mHasAuiContextMenu;
			case DEFAULT_VIEW:
				return mHasAuiDefaultView;
			case DISCLOSURE_INDICATOR:
				return mHasAuiDisclosureIndicator;
			case HELP_NUM:
				return mHasAuiHelpNum;
			case HIDDEN:
				return mHasAuiHidden;
			case IMAGE:
				return mHasAuiImage;
			case IS_HOT_KEY:
				return mHasAuiIsHotKey;
			case NAME:
				return mHasAuiName;
			case TAB_INDEX_RT:
				return mHasAuiTabIndexRt;
			case TAG:
				return mHasAuiTag;
			case TEXT:
				return mHasAuiText;
			case VALIDATE:
				return mHasAuiValidate;
			default:
				return super.hasAttribute(attr);
		}
	}

	@Override
	public final String getAttribute(AttributeType attr) {
		switch (attr) {
			case ACCELERATOR_NAME:
				return mAuiAcceleratorName;
			case ACCELERATOR_NAME2:
				return mAuiAcceleratorName2;
			case ACCELERATOR_NAME3:
				return mAuiAcceleratorName3;
			case ACCELERATOR_NAME4:
				return mAuiAcceleratorName4;
			case ACTIVE:
				// Booleans are written back as "1" or "0", while setAttribute treats any nonzero
				// integer as true, so a received "2" reads back as "1".
				return mAuiActive ? "1" : "0";
			case COMMENT:
				return mAuiComment;
			case CONTEXT_MENU:
				// View and visibility values are written back through getDvmName, which mirrors
				// the fromDvmName parsing used in setAttribute.
				return mAuiContextMenu.getDvmName();
			case DEFAULT_VIEW:
				return mAuiDefaultView.getDvmName();
			case DISCLOSURE_INDICATOR:
				return mAuiDisclosureIndicator ? "1" : "0";
			case HELP_NUM:
				return Integer.toString(mAuiHelpNum);
			case HIDDEN:
				return mAuiHidden.getDvmName();
			case IMAGE:
				return mAuiImage;
			case IS_HOT_KEY:
				return Integer.toString(mAuiIsHotKey);
			case NAME:
				return mAuiName;
			case TAB_INDEX_RT:
				return Integer.toString(mAuiTabIndexRt);
			case TAG:
				return mAuiTag;
			case TEXT:
				return mAuiText;
			case VALIDATE:
				return mAuiValidate;
			default:
				return super.getAttribute(attr);
		}
	}

	@Override
	public void setAttribute(AttributeType attr, String value) {
		// Integer.parseInt throws NumberFormatException for text that is not a number, for example
		// "yes" for ACTIVE; the exception leaves the field and its flag unchanged and skips the
		// call to the base class.
		switch (attr) {
			case ACCELERATOR_NAME:
				mAuiAcceleratorName = value;
				mHasAuiAcceleratorName = true;
				break;
			case ACCELERATOR_NAME2:
				mAuiAcceleratorName2 = value;
				mHasAuiAcceleratorName2 = true;
				break;
			case ACCELERATOR_NAME3:
				mAuiAcceleratorName3 = value;
				mHasAuiAcceleratorName3 = true;
				break;
			case ACCELERATOR_NAME4:
				mAuiAcceleratorName4 = value;
				mHasAuiAcceleratorName4 = true;
				break;
			case ACTIVE:
				// Any nonzero integer, including a negative one such as "-1", counts as active.
				mAuiActive = Integer.parseInt(value) != 0;
				mHasAuiActive = true;
				break;
			case COMMENT:
				mAuiComment = value;
				mHasAuiComment = true;
				break;
			case CONTEXT_MENU:
				mAuiContextMenu = ViewType.fromDvmName(value);
				mHasAuiContextMenu = true;
				break;
			case DEFAULT_VIEW:
				mAuiDefaultView = ViewType.fromDvmName(value);
				mHasAuiDefaultView = true;
				break;
			case DISCLOSURE_INDICATOR:
				mAuiDisclosureIndicator = Integer.parseInt(value) != 0;
				mHasAuiDisclosureIndicator = true;
				break;
			case HELP_NUM:
				mAuiHelpNum = Integer.parseInt(value);
				mHasAuiHelpNum = true;
				break;
			case HIDDEN:
				mAuiHidden = Visibility.fromDvmName(value);
				mHasAuiHidden = true;
				break;
			case IMAGE:
				mAuiImage = value;
				mHasAuiImage = true;
				break;
			case IS_HOT_KEY:
				mAuiIsHotKey = Integer.parseInt(value);
				mHasAuiIsHotKey = true;
				break;
			case NAME:
				mAuiName = value;
				mHasAuiName = true;
				break;
			case TAB_INDEX_RT:
				mAuiTabIndexRt = Integer.parseInt(value);
				mHasAuiTabIndexRt = true;
				break;
			case TAG:
				mAuiTag = value;
				mHasAuiTag = true;
				break;
			case TEXT:
				mAuiText = value;
				mHasAuiText = true;
				break;
			case VALIDATE:
				mAuiValidate = value;
				mHasAuiValidate = true;
				break;
			// Attributes outside this class's list change nothing here; the base class still
			// receives them below.
			default:
				break;
		}

		// The base class is called for every attribute, including the ones handled above, so
		// AbstractNode sees each value after this node has stored its own copy.
		super.setAttribute(attr, value);
	}

	public final String getAuiAcceleratorName() {
		return mAuiAcceleratorName;
	}

	public final String getAuiAcceleratorName2() {
		return mAuiAcceleratorName2;
	}

	public final String getAuiAcceleratorName3() {
		return mAuiAcceleratorName3;
	}

	public final String getAuiAcceleratorName4() {
		return mAuiAcceleratorName4;
	}

	public final boolean isAuiActive() {
		return mAuiActive;
	}

	@Override
	public final String getAuiComment() {
		return mAuiComment;
	}

	public final ViewType getAuiContextMenu() {
		return mAuiContextMenu;
	}

	public final ViewType getAuiDefaultView() {
		return mAuiDefaultView;
	}

	public final boolean isAuiDisclosureIndicator() {
		return mAuiDisclosureIndicator;
	}

	public final int getAuiHelpNum() {
		return mAuiHelpNum;
	}

	@Override
	public final Visibility getAuiHidden() {
		return mAuiHidden;
	}

	@Override
	public final String getAuiImage() {
		return mAuiImage;
	}

	public final int getAuiIsHotKey() {
		return mAuiIsHotKey;
	}

	public final String getAuiName() {
		return mAuiName;
	}

	public final int getAuiTabIndexRt() {
		return mAuiTabIndexRt;
	}

	@Override
	public final String getAuiTag() {
		return mAuiTag;
	}

	public final String getAuiText() {
		return mAuiText;
	}

	public final String getAuiValidate() {
		return mAuiValidate;
	}

	public final boolean hasAuiAcceleratorName() {
		return mHasAuiAcceleratorName;
	}

	public final boolean hasAuiAcceleratorName2() {
		return mHasAuiAcceleratorName2;
	}

	public final boolean hasAuiAcceleratorName3() {
		return mHasAuiAcceleratorName3;
	}

	public final boolean hasAuiAcceleratorName4() {
		return mHasAuiAcceleratorName4;
	}

	public final boolean hasAuiActive() {
		return mHasAuiActive;
	}

	@Override
	public final boolean hasAuiComment() {
		return mHasAuiComment;
	}

	public final boolean hasAuiContextMenu() {
		return mHasAuiContextMenu;
	}

	public final boolean hasAuiDefaultView() {
		return mHasAuiDefaultView;
	}

	public final boolean hasAuiDisclosureIndicator() {
		return mHasAuiDisclosureIndicator;
	}

	public final boolean hasAuiHelpNum() {
		return mHasAuiHelpNum;
	}

	@Override
	public final boolean hasAuiHidden() {
		return mHasAuiHidden;
	}

	@Override
	public final boolean hasAuiImage() {
		return mHasAuiImage;
	}

	public final boolean hasAuiIsHotKey() {
		return mHasAuiIsHotKey;
	}

	public final boolean hasAuiName() {
		return mHasAuiName;
	}

	public final boolean hasAuiTabIndexRt() {
		return mHasAuiTabIndexRt;
	}

	@Override
	public final boolean hasAuiTag() {
		return mHasAuiTag;
	}

	public final boolean hasAuiText() {
		return mHasAuiText;
	}

	public final boolean hasAuiValidate() {
		return mHasAuiValidate;
	}

	private AbstractController mMenuActionController;

	/**
	 * Runs when the node is attached to the tree, and it depends on getParent() returning a parent
	 * whose controller already exists.
	 */
	@Override
	public final void onAdded() {
		// In QA mode, a node named "qa_menu_ready" that is not the focused node posts an
		// ActionEvent to the input handler, so the event fires later on that handler rather than
		// during onAdded.
		if (getApplication().isQAEnabled()) {
			// The UserInterfaceNode ancestor and its focused node are looked up before the name
			// check, so this lookup runs for every node whenever QA is enabled.
			AbstractNode focusedNode = getAncestor(UserInterfaceNode.class).getFocusedNode();
			if (mAuiName.equals("qa_menu_ready") && (focusedNode != this)) {
				getApplication().getDvmInputHandler().post(new Runnable() {
					@Override
					public void run() {
						new ActionEvent(MenuActionNode.this).fire();
					}
				});
			}
		}

		// A parent controller of any other type, such as a DialogMenuController, or a null one,
		// leaves mMenuActionController unset, and getController then returns null.
		AbstractController parentController = getParent().getController();
		if (parentController instanceof ActionBarMenuController) {
			mMenuActionController = new ActionBarMenuActionController(this);
		} else if (parentController instanceof ListMenuController) {
			mMenuActionController = new ListMenuActionController(this);
		}
	}

	@Override
	public AbstractController getController() {
		return mMenuActionController;
	}

	/**
	 * Re-derives this node's controller from the parent's current controller type, for example
	 * after the menu has switched from a list to an action bar.
	 */
	public final void refreshController() {
		AbstractController menuController = getParent().getController();

		boolean controllerRefreshed = false;

		// A dialog menu keeps whatever controller this node already has, which may be null if
		// onAdded never created one.
		if (menuController instanceof DialogMenuController) {
			// dialog menus keep their current controller
		} else if (menuController instanceof ActionBarMenuController) {
			// The instanceof check creates a new controller only when the type actually differs,
			// so calling this again with an unchanged parent keeps the existing instance.
			if (!(mMenuActionController instanceof ActionBarMenuActionController)) {
				mMenuActionController = new ActionBarMenuActionController(this);
				controllerRefreshed = true;
			}
		} else if (menuController instanceof ListMenuController) {
			if (!(mMenuActionController instanceof ListMenuActionController)) {
				mMenuActionController = new ListMenuActionController(this);
				controllerRefreshed = true;
			}
		} else {
			// A null parent controller also lands here, because instanceof is false for null.
			throw new RuntimeException("MenuNode controller is of an unknown type");
		}

		if (controllerRefreshed) {

			// resetAttributes runs only when a new controller was just created; an unchanged
			// controller is left as it is.
			resetAttributes();
		}
	}

	@Override
	public boolean isActionActive() {
		// Returns the same field as isAuiActive, which defaults to false until ACTIVE is received.
		return mAuiActive;
	}

	@Override
	public boolean hasActionName() {
		return mHasAuiName;
	}

	@Override
	public boolean hasActionText() {
		return mHasAuiText;
	}

	@Override
	public String getActionName() {
		// Keeps only the text after the first dot, so "file.open" becomes "open" and "a.b.c"
		// becomes "b.c"; a name without a dot is returned whole, and the empty default name gives
		// an empty string.
		final int i = mAuiName.indexOf(".");
		return (i != -1) ? mAuiName.substring(i + 1) : mAuiName;
	}

	@Override
	public String getActionText() {
		return mAuiText;
	}

	@Override
	public boolean isVisible() {
		// The node is visible only while HIDDEN is VISIBLE and no default view of SHOW_NEVER has
		// been received; for example, HIDDEN VISIBLE with DEFAULT_VIEW never set counts as
		// visible.
		return ((mAuiHidden == Visibility.VISIBLE) && (!mHasAuiDefaultView || (mAuiDefaultView != ViewType.SHOW_NEVER)));
	}

}
