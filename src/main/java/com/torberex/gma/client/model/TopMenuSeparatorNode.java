/*
 * Holds a top-menu separator's HIDDEN, NAME, STYLE and TAG attributes as typed fields with
 * presence flags. It follows the same set, get and has pattern as the other top-menu nodes,
 * deferring unknown attributes to the superclass and forwarding every setAttribute call to it.
 * Unlike the command, group and menu nodes, onAdded creates a controller without checking the
 * enclosing window, so after the node is added getController returns one.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.client.controllers.TopMenuSeparatorController;

public final class TopMenuSeparatorNode extends AbstractNode {
  /**
   * getAttributeTypes hands out this shared static array directly, so it must not be modified.
   */
  private static final AttributeType[] mAttributeTypes = {
      AttributeType.HIDDEN,
      AttributeType.NAME,
      AttributeType.STYLE,
      AttributeType.TAG,
  };

  /**
   * HIDDEN starts as Visibility.VISIBLE and the strings start empty until setAttribute supplies
   * values.
   */
  private Visibility mAuiHidden = Visibility.VISIBLE;
  private String mAuiName = "";
  private String mAuiStyle = "";
  private String mAuiTag = "";

  /**
   * Set only by setAttribute and never cleared, so they tell supplied values from defaults.
   */
  private boolean mHasAuiHidden = false;
  private boolean mHasAuiName = false;
  private boolean mHasAuiStyle = false;
  private boolean mHasAuiTag = false;

  public TopMenuSeparatorNode(Application app, int id, AbstractNode parent) {
    super(app, id, parent);
  }

  @Override
  public final NodeType getType() {
    return NodeType.TOP_MENU_SEPARATOR;
  }

  @Override
  public AttributeType[] getAttributeTypes() {
    return mAttributeTypes;
  }

  @Override
  public final boolean hasAttribute(AttributeType attr) {
    boolean result;

    switch (attr) {
      case HIDDEN:
        result = this.mHasAuiHidden;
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

  /**
   * HIDDEN is returned through Visibility.getDvmName; attributes outside this node's list go to
   * the superclass.
   */
  @Override
  public final String getAttribute(AttributeType attr) {
    String result;

    switch (attr) {
      case HIDDEN:
        result = this.mAuiHidden.getDvmName();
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
   * The flag is written after the field, so if Visibility.fromDvmName throws, HIDDEN stays
   * unmarked; the superclass call runs for every attribute.
   */
  @Override
  public void setAttribute(AttributeType attr, String value) {
    switch (attr) {
      case HIDDEN:
        this.mAuiHidden = Visibility.fromDvmName(value);
        this.mHasAuiHidden = true;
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

  public final Visibility getAuiHidden() {
    return this.mAuiHidden;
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

  public final boolean hasAuiHidden() {
    return this.mHasAuiHidden;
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
   * Null only until onAdded has run.
   */
  private TopMenuSeparatorController mTopMenuSeparatorController;
  /**
   * Each call creates a new controller, replacing any earlier one.
   */
  @Override
  public final void onAdded() {
    this.mTopMenuSeparatorController = new TopMenuSeparatorController(this);
  }

  @Override
  public TopMenuSeparatorController getController() { return this.mTopMenuSeparatorController; }

}
