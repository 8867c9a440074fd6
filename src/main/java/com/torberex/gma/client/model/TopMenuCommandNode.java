/*
 * Holds one top-menu command's attributes as typed fields, each paired with a flag that records
 * whether setAttribute has supplied it. Strings arrive through setAttribute and are converted per
 * attribute: integer parse, a non-zero test for a boolean, or a Visibility lookup. getAttribute
 * turns the fields back into strings, while the typed getters and the IActionNode methods read the
 * same fields directly. Attributes not listed here go to the superclass, and onAdded decides
 * whether getController ever returns a controller.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.client.controllers.TopMenuCommandController;

public final class TopMenuCommandNode extends AbstractNode implements IActionNode {
  /**
   * getAttributeTypes hands out this shared static array itself, so callers must not modify it.
   */
  private static final AttributeType[] mAttributeTypes = {
      AttributeType.ACCELERATOR_NAME,
      AttributeType.ACTION_ACTIVE,
      AttributeType.ACTION_ID_REF,
      AttributeType.COMMENT,
      AttributeType.HIDDEN,
      AttributeType.IMAGE,
      AttributeType.NAME,
      AttributeType.STYLE,
      AttributeType.TAG,
      AttributeType.TEXT,
  };

  /**
   * Defaults reported by getAttribute and the getters until setAttribute replaces them; for
   * example, an unset ACTION_ID_REF reads back as "-1".
   */
  private String mAuiAcceleratorName = "";
  private boolean mAuiActionActive = false;
  private int mAuiActionIdRef = -1;
  private String mAuiComment = "";
  private Visibility mAuiHidden = Visibility.VISIBLE;
  private String mAuiImage = "";
  private String mAuiName = "";
  private String mAuiStyle = "";
  private String mAuiTag = "";
  private String mAuiText = "";

  /**
   * Only setAttribute sets these, and nothing resets them, so they tell a supplied value from a
   * default even when the supplied value equals the default, such as an explicit empty TEXT.
   */
  private boolean mHasAuiAcceleratorName = false;
  private boolean mHasAuiActionActive = false;
  private boolean mHasAuiActionIdRef = false;
  private boolean mHasAuiComment = false;
  private boolean mHasAuiHidden = false;
  private boolean mHasAuiImage = false;
  private boolean mHasAuiName = false;
  private boolean mHasAuiStyle = false;
  private boolean mHasAuiTag = false;
  private boolean mHasAuiText = false;

  public TopMenuCommandNode(Application app, int id, AbstractNode parent) {
    super(app, id, parent);
  }

  @Override
  public final NodeType getType() {
    return NodeType.TOP_MENU_COMMAND;
  }

  @Override
  public AttributeType[] getAttributeTypes() {
    return mAttributeTypes;
  }

  /**
   * Answers from the presence flags for this node's own attributes and defers all others to the
   * superclass; true means setAttribute was called, not that the value is non-empty.
   */
  @Override
  public final boolean hasAttribute(AttributeType attr) {
    boolean result;

    switch (attr) {
      case ACCELERATOR_NAME:
        result = this.mHasAuiAcceleratorName;
        break;
      case ACTION_ACTIVE:
        result = this.mHasAuiActionActive;
        break;
      case ACTION_ID_REF:
        result = this.mHasAuiActionIdRef;
        break;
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

  /**
   * Converts the typed fields back to strings: ACTION_ACTIVE becomes "1" or "0", so a stored "5"
   * reads back as "1", and ACTION_ID_REF becomes its decimal text.
   */
  @Override
  public final String getAttribute(AttributeType attr) {
    String result;

    switch (attr) {
      case ACCELERATOR_NAME:
        result = this.mAuiAcceleratorName;
        break;
      case ACTION_ACTIVE:
        result = this.mAuiActionActive ? "1" : "0";
        break;
      case ACTION_ID_REF:
        result = Integer.toString(this.mAuiActionIdRef);
        break;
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
   * Each recognised attribute writes its field before its flag, so a value that fails to convert
   * leaves both unchanged.
   */
  @Override
  public void setAttribute(AttributeType attr, String value) {
    switch (attr) {
      case ACCELERATOR_NAME:
        this.mAuiAcceleratorName = value;
        this.mHasAuiAcceleratorName = true;
        break;
      case ACTION_ACTIVE:
        // Any non-zero integer counts as active: "0" gives false, while "1" or "-3" give true;
        // non-numeric text throws NumberFormatException.
        this.mAuiActionActive = Integer.parseInt(value) != 0;
        this.mHasAuiActionActive = true;
        break;
      case ACTION_ID_REF:
        // Integer.parseInt throws for text that is not a decimal int, such as "12a" or a number
        // beyond the int range.
        this.mAuiActionIdRef = Integer.parseInt(value);
        this.mHasAuiActionIdRef = true;
        break;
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

    // Reached for every attribute, including those handled above, so the superclass also sees each
    // assignment.
    super.setAttribute(attr, value);
  }

  public final String getAuiAcceleratorName() {
    return this.mAuiAcceleratorName;
  }

  public final boolean isAuiActionActive() {
    return this.mAuiActionActive;
  }

  public final int getAuiActionIdRef() {
    return this.mAuiActionIdRef;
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

  public final boolean hasAuiAcceleratorName() {
    return this.mHasAuiAcceleratorName;
  }

  public final boolean hasAuiActionActive() {
    return this.mHasAuiActionActive;
  }

  public final boolean hasAuiActionIdRef() {
    return this.mHasAuiActionIdRef;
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
   * Null before onAdded runs, and it stays null for a command that lies under a navigator window.
   */
  private TopMenuCommandController mTopMenuCommandController;
  /**
   * Builds the controller when getAncestor finds no WindowNode or when that window's type is
   * anything but NAVIGATOR; calling it again replaces the controller with a new one.
   */
  @Override
  public final void onAdded() {
    // Ignore all actions in the navigator.
    WindowNode windowNode = getAncestor(WindowNode.class);
    if (windowNode == null || windowNode.getAuiWindowType() != WindowType.NAVIGATOR) {
      this.mTopMenuCommandController = new TopMenuCommandController(this);
    }
  }

  /**
   * May return null; see onAdded.
   */
  @Override
  public TopMenuCommandController getController() { return this.mTopMenuCommandController; }

  /**
   * The IActionNode methods read the same ACTION_ACTIVE, NAME and TEXT fields as the getters;
   * hasActionName and hasActionText use the presence flags, so a name set to "" still counts as
   * present.
   */
  @Override
  public boolean isActionActive() {
    return mAuiActionActive;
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
    return mAuiName;
  }

  @Override
  public String getActionText() {
    return mAuiText;
  }

}
