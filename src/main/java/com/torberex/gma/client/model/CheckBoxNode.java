/*
 * Models a check box in a user interface node tree. It holds each supported attribute as a typed
 * field and pairs it with a flag that records whether a value was ever received. Attribute strings
 * enter through setAttribute, which parses them into the typed field, marks the flag and then
 * forwards the same pair to the superclass. getAttribute and hasAttribute turn the fields back
 * into strings and report the flags, and they delegate types not handled here to the superclass.
 * Typed getters serve other code directly, createController binds a CheckBoxController to a value
 * node, and the layout methods expose the width and height size attributes and fixed layout flag
 * values.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.client.controllers.AbstractController;
import com.torberex.gma.client.controllers.CheckBoxController;

/**
 * Every public accessor is also declared final, so subclasses cannot change how this node's
 * attributes are read or reported; layout sizing comes from the ILayoutableNode methods at the end
 * of the class.
 */
public final class CheckBoxNode extends AbstractDecorationNode implements ILayoutableNode {

    /**
     * attribute types supported by this node.
     */
    private static final AttributeType[] mAttributeTypes = {
        AttributeType.BLINK,
        AttributeType.BOLD,
        AttributeType.COLOR,
        AttributeType.COLOR_CONDITION,
        AttributeType.COMMENT,
        AttributeType.DIM,
        AttributeType.FONT_PITCH,
        AttributeType.GRID_HEIGHT,
        AttributeType.GRID_WIDTH,
        AttributeType.HEIGHT,
        AttributeType.HIDDEN,
        AttributeType.IS_PASSWORD,
        AttributeType.JUSTIFY,
        AttributeType.NAME,
        AttributeType.POS_X,
        AttributeType.POS_Y,
        AttributeType.REVERSE,
        AttributeType.SAMPLE,
        AttributeType.SIZE_POLICY,
        AttributeType.STYLE,
        AttributeType.TAG,
        AttributeType.TEXT,
        AttributeType.TTY_ATTR,
        AttributeType.UNDERLINE,
        AttributeType.VALUE_CHECKED,
        AttributeType.VALUE_UNCHECKED,
        AttributeType.WIDTH,
    };

    /**
     * attributes.
     */
    private boolean mAuiBlink = false;
    private boolean mAuiBold= false;
    /**
     * Defaults below are what the typed getters and getAttribute return until setAttribute
     * supplies a value, for example getAttribute(COLOR) yields the DVM name of Color.BLACK on a
     * fresh node.
     */
    private Color mAuiColor = Color.BLACK;
    private String mAuiColorCondition = "";
    private String mAuiComment = "";
    private boolean mAuiDim = false;
    private FontPitch mAuiFontPitch = FontPitch.DEFAULT;
    /**
     * Grid spans start at 1 rather than 0, so getAttribute(GRID_HEIGHT) returns "1" before any
     * update.
     */
    private int mAuiGridHeight = 1;
    private int mAuiGridWidth = 1;
    /**
     * Each HEIGHT or WIDTH update assigns a new SizeAttribute instead of changing this one, so a
     * reference obtained earlier from getAuiHeight or getHeight keeps the old value.
     */
    private SizeAttribute mAuiHeight = new SizeAttribute();
    private Visibility mAuiHidden = Visibility.VISIBLE;
    private boolean mAuiIsPassword = false;
    private TextJustify mAuiJustify = TextJustify.LEFT;
    private String mAuiName = "";
    private int mAuiPosX = 0;
    private int mAuiPosY = 0;
    private boolean mAuiReverse = false;
    private String mAuiSample = "";
    private SizePolicy mAuiSizePolicy = SizePolicy.INITIAL;
    private String mAuiStyle = "";
    private String mAuiTag = "";
    private String mAuiText = "";
    private String mAuiTtyAttr = "";
    private boolean mAuiUnderline = false;
    /**
     * Checked and unchecked values start as "1" and "0" and are returned verbatim until replaced.
     */
    private String mAuiValueChecked = "1";
    private String mAuiValueUnchecked = "0";
    private SizeAttribute mAuiWidth = new SizeAttribute();

    /**
     * attributes availability.
     */
    private boolean mHasAuiBlink = false;
    /**
     * Flags start false and only setAttribute sets them to true; nothing in this class clears
     * them, so a flag reports that a value arrived at least once, even when that value equals the
     * default.
     */
    private boolean mHasAuiBold = false;
    private boolean mHasAuiColor = false;
    private boolean mHasAuiColorCondition = false;
    private boolean mHasAuiComment = false;
    private boolean mHasAuiDim = false;
    private boolean mHasAuiFontPitch = false;
    private boolean mHasAuiGridHeight = false;
    private boolean mHasAuiGridWidth = false;
    private boolean mHasAuiHeight = false;
    private boolean mHasAuiHidden = false;
    private boolean mHasAuiIsPassword = false;
    private boolean mHasAuiJustify = false;
    private boolean mHasAuiName = false;
    private boolean mHasAuiPosX = false;
    private boolean mHasAuiPosY = false;
    private boolean mHasAuiReverse = false;
    private boolean mHasAuiSample = false;
    private boolean mHasAuiSizePolicy = false;
    private boolean mHasAuiStyle = false;
    private boolean mHasAuiTag = false;
    private boolean mHasAuiText = false;
    private boolean mHasAuiTtyAttr = false;
    private boolean mHasAuiUnderline = false;
    private boolean mHasAuiValueChecked = false;
    private boolean mHasAuiValueUnchecked = false;
    private boolean mHasAuiWidth = false;


    public CheckBoxNode(
        final Application application,
        final int pId,
        final AbstractNode pParent
    ) {
        // All attribute fields and availability flags keep their declared defaults after
        // construction; only the superclass receives the constructor arguments.
        super(application, pId, pParent);
    }

    /**
     * @return the type of this IUserInterfaceNode.
     */
    public final NodeType getType() {
        return NodeType.CHECK_BOX;
    }

    @Override
    public AttributeType[] getAttributeTypes() {
        // Returns the shared static array itself, so a change made through the returned reference
        // is seen by every CheckBoxNode.
        return mAttributeTypes;
    }

    /**
     * @param pAttributeType Type of the attribute.
     * @return true if the specified attribute is available on this IUserInterfaceNode.
     */
    public final boolean hasAttribute(final AttributeType pAttributeType) {
        // Types listed in mAttributeTypes are answered from this node's own flags; any other type
        // falls through to the superclass, so a type unknown here is not reported as absent
        // automatically.
        switch(pAttributeType) {
            case BLINK:
                return mHasAuiBlink;

            case BOLD:
                return mHasAuiBold;

            case COLOR:
                return mHasAuiColor;

            case COLOR_CONDITION:
                return mHasAuiColorCondition;

            case COMMENT:
                return mHasAuiComment;

            case DIM:
                return mHasAuiDim;

            case FONT_PITCH:
                return mHasAuiFontPitch;

            case GRID_HEIGHT:
                return mHasAuiGridHeight;

            case GRID_WIDTH:
                return mHasAuiGridWidth;

            case HEIGHT:
                return mHasAuiHeight;

            case HIDDEN:
                return mHasAuiHidden;

            case IS_PASSWORD:
                return mHasAuiIsPassword;

            case JUSTIFY:
                return mHasAuiJustify;

            case NAME:
                return mHasAuiName;

            case POS_X:
                return mHasAuiPosX;

            case POS_Y:
                return mHasAuiPosY;

            case REVERSE:
                return mHasAuiReverse;

            case SAMPLE:
                return mHasAuiSample;

            case SIZE_POLICY:
                return mHasAuiSizePolicy;

            case STYLE:
                return mHasAuiStyle;

            case TAG:
                return mHasAuiTag;

            case TEXT:
                return mHasAuiText;

            case TTY_ATTR:
                return mHasAuiTtyAttr;

            case UNDERLINE:
                return mHasAuiUnderline;

            case VALUE_CHECKED:
                return mHasAuiValueChecked;

            case VALUE_UNCHECKED:
                return mHasAuiValueUnchecked;

            case WIDTH:
                return mHasAuiWidth;

            default:
                // Reached only for types this class does not store, which keeps inherited
                // attributes queryable.
                return super.hasAttribute(pAttributeType);
        }
    }

    /**
     * @param pAttributeType Type of the attribute.
     * @return String the attribute.
     */
    public final String getAttribute(final AttributeType pAttributeType) {
        // Converts stored values back to strings: booleans become "1" or "0", ints their decimal
        // form, enums their DVM name, sizes their toString, and strings are returned unchanged.
        // For example, after setAttribute(BOLD, "5") this returns "1" for BOLD, because 5 is
        // nonzero.
        switch(pAttributeType) {
            case BLINK:
                return mAuiBlink ? "1" : "0";

            case BOLD:
                return mAuiBold ? "1" : "0";

            case COLOR:
                return mAuiColor.getDvmName();

            case COLOR_CONDITION:
                return mAuiColorCondition;

            case COMMENT:
                return mAuiComment;

            case DIM:
                return mAuiDim ? "1" : "0";

            case FONT_PITCH:
                return mAuiFontPitch.getDvmName();

            case GRID_HEIGHT:
                return Integer.toString(mAuiGridHeight);

            case GRID_WIDTH:
                return Integer.toString(mAuiGridWidth);

            case HEIGHT:
                return mAuiHeight.toString();

            case HIDDEN:
                return mAuiHidden.getDvmName();

            case IS_PASSWORD:
                return mAuiIsPassword ? "1" : "0";

            case JUSTIFY:
                return mAuiJustify.getDvmName();

            case NAME:
                return mAuiName;

            case POS_X:
                return Integer.toString(mAuiPosX);

            case POS_Y:
                return Integer.toString(mAuiPosY);

            case REVERSE:
                return mAuiReverse ? "1" : "0";

            case SAMPLE:
                return mAuiSample;

            case SIZE_POLICY:
                return mAuiSizePolicy.getDvmName();

            case STYLE:
                return mAuiStyle;

            case TAG:
                return mAuiTag;

            case TEXT:
                return mAuiText;

            case TTY_ATTR:
                return mAuiTtyAttr;

            case UNDERLINE:
                return mAuiUnderline ? "1" : "0";

            case VALUE_CHECKED:
                return mAuiValueChecked;

            case VALUE_UNCHECKED:
                return mAuiValueUnchecked;

            case WIDTH:
                return mAuiWidth.toString();

            default:
                // Types not stored here are read from the superclass, mirroring hasAttribute.
                return super.getAttribute(pAttributeType);
        }
    }

    /**
     * @param pAttributeType Type of the attribute.
     * @param pValue New computed value.
     */
    public void setAttribute(final AttributeType pAttributeType, final String pValue) {
        // Each case updates the typed field first and sets the flag second. If parsing throws, as
        // Integer.parseInt does with a NumberFormatException on null or non-numeric input, the
        // flag stays unchanged and the superclass call at the end is never reached.
        switch(pAttributeType) {
            case BLINK:
                // Any nonzero integer counts as true, so "-1" and "2" both enable blinking, while
                // text such as "true" throws instead.
                mAuiBlink = Integer.parseInt(pValue) != 0;
                mHasAuiBlink = true;
                break;

            case BOLD:
                mAuiBold = Integer.parseInt(pValue) != 0;
                mHasAuiBold = true;
                break;

            case COLOR:
                // The flag is set only after the name conversion returns, so a conversion that
                // throws leaves COLOR unmarked.
                mAuiColor = Color.fromDvmName(pValue);
                mHasAuiColor = true;
                break;

            case COLOR_CONDITION:
                // String attributes are stored exactly as given, with no trimming or validation;
                // an empty string still marks the attribute as available.
                mAuiColorCondition = pValue;
                mHasAuiColorCondition = true;
                break;

            case COMMENT:
                mAuiComment = pValue;
                mHasAuiComment = true;
                break;

            case DIM:
                mAuiDim = Integer.parseInt(pValue) != 0;
                mHasAuiDim = true;
                break;

            case FONT_PITCH:
                mAuiFontPitch = FontPitch.fromDvmName(pValue);
                mHasAuiFontPitch = true;
                break;

            case GRID_HEIGHT:
                // No range check is applied, so "0" or a negative number is stored as is and later
                // reported by getAuiGridHeight.
                mAuiGridHeight = Integer.parseInt(pValue);
                mHasAuiGridHeight = true;
                break;

            case GRID_WIDTH:
                mAuiGridWidth = Integer.parseInt(pValue);
                mHasAuiGridWidth = true;
                break;

            case HEIGHT:
                // Parsing of the size text is left to the SizeAttribute constructor, and a fresh
                // object replaces the previous one.
                mAuiHeight = new SizeAttribute(pValue);
                mHasAuiHeight = true;
                break;

            case HIDDEN:
                mAuiHidden = Visibility.fromDvmName(pValue);
                mHasAuiHidden = true;
                break;

            case IS_PASSWORD:
                mAuiIsPassword = Integer.parseInt(pValue) != 0;
                mHasAuiIsPassword = true;
                break;

            case JUSTIFY:
                mAuiJustify = TextJustify.fromDvmName(pValue);
                mHasAuiJustify = true;
                break;

            case NAME:
                mAuiName = pValue;
                mHasAuiName = true;
                break;

            case POS_X:
                mAuiPosX = Integer.parseInt(pValue);
                mHasAuiPosX = true;
                break;

            case POS_Y:
                mAuiPosY = Integer.parseInt(pValue);
                mHasAuiPosY = true;
                break;

            case REVERSE:
                mAuiReverse = Integer.parseInt(pValue) != 0;
                mHasAuiReverse = true;
                break;

            case SAMPLE:
                mAuiSample = pValue;
                mHasAuiSample = true;
                break;

            case SIZE_POLICY:
                mAuiSizePolicy = SizePolicy.fromDvmName(pValue);
                mHasAuiSizePolicy = true;
                break;

            case STYLE:
                mAuiStyle = pValue;
                mHasAuiStyle = true;
                break;

            case TAG:
                mAuiTag = pValue;
                mHasAuiTag = true;
                break;

            case TEXT:
                mAuiText = pValue;
                mHasAuiText = true;
                break;

            case TTY_ATTR:
                mAuiTtyAttr = pValue;
                mHasAuiTtyAttr = true;
                break;

            case UNDERLINE:
                mAuiUnderline = Integer.parseInt(pValue) != 0;
                mHasAuiUnderline = true;
                break;

            case VALUE_CHECKED:
                mAuiValueChecked = pValue;
                mHasAuiValueChecked = true;
                break;

            case VALUE_UNCHECKED:
                mAuiValueUnchecked = pValue;
                mHasAuiValueUnchecked = true;
                break;

            case WIDTH:
                mAuiWidth = new SizeAttribute(pValue);
                mHasAuiWidth = true;
                break;

            // Unhandled types change no local state here but still reach the superclass call
            // below.
            default:
                break;
        }

        // Runs for every type, including the ones handled above, so the superclass sees each
        // update after this node's fields already reflect it.
        super.setAttribute(pAttributeType, pValue);
    }

    /**
     * Typed getters return the current field whether or not the attribute was ever set; combine
     * them with the matching hasAui method to tell a received value from a default.
     */
    public final boolean isAuiBlink() {
        return mAuiBlink;
    }

    /**
     * @return true if the aui attribute "BOLD" is set.
     */
    public final boolean isAuiBold() {
        return mAuiBold;
    }

    public final Color getAuiColor() {
        return mAuiColor;
    }

    public final String getAuiColorCondition() {
        return mAuiColorCondition;
    }

    public final String getAuiComment() {
        return mAuiComment;
    }

    public final boolean isAuiDim() {
        return mAuiDim;
    }

    public final FontPitch getAuiFontPitch() {
        return mAuiFontPitch;
    }

    /**
     * @return the value of the aui attribute "GRID_HEIGHT"
     */
    public final int getAuiGridHeight() {
        return mAuiGridHeight;
    }

    /**
     * @return the value of the aui attribute "GRID_WIDTH"
     */
    public final int getAuiGridWidth() {
        return mAuiGridWidth;
    }

    public final SizeAttribute getAuiHeight() {
        return mAuiHeight;
    }

    /**
     * @return the value of the aui attribute "HIDDEN"
     */
    public final Visibility getAuiHidden() {
        return mAuiHidden;
    }

    public final boolean isAuiIsPassword() {
        return mAuiIsPassword;
    }

    public final TextJustify getAuiJustify() {
        return mAuiJustify;
    }

    /**
     * @return the value of the aui attribute "NAME"
     */
    public final String getAuiName() {
        return mAuiName;
    }

    /**
     * @return the value of the aui attribute "POS_X"
     */
    public final int getAuiPosX() {
        return mAuiPosX;
    }

    /**
     * @return the value of the aui attribute "POS_Y"
     */
    public final int getAuiPosY() {
        return mAuiPosY;
    }

    public final boolean isAuiReverse() {
        return mAuiReverse;
    }

    public final String getAuiSample() {
        return mAuiSample;
    }

    /**
     * @return the value of the aui attribute "SIZE_POLICY"
     */
    public final SizePolicy getAuiSizePolicy() {
        return mAuiSizePolicy;
    }

    /**
     * @return the value of the aui attribute "STYLE"
     */
    public final String getAuiStyle() {
        return mAuiStyle;
    }

    /**
     * @return the value of the aui attribute "TAG"
     */
    public final String getAuiTag() {
        return mAuiTag;
    }

    public final String getAuiText() {
        return mAuiText;
    }

    public final String getAuiTtyAttr() {
        return mAuiTtyAttr;
    }

    /**
     * @return the value of the aui attribute "UNDERLINE"
     */
    public final boolean isAuiUnderline() {
        return mAuiUnderline;
    }

    /**
     * @return the value of the aui attribute "VALUE_CHECKED"
     */
    public final String getAuiValueChecked() {
        return mAuiValueChecked;
    }

    /**
     * @return the value of the aui attribute "VALUE_UNCHECKED"
     */
    public final String getAuiValueUnchecked() {
        return mAuiValueUnchecked;
    }

    /**
     * @return the value of the aui attribute "WIDTH"
     */
    public final SizeAttribute getAuiWidth() {
        return mAuiWidth;
    }

    /**
     * The hasAui methods read the same flags that hasAttribute consults, giving direct
     * per-attribute access without a switch.
     */
    public final boolean hasAuiBlink() {
        return mHasAuiBlink;
    }
    /**
     * @return true if the aui attribute "BOLD" is set.
     */
    public final boolean hasAuiBold() {
        return mHasAuiBold;
    }

    public final boolean hasAuiColor() {
        return mHasAuiColor;
    }

    public final boolean hasAuiColorCondition() {
        return mHasAuiColorCondition;
    }

    public final boolean hasAuiComment() {
        return mHasAuiComment;
    }

    public final boolean hasAuiDim() {
        return mHasAuiDim;
    }

    public final boolean hasAuiFontPitch() {
        return mHasAuiFontPitch;
    }

    /**
     * @return the availability of the aui attribute "GRID_HEIGHT"
     */
    public final boolean hasAuiGridHeight() {
        return mHasAuiGridHeight;
    }

    /**
     * @return the availability of the aui attribute "GRID_WIDTH"
     */
    public final boolean hasAuiGridWidth() {
        return mHasAuiGridWidth;
    }

    /**
     * @return the availability of the aui attribute "HEIGHT"
     */
    public final boolean hasAuiHeight() {
        return mHasAuiHeight;
    }

    /**
     * @return the availability of the aui attribute "HIDDEN"
     */
    public final boolean hasAuiHidden() {
        return mHasAuiHidden;
    }

    public final boolean hasAuiIsPassword() {
        return mHasAuiIsPassword;
    }

    public final boolean hasAuiJustify() {
        return mHasAuiJustify;
    }

    public final boolean hasAuiName() {
        return mHasAuiName;
    }

    /**
     * @return the availability of the aui attribute "POS_X"
     */
    public final boolean hasAuiPosX() {
        return mHasAuiPosX;
    }

    /**
     * @return the availability of the aui attribute "POS_Y"
     */
    public final boolean hasAuiPosY() {
        return mHasAuiPosY;
    }

    public final boolean hasAuiReverse() {
        return mHasAuiReverse;
    }

    public final boolean hasAuiSample() {
        return mHasAuiSample;
    }

    public final boolean hasAuiSizePolicy() {
        return mHasAuiSizePolicy;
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

    public final boolean hasAuiTtyAttr() {
        return mHasAuiTtyAttr;
    }

    public final boolean hasAuiUnderline() {
        return mHasAuiUnderline;
    }

    public final boolean hasAuiValueChecked() {
        return mHasAuiValueChecked;
    }

    public final boolean hasAuiValueUnchecked() {
        return mHasAuiValueUnchecked;
    }

    public final boolean hasAuiWidth() {
        return mHasAuiWidth;
    }

    /**
     * @param pValueNode
     *            the value node controlled by the new controller.
     * @return an instance of the controller which handles this kind of node.
     */
    public AbstractController createController(final IValueNode pValueNode) {
        // A new controller is built on each call and nothing is cached, so repeated calls produce
        // separate controllers for the same node.
        return new CheckBoxController(this, pValueNode);
    }

    /**
     * @return size attribute in width.
     */
    @Override
    public SizeAttribute getWidth() {
        // Returns the same object as getAuiWidth, including the default SizeAttribute when WIDTH
        // was never set.
        return mAuiWidth;
    }

    /**
     * @return size attribute in height.
     */
    @Override
    public SizeAttribute getHeight() {
        return mAuiHeight;
    }

    @Override
    public int getWidthLayoutFlags() {
        // Non-dynamic policies start from 12 and DYNAMIC from 3, and both then get 0x20 added, so
        // the result is 12 | 32 = 44 normally and 3 | 32 = 35 under SizePolicy.DYNAMIC.
        int lWidthFlags = 12;

        // A dynamic size policy uses a different set of layout flags
        if (mAuiSizePolicy == SizePolicy.DYNAMIC) {
            lWidthFlags = 3;
        }

        // Bitwise OR keeps the bits chosen above and adds 0x20 in both branches.
        lWidthFlags |= 0x20;
        return lWidthFlags;
    }

    @Override
    public int getHeightLayoutFlags() {
        // The height flags are a fixed 7 and, unlike the width flags, do not depend on the size
        // policy.
        return 7;
    }

    @Override
    public int getMinimumWidth() {
        // Both minimum sizes are a constant 0, whatever attributes have been set.
        return 0;
    }

    @Override
    public int getMinimumHeight() {
        return 0;
    }

}
