/*
 * Models one form field as a node in the client's node tree. Each attribute the node handles
 * itself is kept twice: as a typed value and as a flag saying whether it has ever been set.
 * setAttribute parses the incoming string into the typed field and raises the flag. getAttribute
 * turns the stored value back into a string, hasAttribute reports the flag, and both fall back to
 * the superclass for types not listed here. When the node is added to the tree, onAdded builds its
 * controller from the first child decoration node, unless the field sits under a navigator window.
 * onSetAttributes rejects a change of dialog type to INPUT_ARRAY.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.client.controllers.AbstractController;

import java.util.ArrayList;

/**
 * Node for a single form field, serving both as a value container and as a value node, so callers
 * can read its value attributes through either interface.
 */
public final class FormFieldNode extends AbstractNode implements IValueContainerNode, IValueNode {
    /**
     * Attribute types this class stores in its own fields; the same set appears as cases in
     * hasAttribute, getAttribute and setAttribute, so any addition must be made in all four places
     * and given a value field and a flag field.
     */
    private static final AttributeType mAttributeTypes[] = { AttributeType.ACTIVE, AttributeType.COL_NAME, AttributeType.CURSOR,
            AttributeType.CURSOR2, AttributeType.DEFAULT_VALUE, AttributeType.DIALOG_TYPE, AttributeType.DIRTY, AttributeType.FIELD_ID,
            AttributeType.HIDDEN, AttributeType.INCLUDE, AttributeType.NAME, AttributeType.NO_ENTRY, AttributeType.NOT_NULL, AttributeType.NUM_ALIGN, AttributeType.REQUIRED, 
            AttributeType.SCREEN_RECORD, AttributeType.SQL_TAB_NAME, AttributeType.SQL_TYPE, AttributeType.TAB_INDEX, AttributeType.TAB_INDEX_RT, AttributeType.TAG, AttributeType.TEXT,
            AttributeType.TOUCHED, AttributeType.UNHIDABLE, AttributeType.UNMOVABLE, AttributeType.UNSIZABLE, AttributeType.UNSORTABLE, AttributeType.VALUE, AttributeType.VAR_TYPE };

    /**
     * No attribute is parsed here: every field starts at its declared default with its flag false
     * until setAttribute is called for it.
     */
    public FormFieldNode(final Application application, final int id, final AbstractNode parent) {
        super(application, id, parent);
    }

    @Override
    public final NodeType getType() {
        return NodeType.FORM_FIELD;
    }

    @Override
    public AttributeType[] getAttributeTypes() {
        return FormFieldNode.mAttributeTypes;
    }

    /**
     * Returns whether the attribute was ever assigned, not its value; for a listed type the answer
     * is false until the first successful setAttribute, and unlisted types are answered by the
     * superclass.
     */
    @Override
    public final boolean hasAttribute(final AttributeType attributeType) {
        boolean result = false;
        switch (attributeType) {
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
            result = super.hasAttribute(attributeType);
            break;
        }
        return result;
    }

    /**
     * Renders the stored value as a string: booleans as "1" or "0", integers in decimal, and
     * DialogType, Visibility and VariableType through getDvmName. An attribute that was never set
     * still yields its default, for example "0" for CURSOR or "" for NAME, so callers that must
     * tell unset from default should ask hasAttribute first.
     */
    @Override
    public final String getAttribute(final AttributeType attributeType) {
        String result = null;
        switch (attributeType) {
        case ACTIVE:
            // Booleans are normalised on the way back: a value set as "7" is stored as true and
            // read back as "1", so the text does not round-trip exactly.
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
            // Before DIALOG_TYPE is set this reports the name of DialogType.NONE, the field's
            // initial value.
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
            // Types not handled by this class, including any it lists but stores elsewhere, are
            // answered by the superclass.
            result = super.getAttribute(attributeType);
            break;
        }
        return result;
    }

    /**
     * Parses one attribute into its typed field and raises its flag, then always forwards the same
     * pair to the superclass, including for types handled here. Integer and boolean types use
     * Integer.parseInt. Non-numeric text throws NumberFormatException before the flag is set and
     * before the superclass call, so the old value and flag stay as they were.
     */
    @Override
    public void setAttribute(final AttributeType attributeType, final String attributeValue) {
        switch (attributeType) {
        case ACTIVE:
            // Any non-zero integer counts as true: "1" or "2" gives true, "0" gives false, and
            // "true" throws because it is not a number.
            mAuiActive = Integer.parseInt(attributeValue) != 0;
            mHasAuiActive = true;
            break;
        case COL_NAME:
            mAuiColName = attributeValue;
            mHasAuiColName = true;
            break;
        case CURSOR:
            mAuiCursor = Integer.parseInt(attributeValue);
            mHasAuiCursor = true;
            break;
        case CURSOR2:
            mAuiCursor2 = Integer.parseInt(attributeValue);
            mHasAuiCursor2 = true;
            break;
        case DEFAULT_VALUE:
            mAuiDefaultValue = attributeValue;
            mHasAuiDefaultValue = true;
            break;
        case DIALOG_TYPE:
            // Text conversion for the enum attributes is delegated to fromDvmName, the counterpart
            // of the getDvmName used in getAttribute.
            mAuiDialogType = DialogType.fromDvmName(attributeValue);
            mHasAuiDialogType = true;
            break;
        case DIRTY:
            mAuiDirty = Integer.parseInt(attributeValue) != 0;
            mHasAuiDirty = true;
            break;
        case FIELD_ID:
            mAuiFieldId = Integer.parseInt(attributeValue);
            mHasAuiFieldId = true;
            break;
        case HIDDEN:
            mAuiHidden = Visibility.fromDvmName(attributeValue);
            mHasAuiHidden = true;
            break;
        case INCLUDE:
            mAuiInclude = attributeValue;
            mHasAuiInclude = true;
            break;
        case NAME:
            mAuiName = attributeValue;
            mHasAuiName = true;
            break;
        case NO_ENTRY:
            mAuiNoEntry = Integer.parseInt(attributeValue) != 0;
            mHasAuiNoEntry = true;
            break;
        case NOT_NULL:
            mAuiNotNull = Integer.parseInt(attributeValue) != 0;
            mHasAuiNotNull = true;
            break;
        case NUM_ALIGN:
            mAuiNumAlign = Integer.parseInt(attributeValue) != 0;
            mHasAuiNumAlign = true;
            break;
        case REQUIRED:
            mAuiRequired = Integer.parseInt(attributeValue) != 0;
            mHasAuiRequired = true;
            break;
        case SCREEN_RECORD:
            mAuiScreenRecord = attributeValue;
            mHasAuiScreenRecord = true;
            break;
        case SQL_TAB_NAME:
            mAuiSqlTabName = attributeValue;
            mHasAuiSqlTabName = true;
            break;
        case SQL_TYPE:
            mAuiSqlType = attributeValue;
            mHasAuiSqlType = true;
            break;
        case TAB_INDEX:
            mAuiTabIndex = Integer.parseInt(attributeValue);
            mHasAuiTabIndex = true;
            break;
        case TAB_INDEX_RT:
            mAuiTabIndexRt = Integer.parseInt(attributeValue);
            mHasAuiTabIndexRt = true;
            break;
        case TAG:
            mAuiTag = attributeValue;
            mHasAuiTag = true;
            break;
        case TEXT:
            mAuiText = attributeValue;
            mHasAuiText = true;
            break;
        case TOUCHED:
            mAuiTouched = Integer.parseInt(attributeValue) != 0;
            mHasAuiTouched = true;
            break;
        case UNHIDABLE:
            mAuiUnhidable = Integer.parseInt(attributeValue) != 0;
            mHasAuiUnhidable = true;
            break;
        case UNMOVABLE:
            mAuiUnmovable = Integer.parseInt(attributeValue) != 0;
            mHasAuiUnmovable = true;
            break;
        case UNSIZABLE:
            mAuiUnsizable = Integer.parseInt(attributeValue) != 0;
            mHasAuiUnsizable = true;
            break;
        case UNSORTABLE:
            mAuiUnsortable = Integer.parseInt(attributeValue) != 0;
            mHasAuiUnsortable = true;
            break;
        case VALUE:
            mAuiValue = attributeValue;
            mHasAuiValue = true;
            break;
        case VAR_TYPE:
            // A new VariableType is built from the text on every set, replacing the previous
            // object rather than updating it.
            mAuiVarType = new VariableType(attributeValue);
            mHasAuiVarType = true;
            break;
        // Types this class does not store locally leave its fields untouched; the superclass call
        // below still receives them.
        default:
            break;
        }
        // Runs after the local field is updated, so the superclass sees every attribute, whether
        // or not this class also keeps it.
        super.setAttribute(attributeType, attributeValue);
    }

    /**
     * The typed getters below return the stored field directly, which holds its declared default
     * until set; pair each with its hasAui counterpart to know whether the value came from
     * setAttribute.
     */
    @Override
    public final boolean isAuiActive() {
        return mAuiActive;
    }

    @Override
    public final String getAuiColName() {
        return mAuiColName;
    }

    @Override
    public final int getAuiCursor() {
        return mAuiCursor;
    }

    @Override
    public final int getAuiCursor2() {
        return mAuiCursor2;
    }

    @Override
    public final String getAuiDefaultValue() {
        return mAuiDefaultValue;
    }

    @Override
    public final DialogType getAuiDialogType() {
        // Read by onSetAttributes to detect INPUT_ARRAY after a dialog type change.
        return mAuiDialogType;
    }

    @Override
    public final boolean isAuiDirty() {
        return mAuiDirty;
    }

    @Override
    public final int getAuiFieldId() {
        return mAuiFieldId;
    }

    @Override
    public final Visibility getAuiHidden() {
        return mAuiHidden;
    }

    @Override
    public final String getAuiInclude() {
        return mAuiInclude;
    }

    @Override
    public final String getAuiName() {
        return mAuiName;
    }

    @Override
    public final boolean isAuiNoEntry() {
        return mAuiNoEntry;
    }

    @Override
    public final boolean isAuiNotNull() {
        return mAuiNotNull;
    }

    @Override
    public final boolean isAuiNumAlign() {
        return mAuiNumAlign;
    }
    
    @Override
    public final boolean isAuiRequired() {
        return mAuiRequired;
    }
    
    public final String getAuiScreenRecord() {
        return mAuiScreenRecord;
    }
    
    @Override
    public final String getAuiSqlTabName() {
        return mAuiSqlTabName;
    }

    @Override
    public final String getAuiSqlType() {
        return mAuiSqlType;
    }

    @Override
    public final int getAuiTabIndex() {
        return mAuiTabIndex;
    }

    @Override
    public final int getAuiTabIndexRt() {
        return mAuiTabIndexRt;
    }

    @Override
    public final String getAuiTag() {
        return mAuiTag;
    }

    @Override
    public final String getAuiText() {
        return mAuiText;
    }

    @Override
    public final boolean isAuiTouched() {
        return mAuiTouched;
    }

    @Override
    public final boolean isAuiUnhidable() {
        return mAuiUnhidable;
    }

    @Override
    public final boolean isAuiUnmovable() {
        return mAuiUnmovable;
    }

    @Override
    public final boolean isAuiUnsizable() {
        return mAuiUnsizable;
    }

    @Override
    public final boolean isAuiUnsortable() {
        return mAuiUnsortable;
    }

    @Override
    public final String getAuiValue() {
        return mAuiValue;
    }

    @Override
    public VariableType getAuiVarType() {
        return mAuiVarType;
    }
    
    /**
     * The presence flags below only ever change from false to true, inside setAttribute; nothing
     * in this class clears them.
     */
    @Override
    public final boolean hasAuiActive() {
        return mHasAuiActive;
    }

    @Override
    public final boolean hasAuiColName() {
        return mHasAuiColName;
    }

    @Override
    public final boolean hasAuiCursor() {
        return mHasAuiCursor;
    }

    @Override
    public final boolean hasAuiCursor2() {
        return mHasAuiCursor2;
    }

    @Override
    public final boolean hasAuiDefaultValue() {
        return mHasAuiDefaultValue;
    }

    @Override
    public final boolean hasAuiDialogType() {
        return mHasAuiDialogType;
    }

    @Override
    public final boolean hasAuiDirty() {
        return mHasAuiDirty;
    }

    @Override
    public final boolean hasAuiFieldId() {
        return mHasAuiFieldId;
    }

    @Override
    public final boolean hasAuiHidden() {
        return mHasAuiHidden;
    }

    @Override
    public final boolean hasAuiInclude() {
        return mHasAuiInclude;
    }

    @Override
    public final boolean hasAuiName() {
        return mHasAuiName;
    }

    @Override
    public final boolean hasAuiNoEntry() {
        return mHasAuiNoEntry;
    }

    @Override
    public final boolean hasAuiNotNull() {
        return mHasAuiNotNull;
    }

    @Override
    public final boolean hasAuiNumAlign() {
        return mHasAuiNumAlign;
    }

    @Override
    public final boolean hasAuiRequired() {
        return mHasAuiRequired;
    }

    public final boolean hasAuiScreenRecord() {
        return mHasAuiScreenRecord;
    }

    @Override
    public final boolean hasAuiSqlTabName() {
        return mHasAuiSqlTabName;
    }

    @Override
    public final boolean hasAuiSqlType() {
        return mHasAuiSqlType;
    }

    @Override
    public final boolean hasAuiTabIndex() {
        return mHasAuiTabIndex;
    }

    @Override
    public final boolean hasAuiTabIndexRt() {
        return mHasAuiTabIndexRt;
    }

    @Override
    public final boolean hasAuiTag() {
        return mHasAuiTag;
    }

    @Override
    public final boolean hasAuiText() {
        return mHasAuiText;
    }

    @Override
    public final boolean hasAuiTouched() {
        return mHasAuiTouched;
    }

    @Override
    public final boolean hasAuiUnhidable() {
        return mHasAuiUnhidable;
    }

    @Override
    public final boolean hasAuiUnmovable() {
        return mHasAuiUnmovable;
    }

    @Override
    public final boolean hasAuiUnsizable() {
        return mHasAuiUnsizable;
    }

    @Override
    public final boolean hasAuiUnsortable() {
        return mHasAuiUnsortable;
    }

    @Override
    public final boolean hasAuiValue() {
        return mHasAuiValue;
    }

    @Override
    public final boolean hasAuiVarType() {
        return mHasAuiVarType;
    }

    /**
     * Creates the controller once the node is in the tree. No controller is made when the nearest
     * WindowNode ancestor is a navigator window; with no window ancestor, or any other window
     * type, one is made. Only the first child is examined: it must be an AbstractDecorationNode,
     * which builds the controller for this field, and any other class aborts with a
     * RuntimeException naming that class. A field with no children keeps a null controller.
     */
    @Override
    public final void onAdded() {
        // Any enclosing window is fetched here; the navigator test is applied on the next line,
        // despite the variable name.
        final WindowNode navigatorWindowNode = getAncestor(WindowNode.class);
        if (navigatorWindowNode == null || navigatorWindowNode.getAuiWindowType() != WindowType.NAVIGATOR) {
            // Children are expected to be attached before onAdded runs; if none are present yet,
            // no controller is made and nothing here retries.
            if (getChildCount() > 0) {
                final AbstractNode firstChild = getChild(0);
                if (firstChild instanceof AbstractDecorationNode) {
                    mController = ((AbstractDecorationNode) firstChild).createController(this);
                } else {
                    throw new RuntimeException("Child node must inherit AbstractDecorationNode. " + "Child node class is '" + firstChild.getClass().getName() + "'");
                }
            }
        }
    }

    /**
     * May be null when onAdded has not run, the field has no children, or it lies inside a
     * navigator window.
     */
    @Override
    public final AbstractController getController() {
        return mController;
    }

    /**
     * Receives the attributes changed in the latest update. The INPUT_ARRAY check fires only when
     * DIALOG_TYPE is among them, so later updates to other attributes of a field already in
     * INPUT_ARRAY mode do not trigger it again. The superclass hook is called afterwards.
     */
    @Override
    public void onSetAttributes(ArrayList<AttributeType> modified) {
        
        //if the dialog type is INPUT_ARRAY, throw unsupported operation exception
        if (modified.contains(AttributeType.DIALOG_TYPE) && getAuiDialogType() == DialogType.INPUT_ARRAY) {
            // Reporting the unsupported mode is left to the application object, passing the label
            // "Input Array".
            getApplication().throwUnsupportedOperationException("Input Array");
        }
        super.onSetAttributes(modified);
    }

    /**
     * Field defaults: booleans start false, strings empty, integers zero, and each has-flag false,
     * so getters return these values until a matching setAttribute succeeds.
     */
    private boolean mAuiActive = false;

    private boolean mHasAuiActive = false;

    private String mAuiColName = "";

    private boolean mHasAuiColName = false;

    private int mAuiCursor = 0;

    private boolean mHasAuiCursor = false;

    private int mAuiCursor2 = 0;

    private boolean mHasAuiCursor2 = false;

    private String mAuiDefaultValue = "";

    private boolean mHasAuiDefaultValue = false;

    /**
     * NONE is what getAttribute and getAuiDialogType report before any dialog type arrives.
     */
    private DialogType mAuiDialogType = DialogType.NONE;

    private boolean mHasAuiDialogType = false;

    private boolean mAuiDirty = false;

    private boolean mHasAuiDirty = false;

    private int mAuiFieldId = 0;

    private boolean mHasAuiFieldId = false;

    /**
     * Fields start as VISIBLE; getAttribute reports that name for HIDDEN even while hasAuiHidden
     * is false.
     */
    private Visibility mAuiHidden = Visibility.VISIBLE;

    private boolean mHasAuiHidden = false;

    private String mAuiInclude = "";

    private boolean mHasAuiInclude = false;

    private String mAuiName = "";

    private boolean mHasAuiName = false;

    private boolean mAuiNoEntry = false;

    private boolean mHasAuiNoEntry = false;

    private boolean mAuiNotNull = false;

    private boolean mHasAuiNotNull = false;

    private boolean mAuiNumAlign = false;

    private boolean mHasAuiNumAlign = false;

    private boolean mAuiRequired = false;

    private boolean mHasAuiRequired = false;

    private String mAuiScreenRecord = "";

    private boolean mHasAuiScreenRecord = false;

    private String mAuiSqlTabName = "";

    private boolean mHasAuiSqlTabName = false;

    private String mAuiSqlType = "";

    private boolean mHasAuiSqlType = false;

    private int mAuiTabIndex = 0;

    private boolean mHasAuiTabIndex = false;

    private int mAuiTabIndexRt = 0;

    private boolean mHasAuiTabIndexRt = false;

    private String mAuiTag = "";

    private boolean mHasAuiTag = false;

    private String mAuiText = "";

    private boolean mHasAuiText = false;

    private boolean mAuiTouched = false;

    private boolean mHasAuiTouched = false;

    private boolean mAuiUnhidable = false;

    private boolean mHasAuiUnhidable = false;

    private boolean mAuiUnmovable = false;

    private boolean mHasAuiUnmovable = false;

    private boolean mAuiUnsizable = false;

    private boolean mHasAuiUnsizable = false;

    private boolean mAuiUnsortable = false;

    private boolean mHasAuiUnsortable = false;

    private String mAuiValue = "";

    private boolean mHasAuiValue = false;

    /**
     * Each node gets its own default VariableType instance, replaced wholesale by the first
     * VAR_TYPE set.
     */
    private VariableType mAuiVarType = new VariableType();

    private boolean mHasAuiVarType = false;

    /**
     * Set only by onAdded from the first child decoration node; stays null in the cases listed
     * there.
     */
    private AbstractController mController;
}
