/*
 * Holds the root node of the user-interface tree as one typed field per attribute plus a matching
 * flag that records whether that attribute has ever been received. setAttribute parses an incoming
 * string into the typed field, sets the flag and then also passes the pair to AbstractNode.
 * getAttribute and hasAttribute read the fields and flags back, and any attribute type this class
 * does not list goes to the superclass. onAdded must run before getController returns anything but
 * null. getTitle and getImage build display values by combining this node's own attributes with
 * those of the current window and its first form or last menu.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.client.controllers.UserInterfaceController;

import java.util.Iterator;

/**
 * Represents the user interface node.
 */
public final class UserInterfaceNode
    extends AbstractNode
{

    /**
     * Attribute types this node stores itself, in the same set the three switch statements below
     * handle. getAttributeTypes returns this one static array, not a copy, so a caller that writes
     * into the returned array changes it for every UserInterfaceNode.
     */
    private static final AttributeType[] mAttributeTypes = {
        AttributeType.CHAR_LENGTH_SEMANTICS,
        AttributeType.CLICKED_CANVAS_ITEM_ID,
        AttributeType.COMMENT_LINE,
        AttributeType.COMMENT_LINE_HIDDEN,
        AttributeType.CONTAINER,
        AttributeType.CURRENT_WINDOW,
        AttributeType.DB_CENTURY,
        AttributeType.DB_DATE,
        AttributeType.DECIMAL_SEPARATOR,
        AttributeType.ERROR_LINE,
        AttributeType.FIELD_ORDER,
        AttributeType.FIELD_SELECTION,
        AttributeType.FOCUS,
        AttributeType.FORM_LINE,
        AttributeType.HEIGHT,
        AttributeType.IMAGE,
        AttributeType.INPUT_WRAP,
        AttributeType.MENU_LINE,
        AttributeType.MESSAGE_LINE,
        AttributeType.NAME,
        AttributeType.PROC_ID,
    	AttributeType.PROC_ID_PARENT,
    	AttributeType.PROC_ID_WAITING,
        AttributeType.PROMPT_LINE,
        AttributeType.RUNTIME_STATUS,
        AttributeType.TAG,
        AttributeType.TEXT,
        AttributeType.THOUSANDS_SEPARATOR,
        AttributeType.TYPE,
        AttributeType.UI_MODE,
        AttributeType.WIDTH
    };

    /**
     * Starting values for each attribute until setAttribute assigns one. getAttribute returns them
     * even when the matching has-flag is still false, so reading COMMENT_LINE on a fresh node
     * gives "0" and reading TEXT gives "".
     */
    private boolean         mAuiCharLengthSemantics    = false;
    private int             mAuiClickedCanvasItemId    = 0;
    private int             mAuiCommentLine            = 0;
    private int             mAuiCommentLineHidden      = 0;
    private String          mAuiContainer              = "";
    private int             mAuiCurrentWindow          = 0;
    private String          mAuiDbCentury              = "";
    private String          mAuiDbDate                 = "";
    private String          mAuiDecimalSeparator       = "";
    private int             mAuiErrorLine              = 0;
    /**
     * Enum-typed defaults: field order starts unconstrained, runtime status interactive and UI
     * mode default. getAttribute turns these back into strings through getDvmName.
     */
    private FieldOrder      mAuiFieldOrder             = FieldOrder.UNCONSTRAINED;
    private int             mAuiFieldSelection         = 0;
    private int             mAuiFocus                  = 0;
    private int             mAuiFormLine               = 0;
    /**
     * Height and width start as default-constructed SizeAttribute objects, which setAttribute
     * replaces rather than changes in place.
     */
    private SizeAttribute   mAuiHeight                 = new SizeAttribute();
    private String          mAuiImage                  = "";
    private boolean         mAuiInputWrap              = false;
    private int             mAuiMenuLine               = 0;
    private int             mAuiMessageLine            = 0;
    private String          mAuiName                   = "";
    private String          mAuiProcId                 = "";
    private String          mAuiProcIdParent           = "";
    private String          mAuiProcIdWaiting          = "";
    private int             mAuiPromptLine             = 0;
    private RuntimeStatus   mAuiRuntimeStatus          = RuntimeStatus.INTERACTIVE;
    private String          mAuiTag                    = "";
    private String          mAuiText                   = "";
    private String          mAuiThousandsSeparator     = "";
    private String          mAuiType                   = "";
    private UiMode          mAuiUiMode                 = UiMode.DEFAULT;
    private SizeAttribute      mAuiWidth               = new SizeAttribute();

    /**
     * Presence flags, one per attribute. Each becomes true the first time setAttribute stores that
     * attribute, and nothing here ever resets it. They separate "never sent" from "sent with the
     * default value", for example a TEXT of "" that was actually received.
     */
    private boolean         mHasAuiCharLengthSemantics = false;
    private boolean         mHasAuiClickedCanvasItemId = false;
    private boolean         mHasAuiCommentLine         = false;
    private boolean         mHasAuiCommentLineHidden   = false;
    private boolean         mHasAuiContainer           = false;
    private boolean         mHasAuiCurrentWindow       = false;
    private boolean         mHasAuiDbCentury           = false;
    private boolean         mHasAuiDbDate              = false;
    private boolean         mHasAuiDecimalSeparator    = false;
    private boolean         mHasAuiErrorLine           = false;
    private boolean         mHasAuiFieldOrder          = false;
    private boolean         mHasAuiFieldSelection      = false;
    private boolean         mHasAuiFocus               = false;
    private boolean         mHasAuiFormLine            = false;
    private boolean         mHasAuiHeight              = false;
    private boolean         mHasAuiImage               = false;
    private boolean         mHasAuiInputWrap           = false;
    private boolean         mHasAuiMenuLine            = false;
    private boolean         mHasAuiMessageLine         = false;
    private boolean         mHasAuiName                = false;
    private boolean         mHasAuiProcId              = false;
    private boolean         mHasAuiProcIdParent        = false;
    private boolean         mHasAuiProcIdWaiting       = false;
    private boolean         mHasAuiPromptLine          = false;
    private boolean         mHasAuiRuntimeStatus       = false;
    private boolean         mHasAuiTag                 = false;
    private boolean         mHasAuiText                = false;
    private boolean         mHasAuiThousandsSeparator  = false;
    private boolean         mHasAuiType                = false;
    private boolean         mHasAuiUiMode              = false;
    private boolean         mHasAuiWidth               = false;

    /**
     * Created in onAdded. Until then it is null, and getController returns null.
     */
    private UserInterfaceController mUserInterfaceController;

    /**
     * Only passes the application, numeric id and parent to AbstractNode. Every attribute starts
     * at the defaults declared above, with its flag false.
     */
    public UserInterfaceNode(final Application application, final int id,
        final AbstractNode parent)
    {
        super(application, id, parent);
    }

    /**
     * Fixed node type, used to tell this root user-interface node apart from window, form and menu
     * nodes.
     */
    @Override
    public final NodeType getType()
    {
        return NodeType.USER_INTERFACE;
    }

    /**
     * Returns the shared static array described at its declaration.
     */
    @Override
    public AttributeType[] getAttributeTypes()
    {
        return mAttributeTypes;
    }

    /**
     * Answers whether an attribute has been received, using this class's own flag for each listed
     * type. No value is compared with its default, so an attribute set to "0" still counts as
     * present.
     */
    @Override
    public final boolean hasAttribute(final AttributeType attr)
    {
        boolean result;

        switch (attr)
        {
            case CHAR_LENGTH_SEMANTICS :
                result = mHasAuiCharLengthSemantics;
                break;
            case CLICKED_CANVAS_ITEM_ID :
                result = mHasAuiClickedCanvasItemId;
                break;
            case COMMENT_LINE :
                result = mHasAuiCommentLine;
                break;
            case COMMENT_LINE_HIDDEN :
                result = mHasAuiCommentLineHidden;
                break;
            case CONTAINER :
                result = mHasAuiContainer;
                break;
            case CURRENT_WINDOW :
                result = mHasAuiCurrentWindow;
                break;
            case DB_CENTURY :
                result = mHasAuiDbCentury;
                break;
            case DB_DATE :
                result = mHasAuiDbDate;
                break;
            case DECIMAL_SEPARATOR :
                result = mHasAuiDecimalSeparator;
                break;
            case ERROR_LINE :
                result = mHasAuiErrorLine;
                break;
            case FIELD_ORDER :
                result = mHasAuiFieldOrder;
                break;
            case FIELD_SELECTION :
                result = mHasAuiFieldSelection;
                break;
            case FOCUS :
                result = mHasAuiFocus;
                break;
            case FORM_LINE :
                result = mHasAuiFormLine;
                break;
            case HEIGHT :
                result = mHasAuiHeight;
                break;
            case IMAGE :
                result = mHasAuiImage;
                break;
            case INPUT_WRAP :
                result = mHasAuiInputWrap;
                break;
            case MENU_LINE :
                result = mHasAuiMenuLine;
                break;
            case MESSAGE_LINE :
                result = mHasAuiMessageLine;
                break;
            case NAME :
                result = mHasAuiName;
                break;
            case PROC_ID :
                result = mHasAuiProcId;
                break;
            case PROC_ID_PARENT :
            	result = mHasAuiProcIdParent;
            	break;
            case PROC_ID_WAITING :
            	result = mHasAuiProcIdWaiting;
            	break;
            case PROMPT_LINE :
                result = mHasAuiPromptLine;
                break;
            case RUNTIME_STATUS :
                result = mHasAuiRuntimeStatus;
                break;
            case TAG :
                result = mHasAuiTag;
                break;
            case TEXT :
                result = mHasAuiText;
                break;
            case THOUSANDS_SEPARATOR :
                result = mHasAuiThousandsSeparator;
                break;
            case TYPE :
                result = mHasAuiType;
                break;
            case UI_MODE :
                result = mHasAuiUiMode;
                break;
            case WIDTH :
                result = mHasAuiWidth;
                break;
            // Attribute types outside this node's list are answered by AbstractNode.
            default :
                result = super.hasAttribute(attr);
                break;
        }
        return result;
    }

    /**
     * Renders each stored value as a string. Booleans become "1" or "0", integers go through
     * Integer.toString, enums through getDvmName and sizes through SizeAttribute.toString. Because
     * booleans are normalised, a CHAR_LENGTH_SEMANTICS set from "5" reads back as "1", not "5".
     */
    @Override
    public final String getAttribute(final AttributeType attr)
    {
        String value;
        switch (attr)
        {
            case CHAR_LENGTH_SEMANTICS :
                // A boolean attribute is written as "1" or "0", the same form setAttribute
                // accepts.
                value = mAuiCharLengthSemantics ? "1" : "0";
                break;
            case CLICKED_CANVAS_ITEM_ID :
                value = Integer.toString(mAuiClickedCanvasItemId);
                break;
            case COMMENT_LINE :
                value = Integer.toString(mAuiCommentLine);
                break;
            case COMMENT_LINE_HIDDEN :
                value = Integer.toString(mAuiCommentLineHidden);
                break;
            case CONTAINER :
                value = mAuiContainer;
                break;
            case CURRENT_WINDOW :
                value = Integer.toString(mAuiCurrentWindow);
                break;
            case DB_CENTURY :
                value = mAuiDbCentury;
                break;
            case DB_DATE :
                value = mAuiDbDate;
                break;
            case DECIMAL_SEPARATOR :
                value = mAuiDecimalSeparator;
                break;
            case ERROR_LINE :
                value = Integer.toString(mAuiErrorLine);
                break;
            case FIELD_ORDER :
                // The stored enum constant is turned back into its string form, so the value read
                // here matches whatever name fromDvmName accepted in setAttribute.
                value = mAuiFieldOrder.getDvmName();
                break;
            case FIELD_SELECTION :
                value = Integer.toString(mAuiFieldSelection);
                break;
            case FOCUS :
                value = Integer.toString(mAuiFocus);
                break;
            case FORM_LINE :
                value = Integer.toString(mAuiFormLine);
                break;
            case HEIGHT :
                // The size is rebuilt as a string from the SizeAttribute object, not returned as
                // the raw string that was originally set.
                value = mAuiHeight.toString();
                break;
            case IMAGE :
                value = mAuiImage;
                break;
            case INPUT_WRAP :
                value = mAuiInputWrap ? "1" : "0";
                break;
            case MENU_LINE :
                value = Integer.toString(mAuiMenuLine);
                break;
            case MESSAGE_LINE :
                value = Integer.toString(mAuiMessageLine);
                break;
            case NAME :
                value = mAuiName;
                break;
            case PROC_ID :
                value = mAuiProcId;
                break;
            case PROC_ID_PARENT :
            	value = mAuiProcIdParent;
            	break;
            case PROC_ID_WAITING :
            	value = mAuiProcIdWaiting;
            	break;
            case PROMPT_LINE :
                value = Integer.toString(mAuiPromptLine);
                break;
            case RUNTIME_STATUS :
                value = mAuiRuntimeStatus.getDvmName();
                break;
            case TAG :
                value = mAuiTag;
                break;
            case TEXT :
                value = mAuiText;
                break;
            case THOUSANDS_SEPARATOR :
                value = mAuiThousandsSeparator;
                break;
            case TYPE :
                value = mAuiType;
                break;
            case UI_MODE :
                value = mAuiUiMode.getDvmName();
                break;
            case WIDTH :
                value = mAuiWidth.toString();
                break;
            // Values this class does not hold come from AbstractNode.
            default :
                value = super.getAttribute(attr);
                break;
        }
        return value;
    }

    /**
     * Stores one attribute received as a string. The order inside each case matters: the parse
     * happens in the assignment before the flag is set. If Integer.parseInt throws
     * NumberFormatException, for example on "abc" or on null, the field and flag keep their old
     * values and the call to super.setAttribute at the end is skipped. String-valued attributes
     * are stored as given, with no parsing or checking.
     */
    @Override
    public void setAttribute(final AttributeType attr, final String value)
    {
        switch (attr)
        {
            case CHAR_LENGTH_SEMANTICS :
                // Any non-zero integer counts as true. "0" gives false, "1" or "-3" give true, and
                // "true" throws NumberFormatException.
                mAuiCharLengthSemantics = Integer.parseInt(value) != 0;
                mHasAuiCharLengthSemantics = true;
                break;
            case CLICKED_CANVAS_ITEM_ID :
                // Integer attributes accept only strings that Integer.parseInt can read. A value
                // beyond the int range, such as "3000000000", throws instead of wrapping around.
                mAuiClickedCanvasItemId = Integer.parseInt(value);
                mHasAuiClickedCanvasItemId = true;
                break;
            case COMMENT_LINE :
                mAuiCommentLine = Integer.parseInt(value);
                mHasAuiCommentLine = true;
                break;
            case COMMENT_LINE_HIDDEN :
                mAuiCommentLineHidden = Integer.parseInt(value);
                mHasAuiCommentLineHidden = true;
                break;
            case CONTAINER :
                mAuiContainer = value;
                mHasAuiContainer = true;
                break;
            case CURRENT_WINDOW :
                mAuiCurrentWindow = Integer.parseInt(value);
                mHasAuiCurrentWindow = true;
                break;
            case DB_CENTURY :
                mAuiDbCentury = value;
                mHasAuiDbCentury = true;
                break;
            case DB_DATE :
                mAuiDbDate = value;
                mHasAuiDbDate = true;
                break;
            case DECIMAL_SEPARATOR :
                mAuiDecimalSeparator = value;
                mHasAuiDecimalSeparator = true;
                break;
            case ERROR_LINE :
                mAuiErrorLine = Integer.parseInt(value);
                mHasAuiErrorLine = true;
                break;
            case FIELD_ORDER :
                // Converted through the enum's fromDvmName. getAttribute produces the string form
                // again through getDvmName.
                mAuiFieldOrder = FieldOrder.fromDvmName(value);
                mHasAuiFieldOrder = true;
                break;
            case FIELD_SELECTION :
                mAuiFieldSelection = Integer.parseInt(value);
                mHasAuiFieldSelection = true;
                break;
            case FOCUS :
                // FOCUS holds the numeric id of a node. getFocusedNode later looks that id up in
                // the application.
                mAuiFocus = Integer.parseInt(value);
                mHasAuiFocus = true;
                break;
            case FORM_LINE :
                mAuiFormLine = Integer.parseInt(value);
                mHasAuiFormLine = true;
                break;
            case HEIGHT :
                // A new SizeAttribute object replaces the old one. A caller still holding the
                // object returned earlier by getAuiHeight keeps the old size and does not see this
                // update.
                mAuiHeight = new SizeAttribute(value);
                mHasAuiHeight = true;
                break;
            case IMAGE :
                mAuiImage = value;
                mHasAuiImage = true;
                break;
            case INPUT_WRAP :
                // Same rule as CHAR_LENGTH_SEMANTICS: any non-zero integer string turns input wrap
                // on.
                mAuiInputWrap = Integer.parseInt(value) != 0;
                mHasAuiInputWrap = true;
                break;
            case MENU_LINE :
                mAuiMenuLine = Integer.parseInt(value);
                mHasAuiMenuLine = true;
                break;
            case MESSAGE_LINE :
                mAuiMessageLine = Integer.parseInt(value);
                mHasAuiMessageLine = true;
                break;
            case NAME :
                mAuiName = value;
                mHasAuiName = true;
                break;
            case PROC_ID :
                mAuiProcId = value;
                mHasAuiProcId = true;
                break;
            case PROC_ID_PARENT :
            	mAuiProcIdParent = value;
            	mHasAuiProcIdParent = true;
            	break;
            case PROC_ID_WAITING :
            	mAuiProcIdWaiting = value;
            	mHasAuiProcIdWaiting = true;
            	break;
            case PROMPT_LINE :
                mAuiPromptLine = Integer.parseInt(value);
                mHasAuiPromptLine = true;
                break;
            case RUNTIME_STATUS :
                // Runtime status is parsed through RuntimeStatus.fromDvmName and read back through
                // getDvmName.
                mAuiRuntimeStatus = RuntimeStatus.fromDvmName(value);
                mHasAuiRuntimeStatus = true;
                break;
            case TAG :
                mAuiTag = value;
                mHasAuiTag = true;
                break;
            case TEXT :
                mAuiText = value;
                mHasAuiText = true;
                break;
            case THOUSANDS_SEPARATOR :
                mAuiThousandsSeparator = value;
                mHasAuiThousandsSeparator = true;
                break;
            case TYPE :
                mAuiType = value;
                mHasAuiType = true;
                break;
            case UI_MODE :
                mAuiUiMode = UiMode.fromDvmName(value);
                mHasAuiUiMode = true;
                break;
            case WIDTH :
                // As with HEIGHT, a new SizeAttribute object is created from the string, so
                // earlier references from getAuiWidth go stale.
                mAuiWidth = new SizeAttribute(value);
                mHasAuiWidth = true;
                break;
            // Attribute types not listed here are left entirely to the superclass call below.
            default :
                break;
        }
        // Runs for every attribute type, handled locally or not, so AbstractNode also records each
        // value after this class has stored its own typed copy. It is reached only when the parse
        // above succeeded.
        super.setAttribute(attr, value);
    }

    /**
     * @return the auiCharLengthSemantics
     */
    public final boolean isAuiCharLengthSemantics()
    {
        return mAuiCharLengthSemantics;
    }

    /**
     * @return the auiClickedCanvasItemId
     */
    public final int getAuiClickedCanvasItemId()
    {
        return mAuiClickedCanvasItemId;
    }

    /**
     * @return the auiCommentLine
     */
    public final int getAuiCommentLine()
    {
        return mAuiCommentLine;
    }

    /**
     * @return the auiCommentLineHidden
     */
    public final int getAuiCommentLineHidden()
    {
        return mAuiCommentLineHidden;
    }

    /**
     * @return the auiContainer
     */
    public final String getAuiContainer()
    {
        return mAuiContainer;
    }

    /**
     * @return the auiCurrentWindow
     */
    public final int getAuiCurrentWindow()
    {
        // Numeric id of the current window node. getCurrentWindowNode resolves it to a WindowNode
        // only when it has been set and is positive.
        return mAuiCurrentWindow;
    }

    /**
     * @return the auiDbCentury
     */
    public final String getAuiDbCentury()
    {
        return mAuiDbCentury;
    }

    /**
     * @return the auiDbDate
     */
    public final String getAuiDbDate()
    {
        return mAuiDbDate;
    }

    /**
     * @return the auiDecimalSeparator
     */
    public final String getAuiDecimalSeparator()
    {
        return mAuiDecimalSeparator;
    }

    /**
     * @return the auiErrorLine
     */
    public final int getAuiErrorLine()
    {
        return mAuiErrorLine;
    }

    /**
     * @return the auiFieldOrder
     */
    public final FieldOrder getAuiFieldOrder()
    {
        return mAuiFieldOrder;
    }

    /**
     * @return the auiFieldSelection
     */
    public final int getAuiFieldSelection()
    {
        return mAuiFieldSelection;
    }

    /**
     * @return the auiFocus
     */
    public final int getAuiFocus()
    {
        // Numeric id of the focused node, or 0 when FOCUS has never been set. getFocusedNode
        // resolves it.
        return mAuiFocus;
    }

    /**
     * @return the auiFormLine
     */
    public final int getAuiFormLine()
    {
        return mAuiFormLine;
    }

    /**
     * @return the auiHeight
     */
    public final SizeAttribute getAuiHeight()
    {
        return mAuiHeight;
    }

    /**
     * @return the auiImage
     */
    public final String getAuiImage()
    {
        return mAuiImage;
    }

    /**
     * @return the auiInputWrap
     */
    public final boolean isAuiInputWrap()
    {
        return mAuiInputWrap;
    }

    /**
     * @return the auiMenuLine
     */
    public final int getAuiMenuLine()
    {
        return mAuiMenuLine;
    }

    /**
     * @return the auiMessageLine
     */
    public final int getAuiMessageLine()
    {
        return mAuiMessageLine;
    }

    /**
     * @return the auiName
     */
    public final String getAuiName()
    {
        return mAuiName;
    }

    /**
     * @return the auiProcId
     */
    public final String getAuiProcId()
    {
        return mAuiProcId;
    }

    /**
     * @return the auiProcIdParent
     */
    public final String getAuiProcIdParent()
    {
        return mAuiProcIdParent;
    }

    /**
     * @return the auiProcIdWaiting
     */
    public final String getAuiProcIdWaiting()
    {
        return mAuiProcIdWaiting;
    }

    /**
     * @return the auiPromptLine
     */
    public final int getAuiPromptLine()
    {
        return mAuiPromptLine;
    }

    /**
     * @return the auiRuntimeStatus
     */
    public final RuntimeStatus getAuiRuntimeStatus()
    {
        return mAuiRuntimeStatus;
    }

    /**
     * @return the auiTag
     */
    public final String getAuiTag()
    {
        return mAuiTag;
    }

    /**
     * @return the auiText
     */
    public final String getAuiText()
    {
        return mAuiText;
    }

    /**
     * @return the auiThousandsSeparator
     */
    public final String getAuiThousandsSeparator()
    {
        return mAuiThousandsSeparator;
    }

    /**
     * @return the auiType
     */
    public final String getAuiType()
    {
        return mAuiType;
    }

    /**
     * @return the auiUiMode
     */
    public final UiMode getAuiUiMode()
    {
        return mAuiUiMode;
    }

    /**
     * @return the auiWidth
     */
    public final SizeAttribute getAuiWidth()
    {
        return mAuiWidth;
    }

    /**
     * @return the hasAuiCharLengthSemantics
     */
    public final boolean hasAuiCharLengthSemantics()
    {
        return mHasAuiCharLengthSemantics;
    }

    /**
     * @return the hasAuiClickedCanvasItemId
     */
    public final boolean hasAuiClickedCanvasItemId()
    {
        return mHasAuiClickedCanvasItemId;
    }

    /**
     * @return the hasAuiCommentLine
     */
    public final boolean hasAuiCommentLine()
    {
        return mHasAuiCommentLine;
    }

    /**
     * @return the hasAuiCommentLineHidden
     */
    public final boolean hasAuiCommentLineHidden()
    {
        return mHasAuiCommentLineHidden;
    }

    /**
     * @return the hasAuiContainer
     */
    public final boolean hasAuiContainer()
    {
        return mHasAuiContainer;
    }

    /**
     * @return the hasAuiCurrentWindow
     */
    public final boolean hasAuiCurrentWindow()
    {
        return mHasAuiCurrentWindow;
    }

    /**
     * @return the hasAuiDbCentury
     */
    public final boolean hasAuiDbCentury()
    {
        return mHasAuiDbCentury;
    }

    /**
     * @return the hasAuiDbDate
     */
    public final boolean hasAuiDbDate()
    {
        return mHasAuiDbDate;
    }

    /**
     * @return the hasAuiDecimalSeparator
     */
    public final boolean hasAuiDecimalSeparator()
    {
        return mHasAuiDecimalSeparator;
    }

    /**
     * @return the hasAuiErrorLine
     */
    public final boolean hasAuiErrorLine()
    {
        return mHasAuiErrorLine;
    }

    /**
     * @return the hasAuiFieldOrder
     */
    public final boolean hasAuiFieldOrder()
    {
        return mHasAuiFieldOrder;
    }

    /**
     * @return the hasAuiFieldSelection
     */
    public final boolean hasAuiFieldSelection()
    {
        return mHasAuiFieldSelection;
    }

    /**
     * @return the hasAuiFocus
     */
    public final boolean hasAuiFocus()
    {
        return mHasAuiFocus;
    }

    /**
     * @return the hasAuiFormLine
     */
    public final boolean hasAuiFormLine()
    {
        return mHasAuiFormLine;
    }

    /**
     * @return the hasAuiHeight
     */
    public final boolean hasAuiHeight()
    {
        return mHasAuiHeight;
    }

    /**
     * @return the hasAuiImage
     */
    public final boolean hasAuiImage()
    {
        return mHasAuiImage;
    }

    /**
     * @return the hasAuiInputWrap
     */
    public final boolean hasAuiInputWrap()
    {
        return mHasAuiInputWrap;
    }

    /**
     * @return the hasAuiMenuLine
     */
    public final boolean hasAuiMenuLine()
    {
        return mHasAuiMenuLine;
    }

    /**
     * @return the hasAuiMessageLine
     */
    public final boolean hasAuiMessageLine()
    {
        return mHasAuiMessageLine;
    }

    /**
     * @return the hasAuiName
     */
    public final boolean hasAuiName()
    {
        return mHasAuiName;
    }

    /**
     * @return the hasAuiProcId
     */
    public final boolean hasAuiProcId()
    {
        return mHasAuiProcId;
    }

    /**
     * @return the hasAuiProcIdParent
     */
    public final boolean hasAuiProcIdParent()
    {
        return mHasAuiProcIdParent;
    }

    /**
     * @return the hasAuiProcIdWaiting
     */
    public final boolean hasAuiProcIdWaiting()
    {
        return mHasAuiProcIdWaiting;
    }

    /**
     * @return the hasAuiPromptLine
     */
    public final boolean hasAuiPromptLine()
    {
        return mHasAuiPromptLine;
    }

    /**
     * @return the hasAuiRuntimeStatus
     */
    public final boolean hasAuiRuntimeStatus()
    {
        return mHasAuiRuntimeStatus;
    }

    /**
     * @return the hasAuiTag
     */
    public final boolean hasAuiTag()
    {
        return mHasAuiTag;
    }

    /**
     * @return the hasAuiText
     */
    public final boolean hasAuiText()
    {
        return mHasAuiText;
    }

    /**
     * @return the hasAuiThousandsSeparator
     */
    public final boolean hasAuiThousandsSeparator()
    {
        return mHasAuiThousandsSeparator;
    }

    /**
     * @return the hasAuiType
     */
    public final boolean hasAuiType()
    {
        return mHasAuiType;
    }

    /**
     * @return the hasAuiUiMode
     */
    public final boolean hasAuiUiMode()
    {
        return mHasAuiUiMode;
    }

    /**
     * @return the hasAuiWidth
     */
    public final boolean hasAuiWidth()
    {
        return mHasAuiWidth;
    }

    /**
     * Creates a fresh controller bound to this node each time it is called, replacing any earlier
     * one. Until the first call, getController returns null.
     */
    @Override
    public final void onAdded()
    {
        mUserInterfaceController = new UserInterfaceController(this);
    }

    @Override
    public final UserInterfaceController getController()
    {
        return mUserInterfaceController;
    }

    /**
     * Looks up the node whose id is the FOCUS attribute. The has-flag is not checked, so before
     * any FOCUS arrives this asks the application for id 0.
     */
    public AbstractNode getFocusedNode()
    {
        return  getApplication().getNode(mAuiFocus);
    }

    /**
     * Returns null unless CURRENT_WINDOW has been received and is greater than 0. Otherwise the
     * node with that id is cast to WindowNode, so that id must belong to a window node or the cast
     * throws ClassCastException. getTitle and getImage both depend on this result.
     */
    public WindowNode getCurrentWindowNode()
    {
        return hasAuiCurrentWindow() && mAuiCurrentWindow > 0 ?
            (WindowNode) getApplication().getNode(mAuiCurrentWindow) : null;
    }

    /**
     * Returns the navigator window, if any.
     * @return the navigator window, if any.
     */
    public WindowNode getNavigatorWindowNode()
    {
        // Scans this node's WindowNode children in the order getChildren yields them and stops at
        // the first whose window type is NAVIGATOR. The result is null when no child has that
        // type.
        WindowNode candidate;
        WindowNode navigator = null;
        final Iterator<WindowNode> iter
            = getChildren(WindowNode.class).iterator();
        while (iter.hasNext())
        {
            candidate = iter.next();
            if (candidate.getAuiWindowType() == WindowType.NAVIGATOR)
            {
                navigator = candidate;
                break;
            }
        }
        return navigator;
    }

    /**
     * Picks a title by layering sources in order. It starts with this node's TEXT if present,
     * otherwise its NAME, which may be "". If there is a current window that has a form child, the
     * window's TEXT wins, then its non-empty NAME. If the window has no form but has menus, the
     * last menu decides. If the window has neither, the node's own value stays.
     */
    public String getTitle()
    {
        String title = null;
        if (hasAuiText())
        {
            title = mAuiText;
        }
        else
        {
            title = mAuiName;
        }

        final WindowNode window = getCurrentWindowNode();
        if (window != null)
        {
            // Only the presence of a form matters here. The form's own text and name are never
            // consulted for the title.
            final FormNode form = window.getFirstChild(FormNode.class);
            if (form != null)
            {
                if (window.hasAuiText())
                {
                    title = window.getAuiText();
                }
                else if (!window.getAuiName().isEmpty())
                {
                    title = window.getAuiName();
                }
            }
            else
            {
                // The last menu child is used, not the first. The fallbacks in order are menu
                // TEXT, window TEXT, menu NAME and window NAME. For example, a menu with no text
                // and name "m" inside a window with text "Main" gives "Main", because window text
                // ranks above menu name.
                final MenuNode menu = window.getLastChild(MenuNode.class);
                if (menu != null)
                {
                    if (menu.hasAuiText())
                    {
                        title = menu.getAuiText();
                    }
                    else if (window.hasAuiText())
                    {
                        title = window.getAuiText();
                    }
                    else if (!menu.getAuiName().isEmpty())
                    {
                        title = menu.getAuiName();
                    }
                    else if (!window.getAuiName().isEmpty())
                    {
                        title = window.getAuiName();
                    }
                }
            }
        }
        return title;
    }

    /**
     * Chooses an image by letting later sources override earlier ones: this node's IMAGE, then the
     * current window's IMAGE, then the first form's IMAGE, or else the last menu's IMAGE. The
     * result is null if none of them has an image attribute.
     */
    public String getImage()
    {
        String image = null;
        if (mHasAuiImage)
        {
            image = mAuiImage;
        }
        final WindowNode window = getCurrentWindowNode();
        if (window != null)
        {
            final FormNode form = window.getFirstChild(FormNode.class);
            if (window.hasAuiImage())
            {
                image = window.getAuiImage();
            }
            // The menu is consulted whenever the form is missing or has no image. For example,
            // with a window image "w.png", a form without an image and a last menu whose image is
            // "m.png", the result is "m.png". The same window with a form image "f.png" gives
            // "f.png".
            if (form != null && form.hasAuiImage())
            {
                image = form.getAuiImage();
            }
            else
            {
                final MenuNode menu = window.getLastChild(MenuNode.class);
                if (menu != null && menu.hasAuiImage())
                {
                    image = menu.getAuiImage();
                }
            }
        }
        return image;
    }
}
