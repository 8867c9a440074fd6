package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;

/**
 * FGL action default list node
 */
public final class ActionDefaultListNode extends AbstractNode {

	public ActionDefaultListNode(Application application, int id, AbstractNode parent) {
		super(application, id, parent);
	}

	@Override
	public final NodeType getType() {
		return NodeType.ACTION_DEFAULT_LIST;
	}

	/**
	 * These are the three attributes this node stores itself. hasAttribute, getAttribute and
	 * setAttribute each switch on exactly these.
	 */
	private static final AttributeType[] mAttributeTypes = { AttributeType.FILE_NAME,
															 AttributeType.NAME,
															 AttributeType.TAG };

	@Override
	public AttributeType[] getAttributeTypes()		{ return mAttributeTypes; }

	@Override
	public final boolean hasAttribute(AttributeType attributeType) {
		boolean result = false;
		switch (attributeType) {
			case FILE_NAME: result = mHasAuiFileName; break;
			case NAME: result = mHasAuiName; break;
			case TAG: result = mHasAuiTag; break;
			
			default:
				// Any other attribute type is answered by the base class.
				result = super.hasAttribute(attributeType);
		}
		return result;
	}

	@Override
	public final String getAttribute(AttributeType attributeType) {
		// Every branch assigns result, so this initial value is never returned.
		String result = "";
		switch (attributeType) {
			case FILE_NAME: result = mAuiFileName; break;
			case NAME: result = mAuiName; break;
			case TAG: result = mAuiTag; break;
				
			default:
				result = super.getAttribute(attributeType);
		}
		return result;
	}

	@Override
	public void setAttribute(AttributeType attributeType, String arg) {
		switch (attributeType) {

			case FILE_NAME: {
				mAuiFileName = arg;
				// The flag is set even for an empty arg, which is how an explicitly empty value is
				// told apart from one never set.
				mHasAuiFileName = true;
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
			
			default:
				break;
		}
		
		// This runs for every attribute, including the three stored above, so the base class
		// receives them too.
		super.setAttribute(attributeType, arg);
	}

	/** The string holding the fileName of this action default list node. */
	private String mAuiFileName = "";
	
	/** The string holding the name of this action default list node. */
	private String mAuiName = "";
	
	/** The string holding the tag of this action default list node. */
	private String mAuiTag = "";
	
	/** The boolean indicating whether this action default list node has the fileName attribute. */
	private boolean mHasAuiFileName = false;
	
	/** The boolean indicating whether this action default list node has the name attribute. */
	private boolean mHasAuiName = false;
	
	/** The boolean indicating whether this action default list node has the tag attribute. */
	private boolean mHasAuiTag = false;

	/** Obtain the fileName attribute.
 	 *
 	 * @return The value of this attribute for this action default list node. */
	public final String getAuiFileName(){
		// This stays empty until a fileName attribute is set. Use hasAuiFileName to tell the two
		// cases apart.
		return mAuiFileName;
	}
 
 	/** Obtain the name attribute.
 	 *
 	 * @return The value of this attribute for this action default list node. */
	public final String getAuiName(){
		return mAuiName;
	}
 
 	/** Obtain the tag attribute.
 	 *
 	 * @return The value of this attribute for this action default list node. */
	public final String getAuiTag(){
		return mAuiTag;
	}
 
 	/** Check the presence of the fileName attribute.
 	 *
 	 * @return true if this action default list node has this attribute, false otherwise. */
	public final boolean hasAuiFileName(){
		return mHasAuiFileName;
	}
 
 	/** Check the presence of the name attribute.
 	 *
 	 * @return true if this action default list node has this attribute, false otherwise. */
	public final boolean hasAuiName(){
		return mHasAuiName;
	}
 
 	/** Check the presence of the tag attribute.
 	 *
 	 * @return true if this action default list node has this attribute, false otherwise. */
	public final boolean hasAuiTag(){
		return mHasAuiTag;
	}

}
