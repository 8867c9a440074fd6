/*
 * Runs a JavaScript function inside a named web component and returns its result asynchronously.
 * invoke finds the component by its parent form field's AUI name, builds a javascript: URL
 * wrapping the call in the web view interface's getReturnValue, sets itself as the controller's
 * result listener and hands the script over; onJavascriptCallResult or onJavascriptCallError later
 * completes the call.
 */
package com.torberex.gma.client.controllers.functioncalls.webComponent;

import com.torberex.gma.Log;
import com.torberex.gma.client.GeneroAndroidClient;
import com.torberex.gma.client.controllers.functioncalls.AbstractFunctionCall;
import com.torberex.gma.client.controllers.functioncalls.IJavascriptCallResultListener;
import com.torberex.gma.client.model.FormFieldNode;
import com.torberex.gma.client.model.WebComponentNode;
import com.torberex.gma.util.StringUtils;

public class Call extends AbstractFunctionCall implements IJavascriptCallResultListener {
	@Override
	public void invoke(Object[] args) throws IllegalArgumentException {
		if (args.length < 2) {
			throw new IllegalArgumentException("call expects at least two arguments. (<form element name>, <javascript function name>)");
		}
		
		// Retrieve the web component Node, based on the form element name
		String formElementName = (String) args[0];
		WebComponentNode wcNode = null;
		GeneroAndroidClient client = (GeneroAndroidClient) getCurrentActivity();
		
		Iterable<WebComponentNode> wcNodes = client.getCurrentApplication().getUserInterfaceNode().getDescendants(WebComponentNode.class);
		for (WebComponentNode node : wcNodes) {
			// Every web component's parent is cast to FormFieldNode; the first whose AUI name
			// matches is used.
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
			StringBuilder script = new StringBuilder();
			script.append("javascript:");
			// With domain X, function f and arguments 3 and "a", the script becomes
			// javascript:X.getReturnValue( f( 3, "a" ) ).
			script.append(wcNode.getController().getWebComponentWebViewInterface().getDomainName());
			script.append(".getReturnValue( ");
	
			// The first argument is the javascript function name to call
			script.append(args[1]);
			script.append("( ");
			
			// Build the rest of the javascript call arguments from the function call arguments
			for (int i = 2; i < args.length; i ++ ) {
				if (args[i] == null) {
					script.append("null");
				}
				
				else if (args[i] instanceof Integer) {
					script.append(args[i].toString());
				}
				
				else if (args[i] instanceof Double) {
					script.append(args[i].toString());
				}

				else {
					// Any value other than null, Integer or Double is cast to String, escaped and
					// quoted.
					script.append('"');
					StringUtils.escape(script, (String) args[i]);
					script.append('"');
				}
				
				
				if (i != args.length - 1) {
					script.append(", ");
				}
			}
			
			script.append(" ) )");
			
			Log.d(script.toString());
			
			// Setting this object as listener lets the result or error callbacks below finish the
			// call once the script runs.
			wcNode.getController().setJavascriptCallResultListener(this);
			wcNode.getController().registerToWebViewJavascriptCalls(script.toString());
		}
	}

	@Override
	public void onJavascriptCallResult(String result) {
		// A null result and the texts "null" and "undefined" all become a null return value; any
		// other text is returned unchanged.
		if (result == null || result.equals("null") || result.equals("undefined") ) {
			returnValues((Object) null);
		}
		
		else {
			returnValues(result);
		}
	}
	
	@Override
	public void onJavascriptCallError(String error) {
		raiseError(error);
	}


}
