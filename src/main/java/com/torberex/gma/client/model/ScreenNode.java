/*
 * Keeps the attributes of a screen node as typed fields, each with a flag that records whether it
 * has been set explicitly. setAttribute parses the incoming string into its field, raises the flag
 * and then passes the same pair to the superclass. getAttribute and hasAttribute turn the fields
 * back into strings and flags, and any attribute outside this class's list goes to the superclass.
 * onAdded creates a ScreenController unless the node sits inside a navigator window. getWidth and
 * getHeight measure how far the child nodes reach on the grid, and an explicit size can only
 * enlarge that result.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.client.controllers.AbstractController;
import com.torberex.gma.client.controllers.ScreenController;

public final class ScreenNode extends AbstractNode implements ILayoutableNode {
    /**
     * One array shared by every instance; getAttributeTypes hands out this same object rather than
     * a copy, and it holds only the attributes switched on below, not inherited ones.
     */
    private static final AttributeType[] mAttributeTypes;
    static {
        mAttributeTypes = new AttributeType[] {
            AttributeType.COMMENT,          // String
            AttributeType.FONT_PITCH,       // FontPitch
            AttributeType.GRID_HEIGHT,      // int
            AttributeType.GRID_WIDTH,       // int
            AttributeType.HEIGHT,           // SizeAttribute
            AttributeType.HIDDEN,           // Visibility
            AttributeType.NAME,             // String
            AttributeType.POS_X,            // int
            AttributeType.POS_Y,            // int
            AttributeType.SAMPLE,           // String
            AttributeType.STYLE,            // String
            AttributeType.TAG,              // String
            AttributeType.TEXT,             // String
            AttributeType.WIDTH
        };
    }

    /**
     * Stays null until onAdded runs, and stays null for good when the node is placed under a
     * navigator window.
     */
    private ScreenController mController;

    /**
     * Attribute values
     */
    private String          mAuiComment        = "";
    /**
     * These defaults are what getAttribute and the getters report before anything is set, so a
     * caller must check the matching has-flag to tell "default" from "set to the default value".
     */
    private FontPitch       mAuiFontPitch      = FontPitch.DEFAULT;
    private int             mAuiGridHeight     = 1;
    private int             mAuiGridWidth      = 1;
    private SizeAttribute   mAuiHeight         = new SizeAttribute();
    private Visibility      mAuiHidden         = Visibility.VISIBLE;
    private String          mAuiName           = "";
    private int             mAuiPosX           = 0;
    private int             mAuiPosY           = 0;
    private String          mAuiSample         = "";
    private String          mAuiStyle          = "";
    private String          mAuiTag            = "";
    private String          mAuiText           = "";
    private SizeAttribute   mAuiWidth          = new SizeAttribute();

    /**
     * Each flag turns true on the first setAttribute for its attribute and is never cleared by the
     * code shown here.
     */
    private boolean mHasAuiComment;
    private boolean mHasAuiFontPitch;
    private boolean mHasAuiGridHeight;
    private boolean mHasAuiGridWidth;
    private boolean mHasAuiHeight;
    private boolean mHasAuiHidden;
    private boolean mHasAuiName;
    private boolean mHasAuiPosX;
    private boolean mHasAuiPosY;
    private boolean mHasAuiSample;
    private boolean mHasAuiStyle;
    private boolean mHasAuiTag;
    private boolean mHasAuiText;
    private boolean mHasAuiWidth;

    /**
     * Constructor.
     */
    public ScreenNode(Application application, int id, AbstractNode parent) {
        super(application, id, parent);
    }



    /**
     * Retrieves node type.
     * @return Identifier of the node type.
     */
    @Override
    public final NodeType
    getType() {
        return NodeType.SCREEN;
    }

    @Override
    public AttributeType[]
    getAttributeTypes() {
        return mAttributeTypes;
    }

    @Override
    public final boolean
    hasAttribute(AttributeType attrType) {
        boolean   present;

        // The cases match the entries of mAttributeTypes one for one; an attribute added to the
        // array needs a case here, in getAttribute and in setAttribute, or it falls through to the
        // superclass.
        switch (attrType) {
            case COMMENT:       present = mHasAuiComment;      break;
            case FONT_PITCH:    present = mHasAuiFontPitch;    break;
            case GRID_HEIGHT:   present = mHasAuiGridHeight;   break;
            case GRID_WIDTH:    present = mHasAuiGridWidth;    break;
            case HEIGHT:        present = mHasAuiHeight;       break;
            case HIDDEN:        present = mHasAuiHidden;       break;
            case NAME:          present = mHasAuiName;         break;
            case POS_X:         present = mHasAuiPosX;         break;
            case POS_Y:         present = mHasAuiPosY;         break;
            case SAMPLE:        present = mHasAuiSample;       break;
            case STYLE:         present = mHasAuiStyle;        break;
            case TAG:           present = mHasAuiTag;          break;
            case TEXT:          present = mHasAuiText;         break;
            case WIDTH:         present = mHasAuiWidth;        break;
            default:            present = super.hasAttribute(attrType);
        }

        return present;
    }

    @Override
    public final String
    getAttribute(AttributeType attrType) {
        String  value;

        // Ints come out as decimal text, FontPitch and Visibility through getDvmName, and the two
        // sizes through SizeAttribute.toString, so each value can be fed back into setAttribute.
        switch (attrType) {
            case COMMENT:       value = mAuiComment;                            break;
            case FONT_PITCH:    value = mAuiFontPitch.getDvmName();             break;
            case GRID_HEIGHT:   value = Integer.toString(mAuiGridHeight);       break;
            case GRID_WIDTH:    value = Integer.toString(mAuiGridWidth);        break;
            case HEIGHT:        value = mAuiHeight.toString();                  break;
            case HIDDEN:        value = mAuiHidden.getDvmName();                break;
            case NAME:          value = mAuiName;                               break;
            case POS_X:         value = Integer.toString(mAuiPosX);             break;
            case POS_Y:         value = Integer.toString(mAuiPosY);             break;
            case SAMPLE:        value = mAuiSample;                             break;
            case STYLE:         value = mAuiStyle;                              break;
            case TAG:           value = mAuiTag;                                break;
            case TEXT:          value = mAuiText;                               break;
            case WIDTH:         value = mAuiWidth.toString();                   break;
            default:            value = super.getAttribute(attrType);
        }

        return value;
    }

    @Override
    public void
    setAttribute(AttributeType attrType, String value) {
        // Integer.parseInt throws NumberFormatException on text that is not a number, such as ""
        // or "1.5"; the field and flag are then left as they were and super.setAttribute is not
        // reached.
        switch (attrType) {
            case COMMENT:
                mAuiComment = value;
                mHasAuiComment = true;
                break;

            case FONT_PITCH:
                mAuiFontPitch = FontPitch.fromDvmName(value);
                mHasAuiFontPitch = true;
                break;

            case GRID_HEIGHT:
                mAuiGridHeight = Integer.parseInt(value);
                mHasAuiGridHeight = true;
                break;

            case GRID_WIDTH:
                mAuiGridWidth = Integer.parseInt(value);
                mHasAuiGridWidth = true;
                break;

            case HEIGHT:
                // Builds a fresh SizeAttribute from the text each time instead of changing the old
                // one, so a SizeAttribute handed out earlier by getAuiHeight is not altered.
                mAuiHeight = new SizeAttribute(value);
                mHasAuiHeight = true;
                break;


            case HIDDEN:
                mAuiHidden = Visibility.fromDvmName(value);
                mHasAuiHidden = true;
                break;

            case NAME:
                mAuiName = value;
                mHasAuiName = true;
                break;

            case POS_X:
                mAuiPosX = Integer.parseInt(value);
                mHasAuiPosX = true;
                break;

            case POS_Y:
                mAuiPosY = Integer.parseInt(value);
                mHasAuiPosY = true;
                break;

            case SAMPLE:
                mAuiSample = value;
                mHasAuiSample = true;
                break;

            case STYLE:
                mAuiStyle = value;
                mHasAuiStyle = true;
                break;

            case TAG:
                mAuiTag = value;
                mHasAuiTag = true;
                break;

            case TEXT:
                mAuiText = value;
                mHasAuiText = true;
                break;

            case WIDTH:
                mAuiWidth = new SizeAttribute(value);
                mHasAuiWidth = true;
                break;

            default:
                break;
        }

        // Runs for every attribute, including those stored above, so the superclass sees each
        // update after the local field has already changed.
        super.setAttribute(attrType, value);
    }

    /**
     * The getters return the stored value, or its default when the attribute was never set; the
     * has-methods below tell the two apart.
     */
    public final String     getAuiComment()         { return mAuiComment; }
    @Override
    public final FontPitch  getAuiFontPitch()       { return mAuiFontPitch; }
    @Override
    public final int        getAuiGridHeight()      { return mAuiGridHeight; }
    @Override
    public final int        getAuiGridWidth()       { return mAuiGridWidth; }
    @Override
    public final SizeAttribute  getAuiHeight()      { return mAuiHeight; }
    public final Visibility getAuiHidden()          { return mAuiHidden; }
    public final String     getAuiName()            { return mAuiName; }
    @Override
    public final int        getAuiPosX()            { return mAuiPosX; }
    @Override
    public final int        getAuiPosY()            { return mAuiPosY; }
    public final String     getAuiSample()          { return mAuiSample; }
    public final String     getAuiStyle()           { return mAuiStyle; }
    public final String     getAuiTag()             { return mAuiTag; }
    public final String     getAuiText()            { return mAuiText; }
    @Override
    public final SizeAttribute  getAuiWidth()       { return mAuiWidth; }

    public final boolean    hasAuiComment()         { return mHasAuiComment; }
    @Override
    public final boolean    hasAuiFontPitch()       { return mHasAuiFontPitch; }
    @Override
    public final boolean    hasAuiGridHeight()      { return mHasAuiGridHeight; }
    @Override
    public final boolean    hasAuiGridWidth()       { return mHasAuiGridWidth; }
    @Override
    public final boolean    hasAuiHeight()          { return mHasAuiHeight; }
    public final boolean    hasAuiHidden()          { return mHasAuiHidden; }
    public final boolean    hasAuiName()            { return mHasAuiName; }
    @Override
    public final boolean    hasAuiPosX()            { return mHasAuiPosX; }
    @Override
    public final boolean    hasAuiPosY()            { return mHasAuiPosY; }
    public final boolean    hasAuiSample()          { return mHasAuiSample; }
    public final boolean    hasAuiStyle()           { return mHasAuiStyle; }
    public final boolean    hasAuiTag()             { return mHasAuiTag; }
    public final boolean    hasAuiText()            { return mHasAuiText; }
    @Override
    public final boolean    hasAuiWidth()           { return mHasAuiWidth; }

    @Override
    public final void
    onAdded() {
        WindowNode      window;

        // Walks up the parent chain; null means no WindowNode encloses this screen.
        window = getAncestor(WindowNode.class);
        // A controller is made both for a screen with no enclosing window and for one in a window
        // of any type other than NAVIGATOR; only under a navigator does mController stay null.
        if (window == null || window.getAuiWindowType() != WindowType.NAVIGATOR) {
            mController = new ScreenController(this);
        }
    }

    @Override
    public AbstractController
    getController() {
        // May return null, either before onAdded has run or when the screen is inside a navigator
        // window.
        return mController;
    }

    @Override
    public SizeAttribute
    getWidth() {
        int     widthInGridUnits;

        // Starts at zero so any positive child edge wins. With no children and neither WIDTH nor
        // GRID_WIDTH set, the result stays 0.
        widthInGridUnits = 0;

        // Each layoutable child reaches to its right edge, posX + gridWidth; for example a child
        // at posX 3 with grid width 10 reaches 13, and the widest edge wins.
        for (ILayoutableNode node : getChildren(ILayoutableNode.class)) {
            widthInGridUnits = Math.max(widthInGridUnits, node.getAuiPosX() + node.getAuiGridWidth());
        }

        // A value container adds only its first layoutable child; later children of the same
        // container are not measured.
        for (IValueContainerNode node : getChildren(IValueContainerNode.class)) {
            ILayoutableNode firstChild;

            firstChild = node.getFirstChild(ILayoutableNode.class);
            if (firstChild != null) {
                widthInGridUnits = Math.max(widthInGridUnits, firstChild.getAuiPosX() + firstChild.getAuiGridWidth());
            }
        }

        // An explicit WIDTH takes precedence and GRID_WIDTH is looked at only when WIDTH is unset;
        // both are taken with max, so they can widen the screen but never make it narrower than
        // its children. With children reaching 13 and WIDTH 20 the result is 20, with WIDTH 8 it
        // stays 13.
        if (mHasAuiWidth) {
            widthInGridUnits = Math.max(widthInGridUnits, mAuiWidth.getValue());
        } else if (mHasAuiGridWidth) {
            widthInGridUnits = Math.max(widthInGridUnits, mAuiGridWidth);
        }

        // The unit of mAuiWidth is not consulted; only its numeric value is used and the result is
        // always labelled CHARACTER.
        return new SizeAttribute(widthInGridUnits, SizeAttribute.Unit.CHARACTER);
    }

    @Override
    public SizeAttribute
    getHeight() {
        int     heightInGridUnits;

        // Mirrors getWidth on the vertical axis, using posY + gridHeight and then HEIGHT before
        // GRID_HEIGHT.
        heightInGridUnits = 0;

        for (ILayoutableNode node : getChildren(ILayoutableNode.class)) {
            heightInGridUnits = Math.max(heightInGridUnits, node.getAuiPosY() + node.getAuiGridHeight());
        }

        for (IValueContainerNode node : getChildren(IValueContainerNode.class)) {
            ILayoutableNode firstChild;

            firstChild = node.getFirstChild(ILayoutableNode.class);
            if (firstChild != null) {
                heightInGridUnits = Math.max(heightInGridUnits, firstChild.getAuiPosY() + firstChild.getAuiGridHeight());
            }
        }

        if (mHasAuiHeight) {
            heightInGridUnits = Math.max(heightInGridUnits, mAuiHeight.getValue());
        } else if (mHasAuiGridHeight) {
            heightInGridUnits = Math.max(heightInGridUnits, mAuiGridHeight);
        }

        return new SizeAttribute(heightInGridUnits, SizeAttribute.Unit.CHARACTER);
    }

    @Override
    public int
    getWidthLayoutFlags() {
        int     flags;

        // The screen always reports the bits of 3; the OR below can only add the bits collected
        // from its descendants, never remove these.
        flags = 3;

        flags |= getDescendentFlexibleFlags(Orientation.HORIZONTAL);

        return flags;
    }

    @Override
    public int
    getHeightLayoutFlags() {
        int     flags;

        flags = 3;

        flags |= getDescendentFlexibleFlags(Orientation.VERTICAL);

        return flags;
    }

    @Override
    public int
    getMinimumWidth() {
        // No lower bound is imposed for the screen itself; its size comes from getWidth and
        // getHeight.
        return 0;
    }

    @Override
    public int
    getMinimumHeight() {
        return 0;
    }
}
