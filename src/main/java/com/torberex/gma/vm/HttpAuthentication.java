/*
 * Holds the login, password, URI, realm, HTTP method and server challenge string for a request,
 * and builds the Authorization header value by choosing a scheme from the challenge.
 * computeCredentials copies the needed fields into a new HttpBasicAuthentication when the
 * challenge contains "Basic", or into an HttpDigestAuthentication when it contains "Digest". Any
 * other challenge yields null, meaning no header is sent. The server string must be set before
 * computing, because a null challenge throws.
 */
package com.torberex.gma.vm;

import com.torberex.gma.Log;

public class HttpAuthentication {
		   
	     /**
	      * Private, so subclasses keep their own type field and override getAuthenticationType to
	      * report it.
	      */
	     private String		mAuthType		= null;
	     protected String	mServerString	= null;
	     protected String 	mLogin 			= null;
	     protected String	mPassword		= null;
	     protected String	mRealm			= null;
	     protected String   mUri			= null;
	     protected String   mHttpMethod		= null;
	 	   
	 	  public HttpAuthentication (String uri, String login, String password) {
	 		  // The base class reports "Anonymous" because it sends no credentials of its own.
	 		  mAuthType = "Anonymous";
	 		  mLogin  = login;
	 		  mPassword = password;
	 		  mUri = uri;
	 	  }

 	  
	 	  public String getAuthenticationType () {
	 		  return mAuthType;
	 	  }
	 	  
	 	  public void setUri (String uri) {
	 		  mUri = uri;
	 	  }
		  public String  getUri () {
			  return mUri;
		  }
	 	  public void setServerString (String serverStr) {
	 		  mServerString = serverStr;
	 	  }
		  public String  getServerString () {
			  return mServerString;
		  }
	 	  public void setLogin (String login) {
	 		  mLogin = login;
	 	  }
		  public String  getLogin () {
			  return mLogin;
		  }
	 	  public void setPassword (String pass) {
	 		  mPassword = pass;
	 	  }
	 	  public String  getPassword () {
	 		  return mPassword;
	 	  }
	 	  public void setRealm (String realm) {
	 		  mRealm = realm;
	 	  }
	 	  public String  getRealm ()  {
	 		  return mRealm;
	 	  }
	 	  public void setHttpMethod (String method) {
	 		  mHttpMethod = method;
	 	  }
	 	  public String  getHttpMethod () {
	 		  return mHttpMethod;
	 	  }
	 	  
	 	  /**
	 	   * Requires a non-empty login, password and server string. computeCredentials checks only
	 	   * for null, so an empty password passes computeCredentials but fails here.
	 	   */
	 	  public boolean areCredentialsValid () {
	 		  if ((mLogin != null) &&
			  	 (mLogin.length()  != 0) &&
			  	 (mPassword != null) &&
			  	 (mPassword.length()  != 0) &&
			  	 (mServerString != null) &&
			  	 (mServerString.length()  != 0))
			  	 return true;
	 		  else
	 			  return false;
	 	  }
	 	  
	 	  public String computeCredentials () throws ComHttpException {
	 		  String headerValue = null;
	 		  
	 		  // Null values are rejected with COM_ERROR_OPERATION_FAILED before a scheme is
	 		  // chosen.
	 		  if ((mLogin == null) || (mPassword == null) || (mServerString == null)) {
	 			  Log.e("HttpAuthentication.computeCredentials " , "Invalid login, password or server challenge");
	 			  throw new ComHttpException(ComHttpException.COM_ERROR_OPERATION_FAILED, "Invalid login, password or server challenge");
	 		  }
	 		  
	 		  // The substring match is case-sensitive and Basic is tried first. A challenge that
	 		  // mentions both schemes, such as "Digest realm=x, Basic", therefore picks Basic.
	 		  if (mServerString.contains("Basic")) {
	 			  HttpBasicAuthentication basic = new HttpBasicAuthentication (mUri, mLogin, mPassword);
	 			  basic.setRealm(mRealm);
	 			  headerValue = basic.computeCredentials();
	 		  }
	 		  else if (mServerString.contains("Digest")) {
	 			  HttpDigestAuthentication digest = new HttpDigestAuthentication (mUri, mLogin, mPassword);
	 			  digest.setServerString(mServerString);
	 			  digest.setRealm(mRealm);
	 			  // Digest also needs the method and the full challenge string; Basic needs only
	 			  // the realm.
	 			  digest.setHttpMethod(mHttpMethod);
	 			  headerValue = digest.computeCredentials();
	 		  } else {
		 		   // Anonymous Authentication: no header value
		 	  }
	 		  // Null here means anonymous access, with no Authorization header.
	 		  return headerValue;
	 	  } 
	
}
