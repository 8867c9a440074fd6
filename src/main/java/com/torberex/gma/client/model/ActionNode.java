/*
 * Models one action element of the UI node tree, keeping sixteen attributes each as a typed value
 * plus a flag that records whether it was ever received. setAttribute parses incoming strings into
 * those fields, getAttribute formats them back to strings, and hasAttribute reports the flags;
 * attribute types outside the sixteen go to AbstractNode. When the node is attached, onAdded may
 * post a QA ready event and builds the ActionBarMenuActionController. The IMenuActionNode methods
 * then give that controller the active state, name, text and visibility read from the same fields.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.client.controllers.ActionBarMenuActionController;
import com.torberex.gma.client.userevents.ActionEvent;

public final class ActionNode extends AbstractNode implements IMenuActionNode
{
    /**
     * The sixteen attributes this node handles itself, matching the cases in hasAttribute,
     * getAttribute and setAttribute; one static array is shared by every instance and returned as
     * is by getAttributeTypes.
     */
    private static final AttributeType[] mAttributeTypes = new AttributeType[] {
        AttributeType.ACCELERATOR_NAME, 
        AttributeType.ACCELERATOR_NAME2, 
        AttributeType.ACCELERATOR_NAME3, 
        AttributeType.ACCELERATOR_NAME4, 
        AttributeType.ACTIVE, 
        AttributeType.COMMENT, 
        AttributeType.CONTEXT_MENU, 
        AttributeType.DEFAULT_VIEW, 
        AttributeType.HELP_NUM, 
        AttributeType.HIDDEN, 
        AttributeType.IMAGE, 
        AttributeType.NAME, 
        AttributeType.TAB_INDEX_RT, 
        AttributeType.TAG, 
        AttributeType.TEXT, 
        AttributeType.VALIDATE, 
    };
  
    /**
     * Defaults that getters and getAttribute return until setAttribute stores a received value.
     */
    private String mAuiAcceleratorName = "";
    private String mAuiAcceleratorName2 = "";
    private String mAuiAcceleratorName3 = "";
    private String mAuiAcceleratorName4 = "";
    private boolean mAuiActive = false;
    private String mAuiComment = "";
    private ViewType mAuiContextMenu = ViewType.SHOW_IF_NO_EXPLICIT_VIEW;
    private ViewType mAuiDefaultView = ViewType.SHOW_IF_NO_EXPLICIT_VIEW;
    private int mAuiHelpNum = 0;
    private Visibility mAuiHidden = Visibility.VISIBLE;
    private String mAuiImage = "";
    private String mAuiName = "";
    private int mAuiTabIndexRt = 0;
    private String mAuiTag = "";
    private String mAuiText = "";
    private String mAuiValidate = "";
    
    /**
     * Each flag turns true only in setAttribute and is never reset, so it tells a received value
     * from a default even when both are equal, e.g. a received HIDDEN of VISIBLE.
     */
    private boolean mHasAuiAcceleratorName = false;
    private boolean mHasAuiAcceleratorName2 = false;
    private boolean mHasAuiAcceleratorName3 = false;
    private boolean mHasAuiAcceleratorName4 = false;
    private boolean mHasAuiActive = false;
    private boolean mHasAuiComment = false;
    private boolean mHasAuiContextMenu = false;
    private boolean mHasAuiDefaultView = false;
    private boolean mHasAuiHelpNum = false;
    private boolean mHasAuiHidden = false;
    private boolean mHasAuiImage = false;
    private boolean mHasAuiName = false;
    private boolean mHasAuiTabIndexRt = false;
    private boolean mHasAuiTag = false;
    private boolean mHasAuiText = false;
    private boolean mHasAuiValidate = false;
    
    /**
     * Construction only hands the application, id and parent to AbstractNode; controller setup
     * waits for onAdded.
     */
    public ActionNode(Application app, int id, AbstractNode parent)
    {
        super(app, id, parent);
    }

    /**
     * Fixed node kind for every instance of this class.
     */
    @Override
    public final NodeType getType()
    {
        return NodeType.ACTION;
    }
    
    @Override
    public AttributeType[] getAttributeTypes()
    {
        return mAttributeTypes;
    }
    
    /**
     * Reports the received flag for the sixteen own attributes and asks AbstractNode for any other
     * type.
     */
    @Override
    public final boolean hasAttribute(AttributeType attr)
    {
        switch (attr)
        {
            case ACCELERATOR_NAME:
                return mHasAuiAcceleratorName;
            case ACCELERATOR_NAME2:
                return mHasAuiAcceleratorName2;
            case ACCELERATOR_NAME3:
                return mHasAuiAcceleratorName3;
            case ACCELERATOR_NAME4:
                return mHasAuiAcceleratorName4;
            case ACTIVE:
                return mHasAuiActive;
            case COMMENT:
                return mHasAuiComment;
            case CONTEXT_MENU:
                return mHasAuiContextMenu;
            case DEFAULT_VIEW:
                return mHasAuiDefaultView;
            case HELP_NUM:
                return mHasAuiHelpNum;
            case HIDDEN:
                return mHasAuiHidden;
            case IMAGE:
                return mHasAuiImage;
            case NAME:
                return mHasAuiName;
            case TAB_INDEX_RT:
                return mHasAuiTabIndexRt;
            case TAG:
                return mHasAuiTag;
            case TEXT:
                return mHasAuiText;
            case VALIDATE:
                return mHasAuiValidate;
            default:
                return super.hasAttribute(attr);
        }
    }
    
    /**
     * Formats typed fields back to strings: ACTIVE as "1" or "0", integers with Integer.toString,
     * enums through getDvmName; a help number of 42 comes back as "42", and an unset one as "0".
     */
    @Override
    public final String getAttribute(AttributeType attr)
    {
        switch (attr)
        {
            case ACCELERATOR_NAME:
                return mAuiAcceleratorName;
            case ACCELERATOR_NAME2:
                return mAuiAcceleratorName2;
            case ACCELERATOR_NAME3:
                return mAuiAcceleratorName3;
            case ACCELERATOR_NAME4:
                return mAuiAcceleratorName4;
            case ACTIVE:
                return mAuiActive ? "1" : "0";
            case COMMENT:
                return mAuiComment;
            case CONTEXT_MENU:
                return mAuiContextMenu.getDvmName();
            case DEFAULT_VIEW:
                return mAuiDefaultView.getDvmName();
            case HELP_NUM:
                return Integer.toString(mAuiHelpNum);
            case HIDDEN:
                return mAuiHidden.getDvmName();
            case IMAGE:
                return mAuiImage;
            case NAME:
                return mAuiName;
            case TAB_INDEX_RT:
                return Integer.toString(mAuiTabIndexRt);
            case TAG:
                return mAuiTag;
            case TEXT:
                return mAuiText;
            case VALIDATE:
                return mAuiValidate;
            default:
                return super.getAttribute(attr);
        }
    }
    
    /**
     * Parses each value into its typed field and then sets its flag; an attribute outside the
     * sixteen matches no case and only reaches the call to AbstractNode below.
     */
    @Override
    public void setAttribute(AttributeType attr, String val)
    {
        switch (attr)
        {
            case ACCELERATOR_NAME:
                mAuiAcceleratorName = val;
                mHasAuiAcceleratorName = true;
                break;
            case ACCELERATOR_NAME2:
                mAuiAcceleratorName2 = val;
                mHasAuiAcceleratorName2 = true;
                break;
            case ACCELERATOR_NAME3:
                mAuiAcceleratorName3 = val;
                mHasAuiAcceleratorName3 = true;
                break;
            case ACCELERATOR_NAME4:
                mAuiAcceleratorName4 = val;
                mHasAuiAcceleratorName4 = true;
                break;
            case ACTIVE:
                // Any nonzero integer counts as active, so "2" or "-1" give true and only "0"
                // gives false; a non-numeric string throws NumberFormatException before the flag
                // is set, leaving both field and flag unchanged.
                mAuiActive = Integer.parseInt(val) != 0;
                mHasAuiActive = true;
                break;
            case COMMENT:
                mAuiComment = val;
                mHasAuiComment = true;
                break;
            case CONTEXT_MENU:
                mAuiContextMenu = ViewType.fromDvmName(val);
                mHasAuiContextMenu = true;
                break;
            case DEFAULT_VIEW:
                mAuiDefaultView = ViewType.fromDvmName(val);
                mHasAuiDefaultView = true;
                break;
            case HELP_NUM:
                // Same rule as ACTIVE: parseInt throws on non-numeric text before the flag is
                // touched.
                mAuiHelpNum = Integer.parseInt(val);
                mHasAuiHelpNum = true;
                break;
            case HIDDEN:
                mAuiHidden = Visibility.fromDvmName(val);
                mHasAuiHidden = true;
                break;
            case IMAGE:
                mAuiImage = val;
                mHasAuiImage = true;
                break;
            case NAME:
                mAuiName = val;
                mHasAuiName = true;
                break;
            case TAB_INDEX_RT:
                mAuiTabIndexRt = Integer.parseInt(val);
                mHasAuiTabIndexRt = true;
                break;
            case TAG:
                mAuiTag = val;
                mHasAuiTag = true;
                break;
            case TEXT:
                mAuiText = val;
                mHasAuiText = true;
                break;
            case VALIDATE:
                mAuiValidate = val;
                mHasAuiValidate = true;
                break;
        }
        
        // Runs for every attribute, the sixteen own ones included, so the base class sees each
        // value too.
        super.setAttribute(attr, val);
    }
    
    /**
     * Typed getters return the parsed field, or its default when the matching has method is false.
     */
    public final String getAuiAcceleratorName()
    {
        return mAuiAcceleratorName;
    }
    
    public final String getAuiAcceleratorName2()
    {
        return mAuiAcceleratorName2;
    }
    
    public final String getAuiAcceleratorName3()
    {
        return mAuiAcceleratorName3;
    }
    
    public final String getAuiAcceleratorName4()
    {
        return mAuiAcceleratorName4;
    }
    
    public final boolean isAuiActive()
    {
        return mAuiActive;
    }
    
    public final String getAuiComment()
    {
        return mAuiComment;
    }
    
    public final ViewType getAuiContextMenu()
    {
        return mAuiContextMenu;
    }
    
    public final ViewType getAuiDefaultView()
    {
        return mAuiDefaultView;
    }
    
    public final int getAuiHelpNum()
    {
        return mAuiHelpNum;
    }
    
    public final Visibility getAuiHidden()
    {
        return mAuiHidden;
    }
    
    public final String getAuiImage()
    {
        return mAuiImage;
    }
    
    public final String getAuiName()
    {
        return mAuiName;
    }
    
    public final int getAuiTabIndexRt()
    {
        return mAuiTabIndexRt;
    }
    
    public final String getAuiTag()
    {
        return mAuiTag;
    }
    
    public final String getAuiText()
    {
        return mAuiText;
    }
    
    public final String getAuiValidate()
    {
        return mAuiValidate;
    }
    
    /**
     * Each has method returns the flag setAttribute sets, without looking at the value.
     */
    public final boolean hasAuiAcceleratorName()
    {
        return mHasAuiAcceleratorName;
    }
    
    public final boolean hasAuiAcceleratorName2()
    {
        return mHasAuiAcceleratorName2;
    }
    
    public final boolean hasAuiAcceleratorName3()
    {
        return mHasAuiAcceleratorName3;
    }
    
    public final boolean hasAuiAcceleratorName4()
    {
        return mHasAuiAcceleratorName4;
    }
    
    public final boolean hasAuiActive()
    {
        return mHasAuiActive;
    }
    
    public final boolean hasAuiComment()
    {
        return mHasAuiComment;
    }
    
    public final boolean hasAuiContextMenu()
    {
        return mHasAuiContextMenu;
    }
    
    public final boolean hasAuiDefaultView()
    {
        return mHasAuiDefaultView;
    }
    
    public final boolean hasAuiHelpNum()
    {
        return mHasAuiHelpNum;
    }
    
    public final boolean hasAuiHidden()
    {
        return mHasAuiHidden;
    }
    
    public final boolean hasAuiImage()
    {
        return mHasAuiImage;
    }
    
    public final boolean hasAuiName()
    {
        return mHasAuiName;
    }
    
    public final boolean hasAuiTabIndexRt()
    {
        return mHasAuiTabIndexRt;
    }
    
    public final boolean hasAuiTag()
    {
        return mHasAuiTag;
    }
    
    public final boolean hasAuiText()
    {
        return mHasAuiText;
    }
    
    public final boolean hasAuiValidate()
    {
        return mHasAuiValidate;
    }
    
    /**
     * Nodes inside a NAVIGATOR window return here, so neither the QA event nor the controller is
     * created for them and getController keeps returning null.
     */
    @Override
    public final void onAdded()
    {
        WindowNode window = getAncestor(WindowNode.class);
        if (window != null && window.getAuiWindowType() == WindowType.NAVIGATOR)
        {
            return;
        }
        
        // QA hook: with QA enabled, an action named exactly qa_dialog_ready that is not the
        // focused node fires its own ActionEvent.
        if (getApplication().isQAEnabled())
        {
            // The focused node is read at add time, before the posted Runnable runs.
            UserInterfaceNode userInterface = getAncestor(UserInterfaceNode.class);
            // the [action] node that has focus
            AbstractNode focusedNode = userInterface.getFocusedNode();
            
            if (mAuiName.equals("qa_dialog_ready") && focusedNode != this)
            {
                // fire the event only after the current DVM cycle is over
                getApplication().getDvmInputHandler().post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // ActionNode.this refers to the node, since this here would be the
                        // anonymous Runnable; the event is built and fired on the DVM input
                        // handler, not inside onAdded.
                        ActionEvent e = new ActionEvent(ActionNode.this);
                        e.fire();
                    }
                });
            }
        }
         
        // Created only after the navigator check, so every node that passes it gets its own
        // controller, one per call to onAdded.
        mItemMenuActionController = new ActionBarMenuActionController(this);
    }
    
    /**
     * Null until onAdded reaches its last line; set only there.
     */
    private ActionBarMenuActionController mItemMenuActionController;
    
    /**
     * Returns null before onAdded has run and for actions inside a navigator window.
     */
    @Override
    public ActionBarMenuActionController getController()
    {
        return mItemMenuActionController;
    }
    
    /**
     * Reads the same field as isAuiActive, so an action never given ACTIVE reports inactive.
     */
    @Override
    public boolean isActionActive()
    {
        return mAuiActive;
    }
    
    /**
     * True only once a NAME attribute arrived, even if it was empty.
     */
    @Override
    public boolean hasActionName()
    {
        return mHasAuiName;
    }
    
    @Override
    public boolean hasActionText()
    {
        return mHasAuiText;
    }
    
    /**
     * When the name holds a dot, only the second dot-separated part is returned: "file.open" gives
     * "open" and "a.b.c" gives "b"; a name without a dot is returned whole.
     */
    @Override
    public String getActionName()
    {
        return mAuiName.contains(".") ? mAuiName.split("\\.")[1] : mAuiName;
    }
    
    /**
     * Returns the raw TEXT value, empty until one is received; hasActionText tells an empty text
     * apart from an absent one.
     */
    @Override
    public String getActionText()
    {
        return mAuiText;
    }
    
    /**
     * Visible only when HIDDEN is VISIBLE and DEFAULT_VIEW is not SHOW_NEVER; a node that never
     * received DEFAULT_VIEW skips the second test, so HIDDEN alone decides, while one given
     * DEFAULT_VIEW of SHOW_NEVER is hidden even when HIDDEN is VISIBLE.
     */
    @Override
    public boolean isVisible() 
    {
        return mAuiHidden == Visibility.VISIBLE && (!mHasAuiDefaultView || mAuiDefaultView != ViewType.SHOW_NEVER);
    }
}
