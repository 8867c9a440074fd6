/*
 * Stores the drag-and-drop state of a DragDropInfo node: acceptance, buffer, copy and move
 * permissions, feedback, a referenced id, MIME types, the operation, a name and a tag.
 * setAttribute parses each incoming string into a typed field and raises its presence flag.
 * getAttribute turns the field back into text, and the typed getters return the fields directly.
 * Numeric flags use "1" and "0", enums use their dvm names, and the id uses decimal text.
 * Attribute types outside this set go to AbstractNode.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;

/**
 * This class models a &lt;DragDropInfo&gt; dvm node, storing all its properties.
 */
public final class DragDropInfoNode extends AbstractNode {
  /**
   * The eleven attribute types reported by getAttributeTypes. The static array is shared across
   * instances and returned without copying.
   */
  private final static AttributeType[] mAttributeTypes = {
      AttributeType.DND_ACCEPTED,
      AttributeType.DND_BUFFER,
      AttributeType.DND_CAN_COPY,
      AttributeType.DND_CAN_MOVE,
      AttributeType.DND_FEEDBACK,
      AttributeType.DND_ID_REF,
      AttributeType.DND_MIME_TYPES,
      AttributeType.DND_OPERATION,
      AttributeType.DND_REQUIRED_MIME_TYPE,
      AttributeType.NAME,
      AttributeType.TAG
      };

  /**
   * These defaults are what getAttribute and the getters return before a value arrives: false
   * booleans, empty strings, id 0, INSERT feedback and NONE operation.
   */
  private boolean mAuiDndAccepted = false;
  private String mAuiDndBuffer = "";
  private boolean mAuiDndCanCopy = false;
  private boolean mAuiDndCanMove = false;
  private DndFeedback mAuiDndFeedback = DndFeedback.INSERT;
  private int mAuiDndIdRef = 0;
  private String mAuiDndMimeTypes = "";
  private DndOperation mAuiDndOperation = DndOperation.NONE;
  private String mAuiDndRequiredMimeType = "";
  private String mAuiName = "";
  private String mAuiTag = "";

  /**
   * Each flag becomes true on the first setAttribute for its type and is not cleared in this
   * class. This distinguishes a default value from a received one, for example a received "0" from
   * the initial false.
   */
  private boolean mHasAuiDndAccepted = false;
  private boolean mHasAuiDndBuffer = false;
  private boolean mHasAuiDndCanCopy = false;
  private boolean mHasAuiDndCanMove = false;
  private boolean mHasAuiDndFeedback = false;
  private boolean mHasAuiDndIdRef = false;
  private boolean mHasAuiDndMimeTypes = false;
  private boolean mHasAuiDndOperation = false;
  private boolean mHasAuiDndRequiredMimeType = false;
  private boolean mHasAuiName = false;
  private boolean mHasAuiTag  = false;

  public DragDropInfoNode(final Application pApplication, final int pIdRef,
      final AbstractNode pParent) {
    super(pApplication, pIdRef, pParent);
  }
  
  /*
   * AbstractNode methods implementation 
   */
  @Override
  public final NodeType getType() {
    return NodeType.DRAG_DROP_INFO;
  }
  
  @Override
  public AttributeType[] getAttributeTypes() {
    return mAttributeTypes;
  }

  @Override
  public final boolean hasAttribute(AttributeType pAttributeType) {
    boolean res;
    switch (pAttributeType) {
      case DND_ACCEPTED:
    	res = mHasAuiDndAccepted;
        break;
      case DND_BUFFER:
    	res = mHasAuiDndBuffer;
        break;
      case DND_CAN_COPY:
  	    res = mHasAuiDndCanCopy;
  	    break;
      case DND_CAN_MOVE:
  	    res = mHasAuiDndCanMove;
  	    break;
      case DND_FEEDBACK:
  	    res = mHasAuiDndFeedback;
  	    break;
      case DND_ID_REF:
    	res = mHasAuiDndIdRef;
        break;
      case DND_MIME_TYPES:
  	    res = mHasAuiDndMimeTypes;
  	    break;
      case DND_OPERATION:
  	    res = mHasAuiDndOperation;
  	    break;
      case DND_REQUIRED_MIME_TYPE:
  	    res = mHasAuiDndRequiredMimeType;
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
      case DND_ACCEPTED:
        // Booleans become "1" or "0", so a stored "5" is read back as "1".
        res = mAuiDndAccepted? "1" : "0";
        break;
      case DND_BUFFER:
        res = mAuiDndBuffer;
        break;
      case DND_CAN_COPY:
        res = mAuiDndCanCopy? "1" : "0";
        break;
      case DND_CAN_MOVE:
        res = mAuiDndCanMove? "1" : "0";
        break;
      case DND_FEEDBACK:
        res = mAuiDndFeedback.getDvmName();
        break;
      case DND_ID_REF:
        // The id is rendered in decimal from the parsed int, so text set as "007" reads back as
        // "7".
        res = Integer.toString(mAuiDndIdRef);
        break;
      case DND_MIME_TYPES:
        res = mAuiDndMimeTypes;
        break;
      case DND_OPERATION:
        res = mAuiDndOperation.getDvmName();
        break;
      case DND_REQUIRED_MIME_TYPE:
        res = mAuiDndRequiredMimeType;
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
	  case DND_ACCEPTED:
	    // Any nonzero integer means true. Non-numeric text throws NumberFormatException from
	    // parseInt, leaving both the value and its flag unchanged.
	    mAuiDndAccepted = Integer.parseInt(pValue) != 0;
	    mHasAuiDndAccepted = true;
	    break;
	  case DND_BUFFER:
		mAuiDndBuffer = pValue;
	    mHasAuiDndBuffer = true;
	    break;
	  case DND_CAN_COPY:
	    mAuiDndCanCopy = Integer.parseInt(pValue) != 0;
	    mHasAuiDndCanCopy = true;
	    break;
	  case DND_CAN_MOVE:
	    mAuiDndCanMove = Integer.parseInt(pValue) != 0;
	    mHasAuiDndCanMove = true;
	    break;
	  case DND_FEEDBACK:
	    // Feedback and operation are kept as enums converted by fromDvmName. getAttribute returns
	    // their dvm names, not the raw input.
	    mAuiDndFeedback = DndFeedback.fromDvmName(pValue);
	    mHasAuiDndFeedback = true;
	    break;
	  case DND_ID_REF:
		// The text must fit an int. For example, "3000000000" exceeds the int range, so parseInt
		// throws NumberFormatException and neither field is updated.
		mAuiDndIdRef = Integer.parseInt(pValue);
	    mHasAuiDndIdRef = true;
	    break;
	  // The MIME type list is stored as one unparsed string.
	  case DND_MIME_TYPES:
		mAuiDndMimeTypes = pValue;
	    mHasAuiDndMimeTypes = true;
	    break;
	  case DND_OPERATION:
	    mAuiDndOperation = DndOperation.fromDvmName(pValue);
	    mHasAuiDndOperation = true;
	    break;
	  case DND_REQUIRED_MIME_TYPE:
		mAuiDndRequiredMimeType = pValue;
	    mHasAuiDndRequiredMimeType = true;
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
    // Invoked after the switch for every type, so AbstractNode also receives values this class
    // already stored.
    super.setAttribute(pAttributeType, pValue);
  }
  
  /*
   * Public members 
   */

  public final boolean isAuiDndAccepted() {
    return mAuiDndAccepted;
  }

  public final String getAuiDndBuffer() {
    return mAuiDndBuffer;
  }

  public final boolean isAuiDndCanCopy() {
    return mAuiDndCanCopy;
  }

  public final boolean isAuiDndCanMove() {
    return mAuiDndCanMove;
  }

  public final DndFeedback getAuiDndFeedback() {
    return mAuiDndFeedback;
  }

  /**
   * Returns the parsed integer, 0 until DND_ID_REF is set. Check hasAuiDndIdRef to tell a received
   * 0 from the default.
   */
  public final int getAuiDndIdRef() {
    return mAuiDndIdRef;
  }

  public final String getAuiDndMimeTypes() {
    return mAuiDndMimeTypes;
  }

  public final DndOperation getAuiDndOperation() {
    return mAuiDndOperation;
  }

  public final String getAuiDndRequiredMimeType() {
    return mAuiDndRequiredMimeType;
  }

  public final String getAuiName() {
    return mAuiName;
  }

  public final String getAuiTag() {
    return mAuiTag;
  }

  public final boolean hasAuiDndAccepted() {
    return mHasAuiDndAccepted;
  }

  public final boolean hasAuiDndBuffer() {
    return mHasAuiDndBuffer;
  }

  public final boolean hasAuiDndCanCopy() {
    return mHasAuiDndCanCopy;
  }

  public final boolean hasAuiDndCanMove() {
    return mHasAuiDndCanMove;
  }

  public final boolean hasAuiDndFeedback() {
    return mHasAuiDndFeedback;
  }

  public final boolean hasAuiDndIdRef() {
    return mHasAuiDndIdRef;
  }

  public final boolean hasAuiDndMimeTypes() {
    return mHasAuiDndMimeTypes;
  }

  public final boolean hasAuiDndOperation() {
    return mHasAuiDndOperation;
  }

  public final boolean hasAuiDndRequiredMimeType() {
    return mHasAuiDndRequiredMimeType;
  }

  public final boolean hasAuiName() {
    return mHasAuiName;
  }

  public final boolean hasAuiTag() {
    return mHasAuiTag;
  }
}
