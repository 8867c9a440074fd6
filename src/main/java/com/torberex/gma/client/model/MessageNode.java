/*
 * Models a text message node: it stores nineteen display attributes, such as text, position, size,
 * color and text effects, and owns the controller that shows the message. setAttribute parses each
 * incoming string into a typed field, sets a matching has-flag and forwards the pair to the base
 * class. getAttribute formats the fields back into strings and hasAttribute reports the flags,
 * with attributes outside this node's list answered by the base class. onAdded creates a
 * MessageController only outside navigator windows, and getController returns it, or null when
 * none was made.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.client.controllers.MessageController;

public final class MessageNode extends AbstractNode {

    /**
     * Attributes this node handles itself; getAttributeTypes returns this same shared array to
     * every caller.
     */
    private static final AttributeType[] mAttributeTypes = new AttributeType[] {
            AttributeType.BLINK,
            AttributeType.BOLD,
            AttributeType.COLOR,
            AttributeType.COUNT,
            AttributeType.DIM,
            AttributeType.GRID_HEIGHT,
            AttributeType.GRID_WIDTH,
            AttributeType.HEIGHT,
            AttributeType.IS_PASSWORD,
            AttributeType.NAME,
            AttributeType.POS_X,
            AttributeType.POS_Y,
            AttributeType.REVERSE,
            AttributeType.STYLE,
            AttributeType.TAG,
            AttributeType.TEXT,
            AttributeType.TYPE,
            AttributeType.UNDERLINE,
            AttributeType.WIDTH
    };

    /**
     * Created in onAdded; stays null before that call and for messages inside a navigator window.
     */
    private MessageController mMessageController;

    /**
     * Parsed values, holding these defaults until setAttribute receives the attribute;
     * getAttribute reports the defaults too, for example COLOR as Color.BLACK's name.
     */
    private boolean mAuiBlink         = false;
    private boolean mAuiBold          = false;
    private Color   mAuiColor         = Color.BLACK;
    private int     mAuiCount         = 0;
    private boolean mAuiDim           = false;
    /**
     * Grid extents start at 1, not 0, so an unsent GRID_WIDTH reads back as "1".
     */
    private int     mAuiGridHeight    = 1;
    private int     mAuiGridWidth     = 1;
    /**
     * Height and width are SizeAttribute objects; setAttribute replaces the whole object rather
     * than changing it, and the getters hand out the stored instance.
     */
    private SizeAttribute mAuiHeight  = new SizeAttribute();
    private boolean mAuiIsPassword    = false;
    private String  mAuiName          = "";
    private int     mAuiPosX          = 0;
    private int     mAuiPosY          = 0;
    private boolean mAuiReverse       = false;
    /**
     * STYLE and TYPE are kept as raw strings, unlike COLOR, which is turned into a Color constant.
     */
    private String  mAuiStyle         = "";
    private String  mAuiTag           = "";
    private String  mAuiText          = "";
    private String  mAuiType          = "";
    private boolean mAuiUnderline     = false;
    private SizeAttribute mAuiWidth   = new SizeAttribute();

    /**
     * Set to true by setAttribute when the attribute arrives and never reset here; they separate a
     * received value from a default that looks the same.
     */
    private boolean mHasAuiBlink          = false;
    private boolean mHasAuiBold           = false;
    private boolean mHasAuiColor          = false;
    private boolean mHasAuiCount          = false;
    private boolean mHasAuiDim            = false;
    private boolean mHasAuiGridHeight     = false;
    private boolean mHasAuiGridWidth      = false;
    private boolean mHasAuiHeight         = false;
    private boolean mHasAuiIsPassword     = false;
    private boolean mHasAuiName           = false;
    private boolean mHasAuiPosX           = false;
    private boolean mHasAuiPosY           = false;
    private boolean mHasAuiReverse        = false;
    private boolean mHasAuiStyle          = false;
    private boolean mHasAuiTag            = false;
    private boolean mHasAuiText           = false;
    private boolean mHasAuiType           = false;
    private boolean mHasAuiUnderline      = false;
    private boolean mHasAuiWidth          = false;

    public MessageNode(Application application, int idRef, AbstractNode parent) {
        super(application, idRef, parent);
    }

    @Override
    public final NodeType getType() {
        return NodeType.MESSAGE;
    }

    @Override
    public AttributeType[] getAttributeTypes() {
        return mAttributeTypes;
    }

    /**
     * Returns the has-flag for each attribute in the list above and asks the base class about any
     * other type, so a type this node does not list is never answered false here by default.
     */
    @Override
    public final boolean hasAttribute(AttributeType dvmName) {

        boolean hasValue = false;

        switch (dvmName) {
            case BLINK: {
                hasValue = this.mHasAuiBlink;
                break;
            }
            case BOLD: {
                hasValue = this.mHasAuiBold;
                break;
            }
            case COLOR: {
                hasValue = this.mHasAuiColor;
                break;
            }
            case COUNT: {
                hasValue = this.mHasAuiCount;
                break;
            }
            case DIM: {
                hasValue = this.mHasAuiDim;
                break;
            }
            case GRID_HEIGHT: {
                hasValue = this.mHasAuiGridHeight;
                break;
            }
            case GRID_WIDTH: {
                hasValue = this.mHasAuiGridWidth;
                break;
            }
            case HEIGHT: {
                hasValue = this.mHasAuiHeight;
                break;
            }
            case IS_PASSWORD: {
                hasValue = this.mHasAuiIsPassword;
                break;
            }
            case NAME: {
                hasValue = this.mHasAuiName;
                break;
            }
            case POS_X: {
                hasValue = this.mHasAuiPosX;
                break;
            }
            case POS_Y: {
                hasValue = this.mHasAuiPosY;
                break;
            }
            case REVERSE: {
                hasValue = this.mHasAuiReverse;
                break;
            }
            case STYLE: {
                hasValue = this.mHasAuiStyle;
                break;
            }
            case TAG: {
                hasValue = this.mHasAuiTag;
                break;
            }
            case TEXT: {
                hasValue = this.mHasAuiText;
                break;
            }
            case TYPE: {
                hasValue = this.mHasAuiType;
                break;
            }
            case UNDERLINE: {
                hasValue = this.mHasAuiUnderline;
                break;
            }
            case WIDTH: {
                hasValue = this.mHasAuiWidth;
                break;
            }
            default: {
                hasValue = super.hasAttribute(dvmName);
                break;
            }
        }

        return hasValue;
    }

    /**
     * Formats fields back to strings: flags as "1" or "0", integers in decimal, COLOR through
     * getDvmName and sizes through SizeAttribute.toString. A BOLD received as "7" reads back as
     * "1", and a POS_X received as "+3" reads back as "3".
     */
    @Override
    public final String getAttribute(AttributeType dvmName) {

        String value;

        switch (dvmName) {
            case BLINK: {
                value = (mAuiBlink) ? "1" : "0";
                break;
            }
            case BOLD: {
                value = (mAuiBold) ? "1" : "0";
                break;
            }
            case COLOR: {
                value = mAuiColor.getDvmName();
                break;
            }
            case COUNT: {
                value = Integer.toString(mAuiCount);
                break;
            }
            case DIM: {
                value = (mAuiDim) ? "1" : "0";
                break;
            }
            case GRID_HEIGHT: {
                value = Integer.toString(mAuiGridHeight);
                break;
            }
            case GRID_WIDTH: {
                value = Integer.toString(mAuiGridWidth);
                break;
            }
            case HEIGHT: {
                value = mAuiHeight.toString();
                break;
            }
            case IS_PASSWORD: {
                value = (mAuiIsPassword) ? "1" : "0";
                break;
            }
            case NAME: {
                value = mAuiName;
                break;
            }
            case POS_X: {
                value = Integer.toString(mAuiPosX);
                break;
            }
            case POS_Y: {
                value = Integer.toString(mAuiPosY);
                break;
            }
            case REVERSE: {
                value = (mAuiReverse) ? "1" : "0";
                break;
            }
            case STYLE: {
                value = mAuiStyle;
                break;
            }
            case TAG: {
                value = mAuiTag;
                break;
            }
            case TEXT: {
                value = mAuiText;
                break;
            }
            case TYPE: {
                value = mAuiType;
                break;
            }
            case UNDERLINE: {
                value = (mAuiUnderline) ? "1" : "0";
                break;
            }
            case WIDTH: {
                value = mAuiWidth.toString();
                break;
            }
            default: {
                value = super.getAttribute(dvmName);
                break;
            }
        }

        return value;
    }

    /**
     * The six on/off attributes and the five integers go through Integer.parseInt, so a
     * non-numeric value, or one with spaces such as " 1", throws NumberFormatException before the
     * field, the flag or the base class changes. Any nonzero number turns a flag on, so BLINK "-1"
     * is true and "0" is false.
     */
    @Override
    public void setAttribute(AttributeType dvmName, String value) {
        switch (dvmName) {
            case BLINK: {
                mAuiBlink = (Integer.parseInt(value) != 0);
                mHasAuiBlink = true;
                break;
            }
            case BOLD: {
                mAuiBold = (Integer.parseInt(value) != 0);
                mHasAuiBold = true;
                break;
            }
            case COLOR: {
                // The flag is set whatever Color.fromDvmName returns for the name.
                mAuiColor = Color.fromDvmName(value);
                mHasAuiColor = true;
                break;
            }
            case COUNT: {
                mAuiCount = Integer.parseInt(value);
                mHasAuiCount = true;
                break;
            }
            case DIM: {
                mAuiDim = (Integer.parseInt(value) != 0);
                mHasAuiDim = true;
                break;
            }
            case GRID_HEIGHT: {
                mAuiGridHeight = Integer.parseInt(value);
                mHasAuiGridHeight = true;
                break;
            }
            case GRID_WIDTH: {
                mAuiGridWidth = Integer.parseInt(value);
                mHasAuiGridWidth = true;
                break;
            }
            case HEIGHT: {
                // The SizeAttribute constructor parses the string; if it throws, the old height
                // object and its flag stay in place.
                mAuiHeight = new SizeAttribute(value);
                mHasAuiHeight = true;
                break;
            }
            case IS_PASSWORD: {
                mAuiIsPassword = (Integer.parseInt(value) != 0);
                mHasAuiIsPassword = true;
                break;
            }
            case NAME: {
                mAuiName = value;
                mHasAuiName = true;
                break;
            }
            case POS_X: {
                mAuiPosX = Integer.parseInt(value);
                mHasAuiPosX = true;
                break;
            }
            case POS_Y: {
                mAuiPosY = Integer.parseInt(value);
                mHasAuiPosY = true;
                break;
            }
            case REVERSE: {
                mAuiReverse = (Integer.parseInt(value) != 0);
                mHasAuiReverse = true;
                break;
            }
            case STYLE: {
                mAuiStyle = value;
                mHasAuiStyle = true;
                break;
            }
            case TAG: {
                mAuiTag = value;
                mHasAuiTag = true;
                break;
            }
            case TEXT: {
                mAuiText = value;
                mHasAuiText = true;
                break;
            }
            case TYPE: {
                mAuiType = value;
                mHasAuiType = true;
                break;
            }
            case UNDERLINE: {
                mAuiUnderline = (Integer.parseInt(value) != 0);
                mHasAuiUnderline = true;
                break;
            }
            case WIDTH: {
                mAuiWidth = new SizeAttribute(value);
                mHasAuiWidth = true;
                break;
            }
            // Types outside this node's list change nothing here but still reach the base class
            // below.
            default: {
                break;
            }
        }

        super.setAttribute(dvmName, value);
    }

    /**
     * Getters return the stored field without checking the has-flags, so they yield the defaults
     * for attributes never received.
     */
    public final boolean isAuiBlink() {
        return mAuiBlink;
    }

    public final boolean isAuiBold() {
        return mAuiBold;
    }

    public final Color getAuiColor() {
        return mAuiColor;
    }

    public final int getAuiCount() {
        return mAuiCount;
    }

    public final boolean isAuiDim() {
        return mAuiDim;
    }

    public final int getAuiGridHeight() {
        return mAuiGridHeight;
    }

    public final int getAuiGridWidth() {
        return mAuiGridWidth;
    }

    /**
     * Returns the stored SizeAttribute instance itself; a later HEIGHT through setAttribute
     * replaces it with a new object rather than updating this one.
     */
    public final SizeAttribute getAuiHeight() {
        return mAuiHeight;
    }

    public final boolean isAuiIsPassword() {
        return mAuiIsPassword;
    }

    public final String getAuiName() {
        return mAuiName;
    }

    public final int getAuiPosX() {
        return mAuiPosX;
    }

    public final int getAuiPosY() {
        return mAuiPosY;
    }

    public final boolean isAuiReverse() {
        return mAuiReverse;
    }

    public final String getAuiStyle() {
        return mAuiStyle;
    }

    public final String getAuiTag() {
        return mAuiTag;
    }

    public final String getAuiText() {
        return mAuiText;
    }

    public final String getAuiType() {
        return mAuiType;
    }

    public final boolean isAuiUnderline() {
        return mAuiUnderline;
    }

    public final SizeAttribute getAuiWidth() {
        return mAuiWidth;
    }

    /**
     * Each returns the flag setAttribute raised for that attribute, matching what hasAttribute
     * gives.
     */
    public final boolean hasAuiBlink() {
        return mHasAuiBlink;
    }

    public final boolean hasAuiBold() {
        return mHasAuiBold;
    }

    public final boolean hasAuiColor() {
        return mHasAuiColor;
    }

    public final boolean hasAuiCount() {
        return mHasAuiCount;
    }

    public final boolean hasAuiDim() {
        return mHasAuiDim;
    }

    public final boolean hasAuiGridHeight() {
        return mHasAuiGridHeight;
    }

    public final boolean hasAuiGridWidth() {
        return mHasAuiGridWidth;
    }

    public final boolean hasAuiHeight() {
        return mHasAuiHeight;
    }

    public final boolean hasAuiIsPassword() {
        return mHasAuiIsPassword;
    }

    public final boolean hasAuiName() {
        return mHasAuiName;
    }

    public final boolean hasAuiPosX() {
        return mHasAuiPosX;
    }

    public final boolean hasAuiPosY() {
        return mHasAuiPosY;
    }

    public final boolean hasAuiReverse() {
        return mHasAuiReverse;
    }

    public final boolean hasAuiStyle() {
        return mHasAuiStyle;
    }

    public final boolean hasAuiTag() {
        return mHasAuiTag;
    }

    public final boolean hasAuiText() {
        return mHasAuiText;
    }

    public final boolean hasAuiType() {
        return mHasAuiType;
    }

    public final boolean hasAuiUnderline() {
        return mHasAuiUnderline;
    }

    public final boolean hasAuiWidth() {
        return mHasAuiWidth;
    }

    /**
     * Unlike a menu, a message in a navigator window is not reported as an error; it simply gets
     * no controller.
     */
    @Override
    public final void onAdded() {
        WindowNode windowNode = getAncestor(WindowNode.class);

        // Having no WindowNode ancestor also leads to a controller; only a NAVIGATOR window type
        // suppresses it. Calling onAdded again replaces the controller with a new one.
        if (windowNode == null || windowNode.getAuiWindowType() != WindowType.NAVIGATOR) {
            mMessageController = new MessageController(this);
        }
    }

    /**
     * May return null before onAdded has run or for a message in a navigator window, so callers
     * must check for null.
     */
    @Override
    public MessageController getController() {
        return mMessageController;
    }
}
