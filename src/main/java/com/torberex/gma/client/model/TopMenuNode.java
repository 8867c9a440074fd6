/*
 * Represents a top menu with four string attributes and presence flags, handled like the other
 * top-menu nodes, plus queries over the menu's subtree. getDisplayableChildren flattens commands,
 * separators and groups into one list in tree order. containsActionWithImage scans descendant
 * commands, and isGlobal checks where the menu is attached. The controller is created in onAdded
 * unless the menu lies under a navigator window.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.client.controllers.TopMenuController;

import java.util.ArrayList;

public final class TopMenuNode extends AbstractNode {
  private static final AttributeType[] mAttributeTypes = {
      AttributeType.FILE_NAME,
      AttributeType.NAME,
      AttributeType.STYLE,
      AttributeType.TAG,
  };

  /**
   * Defaults returned until setAttribute supplies values; the flags below become true only through
   * setAttribute and are never cleared.
   */
  private String mAuiFileName = "";
  private String mAuiName = "";
  private String mAuiStyle = "";
  private String mAuiTag = "";

  private boolean mHasAuiFileName = false;
  private boolean mHasAuiName = false;
  private boolean mHasAuiStyle = false;
  private boolean mHasAuiTag = false;

  public TopMenuNode(Application app, int id, AbstractNode parent) {
    super(app, id, parent);
  }

  @Override
  public final NodeType getType() {
    return NodeType.TOP_MENU;
  }

  @Override
  public AttributeType[] getAttributeTypes() {
    return mAttributeTypes;
  }

  @Override
  public final boolean hasAttribute(AttributeType attr) {
    boolean result;

    switch (attr) {
      case FILE_NAME:
        result = this.mHasAuiFileName;
        break;
      case NAME:
        result = this.mHasAuiName;
        break;
      case STYLE:
        result = this.mHasAuiStyle;
        break;
      case TAG:
        result = this.mHasAuiTag;
        break;
      default:
        result = super.hasAttribute(attr);
        break;
    }

    return result;
  }

  @Override
  public final String getAttribute(AttributeType attr) {
    String result;

    switch (attr) {
      case FILE_NAME:
        result = this.mAuiFileName;
        break;
      case NAME:
        result = this.mAuiName;
        break;
      case STYLE:
        result = this.mAuiStyle;
        break;
      case TAG:
        result = this.mAuiTag;
        break;
      default:
        result = super.getAttribute(attr);
        break;
    }
    return result;
  }

  /**
   * Every call, including one for an attribute not handled here, is forwarded to the superclass
   * after the local switch.
   */
  @Override
  public void setAttribute(AttributeType attr, String value) {
    switch (attr) {
      case FILE_NAME:
        this.mAuiFileName = value;
        this.mHasAuiFileName = true;
        break;
      case NAME:
        this.mAuiName = value;
        this.mHasAuiName = true;
        break;
      case STYLE:
        this.mAuiStyle = value;
        this.mHasAuiStyle = true;
        break;
      case TAG:
        this.mAuiTag = value;
        this.mHasAuiTag = true;
        break;
    }

    super.setAttribute(attr, value);
  }

  public final String getAuiFileName() {
    return this.mAuiFileName;
  }

  public final String getAuiName() {
    return this.mAuiName;
  }

  public final String getAuiStyle() {
    return this.mAuiStyle;
  }

  public final String getAuiTag() {
    return this.mAuiTag;
  }

  public final boolean hasAuiFileName() {
    return this.mHasAuiFileName;
  }

  public final boolean hasAuiName() {
    return this.mHasAuiName;
  }

  public final boolean hasAuiStyle() {
    return this.mHasAuiStyle;
  }

  public final boolean hasAuiTag() {
    return this.mHasAuiTag;
  }


  /**
   * Null before onAdded runs and for menus inside a navigator window.
   */
  private TopMenuController mTopMenuController;
  @Override
  public final void onAdded() {
    // Ignore all actions in the navigator.
    WindowNode windowNode = getAncestor(WindowNode.class);
    if (windowNode == null || windowNode.getAuiWindowType() != WindowType.NAVIGATOR) {
      this.mTopMenuController = new TopMenuController(this);
    }
  }

  @Override
  public TopMenuController getController() { return this.mTopMenuController; }

  /**
   * Checks the IMAGE presence flag rather than the value, so a command whose image was set to ""
   * still counts; returns false when there are no descendant commands.
   */
  public boolean containsActionWithImage() {
    for (TopMenuCommandNode command : getDescendants(TopMenuCommandNode.class)) {
      if (command.hasAuiImage()) {
        return true;
      }
    }

    return false;
  }

  /**
   * True only when the direct parent is a UserInterfaceNode; any other parent, or null, gives
   * false.
   */
  public boolean isGlobal() {
    return getParent() instanceof UserInterfaceNode;
  }

  public ArrayList<AbstractNode> getDisplayableChildren() {
    return getDisplayableChildren(this);
  }

  /**
   * Pre-order walk: each group is added before its own contents, which are collected recursively,
   * while other node types are skipped along with their subtrees. For children [command A, group G
   * holding command B and separator S, command C], the result is [A, G, B, S, C]. HIDDEN is not
   * consulted.
   */
  private ArrayList<AbstractNode> getDisplayableChildren(AbstractNode parentNode) {
    ArrayList<AbstractNode> nodes = new ArrayList<>();

    for (AbstractNode node : parentNode.getChildren()) {
      if (node instanceof TopMenuCommandNode) {
        nodes.add(node);
      }
      if (node instanceof TopMenuSeparatorNode) {
        nodes.add(node);
      }
      if (node instanceof TopMenuGroupNode) {
        nodes.add(node);
        nodes.addAll(getDisplayableChildren(node));
      }
    }

    return nodes;
  }
}
