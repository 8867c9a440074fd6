/*
 * Models a menu in the client's node tree: it stores eleven menu attributes and decides which
 * controller displays the menu. Attribute values arrive as strings through setAttribute, which
 * parses each into a typed field, sets a matching has-flag and then forwards the pair to the base
 * class. getAttribute and hasAttribute read those fields back and defer any other attribute to the
 * base class. onAdded chooses a dialog, action-bar or list controller from STYLE and from whether
 * the parent has a FormNode child. refreshController repeats that choice later, replacing the
 * controller and refreshing child actions only when the kind changes.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.client.controllers.AbstractController;
import com.torberex.gma.client.controllers.ActionBarMenuController;
import com.torberex.gma.client.controllers.DialogMenuController;
import com.torberex.gma.client.controllers.ListMenuController;

import java.util.HashMap;

public final class MenuNode extends AbstractNode implements IActionContainerNode {

    /**
     * Menu styles keyed by the lowercase names used in attribute values; fromDvmName turns a
     * received STYLE string into a constant and getDvmName turns it back.
     */
    public enum MenuStyle {
        DEFAULT("default"),
        DIALOG("dialog"),
        POPUP("popup"),
        WINMSG("winmsg");

        // Create value-to-enum HashMap for fast lookups
        private static final HashMap<String, MenuStyle> mLookup = new HashMap<>();
        static {
            // Enum constants are created before this static block runs, so values() already holds
            // all four here and the map gets one entry per name.
            for (MenuStyle a : MenuStyle.values()) {
                mLookup.put(a.getDvmName(), a);
            }
        }

        private final String mDvmName;

        MenuStyle(String name) {
            mDvmName = name;
        }

        public final String getDvmName() {
            return mDvmName;
        }

        /**
         * Unknown names, including null, fall back to DEFAULT instead of failing: "popup" gives
         * POPUP, while "list" gives DEFAULT. Because of this, an unknown STYLE is reported back by
         * getAttribute as "default", not as the string that was sent.
         */
        public static MenuStyle fromDvmName(String name) {

            MenuStyle menuStyle = mLookup.get(name);

            if (menuStyle == null) {
                menuStyle = DEFAULT;
            }

            return menuStyle;
        }
    }

    /**
     * Attributes this node handles itself, returned as-is by getAttributeTypes; the one array
     * instance is shared by all MenuNode objects, so writing into the returned array changes it
     * for every menu.
     */
    private static final AttributeType[] mAttributeTypes = new AttributeType[] {
            AttributeType.ACTIVE,
            AttributeType.COMMENT,
            AttributeType.HIDDEN,
            AttributeType.IMAGE,
            AttributeType.NAME,
            AttributeType.PARENT,
            AttributeType.POS_Y,
            AttributeType.SELECTION,
            AttributeType.STYLE,
            AttributeType.TAG,
            AttributeType.TEXT
    };

    /**
     * Assigned only by onAdded and refreshController; it is null before onAdded runs, so
     * getController returns null until then.
     */
    private AbstractController mMenuController;

    /**
     * Parsed attribute values. They keep these defaults until setAttribute receives the attribute,
     * so a menu never sent ACTIVE or STYLE reports "0" and "default" through getAttribute.
     */
    private boolean mAuiActive             = false;
    private String mAuiComment             = "";
    private Visibility mAuiHidden          = Visibility.VISIBLE;
    private String mAuiImage               = "";
    private String mAuiName                = "";
    private int mAuiParent                 = 0;
    private int mAuiPosY                   = 0;
    private String mAuiSelection           = "";
    private MenuStyle mAuiStyle            = MenuStyle.DEFAULT;
    private String mAuiTag                 = "";
    private String mAuiText                = "";

    /**
     * Record which attributes have been received; setAttribute sets a flag to true and nothing
     * here sets one back, which lets callers tell a received value from a default that looks the
     * same.
     */
    private boolean mHasAuiActive    = false;
    private boolean mHasAuiComment   = false;
    private boolean mHasAuiHidden    = false;
    private boolean mHasAuiImage     = false;
    private boolean mHasAuiName      = false;
    private boolean mHasAuiParent    = false;
    private boolean mHasAuiPosY      = false;
    private boolean mHasAuiSelection = false;
    private boolean mHasAuiStyle     = false;
    private boolean mHasAuiTag       = false;
    private boolean mHasAuiText      = false;

    public MenuNode(Application application, int idRef, AbstractNode parent) {
        super(application, idRef, parent);
    }

    @Override
    public final NodeType getType() {
        return NodeType.MENU;
    }

    @Override
    public AttributeType[] getAttributeTypes() {
        return mAttributeTypes;
    }

    /**
     * Reports the has-flag for each of this node's attributes; any other attribute type is
     * answered by the base class.
     */
    @Override
    public final boolean hasAttribute(AttributeType attribute) {

        boolean hasValue = false;

        switch (attribute) {
            case ACTIVE: {
                hasValue = this.mHasAuiActive;
                break;
            }
            case COMMENT: {
                hasValue = this.mHasAuiComment;
                break;
            }
            case HIDDEN: {
                hasValue = this.mHasAuiHidden;
                break;
            }
            case IMAGE: {
                hasValue = this.mHasAuiImage;
                break;
            }
            case NAME: {
                hasValue = this.mHasAuiName;
                break;
            }
            case PARENT: {
                hasValue = this.mHasAuiParent;
                break;
            }
            case POS_Y: {
                hasValue = this.mHasAuiPosY;
                break;
            }
            case SELECTION: {
                hasValue = this.mHasAuiSelection;
                break;
            }
            case STYLE: {
                hasValue = this.mHasAuiStyle;
                break;
            }
            case TAG: {
                hasValue = this.mHasAuiTag;
                break;
            }
            case TEXT: {
                hasValue = this.mHasAuiText;
                break;
            }
            default: {
                hasValue = super.hasAttribute(attribute);
                break;
            }
        }

        return hasValue;
    }

    /**
     * Formats the typed field back into string form: booleans as "1" or "0", integers in decimal,
     * enums through getDvmName. An ACTIVE received as "5" therefore reads back as "1", and a
     * PARENT received as "007" reads back as "7".
     */
    @Override
    public final String getAttribute(AttributeType attribute) {

        String value;

        switch (attribute) {
            case ACTIVE: {
                value = (mAuiActive) ? "1" : "0";
                break;
            }
            case COMMENT: {
                value = mAuiComment;
                break;
            }
            case HIDDEN: {
                value = mAuiHidden.getDvmName();
                break;
            }
            case IMAGE: {
                value = mAuiImage;
                break;
            }
            case NAME: {
                value = mAuiName;
                break;
            }
            case PARENT: {
                value = Integer.toString(mAuiParent);
                break;
            }
            case POS_Y: {
                value = Integer.toString(mAuiPosY);
                break;
            }
            case SELECTION: {
                value = mAuiSelection;
                break;
            }
            case STYLE: {
                value = mAuiStyle.getDvmName();
                break;
            }
            case TAG: {
                value = mAuiTag;
                break;
            }
            case TEXT: {
                value = mAuiText;
                break;
            }
            default: {
                value = super.getAttribute(attribute);
                break;
            }
        }

        return value;
    }

    /**
     * ACTIVE, PARENT and POS_Y go through Integer.parseInt, so a non-numeric value throws
     * NumberFormatException before the field, the flag or the base class is touched; any nonzero
     * ACTIVE counts as true. HIDDEN and STYLE go through their enum lookups, and the rest are
     * stored unchanged. Setting STYLE here does not itself re-choose the controller.
     */
    @Override
    public void setAttribute(AttributeType dvmName, String value) {
        switch (dvmName) {
            case ACTIVE: {
                mAuiActive = (Integer.parseInt(value) != 0);
                mHasAuiActive = true;
                break;
            }
            case COMMENT: {
                mAuiComment = value;
                mHasAuiComment = true;
                break;
            }
            case HIDDEN: {
                mAuiHidden = Visibility.fromDvmName(value);
                mHasAuiHidden = true;
                break;
            }
            case IMAGE: {
                mAuiImage = value;
                mHasAuiImage = true;
                break;
            }
            case NAME: {
                mAuiName = value;
                mHasAuiName = true;
                break;
            }
            case PARENT: {
                mAuiParent = Integer.parseInt(value);
                mHasAuiParent = true;
                break;
            }
            case POS_Y: {
                mAuiPosY = Integer.parseInt(value);
                mHasAuiPosY = true;
                break;
            }
            case SELECTION: {
                mAuiSelection = value;
                mHasAuiSelection = true;
                break;
            }
            case STYLE: {
                mAuiStyle = MenuStyle.fromDvmName(value);
                mHasAuiStyle = true;
                break;
            }
            case TAG: {
                mAuiTag = value;
                mHasAuiTag = true;
                break;
            }
            case TEXT: {
                mAuiText = value;
                mHasAuiText = true;
                break;
            }
            // Attributes outside this node's list change no field here but still reach the base
            // class below.
            default: {
                break;
            }
        }

        super.setAttribute(dvmName, value);
    }

    /**
     * Plain getters return the current field, which is the default when the matching has-flag is
     * false.
     */
    public final boolean isAuiActive() {
        return mAuiActive;
    }

    public final String getAuiComment() {
        return mAuiComment;
    }

    public final Visibility getAuiHidden() {
        return mAuiHidden;
    }

    public final String getAuiImage() {
        return mAuiImage;
    }

    @Override
    public final String getAuiName() {
        return mAuiName;
    }

    public final int getAuiParent() {
        return mAuiParent;
    }

    public final int getAuiPosY() {
        return mAuiPosY;
    }

    public final String getAuiSelection() {
        return mAuiSelection;
    }

    public final MenuStyle getAuiStyle() {
        return mAuiStyle;
    }

    public final String getAuiTag() {
        return mAuiTag;
    }

    public final String getAuiText() {
        return mAuiText;
    }

    /**
     * Each returns the flag setAttribute raised, the same value hasAttribute gives for that
     * attribute.
     */
    public final boolean hasAuiActive() {
        return mHasAuiActive;
    }

    public final boolean hasAuiComment() {
        return mHasAuiComment;
    }

    public final boolean hasAuiHidden() {
        return mHasAuiHidden;
    }

    public final boolean hasAuiImage() {
        return mHasAuiImage;
    }

    @Override
    public final boolean hasAuiName() {
        return mHasAuiName;
    }

    public final boolean hasAuiParent() {
        return mHasAuiParent;
    }

    public final boolean hasAuiPosY() {
        return mHasAuiPosY;
    }

    public final boolean hasAuiSelection() {
        return mHasAuiSelection;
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

    /**
     * Picks the controller from the window ancestor, the style and the parent's children, so the
     * node's parent and ancestors must already be linked when this runs.
     */
    @Override
    public final void onAdded() {
        WindowNode windowNode = getAncestor(WindowNode.class);

        // A menu anywhere below a window whose type is NAVIGATOR is reported to the application as
        // unsupported; with no WindowNode ancestor this check is skipped.
        if (windowNode != null && windowNode.getAuiWindowType() == WindowType.NAVIGATOR) {
            windowNode.getApplication().throwUnsupportedOperationException("Sub-dialogs are not allowed in navigator windows");
        }

        // A dialog controller is used only when STYLE was actually received and is DIALOG, WINMSG
        // or POPUP; a node that never got STYLE keeps DEFAULT and falls through to the sibling
        // check.
        if (hasAuiStyle() && (getAuiStyle() == MenuStyle.DIALOG || getAuiStyle() == MenuStyle.WINMSG || getAuiStyle() == MenuStyle.POPUP)) {
            // this is a menu of type "Dialog"
            mMenuController = new DialogMenuController(this);
        } else {
            // A FormNode among the parent's children makes this an action-bar menu, otherwise a
            // list. getParent() must not be null here, or the call throws NullPointerException.
            FormNode formNode = getParent().getFirstChild(FormNode.class);

            if (formNode != null) {
                //this is a menu of type "ActionBar"
                mMenuController = new ActionBarMenuController(this);
            } else {
                //this is a menu of type "List"
                mMenuController = new ListMenuController(this);
            }
        }
    }

    @Override
    public final AbstractController getController() {
        return mMenuController;
    }

    /**
     * Re-runs the onAdded choice after attributes or siblings change, for example after STYLE
     * becomes "dialog" or a FormNode appears next to the menu. A new controller is built only when
     * the current one is of a different kind, so a repeat call with nothing changed does nothing.
     */
    public final void refreshController() {
        boolean controllerRefreshed = false;
        if (hasAuiStyle() && (getAuiStyle() == MenuStyle.DIALOG || getAuiStyle() == MenuStyle.WINMSG || getAuiStyle() == MenuStyle.POPUP)) {
            if (!(mMenuController instanceof DialogMenuController)) {
                mMenuController = new DialogMenuController(this);
                controllerRefreshed = true;
            }
        } else {
            FormNode formNode = getParent().getFirstChild(FormNode.class);

            if (formNode != null) {
                //this is a menu of type "ActionBar"
                if (!(mMenuController instanceof ActionBarMenuController)) {
                    // Only a switch from a list controller to an action-bar controller detaches
                    // the old controller's view through removeViewFromParent before the
                    // replacement.
                    if (mMenuController instanceof ListMenuController) {
                        mMenuController.removeViewFromParent(this, mMenuController.getView());
                    }
                    mMenuController = new ActionBarMenuController(this);
                    controllerRefreshed = true;
                }
            } else {
                //this is a menu of type "List"
                if (!(mMenuController instanceof ListMenuController)) {
                    mMenuController = new ListMenuController(this);
                    controllerRefreshed = true;
                }
            }
        }

        // After a replacement, each MenuActionNode child refreshes its own controller first, and
        // resetAttributes runs afterwards.
        if (controllerRefreshed) {
            for (MenuActionNode menuActionNode : getChildren(MenuActionNode.class)) {
                menuActionNode.refreshController();
            }

            resetAttributes();
        }
    }

    /**
     * Linear search over the IMenuActionNode children; the first whose action name equals
     * actionName wins, and null comes back when none matches.
     */
    @Override
    public IMenuActionNode getActionNode(String actionName) {
        for (IMenuActionNode menuActionNode : getChildren(IMenuActionNode.class)) {
            if (menuActionNode.getActionName().equals(actionName)) {
                return menuActionNode;
            }
        }
        return null;
    }

    /**
     * True as soon as one MenuActionNode child reports hasAuiImage; false for a menu with no such
     * children.
     */
    @Override
    public boolean containsActionWithImage() {
        for (MenuActionNode menuActionNode : getChildren(MenuActionNode.class)) {
            if (menuActionNode.hasAuiImage()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the parsed ACTIVE value, which stays false until ACTIVE is received.
     */
    @Override
    public boolean isActive() {
        return mAuiActive;
    }
}
