/*
 * Models a Dialog node holding an active flag, a name and a tag, and acts as an action container
 * whose controller is chosen when the node is added to the tree. getController returns null until
 * onAdded has run. onAdded picks ActionBarMenuController unless the dialog sits under a navigator
 * window. In that case the dialog must be the window's only action container to get a
 * NavigatorDialogController. getActionNode and containsActionWithImage scan the node's children,
 * and isActive mirrors the ACTIVE attribute.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.client.controllers.AbstractController;
import com.torberex.gma.client.controllers.ActionBarMenuController;
import com.torberex.gma.client.controllers.NavigatorDialogController;

import java.util.Iterator;

/**
 * This class models a &lt;Dialog&gt; dvm node, storing all its properties.
 */
public final class DialogNode extends AbstractNode implements
    IActionContainerNode
{
  private static final AttributeType[] mAttributeTypes = {
      AttributeType.ACTIVE,
      AttributeType.NAME,
      AttributeType.TAG
  };
  
  /**
   * Assigned only in onAdded. On the path that rejects a second dialog in a navigator window,
   * nothing is assigned here.
   */
  private AbstractController mController;

  private boolean mAuiActive = false;
  private String mAuiName = "";
  private String mAuiTag = "";

  private boolean mHasAuiActive = false;
  private boolean mHasAuiName = false;
  private boolean mHasAuiTag = false;

  public DialogNode(final Application pApplication, final int pIdRef,
      final AbstractNode pParent)
  {
    super(pApplication, pIdRef, pParent);
  }

  /*
   * AbstractNode methods implementation
   */
  @Override
  public final NodeType getType()
  {
    return NodeType.DIALOG;
  }

  @Override
  public AttributeType[] getAttributeTypes()
  {
    return mAttributeTypes;
  }

  @Override
  public final boolean hasAttribute(final AttributeType pAttributeType)
  {
    boolean res;
    switch (pAttributeType) {
      case ACTIVE:
        res = mHasAuiActive;
        break;
      case NAME:
        res = mHasAuiName;
        break;
      case TAG:
        res = mHasAuiTag;
        break;
      default:
        res = super.hasAttribute(pAttributeType);
    }
    return res;
  }

  @Override
  public final String getAttribute(final AttributeType pAttributeType)
  {
    String res;
    switch (pAttributeType) {
      case ACTIVE:
        // The boolean is encoded as "1" or "0" to match the numeric text setAttribute accepts.
        res = mAuiActive? "1" : "0";
        break;
      case NAME:
        res = mAuiName;
        break;
      case TAG:
        res = mAuiTag;
        break;
      default:
        res = super.getAttribute(pAttributeType);
    }
    return res;
  }

  @Override
  public void setAttribute(final AttributeType pAttributeType, final String pValue)
  {
    switch (pAttributeType) {
      case ACTIVE:
        // Any nonzero integer counts as active: "2" gives true and is read back as "1".
        // Non-numeric text makes parseInt throw NumberFormatException before the flag is set.
        mAuiActive = Integer.parseInt(pValue) != 0;
        mHasAuiActive = true;
        break;
      case NAME:
        mAuiName = pValue;
        mHasAuiName = true;
        break;
      case TAG:
        mAuiTag = pValue;
        mHasAuiTag = true;
        break;
      default:
        // Other attributes are handled by AbstractNode
    }
    super.setAttribute(pAttributeType, pValue);
  }

  /*
   * Public members
   */
  public final boolean isAuiActive()
  {
    return mAuiActive;
  }

  @Override
  public final String getAuiName()
  {
    return mAuiName;
  }

  public final String getAuiTag()
  {
    return mAuiTag;
  }

  public final boolean hasAuiActive()
  {
    return mHasAuiActive;
  }

  @Override
  public final boolean hasAuiName()
  {
    return mHasAuiName;
  }

  public final boolean hasAuiTag()
  {
    return mHasAuiTag;
  }

  @Override
  public final void onAdded()
  {
    // Finds the nearest WindowNode ancestor. If there is none, the dialog is not inside a window
    // and gets the action-bar menu controller.
    final WindowNode windowNode = getAncestor(WindowNode.class);
    if (windowNode == null) {
      mController = new ActionBarMenuController(this);
    }
    else {
      if (windowNode.getAuiWindowType() == WindowType.NAVIGATOR) {
        // A navigator window accepts a single dialog only
        final Iterable<IActionContainerNode> actionContainers =
            windowNode.getChildren(IActionContainerNode.class);
        final Iterator<IActionContainerNode> containerIterator = actionContainers.iterator();
        // Takes the first action-container child of the window. The check below passes only if
        // that first container is this dialog and nothing follows it. For example, a navigator
        // window holding this dialog plus one more container is rejected.
        final IActionContainerNode windowNavigatorDialogNode = containerIterator.next();
        if ((windowNavigatorDialogNode == this) && !containerIterator.hasNext()) {
          mController = new NavigatorDialogController(this);
        }
        else {
          // No controller is assigned on this path.
          windowNode.getApplication().throwUnsupportedOperationException(
              "Sub-dialogs are not allowed in navigator windows");
        }
      }
      else {
        mController = new ActionBarMenuController(this);
      }
    }
  }
  
  @Override
  public final AbstractController getController() {
  	return mController;
  }

  @Override
  public IMenuActionNode getActionNode(String pActionName)
  {
    // Returns the first child, in iteration order, whose action name equals pActionName, or null
    // if no child matches.
    for (IMenuActionNode action : getChildren(IMenuActionNode.class)) {
      if (action.getActionName().equals(pActionName)) {
        return action;
      }
    }
    return null;
  }

  @Override
  public boolean containsActionWithImage()
  {
    // Only ActionNode children are examined. Other IMenuActionNode kinds do not count toward the
    // result.
    for (ActionNode action : getChildren(ActionNode.class)) {
      if (action.hasAuiImage()) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean isActive()
  {
    // Returns the same field as isAuiActive.
    return mAuiActive;
  }
}
