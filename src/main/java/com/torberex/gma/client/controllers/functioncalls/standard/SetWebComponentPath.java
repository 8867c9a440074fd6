/*
 * Stores the single argument as the client's web component path and answers TRUE.
 */
package com.torberex.gma.client.controllers.functioncalls.standard;

import com.torberex.gma.client.GeneroAndroidClient;
import com.torberex.gma.client.controllers.functioncalls.AbstractFunctionCall;

public class SetWebComponentPath extends AbstractFunctionCall {
	@Override
	public void invoke(Object[] args) throws IllegalArgumentException {
		if (args.length != 1) {
			throw new IllegalArgumentException("setwebcomponentpath expects one argument.");
		}

		String path = (String) args[0];
		
		GeneroAndroidClient client = (GeneroAndroidClient) getCurrentActivity();
		client.setWebComponentPath(path);
		
		returnValues(Boolean.TRUE);
	}
}
