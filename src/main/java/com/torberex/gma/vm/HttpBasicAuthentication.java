/*
 * Builds an HTTP Basic Authorization header value from the login and password and reports its type
 * as "Basic". Unlike its base class, it needs no server challenge to be valid or to compute.
 */
package com.torberex.gma.vm;

import android.util.Base64;

import com.torberex.gma.Log;

public class HttpBasicAuthentication extends HttpAuthentication {

	/**
	 * Shadows the base class's private type field; getAuthenticationType is overridden to return
	 * this one.
	 */
	private String mAuthType = null;

	public HttpBasicAuthentication(String uri, String login, String password) {
		super(uri, login, password);
		mAuthType = "Basic";
	}

	@Override
	public String getAuthenticationType() {
		return mAuthType;
	}

	@Override
	public boolean areCredentialsValid () {
 		  // Only the login and password are required here; the server string is ignored.
 		  if ((mLogin != null) &&
		  	 (mLogin.length()  != 0) &&
		  	 (mPassword != null) &&
		  	 (mPassword.length()  != 0))
		  	 return true;
 		  else
 			  return false;
 	  }
	@Override
	public String computeCredentials () throws ComHttpException {
 		  // The prefix includes the separating space that the Base64 text follows.
 		  String headerValue = new String("Basic ");
		  if ((mLogin == null) || (mPassword == null)) {
	 			  Log.e("HttpAuthentication.computeCredentials " , "Invalid login or password");
	 			  throw new ComHttpException(ComHttpException.COM_ERROR_OPERATION_FAILED, "Invalid login or password");
		  }
 		  // Login and password are joined with a colon; getBytes uses the platform's default
 		  // charset.
 		  String credentials = mLogin+":"+mPassword;
		  // NO_WRAP: a header value may hold no line break, e.g. "user:pass" gives "Basic dXNlcjpwYXNz".
		  headerValue += Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);
		  return headerValue;
 	  } 
}
