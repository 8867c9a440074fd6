/*
 * Hands barcode scanning to an external scanner app through its SCAN intent action, then returns
 * the scanned text and its format. invoke starts the scanner and raises an error if no app handles
 * the action. onActivityResult maps the result code to returned values or to an error.
 */
package com.torberex.gma.client.controllers.functioncalls.mobile;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.torberex.gma.client.controllers.functioncalls.AbstractFunctionCall;

public class ScanBarCode extends AbstractFunctionCall {

	private static final String SCAN_RESULT = "SCAN_RESULT";
	private static final String INTENT_ACTION = "com.google.zxing.client.android.SCAN";
	private static final String SCAN_RESULT_FORMAT = "SCAN_RESULT_FORMAT";

	@Override
	public void invoke(Object[] args) throws IllegalArgumentException {
		if (args.length != 0) {
			throw new IllegalArgumentException("scanBarCode expects no arguments");
		}

		try {
			Intent intent = new Intent(INTENT_ACTION);

			startActivityForResult(intent);
			
		} catch (ActivityNotFoundException e) {
			// startActivityForResult throws ActivityNotFoundException when no installed app
			// handles the action.
			raiseError("Zxing Barcode Scanner application isn't installed. Please install it from the PlayStore");
		}
	}

	@Override
	public void onActivityResult(int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			String result = data.getStringExtra(SCAN_RESULT);
			String format = data.getStringExtra(SCAN_RESULT_FORMAT);
			
			returnValues(result, format);
		} else if (resultCode == Activity.RESULT_CANCELED) {
			// A cancel is a normal return, with null text and "canceled" in the format slot, not
			// an error.
			returnValues(null, "canceled");
		} else {
			// Any other result code becomes an error that carries the code.
			raiseError("Error with barcode scanner, code: " + resultCode);
		}
	}
}
