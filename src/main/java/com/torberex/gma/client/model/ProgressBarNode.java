/*
 * Holds a progress bar's attributes as typed fields, each paired with a flag that records whether
 * the attribute has ever been set. setAttribute parses the incoming string into the field
 * (integer, flag, enum or SizeAttribute), raises the matching flag, and then hands the same name
 * and value to the superclass. getAttribute turns each field back into a string, and hasAttribute
 * reports the flags; names this node does not list are left to the superclass. createController
 * builds the controller for the node, and the layout methods expose width, height and fixed flag
 * masks derived from the size policy.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.client.controllers.AbstractController;
import com.torberex.gma.client.controllers.ProgressBarController;

public final class ProgressBarNode extends AbstractDecorationNode implements ILayoutableNode {

    /**
     * The attribute names this node stores itself, kept in enum-name order; getAttributeTypes
     * hands out this same shared array to every caller, so callers must not write into it.
     */
    private static final AbstractNode.AttributeType[] mAttributeTypes = {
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
			AttributeType.VALUE_MAX,
			AttributeType.VALUE_MIN,
			AttributeType.WIDTH,
    };

    /**
     * Defaults a fresh node reports before any setAttribute call; getAttribute returns these even
     * while the matching has-flag is false, e.g. GRID_WIDTH reads "1" on a new node.
     */
    private boolean mAuiBlink = false;
    private boolean mAuiBold = false;
    private AbstractNode.Color mAuiColor = AbstractNode.Color.BLACK;
    private String mAuiColorCondition = "";
    private String mAuiComment = "";
    private boolean mAuiDim = false;
    private AbstractNode.FontPitch mAuiFontPitch = AbstractNode.FontPitch.DEFAULT;
    private int mAuiGridHeight = 1;
    private int mAuiGridWidth = 1;
    private SizeAttribute mAuiHeight = new SizeAttribute();
    private AbstractNode.Visibility mAuiHidden = AbstractNode.Visibility.VISIBLE;
    private boolean mAuiIsPassword = false;
    private AbstractNode.TextJustify mAuiJustify = AbstractNode.TextJustify.LEFT;
    private String mAuiName = "";
    private int mAuiPosX = 0;
    private int mAuiPosY = 0;
    private boolean mAuiReverse = false;
    private String mAuiSample = "";
    private AbstractNode.SizePolicy mAuiSizePolicy = AbstractNode.SizePolicy.INITIAL;
    private String mAuiStyle = "";
    private String mAuiTag = "";
    private String mAuiText = "";
    private String mAuiTtyAttr = "";
    private boolean mAuiUnderline = false;
    private int mAuiValueMax = 0;
    private int mAuiValueMin = 0;
    private SizeAttribute mAuiWidth = new SizeAttribute();

    /**
     * One flag per attribute above; each becomes true on the first setAttribute for that name, and
     * nothing in this class clears it again.
     */
    private boolean mHasAuiBlink = false;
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
    private boolean mHasAuiValueMax = false;
    private boolean mHasAuiValueMin = false;
    private boolean mHasAuiWidth = false;

    /**
     * Every attribute starts at its field default with its flag cleared; the application, id and
     * parent are only passed to the superclass.
     */
    public ProgressBarNode(Application application, int idRef, AbstractNode parentNode) {
        super(application, idRef, parentNode);
    }

    @Override
    public final AbstractNode.NodeType getType() {
        return AbstractNode.NodeType.PROGRESS_BAR;
    }

    @Override
    public AbstractNode.AttributeType[] getAttributeTypes() {
        return mAttributeTypes;
    }

    /**
     * Tells a value that was explicitly set apart from a default, which getAttribute alone cannot
     * do: an attribute set to its default value still reports true here.
     */
    @Override
    public final boolean hasAttribute(AbstractNode.AttributeType name) {
        boolean retval;
        switch (name) {
            case BLINK:
                retval = this.mHasAuiBlink;
                break;
            case BOLD:
                retval = this.mHasAuiBold;
                break;
            case COLOR:
                retval = this.mHasAuiColor;
                break;
            case COLOR_CONDITION:
				retval = this.mHasAuiColorCondition;
				break;
			case COMMENT:
				retval = this.mHasAuiComment;
				break;
            case DIM:
                retval = this.mHasAuiDim;
                break;
            case FONT_PITCH:
                retval = this.mHasAuiFontPitch;
                break;
            case GRID_HEIGHT:
                retval = this.mHasAuiGridHeight;
                break;
            case GRID_WIDTH:
                retval = this.mHasAuiGridWidth;
                break;
            case HEIGHT:
                retval = this.mHasAuiHeight;
                break;
            case HIDDEN:
                retval = this.mHasAuiHidden;
                break;
            case IS_PASSWORD:
                retval = this.mHasAuiIsPassword;
                break;
            case JUSTIFY:
                retval = this.mHasAuiJustify;
                break;
            case NAME:
                retval = this.mHasAuiName;
                break;
            case POS_X:
                retval = this.mHasAuiPosX;
                break;
            case POS_Y:
                retval = this.mHasAuiPosY;
                break;
            case REVERSE:
                retval = this.mHasAuiReverse;
                break;
            case SAMPLE:
                retval = this.mHasAuiSample;
                break;
            case SIZE_POLICY:
                retval = this.mHasAuiSizePolicy;
                break;
            case STYLE:
                retval = this.mHasAuiStyle;
                break;
            case TAG:
                retval = this.mHasAuiTag;
                break;
            case TEXT:
                retval = this.mHasAuiText;
                break;
            case TTY_ATTR:
                retval = this.mHasAuiTtyAttr;
                break;
            case UNDERLINE:
                retval = this.mHasAuiUnderline;
                break;
            case VALUE_MAX:
                retval = this.mHasAuiValueMax;
                break;
            case VALUE_MIN:
                retval = this.mHasAuiValueMin;
                break;
            case WIDTH:
                retval = this.mHasAuiWidth;
                break;
            // Names outside mAttributeTypes are answered by the superclass.
            default:
                retval = super.hasAttribute(name);
                break;
        }
        return retval;
    }

    /**
     * Each typed field is turned back into a string for its attribute name; for example VALUE_MAX
     * 250 yields "250", and a true BOLD yields "1".
     */
    @Override
    public final String getAttribute(AbstractNode.AttributeType name) {
        String retval;
        switch (name) {
            case BLINK:
                // Booleans come out as "1" or "0", which setAttribute reads back through
                // Integer.parseInt.
                retval = this.mAuiBlink ? "1" : "0";
                break;
            case BOLD:
                retval = this.mAuiBold ? "1" : "0";
                break;
            case COLOR:
                // Enum fields are rendered with getDvmName, while setAttribute reads the same
                // attributes back through the matching fromDvmName.
                retval = this.mAuiColor.getDvmName();
                break;
            case COLOR_CONDITION:
				retval = this.mAuiColorCondition;
				break;
			case COMMENT:
				retval = this.mAuiComment;
				break;
            case DIM:
                retval = this.mAuiDim ? "1" : "0";
                break;
            case FONT_PITCH:
                retval = this.mAuiFontPitch.getDvmName();
                break;
            case GRID_HEIGHT:
                retval = Integer.toString(this.mAuiGridHeight);
                break;
            case GRID_WIDTH:
                retval = Integer.toString(this.mAuiGridWidth);
                break;
            case HEIGHT:
                // Size attributes are rendered through SizeAttribute.toString.
                retval = this.mAuiHeight.toString();
                break;
            case HIDDEN:
                retval = this.mAuiHidden.getDvmName();
                break;
            case IS_PASSWORD:
                retval =  this.mAuiIsPassword ? "1" : "0";
                break;
            case JUSTIFY:
                retval = this.mAuiJustify.getDvmName();
                break;
            case NAME:
                retval = this.mAuiName;
                break;
            case POS_X:
                retval = Integer.toString(this.mAuiPosX);
                break;
            case POS_Y:
                retval = Integer.toString(this.mAuiPosY);
                break;
            case REVERSE:
                retval = this.mAuiReverse ? "1" : "0";
                break;
            case SAMPLE:
                retval = this.mAuiSample;
                break;
            case SIZE_POLICY:
                retval = this.mAuiSizePolicy.getDvmName();
                break;
            case STYLE:
                retval = this.mAuiStyle;
                break;
            case TAG:
                retval = this.mAuiTag;
                break;
            case TEXT:
                retval = this.mAuiText;
                break;
            case TTY_ATTR:
                retval = this.mAuiTtyAttr;
                break;
            case UNDERLINE:
                retval = this.mAuiUnderline ? "1" : "0";
                break;
            case VALUE_MAX:
                retval = Integer.toString(this.mAuiValueMax);
                break;
            case VALUE_MIN:
                retval = Integer.toString(this.mAuiValueMin);
                break;
            case WIDTH:
                retval = this.mAuiWidth.toString();
                break;
            default:
                retval = super.getAttribute(name);
                break;
        }
        return retval;
    }

    /**
     * Integer parsing here throws NumberFormatException on text that is not a number; in that case
     * the field and its flag keep their old values and the superclass call at the end is never
     * reached.
     */
    @Override
    public void setAttribute(AbstractNode.AttributeType name, String value) {
        switch (name) {
            case BLINK:
                // Any non-zero integer counts as true: "2" and "-1" both set BLINK, and only "0"
                // clears it.
                this.mAuiBlink = Integer.parseInt(value) != 0;
                this.mHasAuiBlink = true;
                break;
            case BOLD:
                this.mAuiBold = Integer.parseInt(value) != 0;
                this.mHasAuiBold = true;
                break;
            case COLOR:
                this.mAuiColor = AbstractNode.Color.fromDvmName(value);
                this.mHasAuiColor = true;
                break;
            case COLOR_CONDITION:
				this.mAuiColorCondition = value;
				this.mHasAuiColorCondition = true;
				break;
			case COMMENT:
				this.mAuiComment = value;
				this.mHasAuiComment = true;
				break;
            case DIM:
                this.mAuiDim = Integer.parseInt(value) != 0;
                this.mHasAuiDim = true;
                break;
            case FONT_PITCH:
                this.mAuiFontPitch = AbstractNode.FontPitch.fromDvmName(value);
                this.mHasAuiFontPitch = true;
                break;
            case GRID_HEIGHT:
                // The value is stored without a range check, so 0 or a negative grid height is
                // kept as given.
                this.mAuiGridHeight = Integer.parseInt(value);
                this.mHasAuiGridHeight = true;
                break;
            case GRID_WIDTH:
                this.mAuiGridWidth = Integer.parseInt(value);
                this.mHasAuiGridWidth = true;
                break;
            case HEIGHT:
                // A new SizeAttribute replaces the old object instead of changing it, so a
                // reference obtained earlier from getAuiHeight or getHeight keeps the previous
                // size.
                this.mAuiHeight = new SizeAttribute(value);
                this.mHasAuiHeight = true;
                break;
            case HIDDEN:
                this.mAuiHidden = AbstractNode.Visibility.fromDvmName(value);
                this.mHasAuiHidden = true;
                break;
            case IS_PASSWORD:
                this.mAuiIsPassword = Integer.parseInt(value) != 0;
                this.mHasAuiIsPassword = true;
                break;
            case JUSTIFY:
                this.mAuiJustify = AbstractNode.TextJustify.fromDvmName(value);
                this.mHasAuiJustify = true;
                break;
            case NAME:
                this.mAuiName = value;
                this.mHasAuiName = true;
                break;
            case POS_X:
                this.mAuiPosX = Integer.parseInt(value);
                this.mHasAuiPosX = true;
                break;
            case POS_Y:
                this.mAuiPosY = Integer.parseInt(value);
                this.mHasAuiPosY = true;
                break;
            case REVERSE:
                this.mAuiReverse = Integer.parseInt(value) != 0;
                this.mHasAuiReverse = true;
                break;
            case SAMPLE:
                this.mAuiSample = value;
                this.mHasAuiSample = true;
                break;
            case SIZE_POLICY:
                this.mAuiSizePolicy = AbstractNode.SizePolicy.fromDvmName(value);
                this.mHasAuiSizePolicy = true;
                break;
            case STYLE:
                this.mAuiStyle = value;
                this.mHasAuiStyle = true;
                break;
            case TAG:
                this.mAuiTag = value;
                this.mHasAuiTag = true;
                break;
            case TEXT:
                this.mAuiText = value;
                this.mHasAuiText = true;
                break;
            case TTY_ATTR:
                this.mAuiTtyAttr = value;
                this.mHasAuiTtyAttr = true;
                break;
            case UNDERLINE:
                this.mAuiUnderline = Integer.parseInt(value) != 0;
                this.mHasAuiUnderline = true;
                break;
            case VALUE_MAX:
                // Every plus sign is stripped before parsing, so "+100" is stored as 100.
                this.mAuiValueMax = Integer.parseInt(value.replace("+", ""));
                this.mHasAuiValueMax = true;
                break;
            case VALUE_MIN:
                this.mAuiValueMin = Integer.parseInt(value.replace("+", ""));
                this.mHasAuiValueMin = true;
                break;
            case WIDTH:
                this.mAuiWidth = new SizeAttribute(value);
                this.mHasAuiWidth = true;
                break;
        }
        // Runs for every name, including those handled above, so the superclass sees each update;
        // names not in the switch reach only the superclass.
        super.setAttribute(name, value);
    }

    /**
     * The typed getters return the field directly, which is its default when the attribute was
     * never set; pair them with the hasAui methods to know which case applies.
     */
    public final boolean isAuiBlink() {
        return this.mAuiBlink;
    }

    @Override
    public final boolean isAuiBold() {
        return this.mAuiBold;
    }

    @Override
    public final AbstractNode.Color getAuiColor() {
        return this.mAuiColor;
    }

    public final String getAuiColorCondition() {
        return this.mAuiColorCondition;
    }

	public final String getAuiComment() {
        return this.mAuiComment;
    }

	public final boolean isAuiDim() {
        return this.mAuiDim;
    }

    @Override
    public final AbstractNode.FontPitch getAuiFontPitch() {
        return this.mAuiFontPitch;
    }

    @Override
    public final int getAuiGridHeight() {
        return this.mAuiGridHeight;
    }

    @Override
    public final int getAuiGridWidth() {
        return this.mAuiGridWidth;
    }

    @Override
    public final SizeAttribute getAuiHeight() {
        return this.mAuiHeight;
    }

    @Override
    public final AbstractNode.Visibility getAuiHidden() {
        return this.mAuiHidden;
    }

    @Override
    public final boolean isAuiIsPassword() {
        return this.mAuiIsPassword;
    }

    @Override
    public final AbstractNode.TextJustify getAuiJustify() {
        return this.mAuiJustify;
    }

    public final String getAuiName() {
        return this.mAuiName;
    }

    @Override
    public final int getAuiPosX() {
        return this.mAuiPosX;
    }

    @Override
    public final int getAuiPosY() {
        return this.mAuiPosY;
    }

    @Override
    public final boolean isAuiReverse() {
        return this.mAuiReverse;
    }

    public final String getAuiSample() {
        return this.mAuiSample;
    }

    public final AbstractNode.SizePolicy getAuiSizePolicy() {
        return this.mAuiSizePolicy;
    }

    public final String getAuiStyle() {
        return this.mAuiStyle;
    }

    public final String getAuiTag() {
        return this.mAuiTag;
    }

    public final String getAuiText() {
        return this.mAuiText;
    }

    public final String getAuiTtyAttr() {
        return this.mAuiTtyAttr;
    }

    @Override
    public final boolean isAuiUnderline() {
        return this.mAuiUnderline;
    }

    public final int getAuiValueMax() {
        return this.mAuiValueMax;
    }

    public final int getAuiValueMin() {
        return this.mAuiValueMin;
    }

    @Override
    public final SizeAttribute getAuiWidth() {
        return this.mAuiWidth;
    }

    /**
     * These flag getters return the same values hasAttribute reports for the matching names.
     */
    public final boolean hasAuiBlink() {
        return this.mHasAuiBlink;
    }

    @Override
    public final boolean hasAuiBold() {
        return this.mHasAuiBold;
    }

    @Override
    public final boolean hasAuiColor() {
        return this.mHasAuiColor;
    }

    public final boolean hasAuiColorCondition() {
        return this.mHasAuiColorCondition;
    }

	public final boolean hasAuiComment() {
        return this.mHasAuiComment;
    }

    public final boolean hasAuiDim() {
        return this.mHasAuiDim;
    }

    @Override
    public final boolean hasAuiFontPitch() {
        return this.mHasAuiFontPitch;
    }

    @Override
    public final boolean hasAuiGridHeight() {
        return this.mHasAuiGridHeight;
    }

    @Override
    public final boolean hasAuiGridWidth() {
        return this.mHasAuiGridWidth;
    }

    @Override
    public final boolean hasAuiHeight() {
        return this.mHasAuiHeight;
    }

    @Override
    public final boolean hasAuiHidden() {
        return this.mHasAuiHidden;
    }

    @Override
    public final boolean hasAuiIsPassword() {
        return this.mHasAuiIsPassword;
    }

    @Override
    public final boolean hasAuiJustify() {
        return this.mHasAuiJustify;
    }

    public final boolean hasAuiName() {
        return this.mHasAuiName;
    }

    @Override
    public final boolean hasAuiPosX() {
        return this.mHasAuiPosX;
    }

    @Override
    public final boolean hasAuiPosY() {
        return this.mHasAuiPosY;
    }

    @Override
    public final boolean hasAuiReverse() {
        return this.mHasAuiReverse;
    }

    public final boolean hasAuiSample() {
        return this.mHasAuiSample;
    }

    public final boolean hasAuiSizePolicy() {
        return this.mHasAuiSizePolicy;
    }

    public final boolean hasAuiStyle() {
        return this.mHasAuiStyle;
    }

    public final boolean hasAuiTag() {
        return this.mHasAuiTag;
    }

    public final boolean hasAuiText() {
        return this.mHasAuiText;
    }

    public final boolean hasAuiTtyAttr() {
        return this.mHasAuiTtyAttr;
    }

    @Override
    public final boolean hasAuiUnderline() {
        return this.mHasAuiUnderline;
    }

    public final boolean hasAuiValueMax() {
        return this.mHasAuiValueMax;
    }

    public final boolean hasAuiValueMin() {
        return this.mHasAuiValueMin;
    }

    @Override
    public final boolean hasAuiWidth() {
        return this.mHasAuiWidth;
    }

    /**
     * Each call builds a new ProgressBarController bound to this node and the given value node.
     */
    @Override
    public AbstractController createController(IValueNode valueNode) {
        return new ProgressBarController(this, valueNode);
    }

    /**
     * Returns the same SizeAttribute object as getAuiWidth, so WIDTH set through setAttribute
     * feeds layout directly.
     */
    @Override
    public SizeAttribute getWidth() {
        return mAuiWidth;
    }

    @Override
    public SizeAttribute getHeight() {
        return mAuiHeight;
    }

    /**
     * Flags depend only on the size policy: DYNAMIC gives 3 | 0x20 = 35, and every other policy
     * gives 12 | 0x20 = 44.
     */
    @Override
    public int getWidthLayoutFlags() {
        int flags = 12;

        if (mAuiSizePolicy == AbstractNode.SizePolicy.DYNAMIC) {
            flags = 3;
        }

        // The 0x20 bit is added in both cases.
        return flags | 0x20;
    }

    /**
     * Both minimum sizes are fixed at 0 and ignore every attribute, including WIDTH and HEIGHT.
     */
    @Override
    public int getMinimumWidth() {
        return 0;
    }

    @Override
    public int getMinimumHeight() {
        return 0;
    }

    /**
     * Height flags are a constant 7, unlike the width flags, and do not change with the size
     * policy.
     */
    @Override
    public int getHeightLayoutFlags() {
        return 7;
    }
}
