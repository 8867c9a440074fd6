/*
 * Holds the display attributes of one window in the client's node tree and creates the window's
 * controller. Each attribute is stored twice: as a typed field with a default value, and as a flag
 * that records whether the attribute has ever been set. The string accessors getAttribute and
 * setAttribute are keyed by AttributeType. They convert between the string form and the typed
 * field, and pass any type not handled here to the base node. Once the node is added, lookup
 * helpers walk its children to find the active action container, a named action, or a dialog's
 * "dialogtouched" action.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.client.controllers.AbstractSplitViewController;
import com.torberex.gma.client.controllers.WindowController;

public final class WindowNode extends AbstractNode {
	/**
	 * Static array shared by every window node. getAttributeTypes returns this same instance, so a
	 * caller that writes into it changes the list for all windows. It names exactly the types that
	 * have their own case in hasAttribute, getAttribute and setAttribute.
	 */
	private static final AttributeType[] mAttributeTypes = { AttributeType.BLINK, AttributeType.BOLD, AttributeType.BORDER, AttributeType.COLOR,
				AttributeType.COMMENT_LINE, AttributeType.COMMENT_LINE_HIDDEN, AttributeType.DIM, AttributeType.ERROR_LINE, AttributeType.FORM_LINE,
				AttributeType.GRID_HEIGHT, AttributeType.GRID_WIDTH, AttributeType.HEIGHT, AttributeType.IMAGE, AttributeType.IS_PASSWORD, AttributeType.MENU_LINE,
				AttributeType.MESSAGE_LINE, AttributeType.NAME, AttributeType.PARENT, AttributeType.POS_X, AttributeType.POS_Y, AttributeType.PROMPT_LINE,
				AttributeType.REVERSE, AttributeType.STYLE, AttributeType.TAG, AttributeType.TEXT, AttributeType.UNDERLINE, AttributeType.WIDTH,
				AttributeType.WINDOW_TYPE };

	/**
	 * These defaults are what the getters and getAttribute report until setAttribute assigns a
	 * value. Until then the matching mHas flag stays false.
	 */
	private boolean mAuiBlink = false;
	private boolean mAuiBold = false;
	private boolean mAuiBorder = false;
	private Color mAuiColor = Color.BLACK;
	private int mAuiCommentLine = 0;
	private int mAuiCommentLineHidden = 0;
	private boolean mAuiDim = false;
	private int mAuiErrorLine = 0;
	private int mAuiFormLine = 0;
	/**
	 * Grid height and width start at 1, while the other line and position numbers start at 0.
	 */
	private int mAuiGridHeight = 1;
	private int mAuiGridWidth = 1;
	private SizeAttribute mAuiHeight = new SizeAttribute();
	private String mAuiImage = "";
	private boolean mAuiIsPassword = false;
	private int mAuiMenuLine = 0;
	private int mAuiMessageLine = 0;
	private String mAuiName = "";
	/**
	 * PARENT starts at -1, so getAttribute(PARENT) returns "-1" until a parent id is set.
	 */
	private int mAuiParent = -1;
	private int mAuiPosX = 0;
	private int mAuiPosY = 0;
	private int mAuiPromptLine = 0;
	private boolean mAuiReverse = false;
	private String mAuiStyle = "";
	private String mAuiTag = "";
	private String mAuiText = "";
	private boolean mAuiUnderline = false;
	private SizeAttribute mAuiWidth = new SizeAttribute();
	/**
	 * The window type is read when the node is added. The default NORMAL therefore causes a
	 * controller to be created unless WINDOW_TYPE has been set to NAVIGATOR before onAdded runs.
	 */
	private WindowType mAuiWindowType = WindowType.NORMAL;
	/**
	 * Each mHas flag becomes true in setAttribute only after its value has parsed successfully.
	 * Nothing shown here ever resets a flag to false.
	 */
	private boolean mHasAuiBlink = false;
	private boolean mHasAuiBold = false;
	private boolean mHasAuiBorder = false;
	private boolean mHasAuiColor = false;
	private boolean mHasAuiCommentLine = false;
	private boolean mHasAuiCommentLineHidden = false;
	private boolean mHasAuiDim = false;
	private boolean mHasAuiErrorLine = false;
	private boolean mHasAuiFormLine = false;
	private boolean mHasAuiGridHeight = false;
	private boolean mHasAuiGridWidth = false;
	private boolean mHasAuiHeight = false;
	private boolean mHasAuiImage = false;
	private boolean mHasAuiIsPassword = false;
	private boolean mHasAuiMenuLine = false;
	private boolean mHasAuiMessageLine = false;
	private boolean mHasAuiName = false;
	private boolean mHasAuiParent = false;
	private boolean mHasAuiPosX = false;
	private boolean mHasAuiPosY = false;
	private boolean mHasAuiPromptLine = false;
	private boolean mHasAuiReverse = false;
	private boolean mHasAuiStyle = false;
	private boolean mHasAuiTag = false;
	private boolean mHasAuiText = false;
	private boolean mHasAuiUnderline = false;
	private boolean mHasAuiWidth = false;
	private boolean mHasAuiWindowType = false;
	/**
	 * Stays null unless setSplitViewController is called.
	 */
	private AbstractSplitViewController mSplitViewController = null;
	/**
	 * Null until onAdded runs, and remains null for navigator windows.
	 */
	private WindowController mWindowController;

	public WindowNode(final Application _application, final int _idRef, final AbstractNode _parentNode) {
		// Only the base node is initialised here; every attribute keeps its field default until
		// setAttribute is called.
		super(_application, _idRef, _parentNode);
	}
	
	@Override
	public final NodeType getType() {
		return NodeType.WINDOW;
	}

	@Override
	public AttributeType[] getAttributeTypes() {
		return mAttributeTypes;
	}

	@Override
	public final boolean hasAttribute(final AttributeType _attribute) {
		// The answer says whether the attribute was ever assigned, not whether its value differs
		// from the default. For example, setting BOLD to "0" makes this return true even though
		// isAuiBold stays false.
		switch (_attribute) {
			case BLINK:
					return mHasAuiBlink;
			case BOLD:
					return mHasAuiBold;
			case BORDER:
					return mHasAuiBorder;
			case COLOR:
					return mHasAuiColor;
			case COMMENT_LINE:
					return mHasAuiCommentLine;
			case COMMENT_LINE_HIDDEN:
					return mHasAuiCommentLineHidden;
			case DIM:
					return mHasAuiDim;
			case ERROR_LINE:
					return mHasAuiErrorLine;
			case FORM_LINE:
					return mHasAuiFormLine;
			case GRID_HEIGHT:
					return mHasAuiGridHeight;
			case GRID_WIDTH:
					return mHasAuiGridWidth;
			case HEIGHT:
					return mHasAuiHeight;
			case IMAGE:
					return mHasAuiImage;
			case IS_PASSWORD:
					return mHasAuiIsPassword;
			case MENU_LINE:
					return mHasAuiMenuLine;
			case MESSAGE_LINE:
					return mHasAuiMessageLine;
			case NAME:
					return mHasAuiName;
			case PARENT:
					return mHasAuiParent;
			case POS_X:
					return mHasAuiPosX;
			case POS_Y:
					return mHasAuiPosY;
			case PROMPT_LINE:
					return mHasAuiPromptLine;
			case REVERSE:
					return mHasAuiReverse;
			case STYLE:
					return mHasAuiStyle;
			case TAG:
					return mHasAuiTag;
			case TEXT:
					return mHasAuiText;
			case UNDERLINE:
					return mHasAuiUnderline;
			case WIDTH:
					return mHasAuiWidth;
			case WINDOW_TYPE:
					return mHasAuiWindowType;
			default:
					return super.hasAttribute(_attribute);
		}	
	}

	@Override
	public final String getAttribute(final AttributeType _attribute) {
		// Returns a normalised string, not the text that was stored. Booleans come back as "1" or
		// "0", numbers via Integer.toString, colour and window type via their getDvmName, and
		// sizes via SizeAttribute.toString. For example, setAttribute(BLINK, "5") followed by
		// getAttribute(BLINK) yields "1", not "5".
		switch (_attribute) {
			case BLINK:
					return ((mAuiBlink) ? "1" : "0");
			case BOLD:
					return ((mAuiBold) ? "1" : "0");
			case BORDER:
					return ((mAuiBorder) ? "1" : "0");
			case COLOR:
					return mAuiColor.getDvmName();
			case COMMENT_LINE:
					return Integer.toString(mAuiCommentLine);
			case COMMENT_LINE_HIDDEN:
					return Integer.toString(mAuiCommentLineHidden);
			case DIM:
					return ((mAuiDim) ? "1" : "0");
			case ERROR_LINE:
					return Integer.toString(mAuiErrorLine);
			case FORM_LINE:
					return Integer.toString(mAuiFormLine);
			case GRID_HEIGHT:
					return Integer.toString(mAuiGridHeight);
			case GRID_WIDTH:
					return Integer.toString(mAuiGridWidth);
			case HEIGHT:
					return mAuiHeight.toString();
			case IMAGE:
					return mAuiImage;
			case IS_PASSWORD:
					return ((mAuiIsPassword) ? "1" : "0");
			case MENU_LINE:
					return Integer.toString(mAuiMenuLine);
			case MESSAGE_LINE:
					return Integer.toString(mAuiMessageLine);
			case NAME:
					return mAuiName;
			case PARENT:
					return Integer.toString(mAuiParent);
			case POS_X:
					return Integer.toString(mAuiPosX);
			case POS_Y:
					return Integer.toString(mAuiPosY);
			case PROMPT_LINE:
					return Integer.toString(mAuiPromptLine);
			case REVERSE:
					return ((mAuiReverse) ? "1" : "0");
			case STYLE:
					return mAuiStyle;
			case TAG:
					return mAuiTag;
			case TEXT:
					return mAuiText;
			case UNDERLINE:
					return ((mAuiUnderline) ? "1" : "0");
			case WIDTH:
					return mAuiWidth.toString();
			case WINDOW_TYPE:
					return mAuiWindowType.getDvmName();
			default:
					return super.getAttribute(_attribute);
		}	
	}

	@Override
	public void setAttribute(final AttributeType _attribute, final String _value) {
		// Boolean attributes are parsed as integers and any non-zero value counts as true, so "-3"
		// sets blink on. A non-numeric or null value for a numeric or boolean attribute makes
		// Integer.parseInt throw NumberFormatException. The throw happens before the field, the
		// flag and the base class are touched, so all three keep their previous state.
		switch (_attribute) {
			case BLINK:
					mAuiBlink = Integer.parseInt(_value) != 0;
					mHasAuiBlink = true;
					break;
			case BOLD:
					mAuiBold = Integer.parseInt(_value) != 0;
					mHasAuiBold = true;
					break;
			case BORDER:
					mAuiBorder = Integer.parseInt(_value) != 0;
					mHasAuiBorder = true;
					break;
			case COLOR:
					// The result of Color.fromDvmName replaces the colour wholesale. Its handling
					// of unknown names is decided by Color, not here.
					mAuiColor = Color.fromDvmName(_value);
					mHasAuiColor = true;
					break;
			case COMMENT_LINE:
					mAuiCommentLine = Integer.parseInt(_value);
					mHasAuiCommentLine = true;
					break;
			case COMMENT_LINE_HIDDEN:
					mAuiCommentLineHidden = Integer.parseInt(_value);
					mHasAuiCommentLineHidden = true;
					break;
			case DIM:
					mAuiDim = Integer.parseInt(_value) != 0;
					mHasAuiDim = true;
					break;
			case ERROR_LINE:
					mAuiErrorLine = Integer.parseInt(_value);
					mHasAuiErrorLine = true;
					break;
			case FORM_LINE:
					mAuiFormLine = Integer.parseInt(_value);
					mHasAuiFormLine = true;
					break;
			case GRID_HEIGHT:
					mAuiGridHeight = Integer.parseInt(_value);
					mHasAuiGridHeight = true;
					break;
			case GRID_WIDTH:
					mAuiGridWidth = Integer.parseInt(_value);
					mHasAuiGridWidth = true;
					break;
			case HEIGHT:
					// A new SizeAttribute replaces the old one, so a reference obtained earlier
					// from getAuiHeight keeps the previous size.
					mAuiHeight = new SizeAttribute(_value);
					mHasAuiHeight = true;
					break;
			case IMAGE:
					// String attributes are stored as given, without parsing, so a null value is
					// kept and later returned by getAttribute.
					mAuiImage = _value;
					mHasAuiImage = true;
					break;
			case IS_PASSWORD:
					mAuiIsPassword = Integer.parseInt(_value) != 0;
					mHasAuiIsPassword = true;
					break;
			case MENU_LINE:
					mAuiMenuLine = Integer.parseInt(_value);
					mHasAuiMenuLine = true;
					break;
			case MESSAGE_LINE:
					mAuiMessageLine = Integer.parseInt(_value);
					mHasAuiMessageLine = true;
					break;
			case NAME:
					mAuiName = _value;
					mHasAuiName = true;
					break;
			case PARENT:
					mAuiParent = Integer.parseInt(_value);
					mHasAuiParent = true;
					break;
			case POS_X:
					mAuiPosX = Integer.parseInt(_value);
					mHasAuiPosX = true;
					break;
			case POS_Y:
					mAuiPosY = Integer.parseInt(_value);
					mHasAuiPosY = true;
					break;
			case PROMPT_LINE:
					mAuiPromptLine = Integer.parseInt(_value);
					mHasAuiPromptLine = true;
					break;
			case REVERSE:
					mAuiReverse = Integer.parseInt(_value) != 0;
					mHasAuiReverse = true;
					break;
			case STYLE:
					mAuiStyle = _value;
					mHasAuiStyle = true;
					break;
			case TAG:
					mAuiTag = _value;
					mHasAuiTag = true;
					break;
			case TEXT:
					mAuiText = _value;
					mHasAuiText = true;
					break;
			case UNDERLINE:
					mAuiUnderline = Integer.parseInt(_value) != 0;
					mHasAuiUnderline = true;
					break;
			case WIDTH:
					mAuiWidth = new SizeAttribute(_value);
					mHasAuiWidth = true;
					break;
			case WINDOW_TYPE:
					mAuiWindowType = WindowType.fromDvmName(_value);
					mHasAuiWindowType = true;
					break;
			default:
					// Types not listed above are stored nowhere in this class. They only reach the
					// base node through the call below.
					break;
		}

		// This runs for every attribute, including those handled above. The base node therefore
		// sees each value after this class has stored its typed copy.
		super.setAttribute(_attribute, _value);
	}

	/**
	 * The typed getters return the current field value, which is the default from the field
	 * declarations if the attribute was never set.
	 */
	public final boolean isAuiBlink() {
		return mAuiBlink;
	}

	public final boolean isAuiBold() {
		return mAuiBold;
	}

	public final boolean isAuiBorder() {
		return mAuiBorder;
	}

	public final Color getAuiColor() {
		return mAuiColor;
	}

	public final int getAuiCommentLine() {
		return mAuiCommentLine;
	}

	public final int getAuiCommentLineHidden() {
		return mAuiCommentLineHidden;
	}

	public final boolean isAuiDim() {
		return mAuiDim;
	}

	public final int getAuiErrorLine() {
		return mAuiErrorLine;
	}

	public final int getAuiFormLine() {
		return mAuiFormLine;
	}

	public final int getAuiGridHeight() {
		return mAuiGridHeight;
	}

	public final int getAuiGridWidth() {
		return mAuiGridWidth;
	}

	public final SizeAttribute getAuiHeight() {
		return mAuiHeight;
	}

	public final String getAuiImage() {
		return mAuiImage;
	}

	public final boolean isAuiIsPassword() {
		return mAuiIsPassword;
	}

	public final int getAuiMenuLine() {
		return mAuiMenuLine;
	}

	public final int getAuiMessageLine() {
		return mAuiMessageLine;
	}

	public final String getAuiName() {
		return mAuiName;
	}

	public final int getAuiParent() {
		return mAuiParent;
	}

	public final int getAuiPosX() {
		return mAuiPosX;
	}

	public final int getAuiPosY() {
		return mAuiPosY;
	}

	public final int getAuiPromptLine() {
		return mAuiPromptLine;
	}

	public final boolean isAuiReverse() {
		return mAuiReverse;
	}

	public final String getAuiStyle() {
		return mAuiStyle;
	}

	public final String getAuiTag() {
		return mAuiTag;
	}

	public final String getAuiText() {
		return mAuiText;
	}

	public final boolean isAuiUnderline() {
		return mAuiUnderline;
	}

	public final SizeAttribute getAuiWidth() {
		return mAuiWidth;
	}

	public final WindowType getAuiWindowType() {
		return mAuiWindowType;
	}

	/**
	 * The hasAui accessors expose the same flags that hasAttribute reads, so a typed caller can
	 * tell a default value from an explicitly assigned one.
	 */
	public final boolean hasAuiBlink() {
		return mHasAuiBlink;
	}

	public final boolean hasAuiBold() {
		return mHasAuiBold;
	}

	public final boolean hasAuiBorder() {
		return mHasAuiBorder;
	}

	public final boolean hasAuiColor() {
		return mHasAuiColor;
	}

	public final boolean hasAuiCommentLine() {
		return mHasAuiCommentLine;
	}

	public final boolean hasAuiCommentLineHidden() {
		return mHasAuiCommentLineHidden;
	}

	public final boolean hasAuiDim() {
		return mHasAuiDim;
	}

	public final boolean hasAuiErrorLine() {
		return mHasAuiErrorLine;
	}

	public final boolean hasAuiFormLine() {
		return mHasAuiFormLine;
	}

	public final boolean hasAuiGridHeight() {
		return mHasAuiGridHeight;
	}

	public final boolean hasAuiGridWidth() {
		return mHasAuiGridWidth;
	}

	public final boolean hasAuiHeight() {
		return mHasAuiHeight;
	}

	public final boolean hasAuiImage() {
		return mHasAuiImage;
	}

	public final boolean hasAuiIsPassword() {
		return mHasAuiIsPassword;
	}

	public final boolean hasAuiMenuLine() {
		return mHasAuiMenuLine;
	}

	public final boolean hasAuiMessageLine() {
		return mHasAuiMessageLine;
	}

	public final boolean hasAuiName() {
		return mHasAuiName;
	}

	public final boolean hasAuiParent() {
		return mHasAuiParent;
	}

	public final boolean hasAuiPosX() {
		return mHasAuiPosX;
	}

	public final boolean hasAuiPosY() {
		return mHasAuiPosY;
	}

	public final boolean hasAuiPromptLine() {
		return mHasAuiPromptLine;
	}

	public final boolean hasAuiReverse() {
		return mHasAuiReverse;
	}

	public final boolean hasAuiStyle() {
		return mHasAuiStyle;
	}

	public final boolean hasAuiTag() {
		return mHasAuiTag;
	}

	public final boolean hasAuiText() {
		return mHasAuiText;
	}

	public final boolean hasAuiUnderline() {
		return mHasAuiUnderline;
	}

	public final boolean hasAuiWidth() {
		return mHasAuiWidth;
	}

	public final boolean hasAuiWindowType() {
		return mHasAuiWindowType;
	}

	@Override
	public final void onAdded() {
		if (mAuiWindowType != WindowType.NAVIGATOR) {
			mWindowController = new WindowController(this);
		}
	}
	
	@Override
	public WindowController getController() {
		// Callers must expect null for navigator windows, and for any window before onAdded.
		return mWindowController;
	}
	
	public IActionContainerNode getCurrentActionContainerNode(){
		// Returns the first child action container that reports itself active, in the order
		// getChildren yields them. It returns null when no child container is active or there are
		// none.
		for (IActionContainerNode actionContainerNode : getChildren(IActionContainerNode.class)) {
			if (actionContainerNode.isActive()) {
				return actionContainerNode;
			}
		}
		return null;
	}
	
	public ActionNode getDialogTouchedNode() {
		// Looks only one level into each dialog child, at that dialog's direct action children.
		// The name check is an exact, case-sensitive comparison, and an inactive action with that
		// name is skipped. The first match in child order wins, otherwise the result is null.
		for (DialogNode dialogNode : getChildren(DialogNode.class)) {
			for (ActionNode actionNode : dialogNode.getChildren(ActionNode.class)) {
				if (actionNode.isAuiActive() && actionNode.getAuiName().equals("dialogtouched")) {
					return actionNode;
				}
			}
		}
		return null;
	}


	/**
	 * Return the action node with the specified name, searched in the current action container.
	 * @param actionName action name.
	 * @return the matching action node, or null if there is no current action container
	 */
	public IMenuActionNode getActionNode(String actionName) {
		// The result depends on which container is active at the time of the call. If a container
		// is active but holds no action with this name, the result is whatever that container's
		// getActionNode returns.
		IActionContainerNode currentActionContainerNode = getCurrentActionContainerNode();
		if (currentActionContainerNode != null) {
			return currentActionContainerNode.getActionNode(actionName);
		}
		return null;
	}
	
	public boolean isSplitViewFragment() {
		// True only for the LEFT and RIGHT window types. NORMAL, NAVIGATOR and any other type
		// count as not part of a split view.
		return (mAuiWindowType==WindowType.LEFT || mAuiWindowType==WindowType.RIGHT);
	}

	/**
	 * @return the splitViewController if this windows is part of a split view.
	 */
	public AbstractSplitViewController getSplitViewController() {
		// Returns null unless setSplitViewController has been called. Nothing here ties its value
		// to isSplitViewFragment.
		return mSplitViewController;
	}

	/**
	 * @param splitViewController controller to set if the window is a split view
	 * fragment.
	 */
	public void setSplitViewController(AbstractSplitViewController splitViewController) {
		// Nothing here checks that the window is a split-view fragment. The controller is stored
		// as given, and null is accepted.
		mSplitViewController = splitViewController;
	}
	
	public boolean isCurrentWindow() {
		// Casts the parent to UserInterfaceNode, so calling this on a window whose parent is
		// another node type throws ClassCastException. The window counts as current when the
		// parent's current-window id equals this node's id reference.
		return ((UserInterfaceNode)getParent()).getAuiCurrentWindow()==getIdRef();
	}

}
