/*
 * Stores the display attributes of an aggregate node and converts them between their string form
 * and typed fields. Each attribute has a typed value and a flag that records whether it was ever
 * set. setAttribute parses incoming strings into booleans, ints, enums or SizeAttribute objects,
 * sets the matching flag, and then passes every attribute on to AbstractNode. getAttribute turns
 * the fields back into strings, and hasAttribute reports the flags. Attribute types this class
 * does not know about fall through to the superclass for reading, and are not stored here at all.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;

/**
 * Final subclass of AbstractNode that owns 29 attributes, each backed by one value field, one flag
 * field and one case in each of the three switch methods.
 */
public final class AggregateNode extends AbstractNode {
    
    /**
     * Returned as-is by getAttributeTypes, so all instances and callers share this one array and a
     * write into it would affect every AggregateNode. Each entry has a case in hasAttribute,
     * getAttribute and setAttribute. Adding an attribute therefore means a new entry here, a value
     * field, a flag field and three new cases.
     */
    private static final AbstractNode.AttributeType[] mAttributeTypes = { AttributeType.AGGREGATE_TEXT, AttributeType.AGGREGATE_TYPE,
            AttributeType.BLINK, AttributeType.BOLD, AttributeType.COLOR, AttributeType.COLOR_CONDITION, AttributeType.COMMENT, AttributeType.DIM, AttributeType.FIELD_ID_REF,
            AttributeType.FONT_PITCH, AttributeType.FORMAT, AttributeType.GRID_HEIGHT, AttributeType.GRID_WIDTH, AttributeType.HEIGHT, AttributeType.HIDDEN,
            AttributeType.IS_PASSWORD, AttributeType.JUSTIFY, AttributeType.NAME, AttributeType.POS_X, AttributeType.POS_Y, AttributeType.REVERSE,
            AttributeType.SAMPLE, AttributeType.SIZE_POLICY, AttributeType.STYLE, AttributeType.TAG, AttributeType.TEXT, AttributeType.TTY_ATTR, AttributeType.UNDERLINE,
            AttributeType.WIDTH };
    
    /**
     * Defaults that stay in force until setAttribute replaces them. getAttribute returns them even
     * while the matching flag is false, so GRID_HEIGHT reads as "1" and POS_X as "0" before
     * anything is set.
     */
    private String mAuiAggregateText = "";
    private AggregateType mAuiAggregateType = AggregateType.SUM;
    private boolean mAuiBlink = false;
    private boolean mAuiBold = false;
    private Color mAuiColor = Color.BLACK;
    private String mAuiColorCondition = "";
    private String mAuiComment = "";
    private boolean mAuiDim = false;
    private int mAuiFieldIdRef = 0;
    private FontPitch mAuiFontPitch = FontPitch.DEFAULT;
    private String mAuiFormat = "";
    private int mAuiGridHeight = 1;
    private int mAuiGridWidth = 1;
    /**
     * Built with the no-argument constructor. getAttribute reports it through toString, and
     * setAttribute swaps in a new instance rather than changing this one.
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
    private SizeAttribute mAuiWidth = new SizeAttribute();
    
    /**
     * Each flag starts false and is set to true only in setAttribute, after its value has been
     * stored. Nothing in this class sets a flag back to false, so it means "set at least once",
     * not "differs from the default".
     */
    private boolean mHasAuiAggregateText = false;
    private boolean mHasAuiAggregateType = false;
    private boolean mHasAuiBlink = false;
    private boolean mHasAuiBold = false;
    private boolean mHasAuiColor = false;
    private boolean mHasAuiColorCondition = false;
    private boolean mHasAuiComment = false;
    private boolean mHasAuiDim = false;
    private boolean mHasAuiFieldIdRef = false;
    private boolean mHasAuiFontPitch = false;
    private boolean mHasAuiFormat = false;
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
    private boolean mHasAuiWidth = false;
    
    /**
     * The id and parent go straight to AbstractNode. This class only supplies the field defaults
     * above.
     */
    public AggregateNode(Application app, int id, AbstractNode parent) {
        super(app, id, parent);
    }
    
    /**
     * Fixed for the class. Being final, no subclass can report a different node type.
     */
    @Override
    public final NodeType getType() {
        return NodeType.AGGREGATE;
    }
    
    /**
     * Hands out the shared static array itself, not a copy.
     */
    @Override
    public AttributeType[] getAttributeTypes() {
        return mAttributeTypes;
    }
    
    /**
     * Answers from the per-attribute flags, not from the values. An attribute that was set to its
     * default value, such as BOLD set to "0", still reports true here.
     */
    @Override
    public final boolean hasAttribute(AttributeType attribute) {
        boolean result;
        switch (attribute) {
        case AGGREGATE_TEXT:
            result = mHasAuiAggregateText;
            break;
        case AGGREGATE_TYPE:
            result = mHasAuiAggregateType;
            break;
        case BLINK:
            result = mHasAuiBlink;
            break;
        case BOLD:
            result = mHasAuiBold;
            break;
        case COLOR:
            result = mHasAuiColor;
            break;
        case COLOR_CONDITION:
            result = mHasAuiColorCondition;
            break;
        case COMMENT:
            result = mHasAuiComment;
            break;
        case DIM:
            result = mHasAuiDim;
            break;
        case FIELD_ID_REF:
            result = mHasAuiFieldIdRef;
            break;
        case FONT_PITCH:
            result = mHasAuiFontPitch;
            break;
        case FORMAT:
            result = mHasAuiFormat;
            break;
        case GRID_HEIGHT:
            result = mHasAuiGridHeight;
            break;
        case GRID_WIDTH:
            result = mHasAuiGridWidth;
            break;
        case HEIGHT:
            result = mHasAuiHeight;
            break;
        case HIDDEN:
            result = mHasAuiHidden;
            break;
        case IS_PASSWORD:
            result = mHasAuiIsPassword;
            break;
        case JUSTIFY:
            result = mHasAuiJustify;
            break;
        case NAME:
            result = mHasAuiName;
            break;
        case POS_X:
            result = mHasAuiPosX;
            break;
        case POS_Y:
            result = mHasAuiPosY;
            break;
        case REVERSE:
            result = mHasAuiReverse;
            break;
        case SAMPLE:
            result = mHasAuiSample;
            break;
        case SIZE_POLICY:
            result = mHasAuiSizePolicy;
            break;
        case STYLE:
            result = mHasAuiStyle;
            break;
        case TAG:
            result = mHasAuiTag;
            break;
        case TEXT:
            result = mHasAuiText;
            break;
        case TTY_ATTR:
            result = mHasAuiTtyAttr;
            break;
        case UNDERLINE:
            result = mHasAuiUnderline;
            break;
        case WIDTH:
            result = mHasAuiWidth;
            break;
        // Attribute types outside this class's list are answered by AbstractNode.
        default:
            result = super.hasAttribute(attribute);
            break;
        }
        return result;
    }
    
    /**
     * Converts the typed field to the string form that setAttribute accepts. Booleans become "1"
     * or "0", ints use Integer.toString, enums use getDvmName, and sizes use
     * SizeAttribute.toString. For example, after FIELD_ID_REF was set to "42" this returns "42",
     * and with BOLD true it returns "1".
     */
    @Override
    public final String getAttribute(AttributeType attribute) {
        String result;
        switch (attribute) {
        case AGGREGATE_TEXT:
            result = mAuiAggregateText;
            break;
        case AGGREGATE_TYPE:
            result = mAuiAggregateType.getDvmName();
            break;
        case BLINK:
            // Any nonzero input sets the boolean true, but it always comes back out as "1". So
            // BLINK set to "5" reads back as "1", which setAttribute would parse to the same true.
            result = (mAuiBlink ? "1" : "0");
            break;
        case BOLD:
            result = (mAuiBold ? "1" : "0");
            break;
        case COLOR:
            result = mAuiColor.getDvmName();
            break;
        case COLOR_CONDITION:
            result = mAuiColorCondition;
            break;
        case COMMENT:
            result = mAuiComment;
            break;
        case DIM:
            result = (mAuiDim ? "1" : "0");
            break;
        case FIELD_ID_REF:
            // Only the number stored by parseInt is kept. An input such as "007" is stored as 7
            // and read back as "7", so the exact input text is not kept.
            result = Integer.toString(mAuiFieldIdRef);
            break;
        case FONT_PITCH:
            result = mAuiFontPitch.getDvmName();
            break;
        case FORMAT:
            result = mAuiFormat;
            break;
        case GRID_HEIGHT:
            result = Integer.toString(mAuiGridHeight);
            break;
        case GRID_WIDTH:
            result = Integer.toString(mAuiGridWidth);
            break;
        case HEIGHT:
            result = mAuiHeight.toString();
            break;
        case HIDDEN:
            result = mAuiHidden.getDvmName();
            break;
        case IS_PASSWORD:
            result = (mAuiIsPassword ? "1" : "0");
            break;
        case JUSTIFY:
            result = mAuiJustify.getDvmName();
            break;
        case NAME:
            result = mAuiName;
            break;
        case POS_X:
            result = Integer.toString(mAuiPosX);
            break;
        case POS_Y:
            result = Integer.toString(mAuiPosY);
            break;
        case REVERSE:
            result = (mAuiReverse ? "1" : "0");
            break;
        case SAMPLE:
            result = mAuiSample;
            break;
        case SIZE_POLICY:
            result = mAuiSizePolicy.getDvmName();
            break;
        case STYLE:
            result = mAuiStyle;
            break;
        case TAG:
            result = mAuiTag;
            break;
        case TEXT:
            result = mAuiText;
            break;
        case TTY_ATTR:
            result = mAuiTtyAttr;
            break;
        case UNDERLINE:
            result = (mAuiUnderline ? "1" : "0");
            break;
        case WIDTH:
            result = mAuiWidth.toString();
            break;
        default:
            // Unknown types are read from AbstractNode, which keeps reads consistent with the
            // delegation in hasAttribute.
            result = super.getAttribute(attribute);
            break;
        }
        return result;
    }
    
    /**
     * Stores the value and raises the flag, in that order. For numeric and boolean attributes, a
     * non-numeric or null param makes Integer.parseInt throw NumberFormatException. The throw
     * happens before the flag changes, so the field, the flag and the superclass call all stay
     * untouched. String attributes are stored exactly as given, null included.
     */
    @Override
    public void setAttribute(AttributeType attribute, String param) {
        switch (attribute) {
        case AGGREGATE_TEXT:
            mAuiAggregateText = param;
            mHasAuiAggregateText = true;
            break;
        case AGGREGATE_TYPE:
            // Which enum constant a given name maps to is up to AggregateType.fromDvmName. This
            // method keeps whatever that returns.
            mAuiAggregateType = AggregateType.fromDvmName(param);
            mHasAuiAggregateType = true;
            break;
        case BLINK:
            // Boolean attributes treat any nonzero integer as true, so "1", "2" and "-1" all give
            // true, and only a value equal to zero gives false.
            mAuiBlink = (Integer.parseInt(param) != 0);
            mHasAuiBlink = true;
            break;
        case BOLD:
            mAuiBold = (Integer.parseInt(param) != 0);
            mHasAuiBold = true;
            break;
        case COLOR:
            mAuiColor = Color.fromDvmName(param);
            mHasAuiColor = true;
            break;
        case COLOR_CONDITION:
            mAuiColorCondition = param;
            mHasAuiColorCondition = true;
            break;
        case COMMENT:
            mAuiComment = param;
            mHasAuiComment = true;
            break;
        case DIM:
            mAuiDim = (Integer.parseInt(param) != 0);
            mHasAuiDim = true;
            break;
        case FIELD_ID_REF:
            // The value is kept as an int with no range check here. Any string parseInt accepts,
            // negative numbers included, is stored.
            mAuiFieldIdRef = Integer.parseInt(param);
            mHasAuiFieldIdRef = true;
            break;
        case FONT_PITCH:
            mAuiFontPitch = FontPitch.fromDvmName(param);
            mHasAuiFontPitch = true;
            break;
        case FORMAT:
            mAuiFormat = param;
            mHasAuiFormat = true;
            break;
        case GRID_HEIGHT:
            // No lower bound is enforced, so "0" or a negative value is stored just like the
            // default of 1.
            mAuiGridHeight = Integer.parseInt(param);
            mHasAuiGridHeight = true;
            break;
        case GRID_WIDTH:
            mAuiGridWidth = Integer.parseInt(param);
            mHasAuiGridWidth = true;
            break;
        case HEIGHT:
            // A new object replaces the old one. A SizeAttribute returned earlier by getAuiHeight
            // keeps its old value and does not follow later updates.
            mAuiHeight = new SizeAttribute(param);
            mHasAuiHeight = true;
            break;
        case HIDDEN:
            mAuiHidden = Visibility.fromDvmName(param);
            mHasAuiHidden = true;
            break;
        case IS_PASSWORD:
            mAuiIsPassword = (Integer.parseInt(param) != 0);
            mHasAuiIsPassword = true;
            break;
        case JUSTIFY:
            mAuiJustify = TextJustify.fromDvmName(param);
            mHasAuiJustify = true;
            break;
        case NAME:
            mAuiName = param;
            mHasAuiName = true;
            break;
        case POS_X:
            // Position values are stored as parsed, with no clamping in this class.
            mAuiPosX = Integer.parseInt(param);
            mHasAuiPosX = true;
            break;
        case POS_Y:
            mAuiPosY = Integer.parseInt(param);
            mHasAuiPosY = true;
            break;
        case REVERSE:
            mAuiReverse = (Integer.parseInt(param) != 0);
            mHasAuiReverse = true;
            break;
        case SAMPLE:
            mAuiSample = param;
            mHasAuiSample = true;
            break;
        case SIZE_POLICY:
            mAuiSizePolicy = SizePolicy.fromDvmName(param);
            mHasAuiSizePolicy = true;
            break;
        case STYLE:
            mAuiStyle = param;
            mHasAuiStyle = true;
            break;
        case TAG:
            mAuiTag = param;
            mHasAuiTag = true;
            break;
        case TEXT:
            mAuiText = param;
            mHasAuiText = true;
            break;
        case TTY_ATTR:
            mAuiTtyAttr = param;
            mHasAuiTtyAttr = true;
            break;
        case UNDERLINE:
            mAuiUnderline = (Integer.parseInt(param) != 0);
            mHasAuiUnderline = true;
            break;
        case WIDTH:
            // Same replacement rule as HEIGHT: earlier references from getAuiWidth keep the
            // previous width.
            mAuiWidth = new SizeAttribute(param);
            mHasAuiWidth = true;
            break;
        // Types outside this class's list leave every field and flag here as they are.
        default:
            // not handled type
            break;
        }
        // Runs after the switch for every attribute, handled here or not, so AbstractNode also
        // receives each value. It is skipped only when the parsing above throws.
        super.setAttribute(attribute, param);
    }
    /**
     * The typed getters return the stored field with no string conversion. Before any setAttribute
     * call, they return the defaults declared above.
     */
    public final String getAuiAggregateText() {
        return mAuiAggregateText;
    }
    public final AggregateType getAuiAggregateType() {
        return mAuiAggregateType;
    }
    /**
     * Gives the parsed boolean, so a stored "3" shows up here as true.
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
    public final String getAuiColorCondition() {
        return mAuiColorCondition;
    }
    public final String getAuiComment() {
        return mAuiComment;
    }
    public final boolean isAuiDim() {
        return mAuiDim;
    }
    /**
     * Returns the int parsed in setAttribute, or 0 if FIELD_ID_REF was never set. Use
     * hasAuiFieldIdRef to tell those two cases apart.
     */
    public final int getAuiFieldIdRef() {
        return mAuiFieldIdRef;
    }
    public final FontPitch getAuiFontPitch() {
        return mAuiFontPitch;
    }
    public final String getAuiFormat() {
        return mAuiFormat;
    }
    public final int getAuiGridHeight() {
        return mAuiGridHeight;
    }
    public final int getAuiGridWidth() {
        return mAuiGridWidth;
    }
    /**
     * Returns the live reference held by this node. It becomes stale once setAttribute installs a
     * new HEIGHT object.
     */
    public final SizeAttribute getAuiHeight() {
        return mAuiHeight;
    }
    /**
     * Gives the Visibility enum itself, while getAttribute(HIDDEN) gives its getDvmName string.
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
    public final String getAuiSample() {
        return mAuiSample;
    }
    public final SizePolicy getAuiSizePolicy() {
        return mAuiSizePolicy;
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
    public final String getAuiTtyAttr() {
        return mAuiTtyAttr;
    }
    public final boolean isAuiUnderline() {
        return mAuiUnderline;
    }
    /**
     * Like getAuiHeight, this hands out the current SizeAttribute object, which a later WIDTH
     * update replaces rather than changes.
     */
    public final SizeAttribute getAuiWidth() {
        return mAuiWidth;
    }
    /**
     * The has* methods read the same flags as hasAttribute, one per attribute. They stay true once
     * set, even if a later value equals the default.
     */
    public final boolean hasAuiAggregateText() {
        return mHasAuiAggregateText;
    }
    public final boolean hasAuiAggregateType() {
        return mHasAuiAggregateType;
    }
    public final boolean hasAuiBlink() {
        return mHasAuiBlink;
    }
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
    public final boolean hasAuiFieldIdRef() {
        return mHasAuiFieldIdRef;
    }
    public final boolean hasAuiFontPitch() {
        return mHasAuiFontPitch;
    }
    public final boolean hasAuiFormat() {
        return mHasAuiFormat;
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
    public final boolean hasAuiPosX() {
        return mHasAuiPosX;
    }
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
    /**
     * Reports whether WIDTH was ever set. getAuiWidth returns a SizeAttribute either way, so this
     * flag is the only way to tell the default from a value that was assigned.
     */
    public final boolean hasAuiWidth() {
        return mHasAuiWidth;
    }
    
}
