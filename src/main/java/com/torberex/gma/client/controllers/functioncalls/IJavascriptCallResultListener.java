/*
 * Receives either the result string or the error message of a script call.
 */
package com.torberex.gma.client.controllers.functioncalls;

public interface IJavascriptCallResultListener {
    public void onJavascriptCallResult(String result);
    public void onJavascriptCallError(String errorMessage);
}
