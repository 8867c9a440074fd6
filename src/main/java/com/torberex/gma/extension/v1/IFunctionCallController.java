/*
 * Services a function call uses to reach the current activity, start activities, and report
 * returned values or an error back to its host.
 */
package com.torberex.gma.extension.v1;

import android.app.Activity;
import android.content.Intent;

public interface IFunctionCallController
{
    Activity getCurrentActivity();

	void returnValues(IFunctionCall functionCall, Object... values);
	void raiseError(IFunctionCall functionCall, String error);
	void startActivity(IFunctionCall functionCall, Intent intent);
	void startActivityForResult(IFunctionCall functionCall, Intent intent);
}
