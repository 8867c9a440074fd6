/*
 * Describes the focused widget as a path for QA by walking from the focused node up through its
 * parents. Each node adds its DVM type name, followed by "(name)" when it has a non-null NAME
 * attribute.
 */
package com.torberex.gma.client.controllers.functioncalls.qa;

import com.torberex.gma.Log;
import com.torberex.gma.client.GeneroAndroidClient;
import com.torberex.gma.client.controllers.functioncalls.AbstractFunctionCall;
import com.torberex.gma.client.model.AbstractNode;

public class GetFocusedWidgetName extends AbstractFunctionCall {

	@Override
	public void invoke(Object[] args) throws IllegalArgumentException {
		if(args.length != 0){
			throw new IllegalArgumentException("getFocusedWidgetName expects no arguments");
		}
		Log.d("QA: getFocusedWidgetName");

		GeneroAndroidClient activity = (GeneroAndroidClient) getCurrentActivity();
		String result = null;
		AbstractNode focusNode = activity.getCurrentApplication().getUserInterfaceNode().getFocusedNode();
		while(focusNode != null){
			String nodeString = focusNode.getType().getDvmName();
			if(focusNode.hasAttribute(AbstractNode.AttributeType.NAME)){
				String name = focusNode.getAttribute(AbstractNode.AttributeType.NAME);
				if(name != null){
					nodeString += "(" + name + ")";
				}
			}
			if(result == null){
				result = nodeString;
			}else{
				// Each ancestor is put in front, so the result reads from root to focus: a focused
				// node "X(n)" under a parent "Y" gives "Y/X(n)".
				result = nodeString + "/" + result;
			}
			focusNode = focusNode.getParent();
		}
		if(result == null){
			// When nothing has focus, this marker string is returned instead of null.
			result = "__NO__WIDGET__";
		}
		returnValues(result);
	}

}
