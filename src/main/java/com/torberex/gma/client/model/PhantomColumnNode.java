package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;

/**
 * A node of type PHANTOM_COLUMN that keeps its own copy of each attribute listed in
 * mAttributeTypes. Every such attribute has a value field holding a default and a matching mHas
 * flag. The flag turns true only after setAttribute stores a value for that attribute, and nothing
 * in this class clears it again. Attributes outside the list are left to AbstractNode.
 */
public final class PhantomColumnNode
    extends AbstractNode
{
	/**
	 * Shared by every instance and handed out as is by getAttributeTypes, so a caller that writes
	 * into the returned array changes it for all phantom column nodes. Each entry here needs a
	 * case in hasAttribute, getAttribute and setAttribute; an entry without one falls through to
	 * AbstractNode in all three.
	 */
	private static final AttributeType[] mAttributeTypes =
	{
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
    
	/**
	 * The value fields start at defaults so getters and getAttribute return something usable
	 * before the attribute arrives. Whether it was really set is tracked only by the mHas fields
	 * below, never by comparing against these defaults.
	 */
	private boolean mAuiActive = false;

	private String mAuiAggregateText = "";

	/**
	 * Until AGGREGATE_TYPE is set, getAuiAggregateType returns SUM and getAttribute returns SUM's
	 * DVM name rather than an empty string.
	 */
	private AggregateType mAuiAggregateType = AggregateType.SUM;

	private String mAuiAggregateValue = "";

	private String mAuiColName = "";

	private int mAuiCursor = 0;

	private int mAuiCursor2 = 0;

	private String mAuiDefaultValue = "";

	/**
	 * Until DIALOG_TYPE is set, getAuiDialogType returns NONE.
	 */
	private DialogType mAuiDialogType = DialogType.NONE;

	private boolean mAuiDirty = false;

	private int mAuiFieldId = 0;

	/**
	 * Until HIDDEN is set, getAuiHidden returns VISIBLE.
	 */
	private Visibility mAuiHidden = Visibility.VISIBLE;

	private String mAuiImageColumn = "";

	private String mAuiInclude = "";

	private String mAuiName = "";

	private boolean mAuiNoEntry = false;

	private boolean mAuiNotNull = false;

	private boolean mAuiNumAlign = false;

	private boolean mAuiRequired = false;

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

	/**
	 * Starts as a VariableType built with no argument. setAttribute replaces the whole object
	 * rather than changing this one.
	 */
	private VariableType mAuiVarType = new VariableType();

	/**
	 * Each mHas flag stays false until setAttribute succeeds for its attribute. A value that fails
	 * to parse leaves the flag as it was.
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
     * Creates a phantom column node.
     */
    public PhantomColumnNode(Application app, int idRef, AbstractNode parent)
    {
        // All setup is done by AbstractNode; the fields above already hold their defaults.
        super(app, idRef, parent);
    }


    /**
     * Gets the node type.
     * @return Returns the node type.
     */
    @Override
    public final NodeType getType()
    {
        return NodeType.PHANTOM_COLUMN;
    }
    
    
    /**
     * Gets the valid attribute types.
     * @return Returns the attribute types.
     */
    @Override
    public AttributeType[] getAttributeTypes()
    {
        // Returns the shared static array itself, not a copy.
        return mAttributeTypes;
    }        


    /**
     * Determines if the node has a specified attribute type.
     * @param attr Attribute.
     * @return Returns 'true' if the node has the attribute; 'false' otherwise.
     */
    @Override
    public final boolean hasAttribute(AttributeType attr)
    {
        boolean result = false;
        
        // Reports whether the attribute was set on this node, not whether it differs from its
        // default. A value set explicitly to its default still counts. An unset attribute reports
        // false even though getAttribute still returns a value for it.
        switch(attr)
        {
            case ACTIVE:
                result = mHasAuiActive;
                break;
            case AGGREGATE_TEXT:
                result = mHasAuiAggregateText;
                break;
            case AGGREGATE_TYPE:
                result = mHasAuiAggregateType;
                break;
            case AGGREGATE_VALUE:
                result = mHasAuiAggregateValue;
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
            case IMAGE_COLUMN:
                result = mHasAuiImageColumn;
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
            case VAR_TYPE:
                result = mHasAuiVarType;
                break;
            default:
            	// Attributes this class does not keep are answered by AbstractNode.
            	result = super.hasAttribute(attr);
            	break;
        }
        
        return result;
    }


    /**
     * Gets a specified node attribute.
     * @param attr Attribute.
     * @return Returns the attribute value.
     */
    @Override
    public final String getAttribute(AttributeType attr)
    {
    	String value;    
    	
        // Converts the stored value back to the string form setAttribute accepts. Booleans become
        // "1" or "0", ints become decimal text, and enums and the variable type use their DVM
        // names. Unset attributes return their default, for example "0" for ACTIVE or "" for NAME,
        // so use hasAttribute to tell unset from set.
        switch(attr)
        {        
            case ACTIVE:
                // Always "1" or "0", so an ACTIVE that was set from "5" reads back as "1".
                value = (mAuiActive ? "1" : "0");
                break;
            case AGGREGATE_TEXT:
                value = mAuiAggregateText;
                break;
            case AGGREGATE_TYPE:
                // The inverse of fromDvmName in setAttribute, so the string read here can be
                // passed back to setAttribute.
                value = mAuiAggregateType.getDvmName();
                break;
            case AGGREGATE_VALUE:
                value = mAuiAggregateValue;
                break;
            case COL_NAME:
                value = mAuiColName;
                break;
            case CURSOR:
                // Negative values come back with a leading minus sign, for example -1 gives "-1".
                value = Integer.toString(mAuiCursor);
                break;
            case CURSOR2:
                value = Integer.toString(mAuiCursor2);
                break;
            case DEFAULT_VALUE:
            	value = mAuiDefaultValue;
                break;
            case DIALOG_TYPE:
                value = mAuiDialogType.getDvmName();
                break;
            case DIRTY:
                value = (mAuiDirty ? "1" : "0");
                break;
            case FIELD_ID:
                value = Integer.toString(mAuiFieldId);
                break;
            case HIDDEN:
                value = mAuiHidden.getDvmName();
                break;
            case IMAGE_COLUMN:
                value = mAuiImageColumn;
                break;
            case INCLUDE:
                value = mAuiInclude;
                break;
            case NAME:
            	value = mAuiName;
                break;
            case NO_ENTRY:
                value = (mAuiNoEntry ? "1" : "0");
                break;
            case NOT_NULL:
                value = (mAuiNotNull ? "1" : "0");
                break;
            case NUM_ALIGN:
                value = (mAuiNumAlign ? "1" : "0");
                break;
            case REQUIRED:
                value = (mAuiRequired ? "1" : "0");
                break;
            case SQL_TAB_NAME:
            	value = mAuiSqlTabName;
                break;
            case SQL_TYPE:
            	value = mAuiSqlType;
                break;
            case TAB_INDEX:
                value = Integer.toString(mAuiTabIndex);
                break;
            case TAB_INDEX_RT:
                value = Integer.toString(mAuiTabIndexRt);
                break;
            case TAG:
            	value = mAuiTag;
                break;
            case TEXT:
            	value = mAuiText;
                break;
            case TOUCHED:
                value = (mAuiTouched ? "1" : "0");
                break;
            case UNHIDABLE:
                value = (mAuiUnhidable ? "1" : "0");
                break;
            case UNMOVABLE:
                value = (mAuiUnmovable ? "1" : "0");
                break;
            case UNSIZABLE:
                value = (mAuiUnsizable ? "1" : "0");
                break;
            case UNSORTABLE:
                value = (mAuiUnsortable ? "1" : "0");
                break;
            case VAR_TYPE:
            	value = mAuiVarType.getDvmName();
                break;
            default:
                // Attributes not kept here are read from AbstractNode.
                value = super.getAttribute(attr);
                break;
        }
    
        return value;
    }


    /**
     * Sets a specified node attribute.
     * @param attr Attribute.
     * @param value Value.
     */
    @Override
    public void setAttribute(AttributeType attr, String value)
    {
        // Stores the value locally for the attributes this class keeps, then always passes it on
        // to AbstractNode, both for these attributes and for all others. In each case the value
        // field is assigned before its mHas flag. If parsing throws, neither changes and
        // super.setAttribute is not reached.
        switch(attr)
        {
            case ACTIVE:
                // Any non-zero integer counts as true, so "1", "2" and "-1" all set it. An empty
                // string, "true", null or a number outside the int range throws
                // NumberFormatException.
                mAuiActive = (Integer.parseInt(value) != 0);
                mHasAuiActive = true;
                break;
            case AGGREGATE_TEXT:
                // String attributes are stored exactly as given with no parsing. A null value is
                // kept, and getAttribute then returns null instead of the "" default.
                mAuiAggregateText = value;
                mHasAuiAggregateText = true;
                break;
            case AGGREGATE_TYPE:
                // The stored enum comes from fromDvmName, and getAttribute writes it back with
                // getDvmName.
                mAuiAggregateType = AggregateType.fromDvmName(value);
                mHasAuiAggregateType = true;
                break;
            case AGGREGATE_VALUE:
                mAuiAggregateValue = value;
                mHasAuiAggregateValue = true;
                break;
            case COL_NAME:
                mAuiColName = value;
                mHasAuiColName = true;
                break;
            case CURSOR:
                // There is no range check here, so negative numbers are kept as given. Text that
                // is not an int, or is beyond the int range, throws NumberFormatException and
                // leaves the previous cursor in place.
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
                mAuiDialogType = DialogType.fromDvmName(value);
                mHasAuiDialogType = true;
                break;
            case DIRTY:
                mAuiDirty = (Integer.parseInt(value) != 0);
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
            case IMAGE_COLUMN:
                mAuiImageColumn = value;
                mHasAuiImageColumn = true;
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
                mAuiNoEntry = (Integer.parseInt(value) != 0);
                mHasAuiNoEntry = true;
                break;
            case NOT_NULL:
                mAuiNotNull = (Integer.parseInt(value) != 0);
                mHasAuiNotNull = true;
                break;
            case NUM_ALIGN:
                mAuiNumAlign = (Integer.parseInt(value) != 0);
                mHasAuiNumAlign = true;
                break;
            case REQUIRED:
                mAuiRequired = (Integer.parseInt(value) != 0);
                mHasAuiRequired = true;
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
                mAuiTouched = (Integer.parseInt(value) != 0);
                mHasAuiTouched = true;
                break;
            case UNHIDABLE:
                mAuiUnhidable = (Integer.parseInt(value) != 0);
                mHasAuiUnhidable = true;
                break;
            case UNMOVABLE:
                mAuiUnmovable = (Integer.parseInt(value) != 0);
                mHasAuiUnmovable = true;
                break;
            case UNSIZABLE:
                mAuiUnsizable = (Integer.parseInt(value) != 0);
                mHasAuiUnsizable = true;
                break;
            case UNSORTABLE:
                mAuiUnsortable = (Integer.parseInt(value) != 0);
                mHasAuiUnsortable = true;
                break;
            case VAR_TYPE:
                // Builds a new VariableType from the string each time. A reference returned
                // earlier by getAuiVarType keeps the old object.
                mAuiVarType = new VariableType(value);
                mHasAuiVarType = true;
                break;
            // Attributes not kept here are handled only by the call below.
            default:
                break;
        }
        
        // Runs after the local field is updated, so AbstractNode receives the value only when the
        // local step did not throw.
        super.setAttribute(attr, value);
    }


    /**
     * Determines if a node is active.
     * @return Returns 'true' if the node is active.
     */
    public final boolean isAuiActive()
    {
    	// Returns false both when ACTIVE was never set and when it was set to 0; hasAuiActive
    	// tells these apart.
    	return mAuiActive;
    }
    
    
    /**
     * Gets the 'aggretate-text' attribute.
     * @return Returns the 'aggretate-text' attribute.
     */
    public final String getAuiAggregateText()
    {
    	return mAuiAggregateText;
    }
    
    
    /**
     * Gets the 'aggretate-type' attribute.
     * @return Returns the 'aggretate-type' attribute.
     */
    public final AggregateType getAuiAggregateType()
    {
    	return mAuiAggregateType;
    }


    /**
     * Gets the 'aggretate-value' attribute.
     * @return Returns the 'aggretate-value' attribute.
     */
    public final String getAuiAggregateValue()
    {
    	return mAuiAggregateValue;
    }
    
    
    /**
     * Gets the 'col-name' attribute.
     * @return Returns the 'col-name' attribute.
     */
    public final String getAuiColName()
    {
    	return mAuiColName;
    }
    
    
    /**
     * Gets the 'cursor' attribute.
     * @return Returns the 'cursor' attribute.
     */
    public final int getAuiCursor()
    {
    	// Returns 0 until CURSOR is set; hasAuiCursor tells whether a 0 was actually received.
    	return mAuiCursor;
    }


    /**
     * Gets the 'cursor2' attribute.
     * @return Returns the 'cursor2' attribute.
     */
    public final int getAuiCursor2()
    {
    	return mAuiCursor2;
    }
    

    /**
     * Gets the 'default-value' attribute.
     * @return Returns the 'default-value' attribute.
     */
    public final String getAuiDefaultValue()
    {
    	return mAuiDefaultValue;
    }


    /**
     * Gets the 'dialog-type' attribute.
     * @return Returns the 'dialog-type' attribute.
     */
    public final DialogType getAuiDialogType()
    {
    	return mAuiDialogType;
    }


    /**
     * Determines if a node is dirty.
     * @return Returns 'true' if the node is dirty.
     */
    public final boolean isAuiDirty()
    {
    	return mAuiDirty;
    }
    
    
    /**
     * Gets the 'field-id' attribute.
     * @return Returns the 'field-id' attribute.
     */
    public final int getAuiFieldId()
    {
    	return mAuiFieldId;
    }


    /**
     * Gets the 'hidden' attribute.
     * @return Returns the 'hidden' attribute.
     */
    public final Visibility getAuiHidden()
    {
    	return mAuiHidden;
    }


    /**
     * Gets the 'image-column' attribute.
     * @return Returns the 'image-column' attribute.
     */
    public final String getAuiImageColumn()
    {
    	return mAuiImageColumn;
    }


    /**
     * Gets the 'include' attribute.
     * @return Returns the 'include' attribute.
     */
    public final String getAuiInclude()
    {
    	return mAuiInclude;
    }


    /**
     * Gets the 'name' attribute.
     * @return Returns the 'name' attribute.
     */
    public final String getAuiName()
    {
    	return mAuiName;
    }


    /**
     * Determines if a node is no entry.
     * @return Returns 'true' if the node is no entry.
     */
    public final boolean isAuiNoEntry()
    {
    	return mAuiNoEntry;
    }


    /**
     * Determines if a node is not null.
     * @return Returns 'true' if the node is not null.
     */
    public final boolean isAuiNotNull()
    {
    	return mAuiNotNull;
    }
       

    /**
     * Determines if a node is number-aligned.
     * @return Returns 'true' if the node is number-aligned.
     */
    public final boolean isAuiNumAlign()
    {
    	return mAuiNumAlign;
    }
     
    
    /**
     * Determines if a node is required.
     * @return Returns 'true' if the node is required.
     */
    public final boolean isAuiRequired()
    {
    	return mAuiRequired;
    }


    /**
     * Gets the 'sql-tab-name' attribute.
     * @return Returns the 'sql-tab-name' attribute.
     */
    public final String getAuiSqlTabName()
    {
    	return mAuiSqlTabName;
    }


    /**
     * Gets the 'sql-type' attribute.
     * @return Returns the 'sql-type' attribute.
     */
    public final String getAuiSqlType()
    {
    	return mAuiSqlType;
    }


    /**
     * Gets the 'tab-index' attribute.
     * @return Returns the 'tab-index' attribute.
     */
    public final int getAuiTabIndex()
    {
    	return mAuiTabIndex;
    }

    
    /**
     * Gets the 'tab-index-rt' attribute.
     * @return Returns the 'tab-index-rt' attribute.
     */
    public final int getAuiTabIndexRt()
    {
    	return mAuiTabIndexRt;
    }

    
    /**
     * Gets the 'tag' attribute.
     * @return Returns the 'tag' attribute.
     */
    public final String getAuiTag()
    {
    	return mAuiTag;
    }


    /**
     * Gets the 'text' attribute.
     * @return Returns the 'text' attribute.
     */
    public final String getAuiText()
    {
    	return mAuiText;
    }


    /**
     * Determines if a node is touched.
     * @return Returns 'true' if the node is touched.
     */
    public final boolean isAuiTouched()
    {
    	return mAuiTouched;
    }


    /**
     * Determines if a node is unhidable.
     * @return Returns 'true' if the node is unhidable.
     */
    public final boolean isAuiUnhidable()
    {
    	return mAuiUnhidable;
    }


    /**
     * Determines if a node is unmovable.
     * @return Returns 'true' if the node is unmovable.
     */
    public final boolean isAuiUnmovable()
    {
    	return mAuiUnmovable;
    }


    /**
     * Determines if a node is unsizable.
     * @return Returns 'true' if the node is unsizable.
     */
    public final boolean isAuiUnsizable()
    {
    	return mAuiUnsizable;
    }


    /**
     * Determines if a node is unsortable.
     * @return Returns 'true' if the node is unsortable.
     */
    public final boolean isAuiUnsortable()
    {
    	return mAuiUnsortable;
    }


    /**
     * Gets the 'vartype' attribute.
     * @return Returns the 'vartype' attribute.
     */
    public VariableType getAuiVarType()
    {
    	// Never null from the fields shown here: it starts as an empty VariableType and is only
    	// ever replaced by a newly built one.
    	return mAuiVarType;
    }
    

    /**
     * Determines if a node has an 'active' attribute.
     * @return Returns 'true' if the specified attribute exists.
     */
    public final boolean hasAuiActive()
    {
    	// True once setAttribute has stored ACTIVE, even if the stored value was 0.
    	return mHasAuiActive;
    }
    
    
    /**
     * Determines if a node has an 'aggretate-text' attribute.
     * @return Returns 'true' if the node has the attribute, otherwise 'false'.
     */
    public final boolean hasAuiAggregateText()
    {
    	return mHasAuiAggregateText;
    }
    
    
    /**
     * Determines if a node has an 'aggretate-type' attribute.
     * @return Returns 'true' if the node has the attribute, otherwise 'false'.
     */
    public final boolean hasAuiAggregateType()
    {
    	return mHasAuiAggregateType;
    }


    /**
     * Determines if a node has an 'aggretate-value' attribute.
     * @return Returns 'true' if the node has the attribute, otherwise 'false'.
     */
    public final boolean hasAuiAggregateValue()
    {
    	return mHasAuiAggregateValue;
    }
    
    
    /**
     * Determines if a node has an 'col-name' attribute.
     * @return Returns 'true' if the node has the attribute, otherwise 'false'.
     */
    public final boolean hasAuiColName()
    {
    	return mHasAuiColName;
    }
    
    
    /**
     * Determines if a node has an 'cursor' attribute.
     * @return Returns 'true' if the node has the attribute, otherwise 'false'.
     */
    public final boolean hasAuiCursor()
    {
    	return mHasAuiCursor;
    }


    /**
     * Determines if a node has an 'cursor2' attribute.
     * @return Returns 'true' if the node has the attribute, otherwise 'false'.
     */
    public final boolean hasAuiCursor2()
    {
    	return mHasAuiCursor2;
    }
    

    /**
     * Determines if a node has an 'default-value' attribute.
     * @return Returns 'true' if the node has the attribute, otherwise 'false'.
     */
    public final boolean hasAuiDefaultValue()
    {
    	return mHasAuiDefaultValue;
    }


    /**
     * Determines if a node has an 'dialog-type' attribute.
     * @return Returns 'true' if the node has the attribute, otherwise 'false'.
     */
    public final boolean hasAuiDialogType()
    {
    	return mHasAuiDialogType;
    }


    /**
     * Determines if a node has an 'dirty' attribute.
     * @return Returns 'true' if the node has the attribute, otherwise 'false'.
     */
    public final boolean hasAuiDirty()
    {
    	return mHasAuiDirty;
    }
    
    
    /**
     * Determines if a node has an 'field-id' attribute.
     * @return Returns 'true' if the node has the attribute, otherwise 'false'.
     */
    public final boolean hasAuiFieldId()
    {
    	return mHasAuiFieldId;
    }


    /**
     * Determines if a node has an 'hidden' attribute.
     * @return Returns 'true' if the node has the attribute, otherwise 'false'.
     */
    public final boolean hasAuiHidden()
    {
    	return mHasAuiHidden;
    }


    /**
     * Determines if a node has an 'image-column' attribute.
     * @return Returns 'true' if the node has the attribute, otherwise 'false'.
     */
    public final boolean hasAuiImageColumn()
    {
    	return mHasAuiImageColumn;
    }


    /**
     * Determines if a node has an 'include' attribute.
     * @return Returns 'true' if the node has the attribute, otherwise 'false'.
     */
    public final boolean hasAuiInclude()
    {
    	return mHasAuiInclude;
    }


    /**
     * Determines if a node has an 'name' attribute.
     * @return Returns 'true' if the node has the attribute, otherwise 'false'.
     */
    public final boolean hasAuiName()
    {
    	return mHasAuiName;
    }


    /**
     * Determines if a node has an 'no-entry' attribute.
     * @return Returns 'true' if the node has the attribute, otherwise 'false'.
     */
    public final boolean hasAuiNoEntry()
    {
    	return mHasAuiNoEntry;
    }


    /**
     * Determines if a node has an 'not-null' attribute.
     * @return Returns 'true' if the node has the attribute, otherwise 'false'.
     */
    public final boolean hasAuiNotNull()
    {
    	return mHasAuiNotNull;
    }
       

    /**
     * Determines if a node has an 'num-align' attribute.
     * @return Returns 'true' if the node has the attribute, otherwise 'false'.
     */
    public final boolean hasAuiNumAlign()
    {
    	return mHasAuiNumAlign;
    }
     
    
    /**
     * Determines if a node has an 'required' attribute.
     * @return Returns 'true' if the node has the attribute, otherwise 'false'.
     */
    public final boolean hasAuiRequired()
    {
    	return mHasAuiRequired;
    }


    /**
     * Determines if a node has an 'sql-tab-name' attribute.
     * @return Returns 'true' if the node has the attribute, otherwise 'false'.
     */
    public final boolean hasAuiSqlTabName()
    {
    	return mHasAuiSqlTabName;
    }


    /**
     * Determines if a node has an 'sql-type' attribute.
     * @return Returns 'true' if the node has the attribute, otherwise 'false'.
     */
    public final boolean hasAuiSqlType()
    {
    	return mHasAuiSqlType;
    }


    /**
     * Determines if a node has an 'tab-index' attribute.
     * @return Returns 'true' if the node has the attribute, otherwise 'false'.
     */
    public final boolean hasAuiTabIndex()
    {
    	return mHasAuiTabIndex;
    }


    /**
     * Determines if a node has an 'tab-index-rt' attribute.
     * @return Returns 'true' if the node has the attribute, otherwise 'false'.
     */
    public final boolean hasAuiTabIndexRt()
    {
    	return mHasAuiTabIndexRt;
    }

    
    /**
     * Determines if a node has an 'tag' attribute.
     * @return Returns 'true' if the node has the attribute, otherwise 'false'.
     */
    public final boolean hasAuiTag()
    {
    	return mHasAuiTag;
    }


    /**
     * Determines if a node has an 'text' attribute.
     * @return Returns 'true' if the node has the attribute, otherwise 'false'.
     */
    public final boolean hasAuiText()
    {
    	return mHasAuiText;
    }


    /**
     * Determines if a node has an 'touched' attribute.
     * @return Returns 'true' if the node has the attribute, otherwise 'false'.
     */
    public final boolean hasAuiTouched()
    {
    	return mHasAuiTouched;
    }


    /**
     * Determines if a node has an 'unhidable' attribute.
     * @return Returns 'true' if the node has the attribute, otherwise 'false'.
     */
    public final boolean hasAuiUnhidable()
    {
    	return mHasAuiUnhidable;
    }


    /**
     * Determines if a node has an 'unmovable' attribute.
     * @return Returns 'true' if the node has the attribute, otherwise 'false'.
     */
    public final boolean hasAuiUnmovable()
    {
    	return mHasAuiUnmovable;
    }


    /**
     * Determines if a node has an 'unsizable' attribute.
     * @return Returns 'true' if the node has the attribute, otherwise 'false'.
     */
    public final boolean hasAuiUnsizable()
    {
    	return mHasAuiUnsizable;
    }


    /**
     * Determines if a node has an 'unsortable' attribute.
     * @return Returns 'true' if the node has the attribute, otherwise 'false'.
     */
    public final boolean hasAuiUnsortable()
    {
    	return mHasAuiUnsortable;
    }


    /**
     * Determines if a node has an 'vartype' attribute.
     * @return Returns 'true' if the node has the attribute, otherwise 'false'.
     */
    public final boolean hasAuiVarType()
    {
    	return mHasAuiVarType;
    }
}
