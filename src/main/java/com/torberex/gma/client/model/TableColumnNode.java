/*
 * Holds the attribute state of one table column in a node tree: 31 attribute types, each with a
 * typed value and a flag recording whether it was ever set. Attributes arrive as strings through
 * setAttribute, which parses them into the typed fields. They leave as strings through
 * getAttribute, while typed getters give the parsed values directly. createController relies on a
 * fixed child layout: a decoration node first and a value list second, whose value nodes are
 * addressed by relative position. Value-attribute changes go to the parent table, and the column
 * width comes from the column's layoutable children.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.client.controllers.AbstractController;

import java.util.ArrayList;

/**
 * Each attribute type of a column has its own typed value field and its own presence flag, and the
 * three switch methods below convert between those fields and string form.
 */
public final class TableColumnNode extends AbstractNode implements IMultipleValuesNode
{

    /**
     * The same 31 entries appear as cases in hasAttribute, getAttribute and setAttribute, so a new
     * column attribute needs an entry here, a value field, a flag and a case in all three
     * switches.
     */
    private static final AttributeType[] mAttributeTypes;

    static
    {
        mAttributeTypes = new AttributeType[] {
                AttributeType.ACTIVE,
                AttributeType.AGGREGATE_TEXT,
                AttributeType.AGGREGATE_TYPE,
                AttributeType.AGGREGATE_VALUE,
                AttributeType.COL_NAME,
                AttributeType.CURSOR,
                AttributeType.CURSOR2,
                AttributeType.DEFAULT_VALUE,
                AttributeType.DIALOG_TYPE,
                AttributeType.DIRTY,
                AttributeType.FIELD_ID,
                AttributeType.HIDDEN,
                AttributeType.IMAGE_COLUMN,
                AttributeType.INCLUDE,
                AttributeType.NAME,
                AttributeType.NO_ENTRY,
                AttributeType.NOT_NULL,
                AttributeType.NUM_ALIGN,
                AttributeType.REQUIRED,
                AttributeType.SQL_TAB_NAME,
                AttributeType.SQL_TYPE,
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
    }

    /**
     * Typed values start at defaults that getAttribute reports even before any setAttribute call,
     * so a fresh column answers "0" for ACTIVE and "" for NAME.
     */
    private boolean    mAuiActive = false;
    private String     mAuiAggregateText = "";
    /**
     * The enum-like fields default to SUM, NONE and VISIBLE, so their getters never return null
     * before anything is set.
     */
    private AggregateType   mAuiAggregateType = AggregateType.SUM;
    private String     mAuiAggregateValue = "";
    private String     mAuiColName = "";
    private int        mAuiCursor = 0;
    private int        mAuiCursor2 = 0;
    private String     mAuiDefaultValue = "";
    private DialogType mAuiDialogType = DialogType.NONE;
    private boolean    mAuiDirty = false;
    private int        mAuiFieldId = 0;
    private Visibility mAuiHidden = Visibility.VISIBLE;
    private String     mAuiImageColumn = "";
    private String     mAuiInclude = "";
    private String     mAuiName = "";
    private boolean    mAuiNoEntry = false;
    private boolean    mAuiNotNull = false;
    private boolean    mAuiNumAlign = false;
    private boolean    mAuiRequired = false;
    private String     mAuiSqlTabName = "";
    private String     mAuiSqlType = "";
    private int        mAuiTabIndex = 0;
    private int        mAuiTabIndexRt = 0;
    private String     mAuiTag = "";
    private String     mAuiText = "";
    private boolean    mAuiTouched = false;
    private boolean    mAuiUnhidable = false;
    private boolean    mAuiUnmovable = false;
    private boolean    mAuiUnsizable = false;
    private boolean    mAuiUnsortable = false;
    private VariableType   mAuiVarType = new VariableType();

    /**
     * Each presence flag starts false and is set true only in the matching setAttribute case.
     * Nothing in this class clears one again, so hasAttribute separates "was ever sent" from
     * "still at its default".
     */
    private boolean mHasAuiActive = false;
    private boolean mHasAuiAggregateText = false;
    private boolean mHasAuiAggregateType = false;
    private boolean mHasAuiAggregateValue = false;
    private boolean mHasAuiColName = false;
    private boolean mHasAuiCursor = false;
    private boolean mHasAuiCursor2 = false;
    private boolean mHasAuiDefaultValue = false;
    private boolean mHasAuiDialogType = false;
    private boolean mHasAuiDirty = false;
    private boolean mHasAuiFieldId = false;
    private boolean mHasAuiHidden = false;
    private boolean mHasAuiImageColumn = false;
    private boolean mHasAuiInclude = false;
    private boolean mHasAuiName = false;
    private boolean mHasAuiNoEntry = false;
    private boolean mHasAuiNotNull = false;
    private boolean mHasAuiNumAlign = false;
    private boolean mHasAuiRequired = false;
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
    private boolean mHasAuiVarType = false;

    /**
     * Adds no state of its own; the application, reference id and parent are passed on to
     * AbstractNode.
     */
    public TableColumnNode( Application application, int refId, AbstractNode parent )
    {
        super(application, refId, parent);
    }

    @Override
    public final NodeType getType()
    {
        return NodeType.TABLE_COLUMN;
    }

    @Override
    public AttributeType[] getAttributeTypes()
    {
        // Returns the one static array shared by every column instance, not a copy.
        return mAttributeTypes;
    }

    /**
     * Answers from the presence flag for the 31 column types; any other type falls through the
     * switch to AbstractNode's answer.
     */
    @Override
    public final boolean hasAttribute(AttributeType type)
    {
        switch( type )
        {
            case ACTIVE:
                return mHasAuiActive;
            case AGGREGATE_TEXT:
                return mHasAuiAggregateText;
            case AGGREGATE_TYPE:
                return mHasAuiAggregateType;
            case AGGREGATE_VALUE:
                return mHasAuiAggregateValue;
            case COL_NAME:
                return mHasAuiColName;
            case CURSOR:
                return mHasAuiCursor;
            case CURSOR2:
                return mHasAuiCursor2;
            case DEFAULT_VALUE:
                return mHasAuiDefaultValue;
            case DIALOG_TYPE:
                return mHasAuiDialogType;
            case DIRTY:
                return mHasAuiDirty;
            case FIELD_ID:
                return mHasAuiFieldId;
            case HIDDEN:
                return mHasAuiHidden;
            case IMAGE_COLUMN:
                return mHasAuiImageColumn;
            case INCLUDE:
                return mHasAuiInclude;
            case NAME:
                return mHasAuiName;
            case NO_ENTRY:
                return mHasAuiNoEntry;
            case NOT_NULL:
                return mHasAuiNotNull;
            case NUM_ALIGN:
                return mHasAuiNumAlign;
            case REQUIRED:
                return mHasAuiRequired;
            case SQL_TAB_NAME:
                return mHasAuiSqlTabName;
            case SQL_TYPE:
                return mHasAuiSqlType;
            case TAB_INDEX:
                return mHasAuiTabIndex;
            case TAB_INDEX_RT:
                return mHasAuiTabIndexRt;
            case TAG:
                return mHasAuiTag;
            case TEXT:
                return mHasAuiText;
            case TOUCHED:
                return mHasAuiTouched;
            case UNHIDABLE:
                return mHasAuiUnhidable;
            case UNMOVABLE:
                return mHasAuiUnmovable;
            case UNSIZABLE:
                return mHasAuiUnsizable;
            case UNSORTABLE:
                return mHasAuiUnsortable;
            case VAR_TYPE:
                return mHasAuiVarType;
        }

        return super.hasAttribute(type);
    }

    /**
     * Turns the typed field back into text: booleans become "1" or "0", ints go through
     * Integer.toString, and the enum-like fields use getDvmName, the counterpart of the
     * fromDvmName parsing in setAttribute. The value is returned whether or not the attribute was
     * ever set.
     */
    @Override
    public final String getAttribute(AttributeType type)
    {
        switch( type )
        {
            case ACTIVE:
                // Booleans are normalised on the way out, so a value set as "7" reads back as "1".
                return mAuiActive ? "1" : "0";
            case AGGREGATE_TEXT:
                return mAuiAggregateText;
            case AGGREGATE_TYPE:
                return mAuiAggregateType.getDvmName();
            case AGGREGATE_VALUE:
                return mAuiAggregateValue;
            case COL_NAME:
                return mAuiColName;
            case CURSOR:
                return Integer.toString(mAuiCursor);
            case CURSOR2:
                return Integer.toString(mAuiCursor2);
            case DEFAULT_VALUE:
                return mAuiDefaultValue;
            case DIALOG_TYPE:
                return mAuiDialogType.getDvmName();
            case DIRTY:
                return mAuiDirty ? "1" : "0";
            case FIELD_ID:
                return Integer.toString(mAuiFieldId);
            case HIDDEN:
                return mAuiHidden.getDvmName();
            case IMAGE_COLUMN:
                return mAuiImageColumn;
            case INCLUDE:
                return mAuiInclude;
            case NAME:
                return mAuiName;
            case NO_ENTRY:
                return mAuiNoEntry ? "1" : "0";
            case NOT_NULL:
                return mAuiNotNull ? "1" : "0";
            case NUM_ALIGN:
                return mAuiNumAlign ? "1" : "0";
            case REQUIRED:
                return mAuiRequired ? "1" : "0";
            case SQL_TAB_NAME:
                return mAuiSqlTabName;
            case SQL_TYPE:
                return mAuiSqlType;
            case TAB_INDEX:
                return Integer.toString(mAuiTabIndex);
            case TAB_INDEX_RT:
                return Integer.toString(mAuiTabIndexRt);
            case TAG:
                return mAuiTag;
            case TEXT:
                return mAuiText;
            case TOUCHED:
                return mAuiTouched ? "1" : "0";
            case UNHIDABLE:
                return mAuiUnhidable ? "1" : "0";
            case UNMOVABLE:
                return mAuiUnmovable ? "1" : "0";
            case UNSIZABLE:
                return mAuiUnsizable ? "1" : "0";
            case UNSORTABLE:
                return mAuiUnsortable ? "1" : "0";
            case VAR_TYPE:
                return mAuiVarType.getDvmName();
        }

        // Types outside this column's list are answered by AbstractNode.
        return super.getAttribute(type);
    }

    /**
     * Parses the string into the typed field and raises the matching presence flag. In each case
     * the flag is assigned after the parse, so if Integer.parseInt throws NumberFormatException on
     * text such as "" or "abc", neither value nor flag changes and the call to super is not
     * reached.
     */
    @Override
    public void setAttribute(AttributeType attrType, String attrValue)
    {
        switch( attrType )
        {
            case ACTIVE:
                // Any integer other than zero counts as true: "1", "2" and "-1" all give true, and
                // only "0" gives false.
                mAuiActive = Integer.parseInt(attrValue) != 0; mHasAuiActive = true; break;
            case AGGREGATE_TEXT:
                mAuiAggregateText = attrValue; mHasAuiAggregateText = true; break;
            case AGGREGATE_TYPE:
                mAuiAggregateType = AggregateType.fromDvmName(attrValue); mHasAuiAggregateType = true; break;
            case AGGREGATE_VALUE:
                mAuiAggregateValue = attrValue; mHasAuiAggregateValue = true; break;
            case COL_NAME:
                mAuiColName = attrValue; mHasAuiColName = true; break;
            case CURSOR:
                // Integer.parseInt does not trim, so " 5" throws, as does a number outside the int
                // range such as "3000000000".
                mAuiCursor = Integer.parseInt(attrValue); mHasAuiCursor = true; break;
            case CURSOR2:
                mAuiCursor2 = Integer.parseInt(attrValue); mHasAuiCursor2 = true; break;
            case DEFAULT_VALUE:
                mAuiDefaultValue = attrValue; mHasAuiDefaultValue = true; break;
            case DIALOG_TYPE:
                mAuiDialogType = DialogType.fromDvmName(attrValue); mHasAuiDialogType = true; break;
            case DIRTY:
                mAuiDirty = Integer.parseInt(attrValue) != 0; mHasAuiDirty = true; break;
            case FIELD_ID:
                mAuiFieldId = Integer.parseInt(attrValue); mHasAuiFieldId = true; break;
            case HIDDEN:
                mAuiHidden = Visibility.fromDvmName(attrValue); mHasAuiHidden = true; break;
            case IMAGE_COLUMN:
                mAuiImageColumn = attrValue; mHasAuiImageColumn = true; break;
            case INCLUDE:
                mAuiInclude = attrValue; mHasAuiInclude = true; break;
            case NAME:
                mAuiName = attrValue; mHasAuiName = true; break;
            case NO_ENTRY:
                mAuiNoEntry = Integer.parseInt(attrValue) != 0; mHasAuiNoEntry = true; break;
            case NOT_NULL:
                mAuiNotNull = Integer.parseInt(attrValue) != 0; mHasAuiNotNull = true; break;
            case NUM_ALIGN:
                mAuiNumAlign = Integer.parseInt(attrValue) != 0; mHasAuiNumAlign = true; break;
            case REQUIRED:
                mAuiRequired = Integer.parseInt(attrValue) != 0; mHasAuiRequired = true; break;
            case SQL_TAB_NAME:
                mAuiSqlTabName = attrValue; mHasAuiSqlTabName = true; break;
            case SQL_TYPE:
                mAuiSqlType = attrValue; mHasAuiSqlType = true; break;
            case TAB_INDEX:
                mAuiTabIndex = Integer.parseInt(attrValue); mHasAuiTabIndex = true; break;
            case TAB_INDEX_RT:
                mAuiTabIndexRt = Integer.parseInt(attrValue); mHasAuiTabIndexRt = true; break;
            case TAG:
                mAuiTag = attrValue; mHasAuiTag = true; break;
            case TEXT:
                mAuiText = attrValue; mHasAuiText = true; break;
            case TOUCHED:
                mAuiTouched = Integer.parseInt(attrValue) != 0; mHasAuiTouched = true; break;
            case UNHIDABLE:
                mAuiUnhidable = Integer.parseInt(attrValue) != 0; mHasAuiUnhidable = true; break;
            case UNMOVABLE:
                mAuiUnmovable = Integer.parseInt(attrValue) != 0; mHasAuiUnmovable = true; break;
            case UNSIZABLE:
                mAuiUnsizable = Integer.parseInt(attrValue) != 0; mHasAuiUnsizable = true; break;
            case UNSORTABLE:
                mAuiUnsortable = Integer.parseInt(attrValue) != 0; mHasAuiUnsortable = true; break;
            case VAR_TYPE:
                // A new VariableType is built from the string each time rather than the existing
                // instance being updated.
                mAuiVarType = new VariableType(attrValue);  mHasAuiVarType = true; break;
            // Types not handled here leave every column field untouched; each case above ends in
            // break, so none falls into another.
            default:
        }

        // Reached for every type, including the 31 handled above, so AbstractNode sees each
        // assignment after the column has stored its own typed copy.
        super.setAttribute(attrType, attrValue);
    }

    /**
     * Typed getters return the last parsed value or the field default; pair them with the hasAui
     * methods below to tell a received value from a default.
     */
    @Override
    public final boolean isAuiActive()
    {
        return mAuiActive;
    }

    public final String getAuiAggregateText()
    {
        return mAuiAggregateText;
    }

    public final AggregateType getAuiAggregateType()
    {
        return mAuiAggregateType;
    }

    public final String getAuiAggregateValue()
    {
        return mAuiAggregateValue;
    }

    @Override
    public final String getAuiColName()
    {
        return mAuiColName;
    }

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

    @Override
    public final Visibility getAuiHidden()
    {
        return mAuiHidden;
    }

    public final String getAuiImageColumn()
    {
        return mAuiImageColumn;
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

    @Override
    public final boolean isAuiRequired()
    {
        return mAuiRequired;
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
    
    @Override
    public VariableType getAuiVarType()
    {
        return mAuiVarType;
    }

    /**
     * Presence queries, one per attribute, reading the same flags that hasAttribute switches over.
     */
    @Override
    public final boolean hasAuiActive()
    {
        return mHasAuiActive;
    }

    public final boolean hasAuiAggregateText()
    {
        return mHasAuiAggregateText;
    }

    public final boolean hasAuiAggregateType()
    {
        return mHasAuiAggregateType;
    }

    public final boolean hasAuiAggregateValue()
    {
        return mHasAuiAggregateValue;
    }

    @Override
    public final boolean hasAuiColName()
    {
        return mHasAuiColName;
    }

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

    public final boolean hasAuiImageColumn()
    {
        return mHasAuiImageColumn;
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

    @Override
    public final boolean hasAuiRequired()
    {
        return mHasAuiRequired;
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

    @Override
    public final boolean hasAuiVarType()
    {
        return mHasAuiVarType;
    }

    /**
     * Finds the first ValueListNode child and returns its entry at the given position as a
     * ValueNode.
     */
    public ValueNode getValueNodeAt(int relativePosition)
    {
        ValueListNode valueListNode = getFirstChild(ValueListNode.class);

        // The range check runs before getChild. With three values, positions 0 to 2 return nodes,
        // while -1 or 3 return null, as does a column with no value list.
        return ( valueListNode == null                          ||
                 relativePosition < 0                           ||
                 relativePosition >= valueListNode.getChildCount() ) ? null : (ValueNode)valueListNode.getChild(relativePosition);
    }

    /**
     * Builds a controller for the value at relativePosition through the column's decoration node,
     * and returns null for a column with no children.
     */
    public AbstractController createController(int relativePosition)
    {
        AbstractController controller;

        // When there are children, the layout is fixed: child 0 must be an AbstractDecorationNode
        // and child 1 a ValueListNode, otherwise a RuntimeException is thrown.
        if (getChildCount() > 0)
        {
            AbstractNode decorationNode = getChild(0);
            if (!(decorationNode instanceof AbstractDecorationNode)) {
                throw new RuntimeException("First child node must inherit AbstractDecorationNode");
            }

            AbstractNode valueListNode = getChild(1);
            if (!(valueListNode instanceof ValueListNode)) {
                throw new RuntimeException("Second child node must be a ValueListNode");
            }

            // A null value node becomes a RuntimeException naming the position, so a column with
            // children never yields a null controller for a missing value.
            ValueNode valueNode = (ValueNode)valueListNode.getChild(relativePosition);
            if (valueNode == null) {
                throw new RuntimeException("No value node at position " + relativePosition);
            }

            // The controller is chosen by the decoration node, not by the column, and it is handed
            // the specific value node.
            controller = ((AbstractDecorationNode)decorationNode).createController(valueNode);
        } else {
            controller = null;
        }

        return controller;
    }

    /**
     * Receives the list of attribute types modified in the latest batch.
     */
    @Override
    public void onSetAttributes(ArrayList<AttributeType> modifiedAttrs)
    {
        // Only a change to DIALOG_TYPE is checked, so an INPUT_ARRAY dialog type already in place
        // is not reported again when other attributes change. When the new type is INPUT_ARRAY,
        // the application's throwUnsupportedOperationException is called with "Input Array".
        if (modifiedAttrs.contains(AttributeType.DIALOG_TYPE)) {
            if (getAuiDialogType() == DialogType.INPUT_ARRAY)
                this.getApplication().throwUnsupportedOperationException("Input Array");
        }

        // The base handling runs after the dialog-type check.
        super.onSetAttributes(modifiedAttrs);
    }

    /**
     * Passes the value node and its changed attribute types to the parent table, together with
     * this column so the table knows which column the value belongs to.
     */
    @Override
    public void onSetValueAttributes(ValueNode valueNode, ArrayList<AttributeType> attrTypes)
    {
        // The parent must be a TableNode; any other parent makes the cast throw
        // ClassCastException.
        TableNode tableNode = (TableNode)this.getParent();
        tableNode.onSetTableColumnValueAttributes(this, valueNode, attrTypes);
    }

    /**
     * The column width is the largest width among its layoutable children.
     */
    public SizeAttribute getWidth()
    {
        int maxLength = 0;
        SizeAttribute.Unit unit = SizeAttribute.Unit.CHARACTER;

        // Each ILayoutableNode child adds its width value; for children of widths 5, 12 and 8 the
        // result is 12.
        for( final ILayoutableNode child : getChildren(ILayoutableNode.class) )
        {
            final SizeAttribute cWidth = child.getWidth();
            maxLength = Math.max(maxLength, cWidth.getValue());
            // The unit is overwritten on every pass, so the result carries the unit of the last
            // child iterated, not of the widest one.
            unit = cWidth.getUnit();
            //TODO figure out what to do in case widths are of different units
        }

        // With no layoutable children the loop never runs, and the width is 0 in CHARACTER units.
        return new SizeAttribute(maxLength, unit);
    }

    /**
     * Returns the first AbstractDecorationNode child rather than assuming it sits at index 0.
     */
    public AbstractDecorationNode getDecorationNode()
    {
        // iterator().next() on an empty sequence throws NoSuchElementException by the Iterator
        // contract, so on a column without a decoration child this fails instead of returning
        // null.
        return getChildren(AbstractDecorationNode.class).iterator().next();
    }
}
