/*
 * Keeps a top menu listed in the navigation drawer of its enclosing user interface. It registers
 * the menu on construction and unregisters it on removal, and after each of these, and after any
 * child addition, update or removal, it asks the user interface controller to refresh the drawer.
 */
package com.torberex.gma.client.controllers;

import com.torberex.gma.client.model.TopMenuNode;
import com.torberex.gma.client.model.UserInterfaceNode;

public class TopMenuController extends AbstractController {

  private final TopMenuNode mTopMenuNode;

  private final UserInterfaceNode mUserInterfaceNode;

  public TopMenuController(TopMenuNode pTopMenuNode) {
    mTopMenuNode = pTopMenuNode;
    mUserInterfaceNode = mTopMenuNode.getAncestor(UserInterfaceNode.class);
    
    // Register the menu in the drawer of the user interface
    load();
  }

  public void load() {
    // Registration happens before the refresh so that the redrawn drawer includes this menu.
    mUserInterfaceNode.getController().registerDrawerContainerNode(mTopMenuNode);
    mUserInterfaceNode.getController().notifyDrawerDataSetChanged();
  }

  @Override
  public final void onRemoved() {
    // The menu is unregistered first, so the refresh drops it from the drawer.
    mUserInterfaceNode.getController().unregisterDrawerContainerNode(mTopMenuNode);
    mUserInterfaceNode.getController().notifyDrawerDataSetChanged();
  }

  @Override
  public void onChildrenUpdated() {
    mUserInterfaceNode.getController().notifyDrawerDataSetChanged();
  }

  @Override
  public void onChildrenAdded() {
    mUserInterfaceNode.getController().notifyDrawerDataSetChanged();
  }

  @Override
  public void onChildrenRemoved() {
    mUserInterfaceNode.getController().notifyDrawerDataSetChanged();
  }
}
