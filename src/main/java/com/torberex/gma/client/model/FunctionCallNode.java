/*
 * Holds the attributes of a function-call element in the client model tree and gives it a
 * FunctionCallController once it is added. Each of the six attributes has a typed field with a
 * default and a has-flag raised only by setAttribute, which parses the string, sets both and then
 * passes the call on to AbstractNode. getAttribute formats the field back to a string and
 * hasAttribute reads the flag, with other types left to the base class. Unlike a form node, the
 * controller is always built in onAdded, and getController returns null before that.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.client.controllers.AbstractController;
import com.torberex.gma.client.controllers.FunctionCallController;

public final class FunctionCallNode extends AbstractNode {
	/**
	 * Must stay in step with the cases in the three attribute switches; the same array instance is
	 * returned to every caller.
	 */
	private static final AttributeType[] mAttributeTypes = {
		AttributeType.IS_SYSTEM,
		AttributeType.MODULE_NAME,
		AttributeType.NAME,
		AttributeType.PARAM_COUNT,
		AttributeType.RETURN_COUNT,
		AttributeType.TAG
	};
	
	private boolean						mAuiIsSystem				= false;
	private String						mAuiModuleName				= "";
	private String						mAuiName					= "";
	/**
	 * The parameter and return counts are plain ints taken from Integer.parseInt, so negative
	 * values are accepted as given.
	 */
	private int							mAuiParamCount				= 0;
	private int							mAuiReturnCount				= 0;
	private String						mAuiTag						= "";
	
	/**
	 * Each flag turns true on the first setAttribute for its type that does not throw, and nothing
	 * here clears it.
	 */
	private boolean						mHasAuiIsSystem				= false;
	private boolean						mHasAuiModuleName			= false;
	private boolean						mHasAuiName					= false;
	private boolean						mHasAuiParamCount			= false;
	private boolean						mHasAuiReturnCount			= false;
	private boolean						mHasAuiTag					= false;

	/**
	 * Package-private and null until onAdded runs.
	 */
	FunctionCallController mController;
	
	public FunctionCallNode(Application application, int elementId, AbstractNode parent) {
		super(application, elementId, parent);
	}
	
	@Override
	public final NodeType getType() {
		return NodeType.FUNCTION_CALL;
	}
	
	@Override
	public AttributeType[] getAttributeTypes() {
		return mAttributeTypes;
	}
	
	@Override
	public final boolean hasAttribute(AttributeType attrType) {
		switch (attrType) {
		case IS_SYSTEM:        return mHasAuiIsSystem;
		case MODULE_NAME:      return mHasAuiModuleName;
		case NAME:             return mHasAuiName;
		case PARAM_COUNT:      return mHasAuiParamCount;
		case RETURN_COUNT:     return mHasAuiReturnCount;
		case TAG:              return mHasAuiTag;
		default:               return super.hasAttribute(attrType);
		}
	}
	
	@Override
	public final String getAttribute(AttributeType attrType) {
		switch (attrType) {
		// Returns "1" for any non-zero number that was set, so setting IS_SYSTEM to "5" reads back
		// as "1".
		case IS_SYSTEM:         return mAuiIsSystem ? "1" : "0";
		case MODULE_NAME:       return mAuiModuleName;
		case NAME:              return mAuiName;
		case PARAM_COUNT:       return Integer.toString(mAuiParamCount);
		case RETURN_COUNT:      return Integer.toString(mAuiReturnCount);
		case TAG:               return mAuiTag;
		default:                return super.getAttribute(attrType);
		}
	}
	
	@Override
	public void setAttribute(AttributeType attrType, String value) {
		// IS_SYSTEM, PARAM_COUNT and RETURN_COUNT use Integer.parseInt, so a non-numeric or null
		// value throws NumberFormatException before the flag is raised and before the base class
		// is called.
		switch (attrType) {
		case IS_SYSTEM:         mAuiIsSystem = Integer.parseInt(value) != 0; mHasAuiIsSystem = true; break;
		case MODULE_NAME:       mAuiModuleName = value; mHasAuiModuleName = true; break;
		case NAME:              mAuiName = value; mHasAuiName = true; break;
		case PARAM_COUNT:       mAuiParamCount = Integer.parseInt(value); mHasAuiParamCount = true; break;
		case RETURN_COUNT:      mAuiReturnCount = Integer.parseInt(value); mHasAuiReturnCount = true; break;
		case TAG:               mAuiTag = value; mHasAuiTag = true; break;
		default:
			break;
		}
		
		// Reached for every type, including those handled above.
		super.setAttribute(attrType, value);
	}

	public final boolean isAuiIsSystem() {
		return mAuiIsSystem;
	}

	public final String getAuiModuleName() {
		return mAuiModuleName;
	}

	public final String getAuiName() {
		return mAuiName;
	}

	public final int getAuiParamCount() {
		return mAuiParamCount;
	}

	public final int getAuiReturnCount() {
		return mAuiReturnCount;
	}

	public final String getAuiTag() {
		return mAuiTag;
	}

	public final boolean hasAuiIsSystem() {
		return mHasAuiIsSystem;
	}

	public final boolean hasAuiModuleName() {
		return mHasAuiModuleName;
	}

	public final boolean hasAuiName() {
		return mHasAuiName;
	}

	public final boolean hasAuiParamCount() {
		return mHasAuiParamCount;
	}

	public final boolean hasAuiReturnCount() {
		return mHasAuiReturnCount;
	}

	public final boolean hasAuiTag() {
		return mHasAuiTag;
	}
	
	@Override
	public final void onAdded() {
		// Built on every call with no ancestor check, so a second onAdded replaces the earlier
		// controller.
		mController = new FunctionCallController(this);
	}
	
	@Override
	public AbstractController getController() {
		return mController;
	}
}
