/*
 * A node in the client model tree that stores a fixed list of attributes as typed fields, each
 * paired with a flag saying whether it has been set. setAttribute parses the incoming string into
 * the matching field and raises its flag, then passes the same pair to AbstractNode. getAttribute
 * turns each field back into a string: booleans as "1" or "0", ints in decimal, and DialogType,
 * Visibility and VariableType through getDvmName. hasAttribute reports the flag. Attribute types
 * outside the list fall through to the superclass in all three methods, and the typed getters and
 * hasAui* methods read the same fields directly.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;

public final class PhantomMatrixNode extends AbstractNode {

	/**
	 * Attribute types this node kind handles itself, matching the cases of the three switches
	 * below. The array is static and getAttributeTypes returns it as is, so every instance shares
	 * it and callers must not change its entries.
	 */
	private static final AttributeType[] mAttributeTypes = new AttributeType[]{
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
		AttributeType.VAR_TYPE
	};

	/**
	 * All typed fields start at their declared defaults and every presence flag starts false,
	 * until setAttribute is called for that attribute.
	 */
	public PhantomMatrixNode(Application app, int idRef, AbstractNode parent) {
		super(app, idRef, parent);
	}

	@Override
	public final NodeType getType() {
		// Fixed kind tag for this node class, which cannot be subclassed because the class is
		// final.
		return NodeType.PHANTOM_MATRIX;
	}

	@Override
	public AttributeType[] getAttributeTypes() {
		return mAttributeTypes;
	}

	/**
	 * Answers whether a value was ever stored through setAttribute, not whether the attribute is
	 * supported. A listed attribute still at its default, such as CURRENT_ROW at -1, returns
	 * false.
	 */
	@Override
	public final boolean hasAttribute(AttributeType attr) {

		boolean result;

        // A null attr makes this enum switch throw NullPointerException before any case runs, and
        // the same holds in getAttribute and setAttribute.
        switch (attr) {

		case ACTIVE:
			result = mHasAuiActive;
			break;

		case BUFFER_SIZE:
			result = mHasAuiBufferSize;
			break;

		case COL_NAME:
			result = mHasAuiColName;
			break;

		case COLUMN_COUNT:
			result = mHasAuiColumnCount;
			break;

		case CURRENT_ROW:
			result = mHasAuiCurrentRow;
			break;

		case CURSOR:
			result = mHasAuiCursor;
			break;

		case CURSOR2:
			result = mHasAuiCursor2;
			break;

		case DEFAULT_VALUE:
			result = mHasAuiDefaultValue;
			break;

		case DIALOG_TYPE:
			result = mHasAuiDialogType;
			break;

		case DIRTY:
			result = mHasAuiDirty;
			break;

		case FIELD_ID:
			result = mHasAuiFieldId;
			break;

		case HIDDEN:
			result = mHasAuiHidden;
			break;

		case INCLUDE:
			result = mHasAuiInclude;
			break;

		case NAME:
			result = mHasAuiName;
			break;

		case NO_ENTRY:
			result = mHasAuiNoEntry;
			break;

		case NOT_NULL:
			result = mHasAuiNotNull;
			break;

		case NUM_ALIGN:
			result = mHasAuiNumAlign;
			break;

		case OFFSET:
			result = mHasAuiOffset;
			break;

		case PAGE_SIZE:
			result = mHasAuiPageSize;
			break;

		case REQUIRED:
			result = mHasAuiRequired;
			break;

		case SCREEN_RECORD:
			result = mHasAuiScreenRecord;
			break;

		case SIZE:
			result = mHasAuiSize;
			break;

		case SQL_TAB_NAME:
			result = mHasAuiSqlTabName;
			break;

		case SQL_TYPE:
			result = mHasAuiSqlType;
			break;

		case STEP_X:
			result = mHasAuiStepX;
			break;

		case STEP_Y:
			result = mHasAuiStepY;
			break;

		case TAB_INDEX:
			result = mHasAuiTabIndex;
			break;

		case TAB_INDEX_RT:
			result = mHasAuiTabIndexRt;
			break;

		case TAG:
			result = mHasAuiTag;
			break;

		case TEXT:
			result = mHasAuiText;
			break;

		case TOUCHED:
			result = mHasAuiTouched;
			break;

		case UNHIDABLE:
			result = mHasAuiUnhidable;
			break;

		case UNMOVABLE:
			result = mHasAuiUnmovable;
			break;

		case UNSIZABLE:
			result = mHasAuiUnsizable;
			break;

		case UNSORTABLE:
			result = mHasAuiUnsortable;
			break;

		case VAR_TYPE:
			result = mHasAuiVarType;
			break;

		// Attribute types not held by this class are answered by the base node.
		default:
			result = super.hasAttribute(attr);
			break;

		}

        return result;
	}

	/**
	 * Always yields a string, even for attributes never set, because each field has a default. For
	 * example, an untouched node reports CURRENT_ROW as "-1" and BUFFER_SIZE as "0".
	 */
	@Override
	public final String getAttribute(AttributeType attr) {

		String s;

        switch (attr) {

		case ACTIVE:
			// Booleans are written as "1" or "0". A value set as "7" is stored as true and read
			// back as "1", so the round trip is not textually exact.
			s = mAuiActive ? "1" :  "0";
			break;

		case BUFFER_SIZE:
			s = Integer.toString(mAuiBufferSize);
			break;

		case COL_NAME:
			// String fields are returned exactly as stored. If setAttribute was given null for one
			// of them, null comes back here.
			s = mAuiColName;
			break;

		case COLUMN_COUNT:
			s = Integer.toString(mAuiColumnCount);
			break;

		case CURRENT_ROW:
			s = Integer.toString(mAuiCurrentRow);
			break;

		case CURSOR:
			s = Integer.toString(mAuiCursor);
			break;

		case CURSOR2:
			s = Integer.toString(mAuiCursor2);
			break;

		case DEFAULT_VALUE:
			s = mAuiDefaultValue;
			break;

		case DIALOG_TYPE:
			// Enum-like fields are rendered by their own getDvmName, which is the text form that
			// setAttribute reads back through fromDvmName.
			s = mAuiDialogType.getDvmName();
			break;

		case DIRTY:
			s = mAuiDirty ? "1" :  "0";
			break;

		case FIELD_ID:
			s = Integer.toString(mAuiFieldId);
			break;

		case HIDDEN:
			s = mAuiHidden.getDvmName();
			break;

		case INCLUDE:
			s = mAuiInclude;
			break;

		case NAME:
			s = mAuiName;
			break;

		case NO_ENTRY:
			s = mAuiNoEntry ? "1" :  "0";
			break;

		case NOT_NULL:
			s = mAuiNotNull ? "1" :  "0";
			break;

		case NUM_ALIGN:
			s = mAuiNumAlign ? "1" :  "0";
			break;

		case OFFSET:
			s = Integer.toString(mAuiOffset);
			break;

		case PAGE_SIZE:
			s = Integer.toString(mAuiPageSize);
			break;

		case REQUIRED:
			s = mAuiRequired ? "1" :  "0";
			break;

		case SCREEN_RECORD:
			s = mAuiScreenRecord;
			break;

		case SIZE:
			s = Integer.toString(mAuiSize);
			break;

		case SQL_TAB_NAME:
			s = mAuiSqlTabName;
			break;

		case SQL_TYPE:
			s = mAuiSqlType;
			break;

		case STEP_X:
			s = Integer.toString(mAuiStepX);
			break;

		case STEP_Y:
			s = Integer.toString(mAuiStepY);
			break;

		case TAB_INDEX:
			s = Integer.toString(mAuiTabIndex);
			break;

		case TAB_INDEX_RT:
			s = Integer.toString(mAuiTabIndexRt);
			break;

		case TAG:
			s = mAuiTag;
			break;

		case TEXT:
			s = mAuiText;
			break;

		case TOUCHED:
			s = mAuiTouched ? "1" :  "0";
			break;

		case UNHIDABLE:
			s = mAuiUnhidable ? "1" :  "0";
			break;

		case UNMOVABLE:
			s = mAuiUnmovable ? "1" :  "0";
			break;

		case UNSIZABLE:
			s = mAuiUnsizable ? "1" :  "0";
			break;

		case UNSORTABLE:
			s = mAuiUnsortable ? "1" :  "0";
			break;

		case VAR_TYPE:
			// The VariableType object renders itself. Before any set, this is the instance made by
			// its no-argument constructor.
			s = mAuiVarType.getDvmName();
			break;

		default:
			// Unlisted attribute types are read from the base node.
			s = super.getAttribute(attr);
			break;

		}

        return s;
	}

	/**
	 * Parses value according to the attribute's field type and stores it, overwriting any earlier
	 * value. Setting the same attribute twice keeps the last value, and its flag stays true. If
	 * Integer.parseInt throws NumberFormatException, for example on "", "abc", null, or
	 * "2147483648" (which exceeds int), the field and flag keep their old values and the
	 * superclass call at the end is never reached.
	 */
	@Override
	public void setAttribute(AttributeType attr, String value) {

        switch (attr) {

		case ACTIVE:
			// Any nonzero integer counts as true: "1", "-1" and "5" all set true, and "0" sets
			// false. Text such as "true" is not a number and throws.
			mAuiActive = Integer.parseInt(value) != 0;
			mHasAuiActive = true;
			break;

		case BUFFER_SIZE:
			mAuiBufferSize = Integer.parseInt(value);
			mHasAuiBufferSize = true;
			break;

		case COL_NAME:
			// Text attributes are stored with no parsing or trimming, so any string, including an
			// empty one, is accepted and marks the attribute present.
			mAuiColName = value;
			mHasAuiColName = true;
			break;

		case COLUMN_COUNT:
			mAuiColumnCount = Integer.parseInt(value);
			mHasAuiColumnCount = true;
			break;

		case CURRENT_ROW:
			mAuiCurrentRow = Integer.parseInt(value);
			mHasAuiCurrentRow = true;
			break;

		case CURSOR:
			mAuiCursor = Integer.parseInt(value);
			mHasAuiCursor = true;
			break;

		case CURSOR2:
			mAuiCursor2 = Integer.parseInt(value);
			mHasAuiCursor2 = true;
			break;

		case DEFAULT_VALUE:
			mAuiDefaultValue = value;
			mHasAuiDefaultValue = true;
			break;

		case DIALOG_TYPE:
			// The conversion from text to DialogType is left to DialogType.fromDvmName. The flag
			// is raised after the call returns, so it is only set if that call succeeds.
			mAuiDialogType = DialogType.fromDvmName(value);
			mHasAuiDialogType = true;
			break;

		case DIRTY:
			mAuiDirty = Integer.parseInt(value) != 0;
			mHasAuiDirty = true;
			break;

		case FIELD_ID:
			mAuiFieldId = Integer.parseInt(value);
			mHasAuiFieldId = true;
			break;

		case HIDDEN:
			// The conversion is left to Visibility.fromDvmName; getAttribute reports the result
			// through getDvmName.
			mAuiHidden = Visibility.fromDvmName(value);
			mHasAuiHidden = true;
			break;

		case INCLUDE:
			mAuiInclude = value;
			mHasAuiInclude = true;
			break;

		case NAME:
			mAuiName = value;
			mHasAuiName = true;
			break;

		case NO_ENTRY:
			mAuiNoEntry = Integer.parseInt(value) != 0;
			mHasAuiNoEntry = true;
			break;

		case NOT_NULL:
			mAuiNotNull = Integer.parseInt(value) != 0;
			mHasAuiNotNull = true;
			break;

		case NUM_ALIGN:
			mAuiNumAlign = Integer.parseInt(value) != 0;
			mHasAuiNumAlign = true;
			break;

		case OFFSET:
			mAuiOffset = Integer.parseInt(value);
			mHasAuiOffset = true;
			break;

		case PAGE_SIZE:
			mAuiPageSize = Integer.parseInt(value);
			mHasAuiPageSize = true;
			break;

		case REQUIRED:
			mAuiRequired = Integer.parseInt(value) != 0;
			mHasAuiRequired = true;
			break;

		case SCREEN_RECORD:
			mAuiScreenRecord = value;
			mHasAuiScreenRecord = true;
			break;

		case SIZE:
			mAuiSize = Integer.parseInt(value);
			mHasAuiSize = true;
			break;

		case SQL_TAB_NAME:
			mAuiSqlTabName = value;
			mHasAuiSqlTabName = true;
			break;

		case SQL_TYPE:
			mAuiSqlType = value;
			mHasAuiSqlType = true;
			break;

		case STEP_X:
			mAuiStepX = Integer.parseInt(value);
			mHasAuiStepX = true;
			break;

		case STEP_Y:
			mAuiStepY = Integer.parseInt(value);
			mHasAuiStepY = true;
			break;

		case TAB_INDEX:
			mAuiTabIndex = Integer.parseInt(value);
			mHasAuiTabIndex = true;
			break;

		case TAB_INDEX_RT:
			mAuiTabIndexRt = Integer.parseInt(value);
			mHasAuiTabIndexRt = true;
			break;

		case TAG:
			mAuiTag = value;
			mHasAuiTag = true;
			break;

		case TEXT:
			mAuiText = value;
			mHasAuiText = true;
			break;

		case TOUCHED:
			mAuiTouched = Integer.parseInt(value) != 0;
			mHasAuiTouched = true;
			break;

		case UNHIDABLE:
			mAuiUnhidable = Integer.parseInt(value) != 0;
			mHasAuiUnhidable = true;
			break;

		case UNMOVABLE:
			mAuiUnmovable = Integer.parseInt(value) != 0;
			mHasAuiUnmovable = true;
			break;

		case UNSIZABLE:
			mAuiUnsizable = Integer.parseInt(value) != 0;
			mHasAuiUnsizable = true;
			break;

		case UNSORTABLE:
			mAuiUnsortable = Integer.parseInt(value) != 0;
			mHasAuiUnsortable = true;
			break;

		case VAR_TYPE:
			// A new VariableType is built from the text, replacing the earlier instance rather
			// than updating it.
			mAuiVarType = new VariableType(value);
			mHasAuiVarType = true;
			break;

		// Unlisted attribute types change no field here, but they still reach the superclass
		// below.
		default:
			break;

		}

		// Runs after the switch for every attribute type, listed or not, so the base node also
		// receives each value this class has just stored.
		super.setAttribute(attr, value);
	}

	/**
	 * The typed getters return the field without checking its flag. Use the matching hasAui*
	 * method to tell a default apart from a value that was really set.
	 */
	public final boolean isAuiActive() {
		return mAuiActive;
	}

	public final int getAuiBufferSize() {
		return mAuiBufferSize;
	}

	public final String getAuiColName() {
		return mAuiColName;
	}

	public final int getAuiColumnCount() {
		return mAuiColumnCount;
	}

	public final int getAuiCurrentRow() {
		return mAuiCurrentRow;
	}

	public final int getAuiCursor() {
		return mAuiCursor;
	}

	public final int getAuiCursor2() {
		return mAuiCursor2;
	}

	public final String getAuiDefaultValue() {
		return mAuiDefaultValue;
	}

	public final DialogType getAuiDialogType() {
		return mAuiDialogType;
	}

	public final boolean isAuiDirty() {
		return mAuiDirty;
	}

	public final int getAuiFieldId() {
		return mAuiFieldId;
	}

	public final Visibility getAuiHidden() {
		return mAuiHidden;
	}

	public final String getAuiInclude() {
		return mAuiInclude;
	}

	public final String getAuiName() {
		return mAuiName;
	}

	public final boolean isAuiNoEntry() {
		return mAuiNoEntry;
	}

	public final boolean isAuiNotNull() {
		return mAuiNotNull;
	}

	public final boolean isAuiNumAlign() {
		return mAuiNumAlign;
	}

	public final int getAuiOffset() {
		return mAuiOffset;
	}

	public final int getAuiPageSize() {
		return mAuiPageSize;
	}

	public final boolean isAuiRequired() {
		return mAuiRequired;
	}

	public final String getAuiScreenRecord() {
		return mAuiScreenRecord;
	}

	public final int getAuiSize() {
		return mAuiSize;
	}

	public final String getAuiSqlTabName() {
		return mAuiSqlTabName;
	}

	public final String getAuiSqlType() {
		return mAuiSqlType;
	}

	public final int getAuiStepX() {
		return mAuiStepX;
	}

	public final int getAuiStepY() {
		return mAuiStepY;
	}

	public final int getAuiTabIndex() {
		return mAuiTabIndex;
	}

	public final int getAuiTabIndexRt() {
		return mAuiTabIndexRt;
	}

	public final String getAuiTag() {
		return mAuiTag;
	}

	public final String getAuiText() {
		return mAuiText;
	}

	public final boolean isAuiTouched() {
		return mAuiTouched;
	}

	public final boolean isAuiUnhidable() {
		return mAuiUnhidable;
	}

	public final boolean isAuiUnmovable() {
		return mAuiUnmovable;
	}

	public final boolean isAuiUnsizable() {
		return mAuiUnsizable;
	}

	public final boolean isAuiUnsortable() {
		return mAuiUnsortable;
	}

	/**
	 * Returns the stored VariableType instance itself, which setAttribute replaces with a new
	 * object on each VAR_TYPE update.
	 */
	public VariableType getAuiVarType() {
		return mAuiVarType;
	}

	/**
	 * Each hasAui* method returns the same flag that hasAttribute returns for the matching
	 * attribute type.
	 */
	public final boolean hasAuiActive() {
		return mHasAuiActive;
	}

	public final boolean hasAuiBufferSize() {
		return mHasAuiBufferSize;
	}

	public final boolean hasAuiColName() {
		return mHasAuiColName;
	}

	public final boolean hasAuiColumnCount() {
		return mHasAuiColumnCount;
	}

	public final boolean hasAuiCurrentRow() {
		return mHasAuiCurrentRow;
	}

	public final boolean hasAuiCursor() {
		return mHasAuiCursor;
	}

	public final boolean hasAuiCursor2() {
		return mHasAuiCursor2;
	}

	public final boolean hasAuiDefaultValue() {
		return mHasAuiDefaultValue;
	}

	public final boolean hasAuiDialogType() {
		return mHasAuiDialogType;
	}

	public final boolean hasAuiDirty() {
		return mHasAuiDirty;
	}

	public final boolean hasAuiFieldId() {
		return mHasAuiFieldId;
	}

	public final boolean hasAuiHidden() {
		return mHasAuiHidden;
	}

	public final boolean hasAuiInclude() {
		return mHasAuiInclude;
	}

	public final boolean hasAuiName() {
		return mHasAuiName;
	}

	public final boolean hasAuiNoEntry() {
		return mHasAuiNoEntry;
	}

	public final boolean hasAuiNotNull() {
		return mHasAuiNotNull;
	}

	public final boolean hasAuiNumAlign() {
		return mHasAuiNumAlign;
	}

	public final boolean hasAuiOffset() {
		return mHasAuiOffset;
	}

	public final boolean hasAuiPageSize() {
		return mHasAuiPageSize;
	}

	public final boolean hasAuiRequired() {
		return mHasAuiRequired;
	}

	public final boolean hasAuiScreenRecord() {
		return mHasAuiScreenRecord;
	}

	public final boolean hasAuiSize() {
		return mHasAuiSize;
	}

	public final boolean hasAuiSqlTabName() {
		return mHasAuiSqlTabName;
	}

	public final boolean hasAuiSqlType() {
		return mHasAuiSqlType;
	}

	public final boolean hasAuiStepX() {
		return mHasAuiStepX;
	}

	public final boolean hasAuiStepY() {
		return mHasAuiStepY;
	}

	public final boolean hasAuiTabIndex() {
		return mHasAuiTabIndex;
	}

	public final boolean hasAuiTabIndexRt() {
		return mHasAuiTabIndexRt;
	}

	public final boolean hasAuiTag() {
		return mHasAuiTag;
	}

	public final boolean hasAuiText() {
		return mHasAuiText;
	}

	public final boolean hasAuiTouched() {
		return mHasAuiTouched;
	}

	public final boolean hasAuiUnhidable() {
		return mHasAuiUnhidable;
	}

	public final boolean hasAuiUnmovable() {
		return mHasAuiUnmovable;
	}

	public final boolean hasAuiUnsizable() {
		return mHasAuiUnsizable;
	}

	public final boolean hasAuiUnsortable() {
		return mHasAuiUnsortable;
	}

	public final boolean hasAuiVarType() {
		return mHasAuiVarType;
	}

	/**
	 * Defaults reported by getAttribute and the typed getters until setAttribute stores a value:
	 * false for booleans, 0 for most ints, and "" for strings.
	 */
	private boolean mAuiActive = false;
	private int mAuiBufferSize = 0;
	private String mAuiColName = "";
	private int mAuiColumnCount = 0;
	/**
	 * Unlike the other int fields, this one starts at -1, so an unset current row reads as -1
	 * rather than 0.
	 */
	private int mAuiCurrentRow = -1;
	private int mAuiCursor = 0;
	private int mAuiCursor2 = 0;
	private String mAuiDefaultValue = "";
	/**
	 * Starting values for the enum-like fields; these are what getDvmName renders while the
	 * attribute is unset.
	 */
	private DialogType mAuiDialogType = DialogType.NONE;
	private boolean mAuiDirty = false;
	private int mAuiFieldId = 0;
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
	 * Each node gets its own VariableType from the no-argument constructor, so instances never
	 * share one before VAR_TYPE is set.
	 */
	private VariableType mAuiVarType = new VariableType();
	/**
	 * Presence flags, one for each typed field above. Only setAttribute turns a flag on, and only
	 * after its value was converted without an exception. No code in this class turns a flag back
	 * off.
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

}
