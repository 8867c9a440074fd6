/*
 * Answers a front call that takes no arguments with the web component API version from
 * GeneroAndroidClient.
 */
package com.torberex.gma.client.controllers.functioncalls.webComponent;

import com.torberex.gma.client.GeneroAndroidClient;
import com.torberex.gma.client.controllers.functioncalls.AbstractFunctionCall;

public class frontCallAPIVersion extends AbstractFunctionCall {
	@Override
	public void invoke(Object[] args) throws IllegalArgumentException {
		if (args.length != 0){
			throw new IllegalArgumentException("apiversion expects no arguments");
		}

		returnValues(GeneroAndroidClient.getWebComponentApiVersion());
	}
}
