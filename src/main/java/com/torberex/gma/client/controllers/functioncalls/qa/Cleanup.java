/*
 * Ends a QA session by turning off QA mode on the current application, then returns 0.
 */
package com.torberex.gma.client.controllers.functioncalls.qa;

import com.torberex.gma.Log;
import com.torberex.gma.client.GeneroAndroidClient;
import com.torberex.gma.client.controllers.functioncalls.AbstractFunctionCall;

public class Cleanup extends AbstractFunctionCall {

	@Override
	public void invoke(Object[] args) throws IllegalArgumentException {
		if(args.length != 0){
			throw new IllegalArgumentException("cleanup expects no arguments");
		}
		Log.d("QA: cleanup");
		GeneroAndroidClient activity = (GeneroAndroidClient) getCurrentActivity();
		activity.getCurrentApplication().setQAEnabled(false);

		returnValues(0);
		
	}

}
