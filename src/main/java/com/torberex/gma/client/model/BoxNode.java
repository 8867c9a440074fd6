/*
 * BoxNode models a horizontal or vertical box container in the node tree and holds a fixed set of
 * attributes that are addressed by AttributeType and exchanged as strings. setAttribute parses
 * each string into a typed field and raises a matching "has" flag. getAttribute formats the field
 * back to a string, and hasAttribute reports the flag. Any type outside this set goes to the
 * superclass. When the node is added, onAdded picks a split-view controller or a plain box
 * controller. Width and height are added up from the children along the box's orientation and take
 * the maximum across it.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.client.controllers.AbstractController;
import com.torberex.gma.client.controllers.BoxController;
import com.torberex.gma.client.controllers.SplitViewController;

import java.util.ArrayList;

public final class BoxNode extends AbstractNode implements ILayoutableNode, ILayoutContainerNode {

	/**
	 * These are the attribute types this node supports, returned by getAttributeTypes. Each one
	 * has a field, a flag and a case in hasAttribute, getAttribute and setAttribute, so adding a
	 * type means touching all four places.
	 */
	private static final AbstractNode.AttributeType[] mAttributeTypes = new AbstractNode.AttributeType[] {
		AbstractNode.AttributeType.COMMENT,
		AbstractNode.AttributeType.FONT_PITCH,
		AbstractNode.AttributeType.GRID_HEIGHT,
		AbstractNode.AttributeType.GRID_WIDTH,
		AbstractNode.AttributeType.HEIGHT,
		AbstractNode.AttributeType.HIDDEN,
		AbstractNode.AttributeType.NAME,
		AbstractNode.AttributeType.POS_X,
		AbstractNode.AttributeType.POS_Y,
		AbstractNode.AttributeType.SAMPLE,
		AbstractNode.AttributeType.SPLITTER,
		AbstractNode.AttributeType.STYLE,
		AbstractNode.AttributeType.TAG,
		AbstractNode.AttributeType.TEXT,
		AbstractNode.AttributeType.WIDTH,
	};

	private String mAuiComment;
	private AbstractNode.FontPitch mAuiFontPitch;
	private int mAuiGridHeight;
	private int mAuiGridWidth;
	private SizeAttribute mAuiHeight;
	private AbstractNode.Visibility mAuiHidden;
	private String mAuiName;
	private int mAuiPosX;
	private int mAuiPosY;
	private String mAuiSample;
	private boolean mAuiSplitter;	
	private String mAuiStyle;
	private String mAuiTag;
	private String mAuiText;
	private SizeAttribute mAuiWidth;

	/**
	 * Each flag stays false until setAttribute stores a value for its attribute. The getters still
	 * return the constructor defaults, so a flag is the only way to tell an explicit value from a
	 * default.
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
	private boolean mHasAuiSplitter;
	private boolean mHasAuiStyle;
	private boolean mHasAuiTag;
	private boolean mHasAuiText;
	private boolean mHasAuiWidth;

	private AbstractController mController;
	
	/**
	 * Fixed at construction because no setter exists. It decides the node type, whether sizes are
	 * summed or maxed, and whether split view is possible.
	 */
	private Orientation mOrientation = null;

	

	/**
	 * Style key read by isSplitView, whose value must equal "yes" exactly.
	 */
	private static final String SPLIT_VIEW_RENDERING = "splitViewRendering";
	
	/**
	 * The defaults are a 1x1 grid cell at position 0,0, visible, default pitch, splitter off and
	 * empty strings. All flags start false.
	 */
	public BoxNode(final Application application, final int id, final AbstractNode parent, final Orientation orientation) {
		super(application, id, parent);
		mAuiComment = "";
		mAuiFontPitch = FontPitch.DEFAULT;
		mAuiGridHeight = 1;
		mAuiGridWidth = 1;
		mAuiHeight = new SizeAttribute();
		mAuiHidden = Visibility.VISIBLE;
		mAuiName = "";
		mAuiPosX = 0;
		mAuiPosY = 0;
		mAuiSample = "";
		mAuiSplitter = false;
		mAuiStyle = "";
		mAuiTag = "";
		mAuiText = "";
		mAuiWidth = new SizeAttribute();
		mHasAuiComment = false;
		mHasAuiFontPitch = false;
		mHasAuiGridHeight = false;
		mHasAuiGridWidth = false;
		mHasAuiHeight = false;
		mHasAuiHidden = false;
		mHasAuiName = false;
		mHasAuiPosX = false;
		mHasAuiPosY = false;
		mHasAuiSample = false;
		mHasAuiSplitter = false;
		mHasAuiStyle = false;
		mHasAuiTag = false;
		mHasAuiText = false;
		mHasAuiWidth = false;
		
		mOrientation = orientation;
	}
	
	@Override
	public final AbstractNode.NodeType getType() {
		// Only VERTICAL yields V_BOX, so HORIZONTAL and a null orientation both report H_BOX.
		return getOrientation() == Orientation.VERTICAL ?
				AbstractNode.NodeType.V_BOX :
				AbstractNode.NodeType.H_BOX;
	}

	@Override
	public AbstractNode.AttributeType[] getAttributeTypes() {
		return mAttributeTypes;
	}

	@Override
	public final boolean hasAttribute(final AbstractNode.AttributeType attribute) {
		boolean result = false;
		switch (attribute) {
		case COMMENT:
			result = mHasAuiComment;
			break;
		case FONT_PITCH:
			result = mHasAuiFontPitch;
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
		case NAME:
			result = mHasAuiName;
			break;
		case POS_X:
			result = mHasAuiPosX;
			break;
		case POS_Y:
			result = mHasAuiPosY;
			break;
		case SAMPLE:
			result = mHasAuiSample;
			break;
		case SPLITTER:
			result = mHasAuiSplitter;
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
		case WIDTH:
			result = mHasAuiWidth;
			break;
		// Types this node does not list are answered by the superclass.
		default:
			result = super.hasAttribute(attribute);
			break;
		}
		return result;
	}

	@Override
	public final String getAttribute(final AttributeType attribute) {
		String result = null;
		switch (attribute) {
		case COMMENT:
			result = mAuiComment;
			break;
		case FONT_PITCH:
			// Enum values are written with their getDvmName form, which is the same form
			// fromDvmName reads in setAttribute.
			result = mAuiFontPitch.getDvmName();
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
		case NAME:
			result = mAuiName;
			break;
		case POS_X:
			result = Integer.toString(mAuiPosX);
			break;
		case POS_Y:
			result = Integer.toString(mAuiPosY);
			break;
		case SAMPLE:
			result = mAuiSample;
			break;
		case SPLITTER:
			// The splitter is written as "1" or "0". setAttribute treats any nonzero integer as
			// true, so storing "2" reads back as "1".
			result = mAuiSplitter ? "1" : "0";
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
		case WIDTH:
			result = mAuiWidth.toString();
			break;
		default:
			result = super.getAttribute(attribute);
			break;
		}
		return result;
	}

	@Override
	public void setAttribute(final AbstractNode.AttributeType attribute, final String value) {
		// Each case parses the value before it sets the flag. If Integer.parseInt throws
		// NumberFormatException on non-numeric text, the field and flag stay unchanged and the
		// superclass call is skipped.
		switch (attribute) {
		case COMMENT:
			mAuiComment = value;
			mHasAuiComment = true;
			break;
		case FONT_PITCH:
			mAuiFontPitch = AbstractNode.FontPitch.fromDvmName(value);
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
		case SPLITTER:
			mAuiSplitter = Integer.parseInt(value) != 0;
			mHasAuiSplitter = true;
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
		// Types this node does not list change no local state but still reach the superclass call
		// below.
		default:
			break;
		}
		// The superclass is always called after the local update, including for types handled
		// above.
		super.setAttribute(attribute, value);
	}

	public final String getAuiComment() {
		return mAuiComment;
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

	public final Visibility getAuiHidden() {
		return mAuiHidden;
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

	public final String getAuiSample() {
		return mAuiSample;
	}

	public final boolean isAuiSplitter() {
		return mAuiSplitter;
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

	@Override
	public final SizeAttribute getAuiWidth() {
		return mAuiWidth;
	}

	public final boolean hasAuiComment() {
		return mHasAuiComment;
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

	public final boolean hasAuiHidden() {
		return mHasAuiHidden;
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

	public final boolean hasAuiSample() {
		return mHasAuiSample;
	}

	public final boolean hasAuiSplitter() {
		return mHasAuiSplitter;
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

	@Override
	public final boolean hasAuiWidth() {
		return mHasAuiWidth;
	}

	public final Orientation getOrientation() {
		return mOrientation;
	}
	
	@Override
	public final void onAdded() {
		// The controller is chosen once, at add time. Inside a navigator window none is created,
		// so getController returns null. Because isSplitView checks the child count, a box with
		// fewer than two children at this moment gets a BoxController.
		final WindowNode windowNode = getAncestor(WindowNode.class);
		if (windowNode == null || windowNode.getAuiWindowType() != AbstractNode.WindowType.NAVIGATOR) {
			if (isSplitView()) {
				mController = new SplitViewController(this);
			} else {
				mController = new BoxController(this);
			}
		}
	}

	@Override
	public AbstractController getController() {
		return mController;
	}
	
	@Override
	public boolean canTakeFullScreen() {
		// Full screen needs both split-view rendering and this box being the only layoutable node
		// that isSingleLayoutableNode finds.
		return isSingleLayoutableNode() && isSplitView();
	}

	@Override
	public boolean isSingleLayoutableNode() {
		// Nodes are collected into this list, and the result is true only when the list holds
		// exactly one entry and that entry is this box.
		final ArrayList<AbstractNode> formNodes = new ArrayList<AbstractNode>();
		this.fillTypeNodesToTargetNode(null, this, ILayoutableNode.class, FormNode.class, formNodes);
		return formNodes.size() == 1 && formNodes.get(0) == this;
	}

	public boolean isSplitView() {
		// getStyleAttributeString may give null, which the check below handles before calling
		// equals.
		final String splitViewRendering = getStyleAttributeString(SPLIT_VIEW_RENDERING);
		
		// All four conditions must hold: horizontal orientation, style value "yes", and exactly
		// two children. A vertical box or a box with three children is never a split view.
		return getOrientation() == AbstractNode.Orientation.HORIZONTAL &&
				splitViewRendering != null && 
				splitViewRendering.equals("yes") &&
				getChildCount() == 2;
	}
	
	@Override
	public final SizeAttribute getWidth() {
		// Child widths are added for a horizontal box and maxed for a vertical one. For example,
		// children of width 10 and 20 give 30 when horizontal and 20 when vertical. With no
		// layoutable children the result is 0. Child values are combined as plain numbers, and the
		// unit comes from this node's own width attribute.
		int width = 0;

		for (final ILayoutableNode node : getChildren(ILayoutableNode.class)) {
			if (mOrientation == Orientation.HORIZONTAL) {
				width += node.getWidth().getValue();	
			} else {
				width = Math.max(width, node.getWidth().getValue());
			}
			
		}
		
		return new SizeAttribute(width, mAuiWidth.getUnit());
	}
	
	@Override
	public SizeAttribute getHeight() {
		// This mirrors getWidth with the axes swapped. A vertical box sums its child heights, so
		// 10 and 20 give 30, while a horizontal box takes the maximum, 20. The unit comes from
		// this node's own height attribute.
		int height = 0;

		for (final ILayoutableNode node : getChildren(ILayoutableNode.class)) {
			if (mOrientation == Orientation.VERTICAL) {
				height += node.getHeight().getValue();	
			} else {
				height = Math.max(height, node.getHeight().getValue());
			}
			
		}
		
		return new SizeAttribute(height, mAuiHeight.getUnit());
	}

	/**
	 * Boxes never carry a size policy, so getSizePolicy returns null.
	 */
	public final boolean hasSizePolicy() {
		return false;
	}

	public final SizePolicy getSizePolicy() {
		return null;
	}

	@Override
	public int getWidthLayoutFlags() {
		// The base value 3 is always kept, and OR-ing in the descendants' flexible flags for the
		// horizontal direction can only add bits, never clear them.
		int flags = 3;
		
		flags |= getDescendentFlexibleFlags(Orientation.HORIZONTAL);
		
		return flags;
	}

	@Override
	public int getHeightLayoutFlags() {
		// Same as getWidthLayoutFlags, but it collects descendant flags for the vertical
		// direction.
		int flags = 3;
		
		flags |= getDescendentFlexibleFlags(Orientation.VERTICAL);
		
		return flags;
	}

	@Override
	public int getMinimumWidth() {
		// Both minimums are always 0, whatever the children are, unlike getWidth and getHeight,
		// which are derived from the children.
		return 0;
	}

	@Override
	public int getMinimumHeight() {
		return 0;
	}
}
