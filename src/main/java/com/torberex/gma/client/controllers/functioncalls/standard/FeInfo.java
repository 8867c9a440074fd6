/*
 * Answers a front call asking for one named client or device property as a string. The single
 * argument is matched through an if/else chain to a fixed value, Android build data, the current
 * activity's display, the network address or a DVM connection path, which goes to returnValues; an
 * unknown name goes to raiseError instead.
 */
package com.torberex.gma.client.controllers.functioncalls.standard;

import android.graphics.Point;
import android.os.Build;

import com.torberex.gma.Path;
import com.torberex.gma.client.GeneroAndroidClient;
import com.torberex.gma.client.controllers.functioncalls.AbstractFunctionCall;
import com.torberex.gma.util.Net;

public class FeInfo extends AbstractFunctionCall {
	@Override
	public void invoke(Object[] args) throws IllegalArgumentException {
		if (args.length != 1) {
			throw new IllegalArgumentException("feinfo expects one argument");
		}

		// A non-String argument makes this cast throw ClassCastException before any property is
		// checked.
		String property = (String) args[0];

		String result;

		if (property.equals("fename")) {
			result = "GMA";
			
		} 
		
		else if (property.equals("fepath")) {
			result = Path.getPrivateFglDirPath(getCurrentActivity());
			
		} 
		
		else if (property.equals("ostype")) {
			result = "ANDROID";
			
		} 
		
		else if (property.equals("osversion")) {
			result = Build.VERSION.RELEASE;
			
		} 
		
		else if (property.equals("numscreens")) {
			result = "1";
			
		} 
		
		else if (property.equals("screenresolution")) {
			Point size = new Point();
			getCurrentActivity().getWindowManager().getDefaultDisplay().getSize(size);
			
			// Width and height of the default display joined by x, so a 1080 by 1920 size gives
			// "1080x1920".
			result = Integer.toString(size.x) + "x" + Integer.toString(size.y);
			
		} 
		
		else if (property.equals("ip")) {
			result = Net.getHostIpAddress(getCurrentActivity());
			
			
		} 
		
		else if (property.equals("datadirectory")) {
			// The current activity must be a GeneroAndroidClient, because the path is built from
			// its DVM connection id.
			GeneroAndroidClient client = (GeneroAndroidClient) getCurrentActivity();
			result = Path.getPublicAppdataCachePath(client, client.getDvmConnection().getId());
			
			
		} 
		
		else if (property.equals("isActiveX")) {
			result = "0";
		} 
		
		else if (property.equals("target")) {
			result = "d32a040";
			
		} 

		else {
			raiseError("Property: " + property + " unknown.");
			// Returning here keeps returnValues from also running, so the caller gets only the
			// error.
			return;
		}

		returnValues(result);
	}
}
