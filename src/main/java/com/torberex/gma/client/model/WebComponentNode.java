/*
 * Stores a web component's attributes, which arrive as strings keyed by AttributeType, in typed
 * fields, and gives layout code sizes and flags. setAttribute parses each string into its field
 * and raises a matching "has" flag. getAttribute turns the field back into a string, and
 * hasAttribute reports the flag. Attribute types this class does not list go to the superclass.
 * Width and height layout flags come from the size policy and stretch fields, and a controller is
 * built on request and kept for getController.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.client.controllers.WebComponentController;

public final class WebComponentNode extends AbstractDecorationNode implements ILayoutableNode, IStretchableNode {
  /**
   * The 28 types listed here match, one for one, the cases handled by hasAttribute, getAttribute
   * and setAttribute. getAttributeTypes hands out this same shared array on every call.
   */
  private static final AttributeType[] mAttributeTypes = {
    AttributeType.BLINK, AttributeType.BOLD, AttributeType.COLOR,
    AttributeType.COLOR_CONDITION, AttributeType.COMMENT,
    AttributeType.COMPONENT_TYPE, AttributeType.DIM, AttributeType.FONT_PITCH,
    AttributeType.GRID_HEIGHT, AttributeType.GRID_WIDTH, AttributeType.HEIGHT,
    AttributeType.HIDDEN, AttributeType.IS_PASSWORD, AttributeType.JUSTIFY,
    AttributeType.NAME, AttributeType.POS_X, AttributeType.POS_Y,
    AttributeType.REVERSE, AttributeType.SAMPLE, AttributeType.SCROLL_BARS,
    AttributeType.SIZE_POLICY, AttributeType.STRETCH, AttributeType.STYLE,
    AttributeType.TAG, AttributeType.TEXT, AttributeType.TTY_ATTR,
    AttributeType.UNDERLINE, AttributeType.WIDTH
  };

  /**
   * Defaults that stay in place until setAttribute replaces them. The getters return these even
   * for attributes never received, so callers must check the matching has-flag to tell a default
   * from a sent value.
   */
  private boolean mAuiBlink = false;
  private boolean mAuiBold = false;
  private Color mAuiColor = Color.BLACK;
  private String mAuiColorCondition = "";
  private String mAuiComment = "";
  private String mAuiComponentType = "";
  private boolean mAuiDim = false;
  private FontPitch mAuiFontPitch = FontPitch.DEFAULT;
  private int mAuiGridHeight = 1;
  private int mAuiGridWidth = 1;
  private SizeAttribute mAuiHeight = new SizeAttribute();
  private Visibility mAuiHidden = Visibility.VISIBLE;
  private boolean mAuiIsPassword = false;
  private TextJustify mAuiJustify = TextJustify.LEFT;
  private String mAuiName = "";
  private int mAuiPosX = 0;
  private int mAuiPosY = 0;
  private boolean mAuiReverse = false;
  private String mAuiSample = "";
  private ScrollBars mAuiScrollBars = ScrollBars.BOTH;
  private SizePolicy mAuiSizePolicy = SizePolicy.INITIAL;
  private Stretch mAuiStretch = Stretch.NONE;
  private String mAuiStyle = "";
  private String mAuiTag = "";
  private String mAuiText = "";
  private String mAuiTtyAttr = "";
  private boolean mAuiUnderline = false;
  private SizeAttribute mAuiWidth = new SizeAttribute();

  /**
   * Each flag starts false and becomes true only when setAttribute parses the matching attribute
   * without error. Nothing in this class sets a flag back to false.
   */
  private boolean mHasAuiBlink = false;
  private boolean mHasAuiBold = false;
  private boolean mHasAuiColor = false;
  private boolean mHasAuiColorCondition = false;
  private boolean mHasAuiComment = false;
  private boolean mHasAuiComponentType = false;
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
  private boolean mHasAuiScrollBars = false;
  private boolean mHasAuiSizePolicy = false;
  private boolean mHasAuiStretch = false;
  private boolean mHasAuiStyle = false;
  private boolean mHasAuiTag = false;
  private boolean mHasAuiText = false;
  private boolean mHasAuiTtyAttr = false;
  private boolean mHasAuiUnderline = false;
  private boolean mHasAuiWidth = false;

  /**
   * All attribute fields start at their declared defaults, and no controller exists until
   * createController is called.
   */
  public WebComponentNode(Application app, int idRef, AbstractNode parent) {
    super(app, idRef, parent);
  }

  @Override
  public final NodeType getType() { return NodeType.WEB_COMPONENT; }

  @Override
  public AttributeType[] getAttributeTypes() { return mAttributeTypes; }

  @Override
  public final boolean hasAttribute(AttributeType attr) {
  	boolean has;
    switch (attr) {
      case BLINK: has = mHasAuiBlink; break;
      case BOLD: has = mHasAuiBold; break;
      case COLOR: has = mHasAuiColor; break;
      case COLOR_CONDITION: has = mHasAuiColorCondition; break;
      case COMMENT: has = mHasAuiComment; break;
      case COMPONENT_TYPE: has = mHasAuiComponentType; break;
      case DIM: has = mHasAuiDim; break;
      case FONT_PITCH: has = mHasAuiFontPitch; break;
      case GRID_HEIGHT: has = mHasAuiGridHeight; break;
      case GRID_WIDTH: has = mHasAuiGridWidth; break;
      case HEIGHT: has = mHasAuiHeight; break;
      case HIDDEN: has = mHasAuiHidden; break;
      case IS_PASSWORD: has = mHasAuiIsPassword; break;
      case JUSTIFY: has = mHasAuiJustify; break;
      case NAME: has = mHasAuiName; break;
      case POS_X: has = mHasAuiPosX; break;
      case POS_Y: has = mHasAuiPosY; break;
      case REVERSE: has = mHasAuiReverse; break;
      case SAMPLE: has = mHasAuiSample; break;
      case SCROLL_BARS: has = mHasAuiScrollBars; break;
      case SIZE_POLICY: has = mHasAuiSizePolicy; break;
      case STRETCH: has = mHasAuiStretch; break;
      case STYLE: has = mHasAuiStyle; break;
      case TAG: has = mHasAuiTag; break;
      case TEXT: has = mHasAuiText; break;
      case TTY_ATTR: has = mHasAuiTtyAttr; break;
      case UNDERLINE: has = mHasAuiUnderline; break;
      case WIDTH: has = mHasAuiWidth; break;
      default: has = super.hasAttribute(attr);
    }
    return has;
  }

  @Override
  public final String getAttribute(AttributeType attr) {
  	String s;
    switch (attr) {
      case BLINK: s = mAuiBlink ? "1" : "0"; break;
      case BOLD: s = mAuiBold ? "1" : "0"; break;
      case COLOR: s = mAuiColor.getDvmName(); break;
      case COLOR_CONDITION: s = mAuiColorCondition; break;
      case COMMENT: s = mAuiComment; break;
      case COMPONENT_TYPE: s = mAuiComponentType; break;
      case DIM: s = mAuiDim ? "1" : "0"; break;
      case FONT_PITCH: s = mAuiFontPitch.getDvmName(); break;
      case GRID_HEIGHT: s = Integer.toString(mAuiGridHeight); break;
      case GRID_WIDTH: s = Integer.toString(mAuiGridWidth); break;
      case HEIGHT: s = mAuiHeight.toString(); break;
      case HIDDEN: s = mAuiHidden.getDvmName(); break;
      case IS_PASSWORD: s = mAuiIsPassword ? "1" : "0"; break;
      case JUSTIFY: s = mAuiJustify.getDvmName(); break;
      case NAME: s = mAuiName; break;
      case POS_X: s = Integer.toString(mAuiPosX); break;
      case POS_Y: s = Integer.toString(mAuiPosY); break;
      case REVERSE: s = mAuiReverse ? "1" : "0"; break;
      case SAMPLE: s = mAuiSample; break;
      case SCROLL_BARS: s = mAuiScrollBars.getDvmName(); break;
      case SIZE_POLICY: s = mAuiSizePolicy.getDvmName(); break;
      case STRETCH: s = mAuiStretch.getDvmName(); break;
      case STYLE: s = mAuiStyle; break;
      case TAG: s = mAuiTag; break;
      case TEXT: s = mAuiText; break;
      case TTY_ATTR: s = mAuiTtyAttr; break;
      case UNDERLINE: s = mAuiUnderline ? "1" : "0"; break;
      case WIDTH: s = mAuiWidth.toString(); break;
      default: s = super.getAttribute(attr);
    }
    return s;
  }

  @Override
  public void setAttribute(AttributeType attr, String value) {
    switch (attr) {
      // The flag is raised after the assignment on the same line, so a failed parse leaves both
      // the old value and the old flag as they were.
      case BLINK: mAuiBlink = (Integer.parseInt(value) != 0); mHasAuiBlink = true; break;
      case BOLD: mAuiBold = (Integer.parseInt(value) != 0); mHasAuiBold = true; break;
      case COLOR: mAuiColor = Color.fromDvmName(value); mHasAuiColor = true; break;
      case COLOR_CONDITION: mAuiColorCondition = value; mHasAuiColorCondition = true; break;
      case COMMENT: mAuiComment = value; mHasAuiComment = true; break;
      case COMPONENT_TYPE: mAuiComponentType = value; mHasAuiComponentType = true; break;
      case DIM: mAuiDim = (Integer.parseInt(value) != 0); mHasAuiDim = true; break;
      case FONT_PITCH: mAuiFontPitch = FontPitch.fromDvmName(value); mHasAuiFontPitch = true; break;
      case GRID_HEIGHT: mAuiGridHeight = Integer.parseInt(value); mHasAuiGridHeight = true; break;
      case GRID_WIDTH: mAuiGridWidth = Integer.parseInt(value); mHasAuiGridWidth = true; break;
      // A new SizeAttribute replaces the old one rather than changing it. Any reference taken
      // earlier from getAuiHeight or getHeight keeps the previous size.
      case HEIGHT: mAuiHeight = new SizeAttribute(value); mHasAuiHeight = true; break;
      case HIDDEN: mAuiHidden = Visibility.fromDvmName(value); mHasAuiHidden = true; break;
      case IS_PASSWORD: mAuiIsPassword = (Integer.parseInt(value) != 0); mHasAuiIsPassword = true; break;
      case JUSTIFY: mAuiJustify = TextJustify.fromDvmName(value); mHasAuiJustify = true; break;
      case NAME: mAuiName = value; mHasAuiName = true; break;
      case POS_X: mAuiPosX = Integer.parseInt(value); mHasAuiPosX = true; break;
      case POS_Y: mAuiPosY = Integer.parseInt(value); mHasAuiPosY = true; break;
      case REVERSE: mAuiReverse = (Integer.parseInt(value) != 0); mHasAuiReverse = true; break;
      case SAMPLE: mAuiSample = value; mHasAuiSample = true; break;
      case SCROLL_BARS: mAuiScrollBars = ScrollBars.fromDvmName(value); mHasAuiScrollBars = true; break;
      case SIZE_POLICY: mAuiSizePolicy = SizePolicy.fromDvmName(value); mHasAuiSizePolicy = true; break;
      case STRETCH: mAuiStretch = Stretch.fromDvmName(value); mHasAuiStretch = true; break;
      case STYLE: mAuiStyle = value; mHasAuiStyle = true; break;
      case TAG: mAuiTag = value; mHasAuiTag = true; break;
      case TEXT: mAuiText = value; mHasAuiText = true; break;
      case TTY_ATTR: mAuiTtyAttr = value; mHasAuiTtyAttr = true; break;
      case UNDERLINE: mAuiUnderline = (Integer.parseInt(value) != 0); mHasAuiUnderline = true; break;
      case WIDTH: mAuiWidth = new SizeAttribute(value); mHasAuiWidth = true; break;
    }
    // Runs for every attribute, including the 28 handled above, so the superclass also sees each
    // successfully set value.
    super.setAttribute(attr, value);
  }

  /**
   * Each Aui getter returns its stored field unchanged, whether or not the attribute was ever set.
   */
  public final boolean isAuiBlink() {
    return mAuiBlink;
  }

  @Override
  public final boolean isAuiBold() {
    return mAuiBold;
  }

  @Override
  public final Color getAuiColor() {
    return mAuiColor;
  }

  public final String getAuiColorCondition() {
    return mAuiColorCondition;
  }

  public final String getAuiComment() {
    return mAuiComment;
  }

  public final String getAuiComponentType() {
    return mAuiComponentType;
  }

  public final boolean isAuiDim() {
    return mAuiDim;
  }

  @Override
  public final FontPitch getAuiFontPitch() {
    return mAuiFontPitch;
  }

  @Override
  public final int getAuiGridHeight() {
    return mAuiGridHeight;
  }

  @Override
  public final int getAuiGridWidth() {
    return mAuiGridWidth;
  }

  @Override
  public final SizeAttribute getAuiHeight() {
    return mAuiHeight;
  }

  @Override
  public final Visibility getAuiHidden() {
    return mAuiHidden;
  }

  @Override
  public final boolean isAuiIsPassword() {
    return mAuiIsPassword;
  }

  @Override
  public final TextJustify getAuiJustify() {
    return mAuiJustify;
  }

  public final String getAuiName() {
    return mAuiName;
  }

  @Override
  public final int getAuiPosX() {
    return mAuiPosX;
  }

  @Override
  public final int getAuiPosY() {
    return mAuiPosY;
  }

  @Override
  public final boolean isAuiReverse() {
    return mAuiReverse;
  }

  public final String getAuiSample() {
    return mAuiSample;
  }

  public final ScrollBars getAuiScrollBars() {
    return mAuiScrollBars;
  }

  public final SizePolicy getAuiSizePolicy() {
    return mAuiSizePolicy;
  }

  @Override
  public final Stretch getAuiStretch() {
    return mAuiStretch;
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

  @Override
  public final boolean isAuiUnderline() {
    return mAuiUnderline;
  }

  @Override
  public final SizeAttribute getAuiWidth() {
    return mAuiWidth;
  }

  /**
   * Each has-getter returns the flag set by setAttribute. Use it to tell whether the matching
   * getter's value was received or is only the default.
   */
  public final boolean hasAuiBlink() {
    return mHasAuiBlink;
  }

  @Override
  public final boolean hasAuiBold() {
    return mHasAuiBold;
  }

  @Override
  public final boolean hasAuiColor() {
    return mHasAuiColor;
  }

  public final boolean hasAuiColorCondition() {
    return mHasAuiColorCondition;
  }

  public final boolean hasAuiComment() {
    return mHasAuiComment;
  }

  public final boolean hasAuiComponentType() {
    return mHasAuiComponentType;
  }

  public final boolean hasAuiDim() {
    return mHasAuiDim;
  }

  @Override
  public final boolean hasAuiFontPitch() {
    return mHasAuiFontPitch;
  }

  @Override
  public final boolean hasAuiGridHeight() {
    return mHasAuiGridHeight;
  }

  @Override
  public final boolean hasAuiGridWidth() {
    return mHasAuiGridWidth;
  }

  @Override
  public final boolean hasAuiHeight() {
    return mHasAuiHeight;
  }

  @Override
  public final boolean hasAuiHidden() {
    return mHasAuiHidden;
  }

  @Override
  public final boolean hasAuiIsPassword() {
    return mHasAuiIsPassword;
  }

  @Override
  public final boolean hasAuiJustify() {
    return mHasAuiJustify;
  }

  public final boolean hasAuiName() {
    return mHasAuiName;
  }

  @Override
  public final boolean hasAuiPosX() {
    return mHasAuiPosX;
  }

  @Override
  public final boolean hasAuiPosY() {
    return mHasAuiPosY;
  }

  @Override
  public final boolean hasAuiReverse() {
    return mHasAuiReverse;
  }

  public final boolean hasAuiSample() {
    return mHasAuiSample;
  }

  public final boolean hasAuiScrollBars() {
    return mHasAuiScrollBars;
  }

  public final boolean hasAuiSizePolicy() {
    return mHasAuiSizePolicy;
  }

  @Override
  public final boolean hasAuiStretch() {
    return mHasAuiStretch;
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

  @Override
  public final boolean hasAuiUnderline() {
    return mHasAuiUnderline;
  }

  @Override
  public final boolean hasAuiWidth() {
    return mHasAuiWidth;
  }

	/**
	 * Null until createController runs. After that, it holds the most recent controller.
	 */
	private WebComponentController mController;

	@Override
	public WebComponentController createController(IValueNode valueNode) {
		mController = new WebComponentController(this, (IValueNode) getParent());
		return mController;
	}

	@Override
	public WebComponentController getController() {
		return mController;
	}

	@Override
	public SizeAttribute getWidth() {
		return mAuiWidth;
	}

	@Override
	public SizeAttribute getHeight() {
		return mAuiHeight;
	}

	@Override
	public int getWidthLayoutFlags() {
		// 3: may shrink and grow, 12: fixed size, 0x10: stretchable
		int flags = 3;
		if (mAuiSizePolicy == SizePolicy.FIXED) {
			flags = 12;
		}
		if (mAuiStretch == Stretch.X || mAuiStretch == Stretch.BOTH) {
			flags |= 0x10;
		}

		return flags;
	}

	@Override
	public int getHeightLayoutFlags() {
		int flags = 3;
		if (mAuiSizePolicy == SizePolicy.FIXED) {
			flags = 12;
		}
		if (mAuiStretch == Stretch.Y || mAuiStretch == Stretch.BOTH) {
			flags |= 0x10;
		}
		return flags;
	}

	@Override
	public int getMinimumWidth() {
		return 0;
	}

	@Override
	public int getMinimumHeight() {
		return 0;
	}
}
