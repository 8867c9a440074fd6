package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;

/**
 * FGL action default node
 */
public final class ActionDefaultNode extends AbstractNode {

	public ActionDefaultNode(Application application, int id, AbstractNode parent) {
		super(application, id, parent);
	}

	@Override
	public final NodeType getType() {
		return NodeType.ACTION_DEFAULT;
	}

	/**
	 * These are the twelve attributes this node stores itself. Each has a matching case in
	 * hasAttribute, getAttribute and setAttribute, so a new entry needs all three.
	 */
	private static final AttributeType[] mAttributeTypes = { AttributeType.ACCELERATOR_NAME,
															 AttributeType.ACCELERATOR_NAME2,
															 AttributeType.ACCELERATOR_NAME3,
															 AttributeType.ACCELERATOR_NAME4,
															 AttributeType.COMMENT,
															 AttributeType.CONTEXT_MENU,
															 AttributeType.DEFAULT_VIEW,
															 AttributeType.IMAGE,
															 AttributeType.NAME,
															 AttributeType.TAG,
															 AttributeType.TEXT,
															 AttributeType.VALIDATE };

	@Override
	public AttributeType[] getAttributeTypes()		{ return mAttributeTypes; }

	@Override
	public final boolean hasAttribute(AttributeType attributeType) {
		boolean result = false;
		switch (attributeType) {
			// Each accelerator slot, from ACCELERATOR_NAME to ACCELERATOR_NAME4, has its own flag,
			// and setting one does not mark the others present.
			case ACCELERATOR_NAME: result = mHasAuiAcceleratorName; break;
			case ACCELERATOR_NAME2: result = mHasAuiAcceleratorName2; break;
			case ACCELERATOR_NAME3: result = mHasAuiAcceleratorName3; break;
			case ACCELERATOR_NAME4: result = mHasAuiAcceleratorName4; break;
			case COMMENT: result = mHasAuiComment; break;
			case CONTEXT_MENU: result = mHasAuiContextMenu; break;
			case DEFAULT_VIEW: result = mHasAuiDefaultView; break;
			case IMAGE: result = mHasAuiImage; break;
			case NAME: result = mHasAuiName; break;
			case TAG: result = mHasAuiTag; break;
			case TEXT: result = mHasAuiText; break;
			case VALIDATE: result = mHasAuiValidate; break;
			
			default:
				// Attribute types not listed above are answered by the base class.
				result = super.hasAttribute(attributeType);
		}
		return result;
	}

	@Override
	public final String getAttribute(AttributeType attributeType) {
		// Every branch assigns result, so this initial empty string is never returned.
		String result = "";
		switch (attributeType) {
			case ACCELERATOR_NAME: result = mAuiAcceleratorName; break;
			case ACCELERATOR_NAME2: result = mAuiAcceleratorName2; break;
			case ACCELERATOR_NAME3: result = mAuiAcceleratorName3; break;
			case ACCELERATOR_NAME4: result = mAuiAcceleratorName4; break;
			case COMMENT: result = mAuiComment; break;
			// View-type attributes come back as the DVM name of the stored ViewType, not as the
			// string passed to setAttribute. Before any set, this is the name of
			// SHOW_IF_NO_EXPLICIT_VIEW, even though hasAttribute reports false.
			case CONTEXT_MENU: result = mAuiContextMenu.getDvmName(); break;
			case DEFAULT_VIEW: result = mAuiDefaultView.getDvmName(); break;
			case IMAGE: result = mAuiImage; break;
			case NAME: result = mAuiName; break;
			case TAG: result = mAuiTag; break;
			case TEXT: result = mAuiText; break;
			case VALIDATE: result = mAuiValidate; break;
				
			default:
				result = super.getAttribute(attributeType);
		}
		return result;
	}

	@Override
	public void setAttribute(AttributeType attributeType, String arg) {
		switch (attributeType) {

			case ACCELERATOR_NAME: {
				mAuiAcceleratorName = arg;
				// Presence is recorded even when arg is empty, so an explicit empty value differs
				// from an absent one.
				mHasAuiAcceleratorName = true;
				break;
			}
			case ACCELERATOR_NAME2: {
				mAuiAcceleratorName2 = arg;
				mHasAuiAcceleratorName2 = true;
				break;
			}
			case ACCELERATOR_NAME3: {
				mAuiAcceleratorName3 = arg;
				mHasAuiAcceleratorName3 = true;
				break;
			}
			case ACCELERATOR_NAME4: {
				mAuiAcceleratorName4 = arg;
				mHasAuiAcceleratorName4 = true;
				break;
			}
			case COMMENT: {
				mAuiComment = arg;
				mHasAuiComment = true;
				break;
			}
			case CONTEXT_MENU: {
				// The raw string is turned into a ViewType here, and only that ViewType is kept.
				mAuiContextMenu = ViewType.fromDvmName(arg);
				mHasAuiContextMenu = true;
				break;
			}
			case DEFAULT_VIEW: {
				// This follows the same rule as contextMenu: only the ViewType from fromDvmName is
				// stored.
				mAuiDefaultView = ViewType.fromDvmName(arg);
				mHasAuiDefaultView = true;
				break;
			}
			case IMAGE: {
				mAuiImage = arg;
				mHasAuiImage = true;
				break;
			}
			case NAME: {
				mAuiName = arg;
				mHasAuiName = true;
				break;
			}
			case TAG: {
				mAuiTag = arg;
				mHasAuiTag = true;
				break;
			}
			case TEXT: {
				mAuiText = arg;
				mHasAuiText = true;
				break;
			}
			case VALIDATE: {
				mAuiValidate = arg;
				mHasAuiValidate = true;
				break;
			}
			
			// Unlisted types change nothing here but still reach the base class below.
			default:
				break;
		}
		
		// This runs for every attribute, including the twelve stored above, so the base class
		// receives each value as well.
		super.setAttribute(attributeType, arg);
	}

	/** The string holding the acceleratorName of this action default node. */
	private String mAuiAcceleratorName = "";
	
	/** The string holding the acceleratorName2 of this action default node. */
	private String mAuiAcceleratorName2 = "";
	
	/** The string holding the acceleratorName3 of this action default node. */
	private String mAuiAcceleratorName3 = "";
	
	/** The string holding the acceleratorName4 of this action default node. */
	private String mAuiAcceleratorName4 = "";
	
	/** The string holding the comment of this action default node. */
	private String mAuiComment = "";
	
	/** The view type holding the contextMenu of this action default node. */
	private ViewType mAuiContextMenu = ViewType.SHOW_IF_NO_EXPLICIT_VIEW;
	
	/** The view type holding the defaultView of this action default node. */
	private ViewType mAuiDefaultView = ViewType.SHOW_IF_NO_EXPLICIT_VIEW;
	
	/** The string holding the image of this action default node. */
	private String mAuiImage = "";
	
	/** The string holding the name of this action default node. */
	private String mAuiName = "";
	
	/** The string holding the tag of this action default node. */
	private String mAuiTag = "";
	
	/** The string holding the text of this action default node. */
	private String mAuiText = "";
	
	/** The string holding the validate of this action default node. */
	private String mAuiValidate = "";
	
	/** The boolean indicating whether this action default node has the acceleratorName attribute. */
	private boolean mHasAuiAcceleratorName = false;
	
	/** The boolean indicating whether this action default node has the acceleratorName2 attribute. */
	private boolean mHasAuiAcceleratorName2 = false;
	
	/** The boolean indicating whether this action default node has the acceleratorName3 attribute. */
	private boolean mHasAuiAcceleratorName3 = false;
	
	/** The boolean indicating whether this action default node has the acceleratorName4 attribute. */
	private boolean mHasAuiAcceleratorName4 = false;
	
	/** The boolean indicating whether this action default node has the comment attribute. */
	private boolean mHasAuiComment = false;
	
	/** The boolean indicating whether this action default node has the contextMenu attribute. */
	private boolean mHasAuiContextMenu = false;
	
	/** The boolean indicating whether this action default node has the defaultView attribute. */
	private boolean mHasAuiDefaultView = false;
	
	/** The boolean indicating whether this action default node has the image attribute. */
	private boolean mHasAuiImage = false;
	
	/** The boolean indicating whether this action default node has the name attribute. */
	private boolean mHasAuiName = false;
	
	/** The boolean indicating whether this action default node has the tag attribute. */
	private boolean mHasAuiTag = false;
	
	/** The boolean indicating whether this action default node has the text attribute. */
	private boolean mHasAuiText = false;
	
	/** The boolean indicating whether this action default node has the validate attribute. */
	private boolean mHasAuiValidate = false;

	/** Obtain the acceleratorName attribute.
 	 *
 	 * @return The value of this attribute for this action default node. */
	public final String getAuiAcceleratorName(){
		// This stays empty until the attribute is set. Check hasAuiAcceleratorName to tell an
		// unset value from an explicit empty one.
		return mAuiAcceleratorName;
	}
 
 	/** Obtain the acceleratorName2 attribute.
 	 *
 	 * @return The value of this attribute for this action default node. */
	public final String getAuiAcceleratorName2(){
		return mAuiAcceleratorName2;
	}
 
 	/** Obtain the acceleratorName3 attribute.
 	 *
 	 * @return The value of this attribute for this action default node. */
	public final String getAuiAcceleratorName3(){
		return mAuiAcceleratorName3;
	}
 
 	/** Obtain the acceleratorName4 attribute.
 	 *
 	 * @return The value of this attribute for this action default node. */
	public final String getAuiAcceleratorName4(){
		return mAuiAcceleratorName4;
	}
 
 	/** Obtain the comment attribute.
 	 *
 	 * @return The value of this attribute for this action default node. */
	public final String getAuiComment(){
		return mAuiComment;
	}
 
 	/** Obtain the contextMenu attribute.
 	 *
 	 * @return The value of this attribute for this action default node. */
	public final ViewType getAuiContextMenu(){
		// This is SHOW_IF_NO_EXPLICIT_VIEW until a contextMenu attribute is set. Use
		// hasAuiContextMenu to tell the default from an explicit value.
		return mAuiContextMenu;
	}
 
 	/** Obtain the defaultView attribute.
 	 *
 	 * @return The value of this attribute for this action default node. */
	public final ViewType getAuiDefaultView(){
		// This has the same default and rule as the contextMenu getter. Check hasAuiDefaultView.
		return mAuiDefaultView;
	}
 
 	/** Obtain the image attribute.
 	 *
 	 * @return The value of this attribute for this action default node. */
	public final String getAuiImage(){
		return mAuiImage;
	}
 
 	/** Obtain the name attribute.
 	 *
 	 * @return The value of this attribute for this action default node. */
	public final String getAuiName(){
		return mAuiName;
	}
 
 	/** Obtain the tag attribute.
 	 *
 	 * @return The value of this attribute for this action default node. */
	public final String getAuiTag(){
		return mAuiTag;
	}
 
 	/** Obtain the text attribute.
 	 *
 	 * @return The value of this attribute for this action default node. */
	public final String getAuiText(){
		return mAuiText;
	}
 
 	/** Obtain the validate attribute.
 	 *
 	 * @return The value of this attribute for this action default node. */
	public final String getAuiValidate(){
		return mAuiValidate;
	}
 
 	/** Check the presence of the acceleratorName attribute.
 	 *
 	 * @return true if this action default node has this attribute, false otherwise. */
	public final boolean hasAuiAcceleratorName(){
		// This turns true on the first setAttribute for this type and is never reset to false in
		// this class.
		return mHasAuiAcceleratorName;
	}
 
 	/** Check the presence of the acceleratorName2 attribute.
 	 *
 	 * @return true if this action default node has this attribute, false otherwise. */
	public final boolean hasAuiAcceleratorName2(){
		return mHasAuiAcceleratorName2;
	}
 
 	/** Check the presence of the acceleratorName3 attribute.
 	 *
 	 * @return true if this action default node has this attribute, false otherwise. */
	public final boolean hasAuiAcceleratorName3(){
		return mHasAuiAcceleratorName3;
	}
 
 	/** Check the presence of the acceleratorName4 attribute.
 	 *
 	 * @return true if this action default node has this attribute, false otherwise. */
	public final boolean hasAuiAcceleratorName4(){
		return mHasAuiAcceleratorName4;
	}
 
 	/** Check the presence of the comment attribute.
 	 *
 	 * @return true if this action default node has this attribute, false otherwise. */
	public final boolean hasAuiComment(){
		return mHasAuiComment;
	}
 
 	/** Check the presence of the contextMenu attribute.
 	 *
 	 * @return true if this action default node has this attribute, false otherwise. */
	public final boolean hasAuiContextMenu(){
		return mHasAuiContextMenu;
	}
 
 	/** Check the presence of the defaultView attribute.
 	 *
 	 * @return true if this action default node has this attribute, false otherwise. */
	public final boolean hasAuiDefaultView(){
		return mHasAuiDefaultView;
	}
 
 	/** Check the presence of the image attribute.
 	 *
 	 * @return true if this action default node has this attribute, false otherwise. */
	public final boolean hasAuiImage(){
		return mHasAuiImage;
	}
 
 	/** Check the presence of the name attribute.
 	 *
 	 * @return true if this action default node has this attribute, false otherwise. */
	public final boolean hasAuiName(){
		return mHasAuiName;
	}
 
 	/** Check the presence of the tag attribute.
 	 *
 	 * @return true if this action default node has this attribute, false otherwise. */
	public final boolean hasAuiTag(){
		return mHasAuiTag;
	}
 
 	/** Check the presence of the text attribute.
 	 *
 	 * @return true if this action default node has this attribute, false otherwise. */
	public final boolean hasAuiText(){
		return mHasAuiText;
	}
 
 	/** Check the presence of the validate attribute.
 	 *
 	 * @return true if this action default node has this attribute, false otherwise. */
	public final boolean hasAuiValidate(){
		return mHasAuiValidate;
	}
	

}
