package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;

/**
 * Client-side model node of type PHANTOM_FORM_FIELD. Each attribute it handles is kept twice: once
 * as a typed field holding the parsed value, and once as a presence flag telling whether a value
 * was ever received. Attributes outside its list are left to AbstractNode.
 */
public final class PhantomFormFieldNode extends AbstractNode {

	// =========================================================================
	// CONSTS
	// =========================================================================

	private static final AttributeType mAttributeTypes[] = { //
			AttributeType.ACTIVE, AttributeType.COL_NAME, AttributeType.CURSOR, AttributeType.CURSOR2,
			AttributeType.DEFAULT_VALUE, AttributeType.DIALOG_TYPE, AttributeType.DIRTY, AttributeType.FIELD_ID,
			AttributeType.HIDDEN, AttributeType.INCLUDE, AttributeType.NAME, AttributeType.NO_ENTRY,
			AttributeType.NOT_NULL, AttributeType.NUM_ALIGN, AttributeType.REQUIRED, AttributeType.SCREEN_RECORD,
			AttributeType.SQL_TAB_NAME, AttributeType.SQL_TYPE, AttributeType.TAB_INDEX, AttributeType.TAB_INDEX_RT,
			AttributeType.TAG, AttributeType.TEXT, AttributeType.TOUCHED, AttributeType.UNHIDABLE,
			AttributeType.UNMOVABLE, AttributeType.UNSIZABLE, AttributeType.UNSORTABLE, AttributeType.VALUE,
			AttributeType.VAR_TYPE };

	// =========================================================================
	// PROPERTIES
	// =========================================================================

	private boolean mAuiActive = false;
	private String mAuiColName = "";
	private int mAuiCursor = 0;
	private int mAuiCursor2 = 0;
	private String mAuiDefaultValue = "";
	private DialogType mAuiDialogType = DialogType.NONE;
	private boolean mAuiDirty = false;
	private int mAuiFieldId = 0;
	private Visibility mAuiHidden = Visibility.VISIBLE;
	private String mAuiInclude = "";
	private String mAuiName = "";
	private boolean mAuiNoEntry = false;
	private boolean mAuiNotNull = false;
	private boolean mAuiNumAlign = false;
	private boolean mAuiRequired = false;
	private String mAuiScreenRecord = "";
	private String mAuiSqlTabName = "";
	private String mAuiSqlType = "";
	private int mAuiTabIndex = 0;
	private int mAuiTabIndexRt = 0;
	private String mAuiTag = "";
	private String mAuiText = "";
	private boolean mAuiTouched = false;
	private boolean mAuiUnhidable = false;
	private boolean mAuiUnmovable = false;
	private boolean mAuiUnsizable = false;
	private boolean mAuiUnsortable = false;
	private String mAuiValue = "";
	/**
	 * setAttribute replaces this instance with a new one rather than changing it. A reference
	 * obtained from getAuiVarType before an update keeps the older type.
	 */
	private VariableType mAuiVarType = new VariableType();

	/**
	 * Presence flags start false and are only ever set to true, in setAttribute; nothing here
	 * clears them. They are the only way to tell a received "" or 0 apart from the initial
	 * defaults above, since the value fields are never null at construction.
	 */
	private boolean mHasAuiActive = false;
	private boolean mHasAuiColName = false;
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
	private boolean mHasAuiRequired = false;
	private boolean mHasAuiScreenRecord = false;
	private boolean mHasAuiSqlTabName = false;
	private boolean mHasAuiSqlType = false;
	private boolean mHasAuiTabIndex = false;
	private boolean mHasAuiTabIndexRt = false;
	private boolean mHasAuiTag = false;
	private boolean mHasAuiText = false;
	private boolean mHasAuiTouched = false;
	private boolean mHasAuiUnhidable = false;
	private boolean mHasAuiUnmovable = false;
	private boolean mHasAuiUnsizable = false;
	private boolean mHasAuiUnsortable = false;
	private boolean mHasAuiValue = false;
	private boolean mHasAuiVarType = false;

	// =========================================================================
	// CONSTRUCTORS
	// =========================================================================

	public PhantomFormFieldNode(final Application application, final int idRef, final AbstractNode parent) {
		super(application, idRef, parent);
	}

	// =========================================================================
	// AbstractNode
	// =========================================================================

	@Override
	public final NodeType getType() {
		return NodeType.PHANTOM_FORM_FIELD;
	}

	/**
	 * Returns the shared static array itself, not a copy. It must list exactly the attributes
	 * handled in hasAttribute, getAttribute and setAttribute, because an entry missing from a
	 * switch falls through to the base class.
	 */
	@Override
	public AttributeType[] getAttributeTypes() {
		return mAttributeTypes;
	}

	/**
	 * Reports whether setAttribute has received a value for the attribute, not whether that value
	 * is non-empty or differs from the default. Attributes not handled here are answered by the
	 * base class.
	 */
	@Override
	public final boolean hasAttribute(final AttributeType attr) {
		boolean result = false;
		switch (attr) {
			case ACTIVE:
				result = mHasAuiActive;
				break;
			case COL_NAME:
				result = mHasAuiColName;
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
			case REQUIRED:
				result = mHasAuiRequired;
				break;
			case SCREEN_RECORD:
				result = mHasAuiScreenRecord;
				break;
			case SQL_TAB_NAME:
				result = mHasAuiSqlTabName;
				break;
			case SQL_TYPE:
				result = mHasAuiSqlType;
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
			case VALUE:
				result = mHasAuiValue;
				break;
			case VAR_TYPE:
				result = mHasAuiVarType;
				break;
			default:
				result = super.hasAttribute(attr);
				break;
		}
		return result;
	}

	/**
	 * Returns the stored value as text even when no value was ever received, so an unset CURSOR
	 * reads "0" and an unset NAME reads "". Use hasAttribute to tell the two cases apart. Booleans
	 * are always written back as "1" or "0", so a received "2" reads back as "1".
	 */
	@Override
	public final String getAttribute(final AttributeType id) {
		String result = null;
		switch (id) {
			case ACTIVE:
				result = mAuiActive ? "1" : "0";
				break;
			case COL_NAME:
				result = mAuiColName;
				break;
			case CURSOR:
				result = Integer.toString(mAuiCursor);
				break;
			case CURSOR2:
				result = Integer.toString(mAuiCursor2);
				break;
			case DEFAULT_VALUE:
				result = mAuiDefaultValue;
				break;
			case DIALOG_TYPE:
				result = mAuiDialogType.getDvmName();
				break;
			case DIRTY:
				result = mAuiDirty ? "1" : "0";
				break;
			case FIELD_ID:
				result = Integer.toString(mAuiFieldId);
				break;
			case HIDDEN:
				result = mAuiHidden.getDvmName();
				break;
			case INCLUDE:
				result = mAuiInclude;
				break;
			case NAME:
				result = mAuiName;
				break;
			case NO_ENTRY:
				result = mAuiNoEntry ? "1" : "0";
				break;
			case NOT_NULL:
				result = mAuiNotNull ? "1" : "0";
				break;
			case NUM_ALIGN:
				result = mAuiNumAlign ? "1" : "0";
				break;
			case REQUIRED:
				result = mAuiRequired ? "1" : "0";
				break;
			case SCREEN_RECORD:
				result = mAuiScreenRecord;
				break;
			case SQL_TAB_NAME:
				result = mAuiSqlTabName;
				break;
			case SQL_TYPE:
				result = mAuiSqlType;
				break;
			case TAB_INDEX:
				result = Integer.toString(mAuiTabIndex);
				break;
			case TAB_INDEX_RT:
				result = Integer.toString(mAuiTabIndexRt);
				break;
			case TAG:
				result = mAuiTag;
				break;
			case TEXT:
				result = mAuiText;
				break;
			case TOUCHED:
				result = mAuiTouched ? "1" : "0";
				break;
			case UNHIDABLE:
				result = mAuiUnhidable ? "1" : "0";
				break;
			case UNMOVABLE:
				result = mAuiUnmovable ? "1" : "0";
				break;
			case UNSIZABLE:
				result = mAuiUnsizable ? "1" : "0";
				break;
			case UNSORTABLE:
				result = mAuiUnsortable ? "1" : "0";
				break;
			case VALUE:
				result = mAuiValue;
				break;
			case VAR_TYPE:
				result = mAuiVarType.getDvmName();
				break;
			default:
				result = super.getAttribute(id);
				break;
		}
		return result;
	}

	/**
	 * Parses the value into the typed field, marks it present, and then always passes the same id
	 * and value on to the base class, for handled and unhandled ids alike. The typed field and its
	 * flag are set before the base class is called, and a parse failure in the switch skips the
	 * base call entirely.
	 */
	@Override
	public void setAttribute(final AttributeType id, final String value) {
		switch (id) {
			case ACTIVE:
				// Boolean attributes arrive as integers. Any non-zero number is true, so "1", "2"
				// and "-1" all give true, and only a zero value gives false. A value that is not a
				// decimal int, including null or "", makes Integer.parseInt throw
				// NumberFormatException. That happens before the flag and the base call, so the
				// old value, the presence flag and the base class are all left as they were.
				mAuiActive = Integer.parseInt(value) != 0;
				mHasAuiActive = true;
				break;
			case COL_NAME:
				// Text attributes are stored exactly as received, with no trimming and no null
				// check. An empty string still counts as present, and a stored null is what
				// getAttribute returns.
				mAuiColName = value;
				mHasAuiColName = true;
				break;
			case CURSOR:
				// Integer attributes follow the same parsing rule, and the text must fit in an
				// int. For example "2147483648" throws instead of wrapping, and the earlier value
				// stays.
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
				// The enum value is looked up with fromDvmName, and getAttribute turns it back
				// into text with getDvmName. A value read back therefore matches the one sent only
				// when the two agree.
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
			case REQUIRED:
				mAuiRequired = Integer.parseInt(value) != 0;
				mHasAuiRequired = true;
				break;
			case SCREEN_RECORD:
				mAuiScreenRecord = value;
				mHasAuiScreenRecord = true;
				break;
			case SQL_TAB_NAME:
				mAuiSqlTabName = value;
				mHasAuiSqlTabName = true;
				break;
			case SQL_TYPE:
				mAuiSqlType = value;
				mHasAuiSqlType = true;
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
			case VALUE:
				mAuiValue = value;
				mHasAuiValue = true;
				break;
			case VAR_TYPE:
				mAuiVarType = new VariableType(value);
				mHasAuiVarType = true;
				break;
			// Unhandled ids change nothing in this class; the base class call below still receives
			// them.
			default:
				break;
		}
		super.setAttribute(id, value);
	}

	// =========================================================================
	// ACCESSORS
	// =========================================================================

	/**
	 * @return The active property value
	 */
	public final boolean isAuiActive() {
		return mAuiActive;
	}

	/**
	 * @return The colName property value
	 */
	public final String getAuiColName() {
		return mAuiColName;
	}

	/**
	 * @return The cursor property value
	 */
	public final int getAuiCursor() {
		return mAuiCursor;
	}

	/**
	 * @return The cursor2 property value
	 */
	public final int getAuiCursor2() {
		return mAuiCursor2;
	}

	/**
	 * @return The defaultValue property value
	 */
	public final String getAuiDefaultValue() {
		return mAuiDefaultValue;
	}

	/**
	 * @return The dialogType property value
	 */
	public final DialogType getAuiDialogType() {
		return mAuiDialogType;
	}

	/**
	 * @return The dirty property value
	 */
	public final boolean isAuiDirty() {
		return mAuiDirty;
	}

	/**
	 * @return The fieldId property value
	 */
	public final int getAuiFieldId() {
		return mAuiFieldId;
	}

	/**
	 * @return The hidden property value
	 */
	public final Visibility getAuiHidden() {
		return mAuiHidden;
	}

	/**
	 * @return The include property value
	 */
	public final String getAuiInclude() {
		return mAuiInclude;
	}

	/**
	 * @return The name property value
	 */
	public final String getAuiName() {
		return mAuiName;
	}

	/**
	 * @return The noEntry property value
	 */
	public final boolean isAuiNoEntry() {
		return mAuiNoEntry;
	}

	/**
	 * @return The notNull property value
	 */
	public final boolean isAuiNotNull() {
		return mAuiNotNull;
	}

	/**
	 * @return The numAlign property value
	 */
	public final boolean isAuiNumAlign() {
		return mAuiNumAlign;
	}

	/**
	 * @return The required property value
	 */
	public final boolean isAuiRequired() {
		return mAuiRequired;
	}

	/**
	 * @return The screenRecord property value
	 */
	public final String getAuiScreenRecord() {
		return mAuiScreenRecord;
	}

	/**
	 * @return The sqlTabName property value
	 */
	public final String getAuiSqlTabName() {
		return mAuiSqlTabName;
	}

	/**
	 * @return The sqlType property value
	 */
	public final String getAuiSqlType() {
		return mAuiSqlType;
	}

	/**
	 * @return The tabIndex property value
	 */
	public final int getAuiTabIndex() {
		return mAuiTabIndex;
	}

	/**
	 * @return The tabIndexRt property value
	 */
	public final int getAuiTabIndexRt() {
		return mAuiTabIndexRt;
	}

	/**
	 * @return The tag property value
	 */
	public final String getAuiTag() {
		return mAuiTag;
	}

	/**
	 * @return The text property value
	 */
	public final String getAuiText() {
		return mAuiText;
	}

	/**
	 * @return The touched property value
	 */
	public final boolean isAuiTouched() {
		return mAuiTouched;
	}

	/**
	 * @return The unhidable property value
	 */
	public final boolean isAuiUnhidable() {
		return mAuiUnhidable;
	}

	/**
	 * @return The unmovable property value
	 */
	public final boolean isAuiUnmovable() {
		return mAuiUnmovable;
	}

	/**
	 * @return The unsizable property value
	 */
	public final boolean isAuiUnsizable() {
		return mAuiUnsizable;
	}

	/**
	 * @return The unsortable property value
	 */
	public final boolean isAuiUnsortable() {
		return mAuiUnsortable;
	}

	/**
	 * @return The value property value
	 */
	public final String getAuiValue() {
		return mAuiValue;
	}

	/**
	 * @return The varType property value
	 */
	public VariableType getAuiVarType() {
		return mAuiVarType;
	}

	// =========================================================================
	// PRESENCE
	// =========================================================================

	/**
	 * @return true if this property contains a value, false otherwise
	 */
	public final boolean hasAuiActive() {
		return mHasAuiActive;
	}

	/**
	 * @return true if this property contains a value, false otherwise
	 */
	public final boolean hasAuiColName() {
		return mHasAuiColName;
	}

	/**
	 * @return true if this property contains a value, false otherwise
	 */
	public final boolean hasAuiCursor() {
		return mHasAuiCursor;
	}

	/**
	 * @return true if this property contains a value, false otherwise
	 */
	public final boolean hasAuiCursor2() {
		return mHasAuiCursor2;
	}

	/**
	 * @return true if this property contains a value, false otherwise
	 */
	public final boolean hasAuiDefaultValue() {
		return mHasAuiDefaultValue;
	}

	/**
	 * @return true if this property contains a value, false otherwise
	 */
	public final boolean hasAuiDialogType() {
		return mHasAuiDialogType;
	}

	/**
	 * @return true if this property contains a value, false otherwise
	 */
	public final boolean hasAuiDirty() {
		return mHasAuiDirty;
	}

	/**
	 * @return true if this property contains a value, false otherwise
	 */
	public final boolean hasAuiFieldId() {
		return mHasAuiFieldId;
	}

	/**
	 * @return true if this property contains a value, false otherwise
	 */
	public final boolean hasAuiHidden() {
		return mHasAuiHidden;
	}

	/**
	 * @return true if this property contains a value, false otherwise
	 */
	public final boolean hasAuiInclude() {
		return mHasAuiInclude;
	}

	/**
	 * @return true if this property contains a value, false otherwise
	 */
	public final boolean hasAuiName() {
		return mHasAuiName;
	}

	/**
	 * @return true if this property contains a value, false otherwise
	 */
	public final boolean hasAuiNoEntry() {
		return mHasAuiNoEntry;
	}

	/**
	 * @return true if this property contains a value, false otherwise
	 */
	public final boolean hasAuiNotNull() {
		return mHasAuiNotNull;
	}

	/**
	 * @return true if this property contains a value, false otherwise
	 */
	public final boolean hasAuiNumAlign() {
		return mHasAuiNumAlign;
	}

	/**
	 * @return true if this property contains a value, false otherwise
	 */
	public final boolean hasAuiRequired() {
		return mHasAuiRequired;
	}

	/**
	 * @return true if this property contains a value, false otherwise
	 */
	public final boolean hasAuiScreenRecord() {
		return mHasAuiScreenRecord;
	}

	/**
	 * @return true if this property contains a value, false otherwise
	 */
	public final boolean hasAuiSqlTabName() {
		return mHasAuiSqlTabName;
	}

	/**
	 * @return true if this property contains a value, false otherwise
	 */
	public final boolean hasAuiSqlType() {
		return mHasAuiSqlType;
	}

	/**
	 * @return true if this property contains a value, false otherwise
	 */
	public final boolean hasAuiTabIndex() {
		return mHasAuiTabIndex;
	}

	/**
	 * @return true if this property contains a value, false otherwise
	 */
	public final boolean hasAuiTabIndexRt() {
		return mHasAuiTabIndexRt;
	}

	/**
	 * @return true if this property contains a value, false otherwise
	 */
	public final boolean hasAuiTag() {
		return mHasAuiTag;
	}

	/**
	 * @return true if this property contains a value, false otherwise
	 */
	public final boolean hasAuiText() {
		return mHasAuiText;
	}

	/**
	 * @return true if this property contains a value, false otherwise
	 */
	public final boolean hasAuiTouched() {
		return mHasAuiTouched;
	}

	/**
	 * @return true if this property contains a value, false otherwise
	 */
	public final boolean hasAuiUnhidable() {
		return mHasAuiUnhidable;
	}

	/**
	 * @return true if this property contains a value, false otherwise
	 */
	public final boolean hasAuiUnmovable() {
		return mHasAuiUnmovable;
	}

	/**
	 * @return true if this property contains a value, false otherwise
	 */
	public final boolean hasAuiUnsizable() {
		return mHasAuiUnsizable;
	}

	/**
	 * @return true if this property contains a value, false otherwise
	 */
	public final boolean hasAuiUnsortable() {
		return mHasAuiUnsortable;
	}

	/**
	 * @return true if this property contains a value, false otherwise
	 */
	public final boolean hasAuiValue() {
		return mHasAuiValue;
	}

	/**
	 * @return true if this property contains a value, false otherwise
	 */
	public final boolean hasAuiVarType() {
		return mHasAuiVarType;
	}
}
