/*
 * Holds the attribute set of a form element in the client model tree: each attribute has a typed
 * value field that starts at a default, plus a matching has-flag that only setAttribute raises.
 * setAttribute parses the incoming string into the typed field and then passes the call on to
 * AbstractNode. getAttribute turns the field back into a string, and hasAttribute reports whether
 * the attribute was ever set, because getAttribute alone returns defaults for unset attributes.
 * Types not listed here fall through to the base class. When the node is added, onAdded looks at
 * the WindowNode ancestor to decide whether a FormController is built.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.client.controllers.FormController;

public final class FormNode extends AbstractNode {
	/**
	 * Lists the attribute types this node answers for itself; it must stay in step with the cases
	 * in hasAttribute, getAttribute and setAttribute, and the same array instance is returned to
	 * every caller of getAttributeTypes.
	 */
	private static final AttributeType[] mAttributeTypes = {
		AttributeType.BLINK,
		AttributeType.BOLD,
		AttributeType.BUILD,
		AttributeType.COLOR,
		AttributeType.DELIMITERS,
		AttributeType.DIM,
		AttributeType.FORM_LINE,
		AttributeType.HEIGHT,
		AttributeType.HIDDEN,
		AttributeType.IMAGE,
		AttributeType.IS_PASSWORD,
		AttributeType.MIN_HEIGHT,
		AttributeType.MIN_WIDTH,
		AttributeType.NAME,
		AttributeType.REVERSE,
		AttributeType.SPACING,
		AttributeType.SQL_DB_NAME,
		AttributeType.STYLE,
		AttributeType.TAG,
		AttributeType.TEXT,
		AttributeType.UNDERLINE,
		AttributeType.VERSION,
		AttributeType.VISIBLE_ID,
		AttributeType.WIDTH,
		AttributeType.WINDOW_STYLE
	};
	
	/**
	 * Typed attribute values; each starts at a default that getAttribute reports even before any
	 * setAttribute, so a 0, false or empty string here does not mean the attribute was received.
	 */
	private boolean							mAuiBlink					= false;
	private boolean							mAuiBold					= false;
	private String							mAuiBuild					= "";
	private Color							mAuiColor					= Color.BLACK;
	private String							mAuiDelimiters				= "";
	private boolean							mAuiDim						= false;
	private int								mAuiFormLine				= 0;
	/**
	 * Starts as a default SizeAttribute and is replaced by a newly parsed object, not altered in
	 * place, on each setAttribute for HEIGHT; the same holds for width below.
	 */
	private SizeAttribute							mAuiHeight					= new SizeAttribute();
	private Visibility						mAuiHidden					= Visibility.VISIBLE;
	private String							mAuiImage					= "";
	private boolean							mAuiIsPassword				= false;
	private int								mAuiMinHeight				= 0;
	private int								mAuiMinWidth				= 0;
	private String							mAuiName					= "";
	private boolean							mAuiReverse					= false;
	private Spacing							mAuiSpacing					= Spacing.NORMAL;
	private String							mAuiSqlDbName				= "";
	private String							mAuiStyle					= "";
	private String							mAuiTag						= "";
	private String							mAuiText					= "";
	private boolean							mAuiUnderline				= false;
	private String							mAuiVersion					= "";
	private int								mAuiVisibleId				= 0;
	private SizeAttribute							mAuiWidth					= new SizeAttribute();
	private String							mAuiWindowStyle				= "";	
	
	/**
	 * One has-flag per value field above; each goes from false to true on the first setAttribute
	 * for its type that does not throw, and nothing in this class resets it.
	 */
	private boolean							mHasAuiBlink				= false;
	private boolean							mHasAuiBold					= false;
	private boolean							mHasAuiBuild				= false;
	private boolean							mHasAuiColor				= false;
	private boolean							mHasAuiDelimiters			= false;
	private boolean							mHasAuiDim					= false;
	private boolean							mHasAuiFormLine				= false;
	private boolean							mHasAuiHeight				= false;
	private boolean							mHasAuiHidden				= false;
	private boolean							mHasAuiImage				= false;
	private boolean							mHasAuiIsPassword			= false;
	private boolean							mHasAuiMinHeight			= false;
	private boolean							mHasAuiMinWidth				= false;
	private boolean							mHasAuiName					= false;
	private boolean							mHasAuiReverse				= false;
	private boolean							mHasAuiSpacing				= false;
	private boolean							mHasAuiSqlDbName			= false;
	private boolean							mHasAuiStyle				= false;
	private boolean							mHasAuiTag					= false;
	private boolean							mHasAuiText					= false;
	private boolean							mHasAuiUnderline			= false;
	private boolean							mHasAuiVersion				= false;
	private boolean							mHasAuiVisibleId			= false;
	private boolean							mHasAuiWidth				= false;
	private boolean							mHasAuiWindowStyle			= false;	

	/**
	 * Stays null until onAdded runs, and stays null afterwards when the form sits under a
	 * navigator window.
	 */
	private FormController mFormController;
	
	public FormNode(Application app, int elementId, AbstractNode parent) {
		super(app, elementId, parent);
	}
	
	@Override
	public final NodeType getType() {
		return NodeType.FORM;
	}
	
	@Override
	public AttributeType[] getAttributeTypes() {
		return mAttributeTypes;
	}
	
	/**
	 * Answers from the has-flags for the listed types, so a value equal to its default still
	 * counts as present once it was set; any other type is answered by AbstractNode.
	 */
	@Override
	public final boolean hasAttribute(AttributeType attrType) {
		switch (attrType) {
		case BLINK:             return mHasAuiBlink;
		case BOLD:              return mHasAuiBold;
		case BUILD:             return mHasAuiBuild;
		case COLOR:             return mHasAuiColor;
		case DELIMITERS:        return mHasAuiDelimiters;
		case DIM:               return mHasAuiDim;
		case FORM_LINE:         return mHasAuiFormLine;
		case HEIGHT:            return mHasAuiHeight;
		case HIDDEN:            return mHasAuiHidden;
		case IMAGE:             return mHasAuiImage;
		case IS_PASSWORD:       return mHasAuiIsPassword;
		case MIN_HEIGHT:        return mHasAuiMinHeight;
		case MIN_WIDTH:         return mHasAuiMinWidth;
		case NAME:              return mHasAuiName;
		case REVERSE:           return mHasAuiReverse;
		case SPACING:           return mHasAuiSpacing;
		case SQL_DB_NAME:       return mHasAuiSqlDbName;
		case STYLE:             return mHasAuiStyle;
		case TAG:               return mHasAuiTag;
		case TEXT:              return mHasAuiText;
		case UNDERLINE:         return mHasAuiUnderline;
		case VERSION:           return mHasAuiVersion;
		case VISIBLE_ID:        return mHasAuiVisibleId;
		case WIDTH:             return mHasAuiWidth;
		case WINDOW_STYLE:      return mHasAuiWindowStyle;
		default:                return super.hasAttribute(attrType);
		}
	}
	
	@Override
	public final String getAttribute(AttributeType attrType) {
		// Booleans come back as "1" or "0", integers in decimal, Color, Visibility and Spacing
		// through getDvmName, and sizes through SizeAttribute.toString; for example, after setting
		// FORM_LINE to "007" this returns "7", so the string read back need not match the one set.
		switch (attrType) {
		case BLINK:             return mAuiBlink ? "1" : "0";
		case BOLD:              return mAuiBold ? "1" : "0";
		case BUILD:             return mAuiBuild;
		case COLOR:             return mAuiColor.getDvmName();
		case DELIMITERS:        return mAuiDelimiters;
		case DIM:               return mAuiDim ? "1" : "0";
		case FORM_LINE:         return Integer.toString(mAuiFormLine);
		case HEIGHT:            return mAuiHeight.toString();
		case HIDDEN:            return mAuiHidden.getDvmName();
		case IMAGE:             return mAuiImage;
		case IS_PASSWORD:       return mAuiIsPassword ? "1" : "0";
		case MIN_HEIGHT:        return Integer.toString(mAuiMinHeight);
		case MIN_WIDTH:         return Integer.toString(mAuiMinWidth);
		case NAME:              return mAuiName;
		case REVERSE:           return mAuiReverse ? "1" : "0";
		case SPACING:           return mAuiSpacing.getDvmName();
		case SQL_DB_NAME:       return mAuiSqlDbName;
		case STYLE:             return mAuiStyle;
		case TAG:               return mAuiTag;
		case TEXT:              return mAuiText;
		case UNDERLINE:         return mAuiUnderline ? "1" : "0";
		case VERSION:           return mAuiVersion;
		case VISIBLE_ID:        return Integer.toString(mAuiVisibleId);
		case WIDTH:             return mAuiWidth.toString();
		case WINDOW_STYLE:      return mAuiWindowStyle;
		default:                return super.getAttribute(attrType);
		}
	}
	
	@Override
	public void setAttribute(AttributeType attrType, String value) {
		// Boolean and integer cases go through Integer.parseInt, so a non-numeric or null value
		// throws NumberFormatException before the has-flag is raised and before the base class
		// sees the call. Booleans keep only zero versus non-zero: "2" sets true and later reads
		// back as "1". String cases store the value unchanged.
		switch (attrType) {
		case BLINK:             mAuiBlink = Integer.parseInt(value) != 0; mHasAuiBlink = true; break;
		case BOLD:              mAuiBold = Integer.parseInt(value) != 0; mHasAuiBold = true; break;
		case BUILD:             mAuiBuild = value; mHasAuiBuild = true; break;
		case COLOR:             mAuiColor = Color.fromDvmName(value); mHasAuiColor = true; break;
		case DELIMITERS:        mAuiDelimiters = value; mHasAuiDelimiters = true; break;
		case DIM:               mAuiDim = Integer.parseInt(value) != 0; mHasAuiDim = true; break;
		case FORM_LINE:         mAuiFormLine = Integer.parseInt(value); mHasAuiFormLine = true; break;
		case HEIGHT:            mAuiHeight = new SizeAttribute(value); mHasAuiHeight = true; break;
		case HIDDEN:            mAuiHidden = Visibility.fromDvmName(value); mHasAuiHidden = true; break;
		case IMAGE:             mAuiImage = value; mHasAuiImage = true; break;
		case IS_PASSWORD:       mAuiIsPassword = Integer.parseInt(value) != 0; mHasAuiIsPassword = true; break;
		case MIN_HEIGHT:        mAuiMinHeight = Integer.parseInt(value); mHasAuiMinHeight = true; break;
		case MIN_WIDTH:         mAuiMinWidth = Integer.parseInt(value); mHasAuiMinWidth = true; break;
		case NAME:              mAuiName = value; mHasAuiName = true; break;
		case REVERSE:           mAuiReverse = Integer.parseInt(value) != 0; mHasAuiReverse = true; break;
		case SPACING:           mAuiSpacing = Spacing.fromDvmName(value); mHasAuiSpacing = true; break;
		case SQL_DB_NAME:       mAuiSqlDbName = value; mHasAuiSqlDbName = true; break;
		case STYLE:             mAuiStyle = value; mHasAuiStyle = true; break;
		case TAG:               mAuiTag = value; mHasAuiTag = true; break;
		case TEXT:              mAuiText = value; mHasAuiText = true; break;
		case UNDERLINE:         mAuiUnderline = Integer.parseInt(value) != 0; mHasAuiUnderline = true; break;
		case VERSION:           mAuiVersion = value; mHasAuiVersion = true; break;
		case VISIBLE_ID:        mAuiVisibleId = Integer.parseInt(value); mHasAuiVisibleId = true; break;
		case WIDTH:             mAuiWidth = new SizeAttribute(value); mHasAuiWidth = true; break;
		case WINDOW_STYLE:      mAuiWindowStyle = value; mHasAuiWindowStyle = true; break;
		default:
			break;
		}
		
		// Every type, including those handled above, is passed on to AbstractNode, so the base
		// class also sees each value; this is reached only when the switch did not throw.
		super.setAttribute(attrType, value);
	}

	/**
	 * The typed getters return the current field without checking its has-flag, so a caller that
	 * must tell a default from a received value pairs them with the hasAui methods below.
	 */
	public final boolean isAuiBlink() {
		return mAuiBlink;
	}

	public final boolean isAuiBold() {
		return mAuiBold;
	}

	public final String getAuiBuild() {
		return mAuiBuild;
	}

	public final Color getAuiColor() {
		return mAuiColor;
	}

	public final String getAuiDelimiters() {
		return mAuiDelimiters;
	}

	public final boolean isAuiDim() {
		return mAuiDim;
	}

	public final int getAuiFormLine() {
		return mAuiFormLine;
	}

	/**
	 * Returns the same SizeAttribute instance the node holds, not a copy.
	 */
	public final SizeAttribute getAuiHeight() {
		return mAuiHeight;
	}

	public final Visibility getAuiHidden() {
		return mAuiHidden;
	}

	public final String getAuiImage() {
		return mAuiImage;
	}

	public final boolean isAuiIsPassword() {
		return mAuiIsPassword;
	}

	public final int getAuiMinHeight() {
		return mAuiMinHeight;
	}

	public final int getAuiMinWidth() {
		return mAuiMinWidth;
	}

	public final String getAuiName() {
		return mAuiName;
	}

	public final boolean isAuiReverse() {
		return mAuiReverse;
	}

	public final Spacing getAuiSpacing() {
		return mAuiSpacing;
	}

	public final String getAuiSqlDbName() {
		return mAuiSqlDbName;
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

	public final boolean isAuiUnderline() {
		return mAuiUnderline;
	}

	public final String getAuiVersion() {
		return mAuiVersion;
	}

	public final int getAuiVisibleId() {
		return mAuiVisibleId;
	}

	public final SizeAttribute getAuiWidth() {
		return mAuiWidth;
	}

	public final String getAuiWindowStyle() {
		return mAuiWindowStyle;
	}

	/**
	 * Each hasAui method exposes the flag that setAttribute raises for its type, giving the same
	 * answer as hasAttribute for that type.
	 */
	public final boolean hasAuiBlink() {
		return mHasAuiBlink;
	}

	public final boolean hasAuiBold() {
		return mHasAuiBold;
	}

	public final boolean hasAuiBuild() {
		return mHasAuiBuild;
	}

	public final boolean hasAuiColor() {
		return mHasAuiColor;
	}

	public final boolean hasAuiDelimiters() {
		return mHasAuiDelimiters;
	}

	public final boolean hasAuiDim() {
		return mHasAuiDim;
	}

	public final boolean hasAuiFormLine() {
		return mHasAuiFormLine;
	}

	public final boolean hasAuiHeight() {
		return mHasAuiHeight;
	}

	public final boolean hasAuiHidden() {
		return mHasAuiHidden;
	}

	public final boolean hasAuiImage() {
		return mHasAuiImage;
	}

	public final boolean hasAuiIsPassword() {
		return mHasAuiIsPassword;
	}

	public final boolean hasAuiMinHeight() {
		return mHasAuiMinHeight;
	}

	public final boolean hasAuiMinWidth() {
		return mHasAuiMinWidth;
	}

	public final boolean hasAuiName() {
		return mHasAuiName;
	}

	public final boolean hasAuiReverse() {
		return mHasAuiReverse;
	}

	public final boolean hasAuiSpacing() {
		return mHasAuiSpacing;
	}

	public final boolean hasAuiSqlDbName() {
		return mHasAuiSqlDbName;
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

	public final boolean hasAuiUnderline() {
		return mHasAuiUnderline;
	}

	public final boolean hasAuiVersion() {
		return mHasAuiVersion;
	}

	public final boolean hasAuiVisibleId() {
		return mHasAuiVisibleId;
	}

	public final boolean hasAuiWidth() {
		return mHasAuiWidth;
	}

	public final boolean hasAuiWindowStyle() {
		return mHasAuiWindowStyle;
	}
	
	@Override
	public final void onAdded() {
		// Does it have a parent window with a type that says it's a navigator?
		final WindowNode windowNode = getAncestor(WindowNode.class);
		// A controller is built when there is no WindowNode ancestor, or when the one getAncestor
		// returns has a window type other than NAVIGATOR. The window type is read only at this
		// moment, so a later change does not add or drop the controller. A repeated onAdded
		// replaces any earlier controller with a new one.
		if (windowNode == null || windowNode.getAuiWindowType() != WindowType.NAVIGATOR) {
			mFormController = new FormController(this);
		}
	}
	
	/**
	 * Returns null before onAdded and for forms under a navigator window, so callers must handle
	 * null.
	 */
	@Override
	public FormController getController() {
		return mFormController;
	}
}
