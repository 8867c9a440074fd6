/*
 * Keeps the dialog type, name and tag of a DialogInfo node, converting the dialog type between its
 * text form and the DialogType enum. setAttribute parses incoming text into fields and sets a
 * presence flag for each. getAttribute turns the fields back into text, and the typed getters
 * return them directly. Unknown attribute types are delegated to AbstractNode in every accessor.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;

/**
 * This class models a &lt;DialogInfo&gt; dvm node, storing all its properties.
 */
public final class DialogInfoNode extends AbstractNode {
  /**
   * Attribute types that getAttributeTypes reports. The static array is shared and returned as is,
   * so it must not be altered by callers.
   */
  private final static AttributeType[] mAttributeTypes = {
      AttributeType.DIALOG_TYPE,
      AttributeType.NAME,
      AttributeType.TAG
      };

  /**
   * Starts as DialogType.NONE, so before any value arrives getAttribute(DIALOG_TYPE) returns
   * NONE's dvm name. hasAuiDialogType distinguishes that default from a received value.
   */
  private DialogType mAuiDialogType = DialogType.NONE;
  private String mAuiName = "";
  private String mAuiTag = "";

  private boolean mHasAuiDialogType = false;
  private boolean mHasAuiName = false;
  private boolean mHasAuiTag  = false;

  public DialogInfoNode(final Application pApplication, final int pIdRef,
      final AbstractNode pParent) {
    super(pApplication, pIdRef, pParent);
  }
 
  /*
   * AbstractNode methods implementation 
   */
  @Override
  public final NodeType getType() {
    return NodeType.DIALOG_INFO;
  }
  
  @Override
  public AttributeType[] getAttributeTypes() {
    return mAttributeTypes;
  }

  @Override
  public final boolean hasAttribute(AttributeType pAttributeType) {
    boolean res;
    switch (pAttributeType) {
      case DIALOG_TYPE:
        res = mHasAuiDialogType;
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
  public final String getAttribute(AttributeType pAttributeType) {
    String res;
    switch (pAttributeType) {
      case DIALOG_TYPE:
        // The text is rebuilt from the stored enum through getDvmName, so the string returned is
        // the enum's dvm name rather than the original text passed to setAttribute.
        res = mAuiDialogType.getDvmName();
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
  public void setAttribute(AttributeType pAttributeType, String pValue) {
    switch (pAttributeType) {
      case DIALOG_TYPE:
        // The text is stored only as the DialogType that fromDvmName produces. The presence flag
        // is set on the next line, after the conversion.
        mAuiDialogType = DialogType.fromDvmName(pValue);
        mHasAuiDialogType = true;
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
    // Runs for every attribute type, so AbstractNode receives handled values too, after the local
    // fields change.
    super.setAttribute(pAttributeType, pValue); 
  }
  
  /*
   * Public members 
   */

  public final DialogType getAuiDialogType() {
    return mAuiDialogType;
  }

  public final String getAuiName() {
    return mAuiName;
  }

  public final String getAuiTag() {
    return mAuiTag;
  }
  
  public final boolean hasAuiDialogType() {
    return mHasAuiDialogType;
  }

  public final boolean hasAuiName() {
    return mHasAuiName;
  }

  public final boolean hasAuiTag() {
    return mHasAuiTag;
  }
}
