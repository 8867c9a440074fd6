/*
 * Returns the QA errors collected by the current application as one string, with a newline after
 * each error.
 */
package com.torberex.gma.client.controllers.functioncalls.qa;

import com.torberex.gma.Log;
import com.torberex.gma.client.GeneroAndroidClient;
import com.torberex.gma.client.controllers.functioncalls.AbstractFunctionCall;

import java.util.ArrayList;

public class GetErrors extends AbstractFunctionCall {

	@Override
	public void invoke(Object[] args) throws IllegalArgumentException {
		if(args.length != 0){
			throw new IllegalArgumentException("getErrors expects no arguments");
		}

		Log.d("QA: getErrors");
		GeneroAndroidClient activity = (GeneroAndroidClient) getCurrentActivity();
		ArrayList<String> errors = activity.getCurrentApplication().getQAErrors();
		StringBuilder sb = new StringBuilder();
		// An empty list gives the empty string; the errors "a" and "b" give "a\nb\n".
		for(String s: errors){
			sb.append(s);
			sb.append("\n");
		}
		returnValues(sb.toString());
	}

}
