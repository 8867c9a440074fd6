/*
 * Keeps the attributes of a matrix node in a client-side model tree as typed fields. Each field is
 * paired with a flag that records whether a value for it has ever been received. setAttribute
 * parses incoming strings into those fields, sets the matching flag, and then always forwards to
 * the parent class. getAttribute turns the fields back into strings, and hasAttribute reports the
 * flags; attribute types not handled here fall through to AbstractNode in both. Adding this node
 * reports the matrix type as unsupported through the application.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;

import java.util.ArrayList;

public final class MatrixNode extends AbstractNode
  implements
    IMultipleValuesNode
{
  /**
   * Typed attribute values, read back through the getters and getAttribute. Until setAttribute
   * stores a value for an attribute, its field keeps the initial value declared here, and the
   * matching mHas flag stays false.
   */
  private boolean mAuiActive = false;
  private int mAuiBufferSize = 0;
  private String mAuiColName = "";
  private int mAuiColumnCount = 0;
  /**
   * Starts at -1 rather than 0, unlike the other int attributes, so getAttribute(CURRENT_ROW)
   * returns "-1" for a node that never received a current row.
   */
  private int mAuiCurrentRow = -1;
  private int mAuiCursor = 0;
  private int mAuiCursor2 = 0;
  private String mAuiDefaultValue = "";
  /**
   * Defaults to DialogType.NONE, and getAttribute reports it by its getDvmName even when no dialog
   * type was ever set.
   */
  private DialogType mAuiDialogType = DialogType.NONE;
  private boolean mAuiDirty = false;
  private int mAuiFieldId = 0;
  /**
   * Defaults to VISIBLE, so an unset HIDDEN attribute still formats through getDvmName like a set
   * one.
   */
  private Visibility mAuiHidden = Visibility.VISIBLE;
  private String mAuiInclude = "";
  private String mAuiName = "";
  private boolean mAuiNoEntry = false;
  private boolean mAuiNotNull = false;
  private boolean mAuiNumAlign = false;
  private int mAuiOffset = 0;
  private int mAuiPageSize = 0;
  private boolean mAuiRequired = false;
  private String mAuiScreenRecord = "";
  private int mAuiSize = 0;
  private String mAuiSqlTabName = "";
  private String mAuiSqlType = "";
  private int mAuiStepX = 0;
  private int mAuiStepY = 0;
  private int mAuiTabIndex = 0;
  private int mAuiTabIndexRt = 0;
  private String mAuiTag = "";
  private String mAuiText = "";
  private boolean mAuiTouched = false;
  private boolean mAuiUnhidable = false;
  private boolean mAuiUnmovable = false;
  private boolean mAuiUnsizable = false;
  private boolean mAuiUnsortable = false;
  /**
   * Starts as a default-constructed VariableType; setAttribute(VAR_TYPE) replaces the whole object
   * with one built from the incoming string instead of changing this one.
   */
  private VariableType mAuiVarType = new VariableType();

  /**
   * Presence flags, one per typed field. Each starts false and becomes true only when setAttribute
   * handles its attribute, and no shown code sets one back to false. hasAttribute and the hasAui
   * methods read them to tell a received value from a declared default.
   */
  private boolean mHasAuiActive = false;
  private boolean mHasAuiBufferSize = false;
  private boolean mHasAuiColName = false;
  private boolean mHasAuiColumnCount = false;
  private boolean mHasAuiCurrentRow = false;
  private boolean mHasAuiCursor = false;
  private boolean mHasAuiCursor2 = false;
  private boolean mHasAuiDefaultValue = false;
  private boolean mHasAuiDialogType = false;
  private boolean mHasAuiDirty = false;
  private boolean mHasAuiFieldId = false;
  private boolean mHasAuiHidden = false;
  private boolean mHasAuiInclude = false;
  private boolean mHasAuiName = false;
  private boolean mHasAuiNoEntry = false;
  private boolean mHasAuiNotNull = false;
  private boolean mHasAuiNumAlign = false;
  private boolean mHasAuiOffset = false;
  private boolean mHasAuiPageSize = false;
  private boolean mHasAuiRequired = false;
  private boolean mHasAuiScreenRecord = false;
  private boolean mHasAuiSize = false;
  private boolean mHasAuiSqlTabName = false;
  private boolean mHasAuiSqlType = false;
  private boolean mHasAuiStepX = false;
  private boolean mHasAuiStepY = false;
  private boolean mHasAuiTabIndex = false;
  private boolean mHasAuiTabIndexRt = false;
  private boolean mHasAuiTag = false;
  private boolean mHasAuiText = false;
  private boolean mHasAuiTouched = false;
  private boolean mHasAuiUnhidable = false;
  private boolean mHasAuiUnmovable = false;
  private boolean mHasAuiUnsizable = false;
  private boolean mHasAuiUnsortable = false;
  private boolean mHasAuiVarType = false;

  /**
   * Lists the attribute types that the switches below handle locally, in the same order as the
   * fields. It is static, so all matrix nodes share this one array.
   */
  private static final AttributeType[] mAttributeTypes = new AttributeType[]
  {
    AttributeType.ACTIVE,
    AttributeType.BUFFER_SIZE,
    AttributeType.COL_NAME,
    AttributeType.COLUMN_COUNT,
    AttributeType.CURRENT_ROW,
    AttributeType.CURSOR,
    AttributeType.CURSOR2,
    AttributeType.DEFAULT_VALUE,
    AttributeType.DIALOG_TYPE,
    AttributeType.DIRTY,
    AttributeType.FIELD_ID,
    AttributeType.HIDDEN,
    AttributeType.INCLUDE,
    AttributeType.NAME,
    AttributeType.NO_ENTRY,
    AttributeType.NOT_NULL,
    AttributeType.NUM_ALIGN,
    AttributeType.OFFSET,
    AttributeType.PAGE_SIZE,
    AttributeType.REQUIRED,
    AttributeType.SCREEN_RECORD,
    AttributeType.SIZE,
    AttributeType.SQL_TAB_NAME,
    AttributeType.SQL_TYPE,
    AttributeType.STEP_X,
    AttributeType.STEP_Y,
    AttributeType.TAB_INDEX,
    AttributeType.TAB_INDEX_RT,
    AttributeType.TAG,
    AttributeType.TEXT,
    AttributeType.TOUCHED,
    AttributeType.UNHIDABLE,
    AttributeType.UNMOVABLE,
    AttributeType.UNSIZABLE,
    AttributeType.UNSORTABLE,
    AttributeType.VAR_TYPE,
  };

  /**
   * Passes the application, reference id and parent to AbstractNode; every attribute starts at its
   * declared default with its presence flag false.
   */
  public MatrixNode(Application app, int idRef, AbstractNode parent)
  {
    super(app, idRef, parent);
  }

  @Override
  public final NodeType getType()
  {
    return NodeType.MATRIX;
  }

  /**
   * Returns the shared static array itself, not a copy, so a caller that writes into it changes
   * the list for every MatrixNode.
   */
  public AttributeType[] getAttributeTypes() {
    return mAttributeTypes;
  }

  @Override
  public final boolean hasAttribute(AttributeType attr)
  {
    // Answers from the local presence flag for the listed types, so the result means "a value was
    // received", not "the value differs from the default".
    boolean retValue;
    switch (attr)
    {
    case ACTIVE : retValue = mHasAuiActive; break;
    case BUFFER_SIZE : retValue = mHasAuiBufferSize; break;
    case COL_NAME : retValue = mHasAuiColName; break;
    case COLUMN_COUNT : retValue = mHasAuiColumnCount; break;
    case CURRENT_ROW : retValue = mHasAuiCurrentRow; break;
    case CURSOR : retValue = mHasAuiCursor; break;
    case CURSOR2 : retValue = mHasAuiCursor2; break;
    case DEFAULT_VALUE : retValue = mHasAuiDefaultValue; break;
    case DIALOG_TYPE : retValue = mHasAuiDialogType; break;
    case DIRTY : retValue = mHasAuiDirty; break;
    case FIELD_ID : retValue = mHasAuiFieldId; break;
    case HIDDEN : retValue = mHasAuiHidden; break;
    case INCLUDE : retValue = mHasAuiInclude; break;
    case NAME : retValue = mHasAuiName; break;
    case NO_ENTRY : retValue = mHasAuiNoEntry; break;
    case NOT_NULL : retValue = mHasAuiNotNull; break;
    case NUM_ALIGN : retValue = mHasAuiNumAlign; break;
    case OFFSET : retValue = mHasAuiOffset; break;
    case PAGE_SIZE : retValue = mHasAuiPageSize; break;
    case REQUIRED : retValue = mHasAuiRequired; break;
    case SCREEN_RECORD : retValue = mHasAuiScreenRecord; break;
    case SIZE : retValue = mHasAuiSize; break;
    case SQL_TAB_NAME : retValue = mHasAuiSqlTabName; break;
    case SQL_TYPE : retValue = mHasAuiSqlType; break;
    case STEP_X : retValue = mHasAuiStepX; break;
    case STEP_Y : retValue = mHasAuiStepY; break;
    case TAB_INDEX : retValue = mHasAuiTabIndex; break;
    case TAB_INDEX_RT : retValue = mHasAuiTabIndexRt; break;
    case TAG : retValue = mHasAuiTag; break;
    case TEXT : retValue = mHasAuiText; break;
    case TOUCHED : retValue = mHasAuiTouched; break;
    case UNHIDABLE : retValue = mHasAuiUnhidable; break;
    case UNMOVABLE : retValue = mHasAuiUnmovable; break;
    case UNSIZABLE : retValue = mHasAuiUnsizable; break;
    case UNSORTABLE : retValue = mHasAuiUnsortable; break;
    case VAR_TYPE : retValue = mHasAuiVarType; break;
    // Types not handled locally are answered by AbstractNode, which decides presence for
    // attributes common to all nodes.
    default:retValue = super.hasAttribute(attr);
    }
    return retValue;
  }

  /**
   * Formats the typed value as a string: booleans become "1" or "0", ints become decimal text, and
   * enumerated or variable types use getDvmName. Types not handled locally are delegated to
   * AbstractNode.
   */
  public final String getAttribute(AttributeType attr)
  {
    String retValue;
    switch (attr)
    {
    // A boolean round trip normalises its text: after setAttribute(ACTIVE, "5") the field is true,
    // so this returns "1", not "5".
    case ACTIVE : retValue = mAuiActive?"1":"0"; break;
    case BUFFER_SIZE : retValue = Integer.toString(mAuiBufferSize); break;
    case COL_NAME : retValue = mAuiColName; break;
    case COLUMN_COUNT : retValue = Integer.toString(mAuiColumnCount); break;
    case CURRENT_ROW : retValue = Integer.toString(mAuiCurrentRow); break;
    case CURSOR : retValue = Integer.toString(mAuiCursor); break;
    case CURSOR2 : retValue = Integer.toString(mAuiCursor2); break;
    case DEFAULT_VALUE : retValue = mAuiDefaultValue; break;
    // Enumerated values are reported by their getDvmName, the same form that fromDvmName reads in
    // setAttribute.
    case DIALOG_TYPE : retValue = mAuiDialogType.getDvmName(); break;
    case DIRTY : retValue = mAuiDirty?"1":"0"; break;
    case FIELD_ID : retValue = Integer.toString(mAuiFieldId); break;
    case HIDDEN : retValue = mAuiHidden.getDvmName(); break;
    case INCLUDE : retValue = mAuiInclude; break;
    case NAME : retValue = mAuiName; break;
    case NO_ENTRY : retValue = mAuiNoEntry?"1":"0"; break;
    case NOT_NULL : retValue = mAuiNotNull?"1":"0"; break;
    case NUM_ALIGN : retValue = mAuiNumAlign?"1":"0"; break;
    case OFFSET : retValue = Integer.toString(mAuiOffset); break;
    case PAGE_SIZE : retValue = Integer.toString(mAuiPageSize); break;
    case REQUIRED : retValue = mAuiRequired?"1":"0"; break;
    case SCREEN_RECORD : retValue = mAuiScreenRecord; break;
    case SIZE : retValue = Integer.toString(mAuiSize); break;
    case SQL_TAB_NAME : retValue = mAuiSqlTabName; break;
    case SQL_TYPE : retValue = mAuiSqlType; break;
    case STEP_X : retValue = Integer.toString(mAuiStepX); break;
    case STEP_Y : retValue = Integer.toString(mAuiStepY); break;
    case TAB_INDEX : retValue = Integer.toString(mAuiTabIndex); break;
    case TAB_INDEX_RT : retValue = Integer.toString(mAuiTabIndexRt); break;
    case TAG : retValue = mAuiTag; break;
    case TEXT : retValue = mAuiText; break;
    case TOUCHED : retValue = mAuiTouched?"1":"0"; break;
    case UNHIDABLE : retValue = mAuiUnhidable?"1":"0"; break;
    case UNMOVABLE : retValue = mAuiUnmovable?"1":"0"; break;
    case UNSIZABLE : retValue = mAuiUnsizable?"1":"0"; break;
    case UNSORTABLE : retValue = mAuiUnsortable?"1":"0"; break;
    case VAR_TYPE : retValue = mAuiVarType.getDvmName(); break;
    default : retValue = super.getAttribute(attr);
    }
    return retValue;
  }

  /**
   * Parses the string into the typed field for the given attribute and then marks that attribute
   * as present. Integer.parseInt throws NumberFormatException on text that is not a decimal int,
   * or on null. When that happens, neither the field nor its flag changes, and super.setAttribute
   * is not reached.
   */
  public void setAttribute(AttributeType attr, String value)
  {
    switch (attr)
    {
    case ACTIVE :
      // Any non-zero integer counts as true: "1", "2" and "-1" all set the flag to true, and only
      // "0" gives false.
      mAuiActive = Integer.parseInt(value) != 0;
      mHasAuiActive = true;
      break;
    case BUFFER_SIZE :
      mAuiBufferSize = Integer.parseInt(value);
      mHasAuiBufferSize = true;
      break;
    // String attributes are stored exactly as given, with no parsing, so an empty string is stored
    // as a present value with its flag set.
    case COL_NAME : mAuiColName = value; mHasAuiColName = true; break;
    case COLUMN_COUNT :
      mAuiColumnCount = Integer.parseInt(value);
      mHasAuiColumnCount = true;
      break;
    case CURRENT_ROW :
      mAuiCurrentRow = Integer.parseInt(value);
      mHasAuiCurrentRow = true;
      break;
    case CURSOR :
      mAuiCursor = Integer.parseInt(value);
      mHasAuiCursor = true;
      break;
    case CURSOR2 :
      mAuiCursor2 = Integer.parseInt(value);
      mHasAuiCursor2 = true;
      break;
    case DEFAULT_VALUE : mAuiDefaultValue = value; mHasAuiDefaultValue = true; break;
    // The dialog type is decoded from its name by DialogType.fromDvmName, so the accepted strings
    // are whatever that method recognises.
    case DIALOG_TYPE : mAuiDialogType = DialogType.fromDvmName(value); mHasAuiDialogType = true; break;
    case DIRTY : mAuiDirty = Integer.parseInt(value) != 0; mHasAuiDirty = true; break;
    case FIELD_ID :
      mAuiFieldId = Integer.parseInt(value);
      mHasAuiFieldId = true;
      break;
    // The visibility is decoded by Visibility.fromDvmName, which mirrors getDvmName in
    // getAttribute.
    case HIDDEN : mAuiHidden = Visibility.fromDvmName(value); mHasAuiHidden = true; break;
    case INCLUDE : mAuiInclude = value; mHasAuiInclude = true; break;
    case NAME : mAuiName = value; mHasAuiName = true; break;
    case NO_ENTRY : mAuiNoEntry = Integer.parseInt(value) != 0; mHasAuiNoEntry = true; break;
    case NOT_NULL : mAuiNotNull = Integer.parseInt(value) != 0; mHasAuiNotNull = true; break;
    case NUM_ALIGN : mAuiNumAlign = Integer.parseInt(value) != 0; mHasAuiNumAlign = true; break;
    case OFFSET :
      mAuiOffset = Integer.parseInt(value);
      mHasAuiOffset = true;
      break;
    case PAGE_SIZE :
      mAuiPageSize = Integer.parseInt(value);
      mHasAuiPageSize = true;
      break;
    case REQUIRED : mAuiRequired = Integer.parseInt(value) != 0; mHasAuiRequired = true; break;
    case SCREEN_RECORD : mAuiScreenRecord = value; mHasAuiScreenRecord = true; break;
    case SIZE :
      mAuiSize = Integer.parseInt(value);
      mHasAuiSize = true;
      break;
    case SQL_TAB_NAME : mAuiSqlTabName = value; mHasAuiSqlTabName = true; break;
    case SQL_TYPE : mAuiSqlType = value; mHasAuiSqlType = true; break;
    case STEP_X :
      mAuiStepX = Integer.parseInt(value);
      mHasAuiStepX = true;
      break;
    case STEP_Y :
      mAuiStepY = Integer.parseInt(value);
      mHasAuiStepY = true;
      break;
    case TAB_INDEX :
      mAuiTabIndex = Integer.parseInt(value);
      mHasAuiTabIndex = true;
      break;
    case TAB_INDEX_RT :
      mAuiTabIndexRt = Integer.parseInt(value);
      mHasAuiTabIndexRt = true;
      break;
    case TAG : mAuiTag = value; mHasAuiTag = true; break;
    case TEXT : mAuiText = value; mHasAuiText = true; break;
    case TOUCHED : mAuiTouched = Integer.parseInt(value) != 0; mHasAuiTouched = true; break;
    case UNHIDABLE : mAuiUnhidable = Integer.parseInt(value) != 0; mHasAuiUnhidable = true; break;
    case UNMOVABLE : mAuiUnmovable = Integer.parseInt(value) != 0; mHasAuiUnmovable = true; break;
    case UNSIZABLE : mAuiUnsizable = Integer.parseInt(value) != 0; mHasAuiUnsizable = true; break;
    case UNSORTABLE : mAuiUnsortable = Integer.parseInt(value) != 0; mHasAuiUnsortable = true; break;
    // A new VariableType is built from the string, so getAuiVarType returns a different object
    // after each VAR_TYPE update.
    case VAR_TYPE : mAuiVarType = new VariableType(value); mHasAuiVarType = true; break;
    }
    // Runs for every attribute, including the ones just stored locally, and only after the local
    // switch. Types missing from the switch (which has no default case) are handled only by
    // AbstractNode.
    super.setAttribute(attr, value);
  }

  /**
   * Returns the stored flag; false both before any ACTIVE value arrives and after a "0" arrives,
   * and hasAuiActive tells the two apart.
   */
  public final boolean isAuiActive()
  {
    return mAuiActive;
  }

  public final int getAuiBufferSize()
  {
    return mAuiBufferSize;
  }

  @Override
  public final String getAuiColName()
  {
    return mAuiColName;
  }

  public final int getAuiColumnCount()
  {
    return mAuiColumnCount;
  }

  /**
   * Returns -1 until a CURRENT_ROW value arrives, so callers can tell "no row" apart from row 0
   * without consulting the presence flag.
   */
  public final int getAuiCurrentRow()
  {
    return mAuiCurrentRow;
  }

  /**
   * Returns 0 both when no cursor was received and when "0" was received; hasAuiCursor
   * distinguishes the two.
   */
  @Override
  public final int getAuiCursor()
  {
    return mAuiCursor;
  }

  @Override
  public final int getAuiCursor2()
  {
    return mAuiCursor2;
  }

  @Override
  public final String getAuiDefaultValue()
  {
    return mAuiDefaultValue;
  }

  @Override
  public final DialogType getAuiDialogType()
  {
    return mAuiDialogType;
  }

  @Override
  public final boolean isAuiDirty()
  {
    return mAuiDirty;
  }

  @Override
  public final int getAuiFieldId()
  {
    return mAuiFieldId;
  }

  /**
   * Returns VISIBLE until a HIDDEN value arrives.
   */
  @Override
  public final Visibility getAuiHidden()
  {
    return mAuiHidden;
  }

  @Override
  public final String getAuiInclude()
  {
    return mAuiInclude;
  }

  @Override
  public final String getAuiName()
  {
    return mAuiName;
  }

  @Override
  public final boolean isAuiNoEntry()
  {
    return mAuiNoEntry;
  }

  @Override
  public final boolean isAuiNotNull()
  {
    return mAuiNotNull;
  }

  @Override
  public final boolean isAuiNumAlign()
  {
    return mAuiNumAlign;
  }

  public final int getAuiOffset()
  {
    return mAuiOffset;
  }

  public final int getAuiPageSize()
  {
    return mAuiPageSize;
  }

  @Override
  public final boolean isAuiRequired()
  {
    return mAuiRequired;
  }

  public final String getAuiScreenRecord()
  {
    return mAuiScreenRecord;
  }

  public final int getAuiSize()
  {
    return mAuiSize;
  }

  @Override
  public final String getAuiSqlTabName()
  {
    return mAuiSqlTabName;
  }

  @Override
  public final String getAuiSqlType()
  {
    return mAuiSqlType;
  }

  public final int getAuiStepX()
  {
    return mAuiStepX;
  }

  public final int getAuiStepY()
  {
    return mAuiStepY;
  }

  @Override
  public final int getAuiTabIndex()
  {
    return mAuiTabIndex;
  }

  @Override
  public final int getAuiTabIndexRt()
  {
    return mAuiTabIndexRt;
  }

  @Override
  public final String getAuiTag()
  {
    return mAuiTag;
  }

  @Override
  public final String getAuiText()
  {
    return mAuiText;
  }

  @Override
  public final boolean isAuiTouched()
  {
    return mAuiTouched;
  }

  @Override
  public final boolean isAuiUnhidable()
  {
    return mAuiUnhidable;
  }

  @Override
  public final boolean isAuiUnmovable()
  {
    return mAuiUnmovable;
  }

  @Override
  public final boolean isAuiUnsizable()
  {
    return mAuiUnsizable;
  }

  @Override
  public final boolean isAuiUnsortable()
  {
    return mAuiUnsortable;
  }

  /**
   * Returns the held object itself, not a copy, so changes made through it show up in later
   * getAttribute(VAR_TYPE) calls.
   */
  @Override
  public VariableType getAuiVarType()
  {
    return mAuiVarType;
  }

  /**
   * Reports whether setAttribute has handled ACTIVE at least once. It reads the same flag that
   * hasAttribute(ACTIVE) reads, so the two always agree.
   */
  @Override
  public final boolean hasAuiActive()
  {
    return mHasAuiActive;
  }

  public final boolean hasAuiBufferSize()
  {
    return mHasAuiBufferSize;
  }

  @Override
  public final boolean hasAuiColName()
  {
    return mHasAuiColName;
  }

  public final boolean hasAuiColumnCount()
  {
    return mHasAuiColumnCount;
  }

  /**
   * True only after a CURRENT_ROW value was parsed without error; a failed parse leaves it false
   * and leaves the row at -1.
   */
  public final boolean hasAuiCurrentRow()
  {
    return mHasAuiCurrentRow;
  }

  /**
   * After setAttribute(CURSOR, "0") this returns true while getAuiCursor still returns 0, the same
   * number it returns when nothing was set.
   */
  @Override
  public final boolean hasAuiCursor()
  {
    return mHasAuiCursor;
  }

  @Override
  public final boolean hasAuiCursor2()
  {
    return mHasAuiCursor2;
  }

  @Override
  public final boolean hasAuiDefaultValue()
  {
    return mHasAuiDefaultValue;
  }

  @Override
  public final boolean hasAuiDialogType()
  {
    return mHasAuiDialogType;
  }

  @Override
  public final boolean hasAuiDirty()
  {
    return mHasAuiDirty;
  }

  @Override
  public final boolean hasAuiFieldId()
  {
    return mHasAuiFieldId;
  }

  @Override
  public final boolean hasAuiHidden()
  {
    return mHasAuiHidden;
  }

  @Override
  public final boolean hasAuiInclude()
  {
    return mHasAuiInclude;
  }

  @Override
  public final boolean hasAuiName()
  {
    return mHasAuiName;
  }

  @Override
  public final boolean hasAuiNoEntry()
  {
    return mHasAuiNoEntry;
  }

  @Override
  public final boolean hasAuiNotNull()
  {
    return mHasAuiNotNull;
  }

  @Override
  public final boolean hasAuiNumAlign()
  {
    return mHasAuiNumAlign;
  }

  public final boolean hasAuiOffset()
  {
    return mHasAuiOffset;
  }

  public final boolean hasAuiPageSize()
  {
    return mHasAuiPageSize;
  }

  @Override
  public final boolean hasAuiRequired()
  {
    return mHasAuiRequired;
  }

  public final boolean hasAuiScreenRecord()
  {
    return mHasAuiScreenRecord;
  }

  public final boolean hasAuiSize()
  {
    return mHasAuiSize;
  }

  @Override
  public final boolean hasAuiSqlTabName()
  {
    return mHasAuiSqlTabName;
  }

  @Override
  public final boolean hasAuiSqlType()
  {
    return mHasAuiSqlType;
  }

  public final boolean hasAuiStepX()
  {
    return mHasAuiStepX;
  }

  public final boolean hasAuiStepY()
  {
    return mHasAuiStepY;
  }

  @Override
  public final boolean hasAuiTabIndex()
  {
    return mHasAuiTabIndex;
  }

  @Override
  public final boolean hasAuiTabIndexRt()
  {
    return mHasAuiTabIndexRt;
  }

  @Override
  public final boolean hasAuiTag()
  {
    return mHasAuiTag;
  }

  @Override
  public final boolean hasAuiText()
  {
    return mHasAuiText;
  }

  @Override
  public final boolean hasAuiTouched()
  {
    return mHasAuiTouched;
  }

  @Override
  public final boolean hasAuiUnhidable()
  {
    return mHasAuiUnhidable;
  }

  @Override
  public final boolean hasAuiUnmovable()
  {
    return mHasAuiUnmovable;
  }

  @Override
  public final boolean hasAuiUnsizable()
  {
    return mHasAuiUnsizable;
  }

  @Override
  public final boolean hasAuiUnsortable()
  {
    return mHasAuiUnsortable;
  }

  /**
   * Becomes true on the first VAR_TYPE update, after the VariableType has been built from the
   * string.
   */
  @Override
  public final boolean hasAuiVarType()
  {
    return mHasAuiVarType;
  }

  /**
   * Called when the node is added; it hands the label "Matrix" to the application's
   * throwUnsupportedOperationException instead of setting anything up.
   */
  @Override
  public void onAdded()
  {
    getApplication().throwUnsupportedOperationException("Matrix");
  }

  /**
   * Makes no change to this node, to the value node, or to the attribute list passed in.
   */
  public void onSetValueAttributes(ValueNode valueNode, ArrayList<AttributeType> attributeType)
  {

  }
}
