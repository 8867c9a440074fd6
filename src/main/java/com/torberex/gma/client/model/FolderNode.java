/*
 * Model node for a folder that stores fourteen display and layout attributes, each paired with a
 * has-flag, and takes part in layout through ILayoutableNode. setAttribute converts incoming
 * strings into typed fields (ints, SizeAttribute, FontPitch, Visibility) and getAttribute turns
 * them back into strings; both pass unknown types to AbstractNode. onAdded looks up the enclosing
 * WindowNode and creates a FolderController unless that window is a navigator, so getController
 * may return null. For layout, the width is derived from the child PageNodes, while the height
 * comes straight from the stored attribute.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.client.controllers.FolderController;

public final class FolderNode extends AbstractNode implements ILayoutableNode
{
	/**
	 * Returned as-is by getAttributeTypes; each listed type has a matching case in hasAttribute,
	 * getAttribute and setAttribute.
	 */
	private static final AttributeType[] mAttributeTypes =
	{
		AttributeType.COMMENT      ,
		AttributeType.FONT_PITCH   ,	
		AttributeType.GRID_HEIGHT  ,
		AttributeType.GRID_WIDTH   ,
		AttributeType.HEIGHT       ,
		AttributeType.HIDDEN       ,
		AttributeType.NAME         ,
		AttributeType.POS_X        ,
		AttributeType.POS_Y        ,
		AttributeType.SAMPLE       ,
		AttributeType.STYLE        ,
		AttributeType.TAG          ,
		AttributeType.TEXT         ,
		AttributeType.WIDTH        ,
	};
	
	/**
	 * Stays null until onAdded runs, and remains null for folders inside a navigator window.
	 */
	private FolderController mFolderController;
	
	/**
	 * Defaults served by the getters before any setAttribute call: grid height and width start at
	 * 1, positions at 0, and sizes at a default SizeAttribute.
	 */
	private String        mAuiComment     = ""                  ;
	private FontPitch mAuiFontPitch   = FontPitch.DEFAULT  ;
	private int           mAuiGridHeight  = 1                   ;
	private int           mAuiGridWidth   = 1                   ;
	private SizeAttribute mAuiHeight      = new SizeAttribute() ;
	private Visibility    mAuiHidden      = Visibility.VISIBLE ;
	private String        mAuiName        = ""                  ;
	private int           mAuiPosX        = 0                   ;
	private int           mAuiPosY        = 0                   ;
	private String        mAuiSample      = ""                  ;
	private String        mAuiStyle       = ""                  ;
	private String        mAuiTag         = ""                  ;
	private String        mAuiText        = ""                  ;
	private SizeAttribute mAuiWidth       = new SizeAttribute() ;

	// Has attributes
	private boolean mHasAuiComment     = false ;
	private boolean mHasAuiFontPitch   = false ;
	private boolean mHasAuiGridHeight  = false ;
	private boolean mHasAuiGridWidth   = false ;
	private boolean mHasAuiHeight      = false ;
	private boolean mHasAuiHidden      = false ;
	private boolean mHasAuiName        = false ;
	private boolean mHasAuiPosX        = false ;
	private boolean mHasAuiPosY        = false ;
	private boolean mHasAuiSample      = false ;
	private boolean mHasAuiStyle       = false ;
	private boolean mHasAuiTag         = false ;	
	private boolean mHasAuiText        = false ;	
	private boolean mHasAuiWidth       = false ;
	
	public FolderNode(Application application, int idRef, AbstractNode parent)
	{
		super(application, idRef, parent);
	}
	
	// ===================================================================
	// AbstractNode implementation
	// ===================================================================

	@Override
	public final NodeType getType()
	{
		return NodeType.FOLDER;
	}

	@Override
	public AttributeType[] getAttributeTypes()
	{
		return mAttributeTypes;
	}

	// -------------------------------------------------------------------
	
	@Override
	public final boolean hasAttribute(AttributeType attr)
	{
		boolean result;
		// The fourteen local types are answered from their flags; anything else is decided by
		// AbstractNode.
		switch(attr)
		{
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
		default:
			result = super.hasAttribute(attr);
			break;
		}
		return result;

	}

	@Override
	public final String getAttribute(AttributeType attr)
	{
		String result;
		switch(attr)
		{
		case COMMENT:
			result = mAuiComment;
			break;
		case FONT_PITCH:
			// Enum fields are written back with getDvmName, the counterpart of the fromDvmName
			// parse in setAttribute, so a value read here can be fed back to setAttribute.
			result = mAuiFontPitch.getDvmName();
			break;	
		case GRID_HEIGHT:
			result = Integer.toString(mAuiGridHeight);
			break;
		case GRID_WIDTH:
			result = Integer.toString(mAuiGridWidth);
			break;
		case HEIGHT:
			// Sizes are rendered with SizeAttribute.toString, while setAttribute parses them with
			// the SizeAttribute string constructor.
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
			result = super.getAttribute(attr);
			break;
		}
		return result;		
	}

	@Override
	public void setAttribute(AttributeType attr, String value)
	{
		// Each case replaces its field and then raises its flag, so an Integer.parseInt failure on
		// a grid or position value throws before the flag changes and before the superclass call.
		switch(attr)
		{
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
		
		// Runs for every type, so AbstractNode also receives the attributes stored locally.
		super.setAttribute(attr, value);
	}

	// ===================================================================
	// Getters / Setters
	// ===================================================================

	public final String getAuiComment()
	{
		return mAuiComment;
	}

	@Override
	public final FontPitch getAuiFontPitch()
	{
		return mAuiFontPitch;
	}

	@Override
	public final int getAuiGridHeight()
	{
		return mAuiGridHeight;
	}

	@Override
	public final int getAuiGridWidth()
	{
		return mAuiGridWidth;
	}

	@Override
	public final SizeAttribute getAuiHeight()
	{
		return mAuiHeight;
	}

	public final Visibility getAuiHidden()
	{
		return mAuiHidden;
	}

	public final String getAuiName()
	{
		return mAuiName;
	}

	@Override
	public final int getAuiPosX()
	{
		return mAuiPosX;
	}

	@Override
	public final int getAuiPosY()
	{
		return mAuiPosY;
	}

	public final String getAuiSample()
	{
		return mAuiSample;
	}

	public final String getAuiStyle()
	{
		return mAuiStyle;
	}

	public final String getAuiTag()
	{
		return mAuiTag;
	}

	public final String getAuiText()
	{
		return mAuiText;
	}

	@Override
	public final SizeAttribute getAuiWidth()
	{
		return mAuiWidth;
	}

	public final boolean hasAuiComment()
	{
		return mHasAuiComment;
	}

	@Override
	public final boolean hasAuiFontPitch()
	{
		return mHasAuiFontPitch;
	}

	@Override
	public final boolean hasAuiGridHeight()
	{
		return mHasAuiGridHeight;
	}

	@Override
	public final boolean hasAuiGridWidth()
	{
		return mHasAuiGridWidth;
	}

	@Override
	public final boolean hasAuiHeight()
	{
		return mHasAuiHeight;
	}

	public final boolean hasAuiHidden()
	{
		return mHasAuiHidden;
	}

	public final boolean hasAuiName()
	{
		return mHasAuiName;
	}

	@Override
	public final boolean hasAuiPosX()
	{
		return mHasAuiPosX;
	}

	@Override
	public final boolean hasAuiPosY()
	{
		return mHasAuiPosY;
	}

	public final boolean hasAuiSample()
	{
		return mHasAuiSample;
	}

	public final boolean hasAuiStyle()
	{
		return mHasAuiStyle;
	}

	public final boolean hasAuiTag()
	{
		return mHasAuiTag;
	}

	public final boolean hasAuiText()
	{
		return mHasAuiText;
	}

	@Override
	public final boolean hasAuiWidth()
	{
		return mHasAuiWidth;
	}
	
	// ===================================================================
	// ILayoutableNode implementation
	// ===================================================================
	
	@Override
	public boolean canTakeFullScreen()
	{
		// Full-screen display is allowed only when isSingleLayoutableNode holds.
		return isSingleLayoutableNode();
	}
	
	@Override
	public final void onAdded()
	{
		// A null result (no enclosing window) is treated like a non-navigator window, so a
		// controller is still created.
		WindowNode windowNode = getAncestor(WindowNode.class);
		
		// No controller is created for folders inside a navigator window.
		if (windowNode == null || windowNode.getAuiWindowType() != WindowType.NAVIGATOR)
		{
			// Each call creates a fresh controller and replaces any earlier one.
			mFolderController = new FolderController(this);
		}
	}
	
	@Override
	public final FolderController getController()
	{
		return mFolderController;
	}

	@Override
	public final SizeAttribute getWidth()
	{
		// Returns the largest width among the child PageNodes, tagged with the unit of the stored
		// width; the stored width's own value is not used. For example, pages 120 and 80 wide give
		// 120, and a folder with no pages gives 0.
		int width = 0;
		
		for (PageNode child: getChildren(PageNode.class))
		{
			width = Math.max(width, child.getWidth().getValue());
		}
		
		return new SizeAttribute(width, mAuiWidth.getUnit());
	}

	@Override
	public SizeAttribute getHeight()
	{
		// Unlike getWidth, the height is not derived from the children; the stored attribute is
		// returned directly.
		return mAuiHeight;
	}

	/**
	 * The same constant in every state; 23 is 0x17, which equals 3 | 0x14, the value
	 * getHeightLayoutFlags reaches for a single layoutable node.
	 */
	@Override
	public int getWidthLayoutFlags()
	{
		// Layout flag bits
		return 23;
	}
	
	@Override
	public int getHeightLayoutFlags()
	{
		// The base flags are 3; for a single layoutable node, OR-ing in 0x14 gives 0x17 (23),
		// matching the width flags. Otherwise the result stays 3.
		int flags = 3;
		
		if (isSingleLayoutableNode())
		{
			flags |= 0x14;
		}
		
		return flags;
	}

	@Override
	public int getMinimumWidth()
	{
		// Both minimum sizes are fixed at 0, whatever the stored size attributes say.
		return 0;
	}

	@Override
	public int getMinimumHeight()
	{
		return 0;
	}
}
