/*
 * Returns the page title of a named web component. The component is found as in Call, by matching
 * its parent form field's AUI name, and an error is raised if the component or its controller is
 * missing.
 */
package com.torberex.gma.client.controllers.functioncalls.webComponent;

import com.torberex.gma.client.GeneroAndroidClient;
import com.torberex.gma.client.controllers.functioncalls.AbstractFunctionCall;
import com.torberex.gma.client.model.FormFieldNode;
import com.torberex.gma.client.model.WebComponentNode;

public class GetTitle extends AbstractFunctionCall {

	@Override
	public void invoke(Object[] args) throws IllegalArgumentException {
		
		if (args.length != 1) {
			throw new IllegalArgumentException("call expects only one argument");
		}
		
		// Retrieve the web component Node, based on the form element name
		String formElementName = (String) args[0];
		WebComponentNode wcNode = null;
		GeneroAndroidClient client = (GeneroAndroidClient) getCurrentActivity();
		
		Iterable<WebComponentNode> wcNodes = client.getCurrentApplication().getUserInterfaceNode().getDescendants(WebComponentNode.class);
		for (WebComponentNode node : wcNodes) {
			FormFieldNode ffNode = (FormFieldNode) node.getParent();
			if (ffNode.getAuiName().equals(formElementName)) {
				wcNode = node;
				break;
			}
		}
		
		if (wcNode == null) {		
			raiseError("Cannot find webcomponent with name " + formElementName);
		}
		
		else {
			if (wcNode.getController() == null) {
				raiseError("Cannot find webcomponent controller");
			}
			else {
				// The title is read straight from the controller's view and answered
				// synchronously, with no JavaScript round trip.
				returnValues(wcNode.getController().getView().getTitle());
			}
		}

	}
}
