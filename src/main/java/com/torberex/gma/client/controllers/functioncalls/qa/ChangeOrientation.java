/*
 * Forces the current activity into portrait or landscape for QA. invoke lowercases the argument
 * and returns 0 at once when the device already has that orientation; otherwise it requests the
 * orientation and returns 0. Any other value, including null or empty, raises an error.
 */
package com.torberex.gma.client.controllers.functioncalls.qa;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

import com.torberex.gma.client.controllers.functioncalls.AbstractFunctionCall;

import java.util.Locale;

public class ChangeOrientation extends AbstractFunctionCall {

	@Override
	public void invoke(Object[] args) throws IllegalArgumentException {
		if(args.length != 1){
			throw new IllegalArgumentException("changeOrientation frontcall takes only one argument");
		}
		
		// A null argument becomes the empty string, which matches no check and so ends in the
		// error branch.
		String orientation = "";
		if(args[0] != null){
			// Locale.US makes the lowercase mapping independent of the device locale, so
			// "PORTRAIT" always becomes "portrait".
			orientation = ((String) args[0]).toLowerCase(Locale.US);
		}
		if(isRightOriented(orientation)){
			returnValues(0);
		}else if(requestOrientation(orientation)){
			returnValues(0);
		}else{
			raiseError("Something went wrong: argument should be 'portrait' or 'landscape'");
		}
	}
	
	private boolean requestOrientation(String orientation){
		if(orientation != null && !orientation.isEmpty()){
			if(orientation.equals("portrait")){
				// setRequestedOrientation locks the activity to this orientation; the call returns
				// 0 at once, without waiting for the rotation to finish.
				getCurrentActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}else if(orientation.equals("landscape")){
				getCurrentActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}else{
				return false;
			}
			return true;
		}
		return false;
	}
	
	private boolean isRightOriented(String orientation){
		int currentOrientation = getCurrentActivity().getResources().getConfiguration().orientation;
		return (currentOrientation == Configuration.ORIENTATION_LANDSCAPE && orientation.equals("landscape"))
				|| (currentOrientation == Configuration.ORIENTATION_PORTRAIT && orientation.equals("portrait"));
	}

}
