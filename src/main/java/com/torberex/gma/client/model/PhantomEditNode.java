package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;

/** This class represents the XML element of type phantomEdit. */
public final class PhantomEditNode extends AbstractNode {

    /** The list of attributes for this class. */
    private static final AbstractNode.AttributeType[] mAttributeTypes = new AbstractNode.AttributeType[] {
            AbstractNode.AttributeType.AUTO_NEXT, AbstractNode.AttributeType.BLINK,
            AbstractNode.AttributeType.BOLD, AbstractNode.AttributeType.CENTURY,
            AbstractNode.AttributeType.COLOR, AbstractNode.AttributeType.COLOR_CONDITION,
            AbstractNode.AttributeType.COMMENT, AbstractNode.AttributeType.DIM,
            AbstractNode.AttributeType.FONT_PITCH, AbstractNode.AttributeType.FORMAT,
            AbstractNode.AttributeType.GRID_HEIGHT, AbstractNode.AttributeType.GRID_WIDTH,
            AbstractNode.AttributeType.HEIGHT, AbstractNode.AttributeType.HIDDEN,
            AbstractNode.AttributeType.IS_PASSWORD, AbstractNode.AttributeType.JUSTIFY,
            AbstractNode.AttributeType.KEYBOARD_HINT, AbstractNode.AttributeType.MAX_LENGTH,
            AbstractNode.AttributeType.NAME, AbstractNode.AttributeType.PICTURE,
            AbstractNode.AttributeType.POS_X, AbstractNode.AttributeType.POS_Y,
            AbstractNode.AttributeType.PROGRAM, AbstractNode.AttributeType.REVERSE,
            AbstractNode.AttributeType.SAMPLE, AbstractNode.AttributeType.SCROLL,
            AbstractNode.AttributeType.SHIFT, AbstractNode.AttributeType.SIZE_POLICY,
            AbstractNode.AttributeType.STYLE, AbstractNode.AttributeType.TAG,
            AbstractNode.AttributeType.TEXT, AbstractNode.AttributeType.TTY_ATTR,
            AbstractNode.AttributeType.UNDERLINE, AbstractNode.AttributeType.VERIFY,
            AbstractNode.AttributeType.WIDTH
    };

    /** The data for the AUI attribute <code>AUTO_NEXT</code>. */
    private boolean mAuiAutoNext = false;

    /** The data for the AUI attribute <code>BLINK</code>. */
    private boolean mAuiBlink = false;

    /** The data for the AUI attribute <code>BOLD</code>. */
    private boolean mAuiBold = false;

    /** The data for the AUI attribute <code>CENTURY</code>. */
    private String mAuiCentury = "";

    /** The data for the AUI attribute <code>COLOR</code>. */
    private Color mAuiColor = Color.BLACK;

    /** The data for the AUI attribute <code>COLOR_CONDITION</code>. */
    private String mAuiColorCondition = "";

    /** The data for the AUI attribute <code>COMMENT</code>. */
    private String mAuiComment = "";

    /** The data for the AUI attribute <code>DIM</code>. */
    private boolean mAuiDim = false;

    /** The data for the AUI attribute <code>FONT_PITCH</code>. */
    private FontPitch mAuiFontPitch = FontPitch.DEFAULT;

    /** The data for the AUI attribute <code>FORMAT</code>. */
    private String mAuiFormat = "";

    /** The data for the AUI attribute <code>GRID_HEIGHT</code>. */
    private int mAuiGridHeight = 1;

    /** The data for the AUI attribute <code>GRID_WIDTH</code>. */
    private int mAuiGridWidth = 1;

    /** The data for the AUI attribute <code>HEIGHT</code>. */
    private SizeAttribute mAuiHeight = new SizeAttribute();

    /** The data for the AUI attribute <code>HIDDEN</code>. */
    private Visibility mAuiHidden = Visibility.VISIBLE;

    /** The data for the AUI attribute <code>IS_PASSWORD</code>. */
    private boolean mAuiIsPassword = false;

    /** The data for the AUI attribute <code>JUSTIFY</code>. */
    private TextJustify mAuiJustify = TextJustify.LEFT;

    /** The data for the AUI attribute <code>KEYBOARD_HINT</code>. */
    private KeyboardHint mAuiKeyboardHint = KeyboardHint.UNKNOWN;

    /** The data for the AUI attribute <code>MAX_LENGTH</code>. */
    private int mAuiMaxLength = 0;

    /** The data for the AUI attribute <code>NAME</code>. */
    private String mAuiName = "";

    /** The data for the AUI attribute <code>PICTURE</code>. */
    private String mAuiPicture = "";

    /** The data for the AUI attribute <code>POS_X</code>. */
    private int mAuiPosX = 0;

    /** The data for the AUI attribute <code>POS_Y</code>. */
    private int mAuiPosY = 0;

    /** The data for the AUI attribute <code>PROGRAM</code>. */
    private String mAuiProgram = "";

    /** The data for the AUI attribute <code>REVERSE</code>. */
    private boolean mAuiReverse = false;

    /** The data for the AUI attribute <code>SAMPLE</code>. */
    private String mAuiSample = "";

    /** The data for the AUI attribute <code>SCROLL</code>. */
    private boolean mAuiScroll = false;

    /** The data for the AUI attribute <code>SHIFT</code>. */
    private Shift mAuiShift = Shift.NONE;

    /** The data for the AUI attribute <code>SIZE_POLICY</code>. */
    private SizePolicy mAuiSizePolicy = SizePolicy.INITIAL;

    /** The data for the AUI attribute <code>STYLE</code>. */
    private String mAuiStyle = "";

    /** The data for the AUI attribute <code>TAG</code>. */
    private String mAuiTag = "";

    /** The data for the AUI attribute <code>TEXT</code>. */
    private String mAuiText = "";

    /** The data for the AUI attribute <code>TTY_ATTR</code>. */
    private String mAuiTtyAttr = "";

    /** The data for the AUI attribute <code>UNDERLINE</code>. */
    private boolean mAuiUnderline = false;

    /** The data for the AUI attribute <code>VERIFY</code>. */
    private boolean mAuiVerify = false;

    /** The data for the AUI attribute <code>WIDTH</code>. */
    private SizeAttribute mAuiWidth = new SizeAttribute();

    /** <code>true</code> if the value for the attribute <code>autoNext</code> was set. */
    private boolean mHasAuiAutoNext = false;

    /** <code>true</code> if the value for the attribute <code>blink</code> was set. */
    private boolean mHasAuiBlink = false;

    /** <code>true</code> if the value for the attribute <code>bold</code> was set. */
    private boolean mHasAuiBold = false;

    /** <code>true</code> if the value for the attribute <code>century</code> was set. */
    private boolean mHasAuiCentury = false;

    /** <code>true</code> if the value for the attribute <code>color</code> was set. */
    private boolean mHasAuiColor = false;

    /** <code>true</code> if the value for the attribute <code>colorCondition</code> was set. */
    private boolean mHasAuiColorCondition = false;

    /** <code>true</code> if the value for the attribute <code>comment</code> was set. */
    private boolean mHasAuiComment = false;

    /** <code>true</code> if the value for the attribute <code>dim</code> was set. */
    private boolean mHasAuiDim = false;

    /** <code>true</code> if the value for the attribute <code>fontPitch</code> was set. */
    private boolean mHasAuiFontPitch = false;

    /** <code>true</code> if the value for the attribute <code>format</code> was set. */
    private boolean mHasAuiFormat = false;

    /** <code>true</code> if the value for the attribute <code>gridHeight</code> was set. */
    private boolean mHasAuiGridHeight = false;

    /** <code>true</code> if the value for the attribute <code>gridWidth</code> was set. */
    private boolean mHasAuiGridWidth = false;

    /** <code>true</code> if the value for the attribute <code>height</code> was set. */
    private boolean mHasAuiHeight = false;

    /** <code>true</code> if the value for the attribute <code>hidden</code> was set. */
    private boolean mHasAuiHidden = false;

    /** <code>true</code> if the value for the attribute <code>isPassword</code> was set. */
    private boolean mHasAuiIsPassword = false;

    /** <code>true</code> if the value for the attribute <code>justify</code> was set. */
    private boolean mHasAuiJustify = false;

    /** <code>true</code> if the value for the attribute <code>keyboardHint</code> was set. */
    private boolean mHasAuiKeyboardHint = false;

    /** <code>true</code> if the value for the attribute <code>maxLength</code> was set. */
    private boolean mHasAuiMaxLength = false;

    /** <code>true</code> if the value for the attribute <code>name</code> was set. */
    private boolean mHasAuiName = false;

    /** <code>true</code> if the value for the attribute <code>picture</code> was set. */
    private boolean mHasAuiPicture = false;

    /** <code>true</code> if the value for the attribute <code>posX</code> was set. */
    private boolean mHasAuiPosX = false;

    /** <code>true</code> if the value for the attribute <code>posY</code> was set. */
    private boolean mHasAuiPosY = false;

    /** <code>true</code> if the value for the attribute <code>program</code> was set. */
    private boolean mHasAuiProgram = false;

    /** <code>true</code> if the value for the attribute <code>reverse</code> was set. */
    private boolean mHasAuiReverse = false;

    /** <code>true</code> if the value for the attribute <code>sample</code> was set. */
    private boolean mHasAuiSample = false;

    /** <code>true</code> if the value for the attribute <code>scroll</code> was set. */
    private boolean mHasAuiScroll = false;

    /** <code>true</code> if the value for the attribute <code>shift</code> was set. */
    private boolean mHasAuiShift = false;

    /** <code>true</code> if the value for the attribute <code>sizePolicy</code> was set. */
    private boolean mHasAuiSizePolicy = false;

    /** <code>true</code> if the value for the attribute <code>style</code> was set. */
    private boolean mHasAuiStyle = false;

    /** <code>true</code> if the value for the attribute <code>tag</code> was set. */
    private boolean mHasAuiTag = false;

    /** <code>true</code> if the value for the attribute <code>text</code> was set. */
    private boolean mHasAuiText = false;

    /** <code>true</code> if the value for the attribute <code>ttyAttr</code> was set. */
    private boolean mHasAuiTtyAttr = false;

    /** <code>true</code> if the value for the attribute <code>underline</code> was set. */
    private boolean mHasAuiUnderline = false;

    /** <code>true</code> if the value for the attribute <code>verify</code> was set. */
    private boolean mHasAuiVerify = false;

    /** <code>true</code> if the value for the attribute <code>width</code> was set. */
    private boolean mHasAuiWidth = false;

    /**
     * Constructor.
     *
     * @param application the {@link com.torberex.gma.client.Application} instance
     * @param idParam the id of this node
     * @param parentParam the parent node
     */
    public PhantomEditNode(final Application application, final int idParam,
        final AbstractNode parentParam) {

        // Adds no state of its own. Every attribute starts at its field default, with its has-flag
        // false, until setAttribute delivers it.
        super(application, idParam, parentParam);

    }

    /** {@inheritDoc} */
    @Override
    public final NodeType getType() {

        // The same constant for every instance, independent of any attribute received.
        return NodeType.PHANTOM_EDIT;

    }

    /** {@inheritDoc} */
    @Override
    public AttributeType[] getAttributeTypes() {

        // Returns the static array itself, not a copy. Every PhantomEditNode shares it, so a write
        // into the returned array would change the declared list for all of them.
        return PhantomEditNode.mAttributeTypes;

    }

    /** {@inheritDoc} */
    @Override
    public final boolean hasAttribute(final AttributeType type) {

        // Every type listed in mAttributeTypes has its own case here, in getAttribute and in
        // setAttribute. A type added to that list without matching cases in all three methods is
        // answered by the base class instead.
        switch (type) {
        case AUTO_NEXT:
            return this.mHasAuiAutoNext;
        case BLINK:
            return this.mHasAuiBlink;
        case BOLD:
            return this.mHasAuiBold;
        case CENTURY:
            return this.mHasAuiCentury;
        case COLOR:
            return this.mHasAuiColor;
        case COLOR_CONDITION:
            return this.mHasAuiColorCondition;
        case COMMENT:
            return this.mHasAuiComment;
        case DIM:
            return this.mHasAuiDim;
        case FONT_PITCH:
            return this.mHasAuiFontPitch;
        case FORMAT:
            return this.mHasAuiFormat;
        case GRID_HEIGHT:
            return this.mHasAuiGridHeight;
        case GRID_WIDTH:
            return this.mHasAuiGridWidth;
        case HEIGHT:
            return this.mHasAuiHeight;
        case HIDDEN:
            return this.mHasAuiHidden;
        case IS_PASSWORD:
            return this.mHasAuiIsPassword;
        case JUSTIFY:
            return this.mHasAuiJustify;
        case KEYBOARD_HINT:
            return this.mHasAuiKeyboardHint;
        case MAX_LENGTH:
            return this.mHasAuiMaxLength;
        case NAME:
            return this.mHasAuiName;
        case PICTURE:
            return this.mHasAuiPicture;
        case POS_X:
            return this.mHasAuiPosX;
        case POS_Y:
            return this.mHasAuiPosY;
        case PROGRAM:
            return this.mHasAuiProgram;
        case REVERSE:
            return this.mHasAuiReverse;
        case SAMPLE:
            return this.mHasAuiSample;
        case SCROLL:
            return this.mHasAuiScroll;
        case SHIFT:
            return this.mHasAuiShift;
        case SIZE_POLICY:
            return this.mHasAuiSizePolicy;
        case STYLE:
            return this.mHasAuiStyle;
        case TAG:
            return this.mHasAuiTag;
        case TEXT:
            return this.mHasAuiText;
        case TTY_ATTR:
            return this.mHasAuiTtyAttr;
        case UNDERLINE:
            return this.mHasAuiUnderline;
        case VERIFY:
            return this.mHasAuiVerify;
        case WIDTH:
            return this.mHasAuiWidth;
        default:
            // Types not declared by this node are answered by the base class. That class also
            // received every value through super.setAttribute.
            return super.hasAttribute(type);
        }

    }

    /** {@inheritDoc} */
    @Override
    public final String getAttribute(final AttributeType type) {

        // Returns the field's current value whether or not the attribute was ever received. An
        // unset attribute yields its default, for example "0" for MAX_LENGTH or "1" for
        // GRID_WIDTH. Callers that must tell an unset attribute from one set to its default ask
        // hasAttribute first.
        String value;

        switch (type) {
        case AUTO_NEXT:
            // Booleans are written as "1" or "0". Integer.parseInt in setAttribute reads both of
            // these, so a value read here can be passed back to setAttribute unchanged.
            value = this.mAuiAutoNext? "1" : "0";

            break;

        case BLINK:
            value = this.mAuiBlink? "1" : "0";

            break;

        case BOLD:
            value = this.mAuiBold? "1" : "0";

            break;

        case CENTURY:
            value = this.mAuiCentury;

            break;

        case COLOR:
            value = this.mAuiColor.getDvmName();

            break;

        case COLOR_CONDITION:
            value = this.mAuiColorCondition;

            break;

        case COMMENT:
            value = this.mAuiComment;

            break;

        case DIM:
            value = this.mAuiDim? "1" : "0";

            break;

        case FONT_PITCH:
            value = this.mAuiFontPitch.getDvmName();

            break;

        case FORMAT:
            value = this.mAuiFormat;

            break;

        case GRID_HEIGHT:
            // Integer.toString drops leading zeros and a plus sign, so a value set as "007" or
            // "+7" comes back as "7".
            value = Integer.toString(this.mAuiGridHeight);

            break;

        case GRID_WIDTH:
            value = Integer.toString(this.mAuiGridWidth);

            break;

        case HEIGHT:
            // The text form comes from SizeAttribute.toString. Before HEIGHT is received, this is
            // the text of the default-constructed SizeAttribute.
            value = this.mAuiHeight.toString();

            break;

        case HIDDEN:
            value = this.mAuiHidden.getDvmName();

            break;

        case IS_PASSWORD:
            value = this.mAuiIsPassword? "1" : "0";

            break;

        case JUSTIFY:
            value = this.mAuiJustify.getDvmName();

            break;

        case KEYBOARD_HINT:
            value = this.mAuiKeyboardHint.getDvmName();

            break;

        case MAX_LENGTH:
            value = Integer.toString(this.mAuiMaxLength);

            break;

        case NAME:
            value = this.mAuiName;

            break;

        case PICTURE:
            value = this.mAuiPicture;

            break;

        case POS_X:
            value = Integer.toString(this.mAuiPosX);

            break;

        case POS_Y:
            value = Integer.toString(this.mAuiPosY);

            break;

        case PROGRAM:
            value = this.mAuiProgram;

            break;

        case REVERSE:
            value = this.mAuiReverse? "1" : "0";

            break;

        case SAMPLE:
            value = this.mAuiSample;

            break;

        case SCROLL:
            value = this.mAuiScroll? "1" : "0";

            break;

        case SHIFT:
            value = this.mAuiShift.getDvmName();

            break;

        case SIZE_POLICY:
            value = this.mAuiSizePolicy.getDvmName();

            break;

        case STYLE:
            value = this.mAuiStyle;

            break;

        case TAG:
            value = this.mAuiTag;

            break;

        case TEXT:
            value = this.mAuiText;

            break;

        case TTY_ATTR:
            value = this.mAuiTtyAttr;

            break;

        case UNDERLINE:
            value = this.mAuiUnderline? "1" : "0";

            break;

        case VERIFY:
            value = this.mAuiVerify? "1" : "0";

            break;

        case WIDTH:
            value = this.mAuiWidth.toString();

            break;

        default:
            // Only undeclared types reach the base class here. For declared types, the local field
            // is what callers see, even though setAttribute also passed those values on to super.
            value = super.getAttribute(type);

            break;
        }

        // Exactly one case assigns value and every case breaks, so value is always assigned before
        // this return.
        return value;

    }

    /** {@inheritDoc} */
    @Override
    public void setAttribute(final AttributeType type, final String value) {

        // Each case stores the converted value first and raises the matching has-flag second. The
        // flag is raised only here and nothing shown lowers it, so once an attribute has been
        // received it stays reported as present. Text attributes are stored exactly as given with
        // no check, so a null value is kept and later returned by getAttribute and the getters.
        switch (type) {
        case AUTO_NEXT:
            // Any integer other than zero counts as true, so "2" or "-1" are stored as true and
            // later read back through getAttribute as "1". A value that is not a decimal integer,
            // including null and the empty string, makes Integer.parseInt throw
            // NumberFormatException before the flag line runs. In that case both the field and its
            // has-flag keep their previous state.
            this.mAuiAutoNext = Integer.parseInt(value) != 0;
            this.mHasAuiAutoNext = true;

            break;

        case BLINK:
            this.mAuiBlink = Integer.parseInt(value) != 0;
            this.mHasAuiBlink = true;

            break;

        case BOLD:
            this.mAuiBold = Integer.parseInt(value) != 0;
            this.mHasAuiBold = true;

            break;

        case CENTURY:
            // The value is stored as-is and the empty string counts as received. After
            // setAttribute(CENTURY, ""), getAuiCentury still returns "" just as before, but
            // hasAuiCentury now returns true.
            this.mAuiCentury = value;
            this.mHasAuiCentury = true;

            break;

        case COLOR:
            // The flag is raised only after fromDvmName returns. If that call throws, neither the
            // field nor the flag changes, and super.setAttribute is not reached.
            this.mAuiColor = Color.fromDvmName(value);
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
            this.mAuiFontPitch = FontPitch.fromDvmName(value);
            this.mHasAuiFontPitch = true;

            break;

        case FORMAT:
            this.mAuiFormat = value;
            this.mHasAuiFormat = true;

            break;

        case GRID_HEIGHT:
            // Zero and negative values are stored as parsed, because no range is enforced here.
            // Text outside the int range, such as "2147483648", throws NumberFormatException and
            // leaves both the old value and the flag untouched.
            this.mAuiGridHeight = Integer.parseInt(value);
            this.mHasAuiGridHeight = true;

            break;

        case GRID_WIDTH:
            this.mAuiGridWidth = Integer.parseInt(value);
            this.mHasAuiGridWidth = true;

            break;

        case HEIGHT:
            // A fresh SizeAttribute replaces the old one rather than updating it. An instance
            // obtained earlier through getAuiHeight therefore keeps the earlier size. If the
            // constructor throws, the old instance and the flag stay as they were.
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

        case KEYBOARD_HINT:
            this.mAuiKeyboardHint = KeyboardHint.fromDvmName(value);
            this.mHasAuiKeyboardHint = true;

            break;

        case MAX_LENGTH:
            this.mAuiMaxLength = Integer.parseInt(value);
            this.mHasAuiMaxLength = true;

            break;

        case NAME:
            this.mAuiName = value;
            this.mHasAuiName = true;

            break;

        case PICTURE:
            this.mAuiPicture = value;
            this.mHasAuiPicture = true;

            break;

        case POS_X:
            this.mAuiPosX = Integer.parseInt(value);
            this.mHasAuiPosX = true;

            break;

        case POS_Y:
            this.mAuiPosY = Integer.parseInt(value);
            this.mHasAuiPosY = true;

            break;

        case PROGRAM:
            this.mAuiProgram = value;
            this.mHasAuiProgram = true;

            break;

        case REVERSE:
            this.mAuiReverse = Integer.parseInt(value) != 0;
            this.mHasAuiReverse = true;

            break;

        case SAMPLE:
            this.mAuiSample = value;
            this.mHasAuiSample = true;

            break;

        case SCROLL:
            this.mAuiScroll = Integer.parseInt(value) != 0;
            this.mHasAuiScroll = true;

            break;

        case SHIFT:
            this.mAuiShift = Shift.fromDvmName(value);
            this.mHasAuiShift = true;

            break;

        case SIZE_POLICY:
            this.mAuiSizePolicy = SizePolicy.fromDvmName(value);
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

        case VERIFY:
            this.mAuiVerify = Integer.parseInt(value) != 0;
            this.mHasAuiVerify = true;

            break;

        case WIDTH:
            // Same replacement rule as HEIGHT: earlier references from getAuiWidth keep the old
            // size, and a throwing constructor leaves field and flag unchanged.
            this.mAuiWidth = new SizeAttribute(value);
            this.mHasAuiWidth = true;

            break;

        default:
            // An undeclared type changes no local field or flag. It still reaches the base class
            // through the call below.
            break;
        }

        // Runs for every type, including the ones handled above, and only after the local field
        // and has-flag are updated. If a parse above throws, execution never gets here, so the
        // base node does not receive a value that this node rejected.
        super.setAttribute(type, value);

    }

    /**
     * Returns the value for the AUI attribute <code>AUTO_NEXT</code>.
     *
     * @return the value for the attribute
     */
    public final boolean isAuiAutoNext() {

        // Returns false both when AUTO_NEXT was never received and when it was received as "0".
        // Use hasAuiAutoNext to tell the two apart.
        return this.mAuiAutoNext;

    }

    /**
     * Returns the value for the AUI attribute <code>BLINK</code>.
     *
     * @return the value for the attribute
     */
    public final boolean isAuiBlink() {

        return this.mAuiBlink;

    }

    /**
     * Returns the value for the AUI attribute <code>BOLD</code>.
     *
     * @return the value for the attribute
     */
    public final boolean isAuiBold() {

        return this.mAuiBold;

    }

    /**
     * Returns the value for the AUI attribute <code>CENTURY</code>.
     *
     * @return the value for the attribute
     */
    public final String getAuiCentury() {

        // Returns "" both before CENTURY is received and after an empty value is received. The
        // result is null only if setAttribute stored a null value.
        return this.mAuiCentury;

    }

    /**
     * Returns the value for the AUI attribute <code>COLOR</code>.
     *
     * @return the value for the attribute
     */
    public final Color getAuiColor() {

        return this.mAuiColor;

    }

    /**
     * Returns the value for the AUI attribute <code>COLOR_CONDITION</code>.
     *
     * @return the value for the attribute
     */
    public final String getAuiColorCondition() {

        return this.mAuiColorCondition;

    }

    /**
     * Returns the value for the AUI attribute <code>COMMENT</code>.
     *
     * @return the value for the attribute
     */
    public final String getAuiComment() {

        return this.mAuiComment;

    }

    /**
     * Returns the value for the AUI attribute <code>DIM</code>.
     *
     * @return the value for the attribute
     */
    public final boolean isAuiDim() {

        return this.mAuiDim;

    }

    /**
     * Returns the value for the AUI attribute <code>FONT_PITCH</code>.
     *
     * @return the value for the attribute
     */
    public final FontPitch getAuiFontPitch() {

        return this.mAuiFontPitch;

    }

    /**
     * Returns the value for the AUI attribute <code>FORMAT</code>.
     *
     * @return the value for the attribute
     */
    public final String getAuiFormat() {

        return this.mAuiFormat;

    }

    /**
     * Returns the value for the AUI attribute <code>GRID_HEIGHT</code>.
     *
     * @return the value for the attribute
     */
    public final int getAuiGridHeight() {

        // Defaults to 1, unlike the other integer attributes, so a node that never received
        // GRID_HEIGHT reports 1 here.
        return this.mAuiGridHeight;

    }

    /**
     * Returns the value for the AUI attribute <code>GRID_WIDTH</code>.
     *
     * @return the value for the attribute
     */
    public final int getAuiGridWidth() {

        // Defaults to 1, so an unset GRID_WIDTH reads as 1, not 0.
        return this.mAuiGridWidth;

    }

    /**
     * Returns the value for the AUI attribute <code>HEIGHT</code>.
     *
     * @return the value for the attribute
     */
    public final SizeAttribute getAuiHeight() {

        // Returns the stored instance, not a copy. Before HEIGHT is received, it is the instance
        // created along with the node. A later setAttribute replaces it rather than changing the
        // returned object.
        return this.mAuiHeight;

    }

    /**
     * Returns the value for the AUI attribute <code>HIDDEN</code>.
     *
     * @return the value for the attribute
     */
    public final Visibility getAuiHidden() {

        return this.mAuiHidden;

    }

    /**
     * Returns the value for the AUI attribute <code>IS_PASSWORD</code>.
     *
     * @return the value for the attribute
     */
    public final boolean isAuiIsPassword() {

        return this.mAuiIsPassword;

    }

    /**
     * Returns the value for the AUI attribute <code>JUSTIFY</code>.
     *
     * @return the value for the attribute
     */
    public final TextJustify getAuiJustify() {

        return this.mAuiJustify;

    }

    /**
     * Returns the value for the AUI attribute <code>KEYBOARD_HINT</code>.
     *
     * @return the value for the attribute
     */
    public final KeyboardHint getAuiKeyboardHint() {

        return this.mAuiKeyboardHint;

    }

    /**
     * Returns the value for the AUI attribute <code>MAX_LENGTH</code>.
     *
     * @return the value for the attribute
     */
    public final int getAuiMaxLength() {

        // Returns 0 both before MAX_LENGTH is received and when it was received as "0". The value
        // may be negative, because setAttribute does not check the range.
        return this.mAuiMaxLength;

    }

    /**
     * Returns the value for the AUI attribute <code>NAME</code>.
     *
     * @return the value for the attribute
     */
    public final String getAuiName() {

        return this.mAuiName;

    }

    /**
     * Returns the value for the AUI attribute <code>PICTURE</code>.
     *
     * @return the value for the attribute
     */
    public final String getAuiPicture() {

        return this.mAuiPicture;

    }

    /**
     * Returns the value for the AUI attribute <code>POS_X</code>.
     *
     * @return the value for the attribute
     */
    public final int getAuiPosX() {

        // Returns 0 until POS_X is received. Negative values pass through as parsed.
        return this.mAuiPosX;

    }

    /**
     * Returns the value for the AUI attribute <code>POS_Y</code>.
     *
     * @return the value for the attribute
     */
    public final int getAuiPosY() {

        return this.mAuiPosY;

    }

    /**
     * Returns the value for the AUI attribute <code>PROGRAM</code>.
     *
     * @return the value for the attribute
     */
    public final String getAuiProgram() {

        return this.mAuiProgram;

    }

    /**
     * Returns the value for the AUI attribute <code>REVERSE</code>.
     *
     * @return the value for the attribute
     */
    public final boolean isAuiReverse() {

        return this.mAuiReverse;

    }

    /**
     * Returns the value for the AUI attribute <code>SAMPLE</code>.
     *
     * @return the value for the attribute
     */
    public final String getAuiSample() {

        return this.mAuiSample;

    }

    /**
     * Returns the value for the AUI attribute <code>SCROLL</code>.
     *
     * @return the value for the attribute
     */
    public final boolean isAuiScroll() {

        return this.mAuiScroll;

    }

    /**
     * Returns the value for the AUI attribute <code>SHIFT</code>.
     *
     * @return the value for the attribute
     */
    public final Shift getAuiShift() {

        return this.mAuiShift;

    }

    /**
     * Returns the value for the AUI attribute <code>SIZE_POLICY</code>.
     *
     * @return the value for the attribute
     */
    public final SizePolicy getAuiSizePolicy() {

        return this.mAuiSizePolicy;

    }

    /**
     * Returns the value for the AUI attribute <code>STYLE</code>.
     *
     * @return the value for the attribute
     */
    public final String getAuiStyle() {

        return this.mAuiStyle;

    }

    /**
     * Returns the value for the AUI attribute <code>TAG</code>.
     *
     * @return the value for the attribute
     */
    public final String getAuiTag() {

        return this.mAuiTag;

    }

    /**
     * Returns the value for the AUI attribute <code>TEXT</code>.
     *
     * @return the value for the attribute
     */
    public final String getAuiText() {

        // Returns "" until TEXT is received. The result is null only if setAttribute stored a null
        // value.
        return this.mAuiText;

    }

    /**
     * Returns the value for the AUI attribute <code>TTY_ATTR</code>.
     *
     * @return the value for the attribute
     */
    public final String getAuiTtyAttr() {

        return this.mAuiTtyAttr;

    }

    /**
     * Returns the value for the AUI attribute <code>UNDERLINE</code>.
     *
     * @return the value for the attribute
     */
    public final boolean isAuiUnderline() {

        return this.mAuiUnderline;

    }

    /**
     * Returns the value for the AUI attribute <code>VERIFY</code>.
     *
     * @return the value for the attribute
     */
    public final boolean isAuiVerify() {

        return this.mAuiVerify;

    }

    /**
     * Returns the value for the AUI attribute <code>WIDTH</code>.
     *
     * @return the value for the attribute
     */
    public final SizeAttribute getAuiWidth() {

        // Returns the stored instance, not a copy. A later setAttribute for WIDTH replaces it,
        // leaving this reference with the old size.
        return this.mAuiWidth;

    }

    /**
     * Returns <code>true</code> if the value for the attribute
     * <code>autoNext</code> was set.
     *
     * @return <code>true</code> if the attribute was set
     */
    public final boolean hasAuiAutoNext() {

        // Raised by the first AUTO_NEXT that parses, including one with the value "0". The code
        // shown never lowers it.
        return this.mHasAuiAutoNext;

    }

    /**
     * Returns <code>true</code> if the value for the attribute
     * <code>blink</code> was set.
     *
     * @return <code>true</code> if the attribute was set
     */
    public final boolean hasAuiBlink() {

        return this.mHasAuiBlink;

    }

    /**
     * Returns <code>true</code> if the value for the attribute
     * <code>bold</code> was set.
     *
     * @return <code>true</code> if the attribute was set
     */
    public final boolean hasAuiBold() {

        return this.mHasAuiBold;

    }

    /**
     * Returns <code>true</code> if the value for the attribute
     * <code>century</code> was set.
     *
     * @return <code>true</code> if the attribute was set
     */
    public final boolean hasAuiCentury() {

        return this.mHasAuiCentury;

    }

    /**
     * Returns <code>true</code> if the value for the attribute
     * <code>color</code> was set.
     *
     * @return <code>true</code> if the attribute was set
     */
    public final boolean hasAuiColor() {

        return this.mHasAuiColor;

    }

    /**
     * Returns <code>true</code> if the value for the attribute
     * <code>colorCondition</code> was set.
     *
     * @return <code>true</code> if the attribute was set
     */
    public final boolean hasAuiColorCondition() {

        return this.mHasAuiColorCondition;

    }

    /**
     * Returns <code>true</code> if the value for the attribute
     * <code>comment</code> was set.
     *
     * @return <code>true</code> if the attribute was set
     */
    public final boolean hasAuiComment() {

        return this.mHasAuiComment;

    }

    /**
     * Returns <code>true</code> if the value for the attribute
     * <code>dim</code> was set.
     *
     * @return <code>true</code> if the attribute was set
     */
    public final boolean hasAuiDim() {

        return this.mHasAuiDim;

    }

    /**
     * Returns <code>true</code> if the value for the attribute
     * <code>fontPitch</code> was set.
     *
     * @return <code>true</code> if the attribute was set
     */
    public final boolean hasAuiFontPitch() {

        return this.mHasAuiFontPitch;

    }

    /**
     * Returns <code>true</code> if the value for the attribute
     * <code>format</code> was set.
     *
     * @return <code>true</code> if the attribute was set
     */
    public final boolean hasAuiFormat() {

        return this.mHasAuiFormat;

    }

    /**
     * Returns <code>true</code> if the value for the attribute
     * <code>gridHeight</code> was set.
     *
     * @return <code>true</code> if the attribute was set
     */
    public final boolean hasAuiGridHeight() {

        return this.mHasAuiGridHeight;

    }

    /**
     * Returns <code>true</code> if the value for the attribute
     * <code>gridWidth</code> was set.
     *
     * @return <code>true</code> if the attribute was set
     */
    public final boolean hasAuiGridWidth() {

        return this.mHasAuiGridWidth;

    }

    /**
     * Returns <code>true</code> if the value for the attribute
     * <code>height</code> was set.
     *
     * @return <code>true</code> if the attribute was set
     */
    public final boolean hasAuiHeight() {

        // True once HEIGHT has been received and SizeAttribute accepted the value. The default
        // size returned by getAuiHeight before that does not raise it.
        return this.mHasAuiHeight;

    }

    /**
     * Returns <code>true</code> if the value for the attribute
     * <code>hidden</code> was set.
     *
     * @return <code>true</code> if the attribute was set
     */
    public final boolean hasAuiHidden() {

        return this.mHasAuiHidden;

    }

    /**
     * Returns <code>true</code> if the value for the attribute
     * <code>isPassword</code> was set.
     *
     * @return <code>true</code> if the attribute was set
     */
    public final boolean hasAuiIsPassword() {

        return this.mHasAuiIsPassword;

    }

    /**
     * Returns <code>true</code> if the value for the attribute
     * <code>justify</code> was set.
     *
     * @return <code>true</code> if the attribute was set
     */
    public final boolean hasAuiJustify() {

        return this.mHasAuiJustify;

    }

    /**
     * Returns <code>true</code> if the value for the attribute
     * <code>keyboardHint</code> was set.
     *
     * @return <code>true</code> if the attribute was set
     */
    public final boolean hasAuiKeyboardHint() {

        return this.mHasAuiKeyboardHint;

    }

    /**
     * Returns <code>true</code> if the value for the attribute
     * <code>maxLength</code> was set.
     *
     * @return <code>true</code> if the attribute was set
     */
    public final boolean hasAuiMaxLength() {

        // Tells an explicit MAX_LENGTH of "0" apart from the field default of 0.
        return this.mHasAuiMaxLength;

    }

    /**
     * Returns <code>true</code> if the attribute <code>name</code> was set.
     *
     * @return <code>true</code> if the attribute was set
     */
    public final boolean hasAuiName() {

        return this.mHasAuiName;

    }

    /**
     * Returns <code>true</code> if the value for the attribute
     * <code>picture</code> was set.
     *
     * @return <code>true</code> if the attribute was set
     */
    public final boolean hasAuiPicture() {

        return this.mHasAuiPicture;

    }

    /**
     * Returns <code>true</code> if the value for the attribute <code>posX</code>
     * was set.
     *
     * @return <code>true</code> if the attribute was set
     */
    public final boolean hasAuiPosX() {

        return this.mHasAuiPosX;

    }

    /**
     * Returns <code>true</code> if the value for the attribute <code>posY</code>
     * was set.
     *
     * @return <code>true</code> if the attribute was set
     */
    public final boolean hasAuiPosY() {

        return this.mHasAuiPosY;

    }

    /**
     * Returns <code>true</code> if the value for the attribute
     * <code>program</code> was set.
     *
     * @return <code>true</code> if the attribute was set
     */
    public final boolean hasAuiProgram() {

        return this.mHasAuiProgram;

    }

    /**
     * Returns <code>true</code> if the value for the attribute
     * <code>reverse</code> was set.
     *
     * @return <code>true</code> if the attribute was set
     */
    public final boolean hasAuiReverse() {

        return this.mHasAuiReverse;

    }

    /**
     * Returns <code>true</code> if the value for the attribute
     * <code>sample</code> was set.
     *
     * @return <code>true</code> if the attribute was set
     */
    public final boolean hasAuiSample() {

        return this.mHasAuiSample;

    }

    /**
     * Returns <code>true</code> if the value for the attribute
     * <code>scroll</code> was set.
     *
     * @return <code>true</code> if the attribute was set
     */
    public final boolean hasAuiScroll() {

        return this.mHasAuiScroll;

    }

    /**
     * Returns <code>true</code> if the value for the attribute
     * <code>shift</code> was set.
     *
     * @return <code>true</code> if the attribute was set
     */
    public final boolean hasAuiShift() {

        return this.mHasAuiShift;

    }

    /**
     * Returns <code>true</code> if the value for the attribute
     * <code>sizePolicy</code> was set.
     *
     * @return <code>true</code> if the attribute was set
     */
    public final boolean hasAuiSizePolicy() {

        return this.mHasAuiSizePolicy;

    }

    /**
     * Returns <code>true</code> if the value for the attribute
     * <code>style</code> was set.
     *
     * @return <code>true</code> if the attribute was set
     */
    public final boolean hasAuiStyle() {

        return this.mHasAuiStyle;

    }

    /**
     * Returns <code>true</code> if the value for the attribute <code>tag</code>
     * was set.
     *
     * @return <code>true</code> if the attribute was set
     */
    public final boolean hasAuiTag() {

        return this.mHasAuiTag;

    }

    /**
     * Returns <code>true</code> if the value for the attribute <code>text</code>
     * was set.
     *
     * @return <code>true</code> if the attribute was set
     */
    public final boolean hasAuiText() {

        return this.mHasAuiText;

    }

    /**
     * Returns <code>true</code> if the value for the attribute
     * <code>ttyAttr</code> was set.
     *
     * @return <code>true</code> if the attribute was set
     */
    public final boolean hasAuiTtyAttr() {

        return this.mHasAuiTtyAttr;

    }

    /**
     * Returns <code>true</code> if the value for the attribute
     * <code>underline</code> was set.
     *
     * @return <code>true</code> if the attribute was set
     */
    public final boolean hasAuiUnderline() {

        return this.mHasAuiUnderline;

    }

    /**
     * Returns <code>true</code> if the value for the attribute
     * <code>verify</code> was set.
     *
     * @return <code>true</code> if the attribute was set
     */
    public final boolean hasAuiVerify() {

        return this.mHasAuiVerify;

    }

    /**
     * Returns <code>true</code> if the value for the attribute <code>width</code>
     * was set.
     *
     * @return <code>true</code> if the attribute was set
     */
    public final boolean hasAuiWidth() {

        // True once WIDTH has been received and SizeAttribute accepted the value. It is never
        // lowered afterwards.
        return this.mHasAuiWidth;

    }

}
