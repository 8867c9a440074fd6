/*
 * Runs an HTTP request through ConnectivityService and completes the call when the connection
 * stops. invoke registers a local broadcast receiver for the connection's STOP action and then
 * calls startHttp. The receiver raises an error when the broadcast carries STOP_CONNECTION_ERROR,
 * otherwise returns "ok", and then unregisters itself.
 */
package com.torberex.gma.client.controllers.functioncalls.mobile;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;

import com.torberex.gma.client.controllers.functioncalls.AbstractFunctionCall;
import com.torberex.gma.vmservice.ConnectivityService;

public class RunOnServer extends AbstractFunctionCall{
	private static final String OK = "ok";
	private static final String ERROR_MESSAGE = "http connection stopped because of an error: ";
	private Handler mHandler = new Handler();
	
	@Override
	public void invoke(Object[] args) throws IllegalArgumentException {
		if (args.length == 0 || args.length > 2) {
            throw new IllegalArgumentException("runonserver expects one or two arguments");
        }
		
		Activity activity = getCurrentActivity();
		String path = args[0].toString();
		// When only the path is given, a timeout of 0 is passed. A second argument is parsed from
		// its string form, so "30" becomes 30.
		int timeout = 0;		
		
		if (args.length == 2){
			timeout = Integer.parseInt(args[1].toString());
		}
		
		// Registering before startHttp puts the receiver in place before the connection can stop.
		LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver(){

			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.hasExtra("STOP_CONNECTION_ERROR")){
					raiseError(ERROR_MESSAGE + intent.getStringExtra("STOP_CONNECTION_ERROR"));
				}else{
					returnValues(OK);
				}
				// Unregistering means the receiver handles only one stop event, so each invoke
				// reports once.
				LocalBroadcastManager.getInstance(activity).unregisterReceiver(this);
			}
			
		}, new IntentFilter("com.torberex.gma.vmservice.AbstractDvmConnection.STOP"));
		ConnectivityService.getInstance().startHttp(path, timeout);
	}
	
	

}
