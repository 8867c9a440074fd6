/*
 * Gives toolbar separator nodes a controller that keeps no state and overrides nothing.
 */
package com.torberex.gma.client.controllers;

import com.torberex.gma.client.model.ToolBarSeparatorNode;

public class ToolBarSeparatorController extends AbstractController {

  public ToolBarSeparatorController(ToolBarSeparatorNode pToolBarSeparatorNode) {
  }
}
