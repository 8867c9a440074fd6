/*
 * Holds a group element of a UI node tree, keeping each attribute as a typed field with a flag
 * recording whether it was ever set. getAttribute turns the fields into strings and setAttribute
 * parses them back, and both hand unknown types to AbstractNode. setAttribute always forwards to
 * the superclass after updating local state. onAdded creates the GroupController, so getController
 * returns null before that call and for groups inside a navigator window. Width and height are
 * derived from the children's grid positions and the group's own size attributes.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.client.controllers.AbstractController;
import com.torberex.gma.client.controllers.GroupController;

public final class GroupNode extends AbstractNode implements ILayoutableNode, ILayoutContainerNode {

	/**
	 * One static array is shared by every GroupNode and returned directly by getAttributeTypes,
	 * not copied.
	 */
	private static final AttributeType[] mAttributeTypes = {
			AttributeType.COMMENT,
			AttributeType.FONT_PITCH,
			AttributeType.GRID_CHILDREN_IN_PARENT,
			AttributeType.GRID_HEIGHT,
			AttributeType.GRID_WIDTH,
			AttributeType.HEIGHT,
			AttributeType.HIDDEN,
			AttributeType.NAME,
			AttributeType.POS_X,
			AttributeType.POS_Y,
			AttributeType.SAMPLE,
			AttributeType.STYLE,
			AttributeType.TAG,
			AttributeType.TEXT,
			AttributeType.WIDTH
		};

	/**
	 * Defaults apply until setAttribute supplies a value, and the getters return them even while
	 * the matching has-flag is false.
	 */
	private String             mAuiComment = "";
	private FontPitch          mAuiFontPitch = FontPitch.DEFAULT;
	private boolean            mAuiGridChildrenInParent = false;
	private int                mAuiGridHeight = 1;
	private int                mAuiGridWidth = 1;
	private SizeAttribute      mAuiHeight = new SizeAttribute();
	private Visibility         mAuiHidden = Visibility.VISIBLE;
	private String             mAuiName = "";
	private int                mAuiPosX = 0;
	private int                mAuiPosY = 0;
	private String             mAuiSample = "";
	private String             mAuiStyle = "";
	private String             mAuiTag = "";
	private String             mAuiText = "";
	private SizeAttribute      mAuiWidth = new SizeAttribute();

	/**
	 * Only setAttribute writes these, and only ever to true, so once an attribute is set this
	 * class keeps reporting it as present.
	 */
	private boolean            mHasAuiComment = false;
	private boolean            mHasAuiFontPitch = false;
	private boolean            mHasAuiGridChildrenInParent = false;
	private boolean            mHasAuiGridHeight = false;
	private boolean            mHasAuiGridWidth = false;
	private boolean            mHasAuiHeight = false;
	private boolean            mHasAuiHidden = false;
	private boolean            mHasAuiName = false;
	private boolean            mHasAuiPosX = false;
	private boolean            mHasAuiPosY = false;
	private boolean            mHasAuiSample = false;
	private boolean            mHasAuiStyle = false;
	private boolean            mHasAuiTag = false;
	private boolean            mHasAuiText = false;
	private boolean            mHasAuiWidth = false;

	/**
	 * Stays null until onAdded runs, and stays null after it for groups inside a NAVIGATOR window.
	 */
	private GroupController    mGroupController;

	public GroupNode(Application aApp, int aIdRef, AbstractNode aParent) {
		super(aApp, aIdRef, aParent);
	}

	@Override
	public final NodeType getType() {
		return NodeType.GROUP;
	}

	@Override
	public AttributeType[] getAttributeTypes() {
		return mAttributeTypes;
	}

	@Override
	public final boolean hasAttribute(AttributeType aType) {
		// Attribute types outside this class's list fall through to AbstractNode.
		switch (aType) {
			case COMMENT: return mHasAuiComment;
			case FONT_PITCH: return mHasAuiFontPitch;
			case GRID_CHILDREN_IN_PARENT: return mHasAuiGridChildrenInParent;
			case GRID_HEIGHT: return mHasAuiGridHeight;
			case GRID_WIDTH: return mHasAuiGridWidth;
			case HEIGHT: return mHasAuiHeight;
			case HIDDEN: return mHasAuiHidden;
			case NAME: return mHasAuiName;
			case POS_X: return mHasAuiPosX;
			case POS_Y: return mHasAuiPosY;
			case SAMPLE: return mHasAuiSample;
			case STYLE: return mHasAuiStyle;
			case TAG: return mHasAuiTag;
			case TEXT: return mHasAuiText;
			case WIDTH: return mHasAuiWidth;
			default: {
				return super.hasAttribute(aType);
			}
		}
	}

	@Override
	public final String getAttribute(AttributeType aType) {
		// Booleans become "1" or "0", ints go through Integer.toString, enums use their Dvm name
		// and sizes use SizeAttribute.toString. An unset attribute still yields its default, for
		// example "1" for GRID_HEIGHT.
		switch (aType) {
			case COMMENT: return mAuiComment;
			case FONT_PITCH: return mAuiFontPitch.getDvmName();
			case GRID_CHILDREN_IN_PARENT:
				return mAuiGridChildrenInParent ? "1" : "0";
			case GRID_HEIGHT: return Integer.toString(mAuiGridHeight);
			case GRID_WIDTH: return Integer.toString(mAuiGridWidth);
			case HEIGHT: return mAuiHeight.toString();
			case HIDDEN: return mAuiHidden.getDvmName();
			case NAME: return mAuiName;
			case POS_X: return Integer.toString(mAuiPosX);
			case POS_Y: return Integer.toString(mAuiPosY);
			case SAMPLE: return mAuiSample;
			case STYLE: return mAuiStyle;
			case TAG: return mAuiTag;
			case TEXT: return mAuiText;
			case WIDTH: return mAuiWidth.toString();
			default: {
				return super.getAttribute(aType);
			}
		}
	}

	@Override
	public void setAttribute(AttributeType aType, String aValue) {
		// The numeric cases use Integer.parseInt, which throws NumberFormatException on text such
		// as "abc". The field and its flag are then left unchanged and super.setAttribute is not
		// reached.
		switch (aType) {
			case COMMENT:
				mAuiComment = aValue;
				mHasAuiComment = true;
				break;
			case FONT_PITCH:
				mAuiFontPitch = FontPitch.fromDvmName(aValue);
				mHasAuiFontPitch = true;
				break;
			case GRID_CHILDREN_IN_PARENT:
				// Any nonzero integer counts as true, so "2" is stored as true and then read back
				// as "1".
				mAuiGridChildrenInParent = Integer.parseInt(aValue) != 0;
				mHasAuiGridChildrenInParent = true;
				break;
			case GRID_HEIGHT:
				mAuiGridHeight = Integer.parseInt(aValue);
				mHasAuiGridHeight = true;
				break;
			case GRID_WIDTH:
				mAuiGridWidth = Integer.parseInt(aValue);
				mHasAuiGridWidth = true;
				break;
			case HEIGHT:
				mAuiHeight = new SizeAttribute(aValue);
				mHasAuiHeight = true;
				break;
			case HIDDEN:
				mAuiHidden = Visibility.fromDvmName(aValue);
				mHasAuiHidden = true;
				break;
			case NAME:
				mAuiName = aValue;
				mHasAuiName = true;
				break;
			case POS_X:
				mAuiPosX = Integer.parseInt(aValue);
				mHasAuiPosX = true;
				break;
			case POS_Y:
				mAuiPosY = Integer.parseInt(aValue);
				mHasAuiPosY = true;
				break;
			case SAMPLE:
				mAuiSample = aValue;
				mHasAuiSample = true;
				break;
			case STYLE:
				mAuiStyle = aValue;
				mHasAuiStyle = true;
				break;
			case TAG:
				mAuiTag = aValue;
				mHasAuiTag = true;
				break;
			case TEXT:
				mAuiText = aValue;
				mHasAuiText = true;
				break;
			case WIDTH:
				mAuiWidth = new SizeAttribute(aValue);
				mHasAuiWidth = true;
				break;
			default:
				break;
		}

		// Runs for every type, including the ones handled above, so AbstractNode sees each value
		// as well.
		super.setAttribute(aType, aValue);
	}

	public final String getAuiComment() {
		return mAuiComment;
	}

	public final FontPitch getAuiFontPitch() {
		return mAuiFontPitch;
	}

	public final boolean isAuiGridChildrenInParent() {
		return mAuiGridChildrenInParent;
	}

	public final int getAuiGridHeight() {
		return mAuiGridHeight;
	}

	public final int getAuiGridWidth() {
		return mAuiGridWidth;
	}

	public final SizeAttribute getAuiHeight() {
		return mAuiHeight;
	}

	public final Visibility getAuiHidden() {
		return mAuiHidden;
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

	public final String getAuiSample() {
		return mAuiSample;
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

	public final SizeAttribute getAuiWidth() {
		return mAuiWidth;
	}

	public final boolean hasAuiComment() {
		return mHasAuiComment;
	}

	public final boolean hasAuiFontPitch() {
		return mHasAuiFontPitch;
	}

	public final boolean hasAuiGridChildrenInParent() {
		return mHasAuiGridChildrenInParent;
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

	public final boolean hasAuiName() {
		return mHasAuiName;
	}

	public final boolean hasAuiPosX() {
		return mHasAuiPosX;
	}

	public final boolean hasAuiPosY() {
		return mHasAuiPosY;
	}

	public final boolean hasAuiSample() {
		return mHasAuiSample;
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

	public final boolean hasAuiWidth() {
		return mHasAuiWidth;
	}

	@Override
	public final void onAdded() {
		// A group with no WindowNode ancestor gets a controller, as does one whose window type is
		// anything other than NAVIGATOR.
		WindowNode parentWindow = getAncestor(WindowNode.class);
		if ((parentWindow == null) || (parentWindow.getAuiWindowType() != WindowType.NAVIGATOR)) {
			mGroupController = new GroupController(this);
		}
	}

	@Override
	public final AbstractController getController() {
		// May return null, as described for mGroupController.
		return mGroupController;
	}

	@Override
	public SizeAttribute getWidth() {
		// Starts at zero so any positive candidate wins. With no children and neither WIDTH nor
		// GRID_WIDTH set, the result is 0.
		int width = 0;
		// Each layoutable child adds its right edge, posX + gridWidth: a child at x 3 with grid
		// width 4 gives 7.
		for (ILayoutableNode layoutable : getChildren(ILayoutableNode.class)) {
			width = Math.max(width, layoutable.getAuiPosX() + layoutable.getAuiGridWidth());
		}
		for (IValueContainerNode valueContainer : getChildren(IValueContainerNode.class)) {
			// Only the first ILayoutableNode child of each value container is measured.
			ILayoutableNode layoutable = valueContainer.getFirstChild(ILayoutableNode.class);
			width = Math.max(width, layoutable.getAuiPosX() + layoutable.getAuiGridWidth());
		}
		// WIDTH takes precedence over GRID_WIDTH, and either one can only enlarge the result. With
		// children reaching 7, a WIDTH of 5 still gives 7 and a WIDTH of 10 gives 10. The value is
		// taken as is, whatever its unit, and the result is always in CHARACTER units.
		if (mHasAuiWidth) {
			width = Math.max(width, mAuiWidth.getValue());
		} else if (mHasAuiGridWidth) {
			width = Math.max(width, mAuiGridWidth);
		}
		return new SizeAttribute(width, SizeAttribute.Unit.CHARACTER);
	}

	@Override
	public SizeAttribute getHeight() {
		// Same scheme as getWidth on the vertical axis: children contribute posY + gridHeight, and
		// HEIGHT takes precedence over GRID_HEIGHT.
		int height = 0;
		for (ILayoutableNode layoutable : getChildren(ILayoutableNode.class)) {
			height = Math.max(height, layoutable.getAuiPosY() + layoutable.getAuiGridHeight());
		}
		for (IValueContainerNode valueContainer : getChildren(IValueContainerNode.class)) {
			ILayoutableNode layoutable = valueContainer.getFirstChild(ILayoutableNode.class);
			height = Math.max(height, layoutable.getAuiPosY() + layoutable.getAuiGridHeight());
		}
		if (mHasAuiHeight) {
			height = Math.max(height, mAuiHeight.getValue());
		} else if (mHasAuiGridHeight) {
			height = Math.max(height, mAuiGridHeight);
		}
		return new SizeAttribute(height, SizeAttribute.Unit.CHARACTER);
	}

	@Override
	public int getWidthLayoutFlags() {
		// Starts from 3, so the two low bits are always set, and descendants can only add bits
		// through the OR.
		int flags = 3;
		flags |= getDescendentFlexibleFlags(Orientation.HORIZONTAL);
		return flags;
	}

	@Override
	public int getHeightLayoutFlags() {
		int flags = 3;
		flags |= getDescendentFlexibleFlags(Orientation.VERTICAL);
		return flags;
	}

	@Override
	public int getMinimumWidth() {
		// No minimum is imposed, so the layout may shrink the group to zero on either axis.
		return 0;
	}

	@Override
	public int getMinimumHeight() {
		return 0;
	}

}
