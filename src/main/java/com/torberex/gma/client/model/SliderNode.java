/*
 * Keeps the state of a slider node as typed fields, filled from string attribute values keyed by
 * AttributeType. Each of the 29 listed attributes has a value field with a default and a matching
 * flag that turns true once setAttribute stores it, so callers can tell a given value from a
 * default. setAttribute parses and stores, then always passes the pair on to the superclass;
 * getAttribute turns the fields back into strings; hasAttribute reports the flags; types outside
 * the list fall through to the superclass. Typed getters, the layout size and flag methods, and
 * createController expose this state to layout code and to a SliderController.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.client.controllers.SliderController;

public final class SliderNode extends AbstractDecorationNode implements ILayoutableNode {
    /**
     * Lists the 29 attribute types this class stores itself, in alphabetical order; each one has a
     * case in hasAttribute, getAttribute and setAttribute, so adding a type means adding a value
     * field, a flag and a case in all three switches.
     */
    private static final AttributeType[] mAttributeTypes =
    {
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
        AttributeType.ORIENTATION,
        AttributeType.POS_X,
        AttributeType.POS_Y,
        AttributeType.REVERSE,
        AttributeType.SAMPLE,
        AttributeType.SIZE_POLICY,
        AttributeType.STEP,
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
     * Values in effect until setAttribute overwrites them; the typed getters and getAttribute
     * return these defaults while the matching flag below is false, e.g. getAttribute(GRID_WIDTH)
     * yields "1" on a fresh node.
     */
    private boolean mAuiBlink = false;
    private boolean mAuiBold = false;
    private Color mAuiColor = Color.BLACK;
    private String mAuiColorCondition = "";
    private String mAuiComment = "";
    private boolean mAuiDim = false;
    private FontPitch mAuiFontPitch = FontPitch.DEFAULT;
    private int mAuiGridHeight = 1;
    private int mAuiGridWidth = 1;
    private SizeAttribute mAuiHeight = new SizeAttribute();
    private Visibility mAuiHidden = Visibility.VISIBLE;
    private boolean mAuiIsPassword = false;
    private TextJustify mAuiJustify = TextJustify.LEFT;
    private String mAuiName = "";
    private Orientation mAuiOrientation = Orientation.HORIZONTAL;
    private int mAuiPosX = 0;
    private int mAuiPosY = 0;
    private boolean mAuiReverse = false;
    private String mAuiSample = "";
    private SizePolicy mAuiSizePolicy = SizePolicy.INITIAL;
    private int mAuiStep = 0;
    private String mAuiStyle = "";
    private String mAuiTag = "";
    private String mAuiText = "";
    private String mAuiTtyAttr = "";
    private boolean mAuiUnderline = false;
    private int mAuiValueMax = 0;
    private int mAuiValueMin = 0;
    private SizeAttribute mAuiWidth = new SizeAttribute();


    /**
     * One flag per value field above, set to true by setAttribute and never reset in this class;
     * hasAttribute and the hasAui getters read them.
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
    private boolean mHasAuiOrientation = false;
    private boolean mHasAuiPosX = false;
    private boolean mHasAuiPosY = false;
    private boolean mHasAuiReverse = false;
    private boolean mHasAuiSample = false;
    private boolean mHasAuiSizePolicy = false;
    private boolean mHasAuiStep = false;
    private boolean mHasAuiStyle = false;
    private boolean mHasAuiTag = false;
    private boolean mHasAuiText = false;
    private boolean mHasAuiTtyAttr = false;
    private boolean mHasAuiUnderline = false;
    private boolean mHasAuiValueMax = false;
    private boolean mHasAuiValueMin = false;
    private boolean mHasAuiWidth = false;

    /**
     * DVMKey and parent go to the superclass unchanged; every attribute starts at the defaults
     * above until setAttribute is called.
     */
    public SliderNode(Application application, int DVMKey, AbstractNode parent) {
        super(application, DVMKey, parent);
    }

    @Override
    public final NodeType getType() {
        return NodeType.SLIDER;
    }

    /**
     * Returns the one static array held by the class, not a copy; every instance and every caller
     * sees the same array, so its elements must be left unchanged.
     */
    @Override
    public AttributeType[] getAttributeTypes() {
        return mAttributeTypes;
    }

    /**
     * Answers from the per-attribute flag rather than the value, so an attribute set to its
     * default (e.g. BOLD set to "0") still reports true, while one never set reports false.
     */
    @Override
    public final boolean hasAttribute(AttributeType attrib) {
        boolean hasAttr;
        switch (attrib) {
            case BLINK:
                hasAttr = this.mHasAuiBlink;
                break;
            case BOLD:
                hasAttr = this.mHasAuiBold;
                break;
            case COLOR:
                hasAttr = this.mHasAuiColor;
                break;
            case COLOR_CONDITION:
                hasAttr = this.mHasAuiColorCondition;
                break;
            case COMMENT:
                hasAttr = this.mHasAuiComment;
                break;
            case DIM:
                hasAttr = this.mHasAuiDim;
                break;
            case FONT_PITCH:
                hasAttr = this.mHasAuiFontPitch;
                break;
            case GRID_HEIGHT:
                hasAttr = this.mHasAuiGridHeight;
                break;
            case GRID_WIDTH:
                hasAttr = this.mHasAuiGridWidth;
                break;
            case HEIGHT:
                hasAttr = this.mHasAuiHeight;
                break;
            case HIDDEN:
                hasAttr = this.mHasAuiHidden;
                break;
            case IS_PASSWORD:
                hasAttr = this.mHasAuiIsPassword;
                break;
            case JUSTIFY:
                hasAttr = this.mHasAuiJustify;
                break;
            case NAME:
                hasAttr = this.mHasAuiName;
                break;
            case ORIENTATION:
                hasAttr = this.mHasAuiOrientation;
                break;
            case POS_X:
                hasAttr = this.mHasAuiPosX;
                break;
            case POS_Y:
                hasAttr = this.mHasAuiPosY;
                break;
            case REVERSE:
                hasAttr = this.mHasAuiReverse;
                break;
            case SAMPLE:
                hasAttr = this.mHasAuiSample;
                break;
            case SIZE_POLICY:
                hasAttr = this.mHasAuiSizePolicy;
                break;
            case STEP:
                hasAttr = this.mHasAuiStep;
                break;
            case STYLE:
                hasAttr = this.mHasAuiStyle;
                break;
            case TAG:
                hasAttr = this.mHasAuiTag;
                break;
            case TEXT:
                hasAttr = this.mHasAuiText;
                break;
            case TTY_ATTR:
                hasAttr = this.mHasAuiTtyAttr;
                break;
            case UNDERLINE:
                hasAttr = this.mHasAuiUnderline;
                break;
            case VALUE_MAX:
                hasAttr = this.mHasAuiValueMax;
                break;
            case VALUE_MIN:
                hasAttr = this.mHasAuiValueMin;
                break;
            case WIDTH:
                hasAttr = this.mHasAuiWidth;
                break;
            default:
                // Types not in mAttributeTypes are answered by the superclass.
                hasAttr = super.hasAttribute(attrib);
                break;
        }
        return hasAttr;
    }

    /**
     * Converts each stored value back to a string: booleans become "1" or "0", ints go through
     * Integer.toString, enum-like values through getDvmName and sizes through toString; strings
     * are returned as stored. A never-set attribute yields its default, so pair this with
     * hasAttribute to know whether it was given.
     */
    @Override
    public final String getAttribute(AttributeType attrib) {
        String attribVal;
        switch (attrib) {
            case BLINK:
                // setAttribute accepts any non-zero integer as true, so a stored "5" reads back
                // here as "1", not "5".
                attribVal = this.mAuiBlink ? "1" : "0";
                break;
            case BOLD:
                attribVal = this.mAuiBold ? "1" : "0";
                break;
            case COLOR:
                // Color, FontPitch, Visibility, TextJustify, Orientation and SizePolicy are
                // written with getDvmName here and read with fromDvmName in setAttribute.
                attribVal = this.mAuiColor.getDvmName();
                break;
            case COLOR_CONDITION:
                attribVal = this.mAuiColorCondition;
                break;
            case COMMENT:
                attribVal = this.mAuiComment;
                break;
            case DIM:
                attribVal = this.mAuiDim ? "1" : "0";
                break;
            case FONT_PITCH:
                attribVal = this.mAuiFontPitch.getDvmName();
                break;
            case GRID_HEIGHT:
                // A never-set grid size reads back as "1", while a never-set position, step or
                // value bound reads as "0".
                attribVal = Integer.toString(this.mAuiGridHeight);
                break;
            case GRID_WIDTH:
                attribVal = Integer.toString(this.mAuiGridWidth);
                break;
            case HEIGHT:
                attribVal = this.mAuiHeight.toString();
                break;
            case HIDDEN:
                attribVal = this.mAuiHidden.getDvmName();
                break;
            case IS_PASSWORD:
                attribVal = this.mAuiIsPassword ? "1" : "0";
                break;
            case JUSTIFY:
                attribVal = this.mAuiJustify.getDvmName();
                break;
            case NAME:
                attribVal = this.mAuiName;
                break;
            case ORIENTATION:
                attribVal = this.mAuiOrientation.getDvmName();
                break;
            case POS_X:
                attribVal = Integer.toString(this.mAuiPosX);
                break;
            case POS_Y:
                attribVal = Integer.toString(this.mAuiPosY);
                break;
            case REVERSE:
                attribVal = this.mAuiReverse ? "1" : "0";
                break;
            case SAMPLE:
                attribVal = this.mAuiSample;
                break;
            case SIZE_POLICY:
                attribVal = this.mAuiSizePolicy.getDvmName();
                break;
            case STEP:
                attribVal = Integer.toString(this.mAuiStep);
                break;
            case STYLE:
                attribVal = this.mAuiStyle;
                break;
            case TAG:
                attribVal = this.mAuiTag;
                break;
            case TEXT:
                attribVal = this.mAuiText;
                break;
            case TTY_ATTR:
                attribVal = this.mAuiTtyAttr;
                break;
            case UNDERLINE:
                attribVal = this.mAuiUnderline ? "1" : "0";
                break;
            case VALUE_MAX:
                attribVal = Integer.toString(this.mAuiValueMax);
                break;
            case VALUE_MIN:
                attribVal = Integer.toString(this.mAuiValueMin);
                break;
            case WIDTH:
                attribVal = this.mAuiWidth.toString();
                break;
            default:
                // Attribute types without a case here are formatted by the superclass.
                attribVal = super.getAttribute(attrib);
                break;
        }
        return attribVal;
    }

    @Override
    public void setAttribute(AttributeType attrib, String value) {
        switch (attrib) {
            case BLINK:
                // Any non-zero integer means true: "0" gives false, while "1", "-1" or "7" give
                // true; value must be an integer string, not "true".
                this.mAuiBlink = Integer.parseInt(value) != 0;
                this.mHasAuiBlink = true;
                break;
            case BOLD:
                this.mAuiBold = Integer.parseInt(value) != 0;
                this.mHasAuiBold = true;
                break;
            case COLOR:
                this.mAuiColor = Color.fromDvmName(value);
                this.mHasAuiColor = true;
                break;
            case COLOR_CONDITION:
                // String attributes are stored exactly as given; an empty string still marks the
                // attribute as set.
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
                this.mAuiFontPitch = FontPitch.fromDvmName(value);
                this.mHasAuiFontPitch = true;
                break;
            case GRID_HEIGHT:
                // Stored as parsed with no range check, so "0" or a negative value is kept as is.
                this.mAuiGridHeight = Integer.parseInt(value);
                this.mHasAuiGridHeight = true;
                break;
            case GRID_WIDTH:
                this.mAuiGridWidth = Integer.parseInt(value);
                this.mHasAuiGridWidth = true;
                break;
            case HEIGHT:
                // A new SizeAttribute replaces the old one instead of changing it, so an object
                // obtained earlier from getAuiHeight or getHeight keeps the previous size.
                this.mAuiHeight = new SizeAttribute(value);
                this.mHasAuiHeight = true;
                break;
            case HIDDEN:
                this.mAuiHidden = Visibility.fromDvmName(value);
                this.mHasAuiHidden = true;
                break;
            case IS_PASSWORD:
                this.mAuiIsPassword = Integer.parseInt(value) != 0;
                this.mHasAuiIsPassword = true;
                break;
            case JUSTIFY:
                this.mAuiJustify = TextJustify.fromDvmName(value);
                this.mHasAuiJustify = true;
                break;
            case NAME:
                this.mAuiName = value;
                this.mHasAuiName = true;
                break;
            case ORIENTATION:
                this.mAuiOrientation = Orientation.fromDvmName(value);
                this.mHasAuiOrientation = true;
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
                this.mAuiSizePolicy = SizePolicy.fromDvmName(value);
                this.mHasAuiSizePolicy = true;
                break;
            case STEP:
                this.mAuiStep = Integer.parseInt(value);
                this.mHasAuiStep = true;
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
                // Stored independently of VALUE_MIN and STEP; this class enforces no ordering
                // between them.
                this.mAuiValueMax = Integer.parseInt(value);
                this.mHasAuiValueMax = true;
                break;
            case VALUE_MIN:
                this.mAuiValueMin = Integer.parseInt(value);
                this.mHasAuiValueMin = true;
                break;
            case WIDTH:
                this.mAuiWidth = new SizeAttribute(value);
                this.mHasAuiWidth = true;
                break;
        }
        // Runs after the field and flag update, so the superclass receives the pair only once this
        // node's own state has changed.
        super.setAttribute(attrib, value);
    }

    public final boolean isAuiBlink() {
        return this.mAuiBlink;
    }

    @Override
    public final boolean isAuiBold() {
        return this.mAuiBold;
    }

    @Override
    public final Color getAuiColor() {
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
    public final FontPitch getAuiFontPitch() {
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
    public final Visibility getAuiHidden() {
        return this.mAuiHidden;
    }

    @Override
    public final boolean isAuiIsPassword() {
        return this.mAuiIsPassword;
    }

    @Override
    public final TextJustify getAuiJustify() {
        return this.mAuiJustify;
    }

    public final String getAuiName() {
        return this.mAuiName;
    }

    public final Orientation getAuiOrientation() {
        return this.mAuiOrientation;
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

    public final SizePolicy getAuiSizePolicy() {
        return this.mAuiSizePolicy;
    }

    public final int getAuiStep() {
        return this.mAuiStep;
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
     * Each hasAui getter returns the flag for one attribute, the same value hasAttribute gives for
     * the matching AttributeType.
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

    public final boolean hasAuiOrientation() {
        return this.mHasAuiOrientation;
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

    public final boolean hasAuiStep() {
        return this.mHasAuiStep;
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
     * Builds a new SliderController for this node and the given valueNode on every call; nothing
     * is cached in this class.
     */
    @Override
    public final SliderController createController(IValueNode valueNode) {
        return new SliderController(this, valueNode);
    }

    /**
     * Returns the same SizeAttribute object as getAuiWidth, so layout sees the default until WIDTH
     * is set; getHeight does the same for HEIGHT.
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
     * Starts from 12, or 3 when the size policy is DYNAMIC, then always ORs in 0x20: DYNAMIC
     * yields 3 | 32 = 35, and every other policy, including the INITIAL default, yields 12 | 32 =
     * 44. Only SIZE_POLICY affects the result; width and orientation do not.
     */
    @Override
    public int getWidthLayoutFlags() {
        int layoutFlags;
        layoutFlags = 12;
        if ( mAuiSizePolicy == SizePolicy.DYNAMIC )
        {
            layoutFlags = 3;
        }

        // Applied for every policy after the DYNAMIC choice, so the reassignment above never drops
        // it.
        layoutFlags |= 0x20;

        return layoutFlags;
    }

    /**
     * Fixed at 7 regardless of size policy, so only the width flags depend on SIZE_POLICY.
     */
    @Override
    public int getHeightLayoutFlags() {
        return 7;
    }

    /**
     * Both minimums are fixed at 0 and read neither WIDTH, HEIGHT nor any other attribute.
     */
    @Override
    public int getMinimumWidth() {
        return 0;
    }

    @Override
    public int getMinimumHeight() {
        return 0;
    }



}
