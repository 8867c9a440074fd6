/*
 * Stores the seven attributes of a top-menu group as typed fields, with presence flags that only
 * setAttribute sets. getAttribute turns the fields back into strings, with HIDDEN going through
 * its Visibility name, and defers unknown attributes to the superclass. setAttribute always
 * forwards to the superclass after updating its own field. onAdded creates the group's controller
 * unless the group lies under a navigator window, so getController can return null.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.client.controllers.TopMenuGroupController;

public final class TopMenuGroupNode extends AbstractNode {
  /**
   * getAttributeTypes returns this shared static array as is, so changing it would change the
   * attribute list of every group node.
   */
  private static final AttributeType[] mAttributeTypes = {
      AttributeType.COMMENT,
      AttributeType.HIDDEN,
      AttributeType.IMAGE,
      AttributeType.NAME,
      AttributeType.STYLE,
      AttributeType.TAG,
      AttributeType.TEXT,
  };

  /**
   * Defaults returned until setAttribute supplies a value; HIDDEN starts as Visibility.VISIBLE.
   */
  private String mAuiComment = "";
  private Visibility mAuiHidden = Visibility.VISIBLE;
  private String mAuiImage = "";
  private String mAuiName = "";
  private String mAuiStyle = "";
  private String mAuiTag = "";
  private String mAuiText = "";

  /**
   * Only setAttribute sets these, and nothing resets them, so an explicitly supplied empty string
   * still counts as present.
   */
  private boolean mHasAuiComment = false;
  private boolean mHasAuiHidden = false;
  private boolean mHasAuiImage = false;
  private boolean mHasAuiName = false;
  private boolean mHasAuiStyle = false;
  private boolean mHasAuiTag = false;
  private boolean mHasAuiText = false;

  public TopMenuGroupNode(Application app, int id, AbstractNode parent) {
    super(app, id, parent);
  }

  @Override
  public final NodeType getType() {
    return NodeType.TOP_MENU_GROUP;
  }

  @Override
  public AttributeType[] getAttributeTypes() {
    return mAttributeTypes;
  }

  /**
   * True only after setAttribute was called for the attribute; attributes outside this node's list
   * are answered by the superclass.
   */
  @Override
  public final boolean hasAttribute(AttributeType attr) {
    boolean result;

    switch (attr) {
      case COMMENT:
        result = this.mHasAuiComment;
        break;
      case HIDDEN:
        result = this.mHasAuiHidden;
        break;
      case IMAGE:
        result = this.mHasAuiImage;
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
      case TEXT:
        result = this.mHasAuiText;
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
      case COMMENT:
        result = this.mAuiComment;
        break;
      case HIDDEN:
        result = this.mAuiHidden.getDvmName();
        break;
      case IMAGE:
        result = this.mAuiImage;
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
      case TEXT:
        result = this.mAuiText;
        break;
      default:
        result = super.getAttribute(attr);
        break;
    }
    return result;
  }

  /**
   * Attributes not listed here skip the switch but still reach the superclass call; the flag is
   * written after the field, so if Visibility.fromDvmName throws, HIDDEN stays unmarked.
   */
  @Override
  public void setAttribute(AttributeType attr, String value) {
    switch (attr) {
      case COMMENT:
        this.mAuiComment = value;
        this.mHasAuiComment = true;
        break;
      case HIDDEN:
        this.mAuiHidden = Visibility.fromDvmName(value);
        this.mHasAuiHidden = true;
        break;
      case IMAGE:
        this.mAuiImage = value;
        this.mHasAuiImage = true;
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
      case TEXT:
        this.mAuiText = value;
        this.mHasAuiText = true;
        break;
    }

    super.setAttribute(attr, value);
  }

  public final String getAuiComment() {
    return this.mAuiComment;
  }

  public final Visibility getAuiHidden() {
    return this.mAuiHidden;
  }

  public final String getAuiImage() {
    return this.mAuiImage;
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

  public final String getAuiText() {
    return this.mAuiText;
  }

  public final boolean hasAuiComment() {
    return this.mHasAuiComment;
  }

  public final boolean hasAuiHidden() {
    return this.mHasAuiHidden;
  }

  public final boolean hasAuiImage() {
    return this.mHasAuiImage;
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

  public final boolean hasAuiText() {
    return this.mHasAuiText;
  }


  /**
   * Null until onAdded runs, and left null for groups in a navigator window.
   */
  private TopMenuGroupController mTopMenuGroupController;
  /**
   * Builds the controller only when there is no WindowNode ancestor or when its window type
   * differs from NAVIGATOR; a second call replaces the controller.
   */
  @Override
  public final void onAdded() {
    // Ignore all actions in the navigator.
    WindowNode windowNode = getAncestor(WindowNode.class);
    if (windowNode == null || windowNode.getAuiWindowType() != WindowType.NAVIGATOR) {
      this.mTopMenuGroupController = new TopMenuGroupController(this);
    }
  }

  /**
   * Callers must handle null; see onAdded.
   */
  @Override
  public TopMenuGroupController getController() { return this.mTopMenuGroupController; }

}
