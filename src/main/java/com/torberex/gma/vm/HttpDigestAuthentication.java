/*
 * Builds the value of an HTTP Digest Authorization header from a server challenge and the login,
 * password, URI and method held by the superclass. computeCredentials checks its inputs, calls
 * parseServerChallenge to fill mChallengeData and possibly mRealm, then takes either the qop path
 * or the plain response path. Each path hashes A1, A2 and the final response through
 * computeDigest. The qop path draws a fresh client nonce and raises the nonce count before
 * hashing, so the values hashed and the values sent agree. Challenge parsing errors reach the
 * caller, while a failure inside the digest step makes computeCredentials return null.
 */
package com.torberex.gma.vm;

import com.torberex.gma.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;

public class HttpDigestAuthentication extends HttpAuthentication
{
	private String              mAuthType 		= null;
	private String              mCnonce 		= null;
	/**
	 * Counts qop-protected responses made with this instance. It is incremented before each such
	 * response, so the first header carries nc=00000001.
	 */
	private int                 mNoncecount 	= 0;
	/**
	 * Holds challenge parameters keyed by name, with quotes removed. It is not cleared between
	 * calls, so keys from an earlier challenge stay until a later challenge overwrites them.
	 */
	private HashMap<String,String> mChallengeData = null;

    //Constructor
	public HttpDigestAuthentication(String uri, String login, String password)
	{
		super(uri, login, password);
		mAuthType = "Digest";
		mChallengeData = new HashMap<String,String>();
	}

	@Override
	public String getAuthenticationType() {
		return mAuthType;
	}

	@Override
	public boolean areCredentialsValid() {
		return  (mLogin != null && mLogin.length() != 0 &&
			mPassword != null && mPassword.length() != 0 &&
			mServerString != null && mServerString.length() != 0);
	}

	private String buildCnonce()
	{
		SecureRandom rand = new SecureRandom();
		StringBuffer strBuf = new StringBuffer();
		// Each hex chunk is one to eight characters long, so the loop stops once the value exceeds
		// eight characters, which gives at least nine hex digits.
		while( strBuf.length() <= 8 )
			strBuf.append(Integer.toHexString(rand.nextInt()));

		return strBuf.toString();
	}

	private String buildNonceCount()
	{
		String nc = Integer.toHexString(mNoncecount);
		// Left-pads to the eight hex digits that nc-value requires; for example, count 26 gives
		// "1a" and then "0000001a".
		while( nc.length() < 8 )
			nc = "0" + nc;
		return nc;
	}

	private void parseServerChallenge() throws ComHttpException
	{
		//The server string looks like "Digest key=value, key=value, key=value, ..."
		if( mServerString.length() == 0 )
			throw new ComHttpException(-15549, "Invalid server digest challenge");

		// Drops the scheme word before the first space, then stores each comma-separated key=value
		// pair with its quotes removed and ignores pieces without '='. For example, Digest
		// realm="r", nonce="n" maps realm to r and nonce to n.
		String serverStringEntry = mServerString.substring(mServerString.indexOf(' ') +1).trim();
		String[] arrayServerStringEntry = serverStringEntry.split(",");
		for( String entry : arrayServerStringEntry )
		{
			if( entry.indexOf("=") >= 0 )
			{
			  String key = entry.substring(0,entry.indexOf("="));
			  String value =  entry.substring(entry.indexOf("=")+1);
			  mChallengeData.put(key.trim(), value.replaceAll("\"","").trim());
			}
		}

		if( mChallengeData.get("realm") == null )
		{
            throw new ComHttpException(-15549, "Invalid server digest challenge");
		}
		else if ( mRealm == null || mRealm.length() == 0 )
		{
            // A realm already set on the instance takes precedence; the challenge's realm is used
            // only when none is set.
            mRealm = mChallengeData.get("realm");
		}

		if( mChallengeData.get("nonce") == null )
		{
            throw new ComHttpException(-15549, "Invalid server digest challenge : nonce missing");
		}
	}

	private String computeDigest(String[] arrayToDigest) throws ComHttpException
	{
		try
		{
			MessageDigest digester = MessageDigest.getInstance("MD5");

			// Joins the parts with colons, so {login, realm, password} becomes
			// login:realm:password, then MD5-hashes its bytes in the platform default charset.
			StringBuilder toDigestBuilder = new StringBuilder( arrayToDigest[0]);
			for( int i = 1; i < arrayToDigest.length; i++)
			{
				toDigestBuilder.append(':');
				toDigestBuilder.append(arrayToDigest[i]);
			}

			digester.update(toDigestBuilder.toString().getBytes());

			byte[] digestBytes = digester.digest();

			StringBuilder digestBuilder = new StringBuilder();
			for (byte b : digestBytes)
			{
				// Masking with 0xff stops negative bytes from printing sign-extended, so each of
				// the 16 digest bytes gives exactly two lowercase hex digits, 32 in all.
				digestBuilder.append(String.format("%02x", b & 0xff));
			}

			return digestBuilder.toString();
		}
		catch( NoSuchAlgorithmException nse )
		{
			throw new ComHttpException(-15549, "Invalid digest algorithm " + nse.getMessage() );
		}
	}

	private String computeQopAuthResponse() throws ComHttpException
	{
		//Server String
		Log.e("ServerString:", mServerString);
		Log.e(String.format("method=\"%s\"\nuri=\"%s\"\nrealm=\"%s\"\nusername=\"%s\"\npassword=\"%s\"\nqop=\"auth\"\nnc=\"%s\"\ncnonce=\"%s\"\nnonce=\"%s\"\n", mHttpMethod,mUri,mRealm,"****","****",buildNonceCount(),mCnonce,mChallengeData.get("nonce")));
		//HA1 = Hash(A1)
		String[] arrayA1 = { mLogin, mRealm, mPassword };
		String HA1 = computeDigest(arrayA1);
		Log.e(String.format("A1=%s:%s:%s","****", mRealm, "****"));
		Log.e(String.format("HA1=%s","****"));

		//Ha2 = hash (A2)
		String arrayA2[] = { mHttpMethod, mUri };
		String HA2 = computeDigest(arrayA2);
		Log.e(String.format("A2=%s:%s",mHttpMethod,mUri));
		Log.e(String.format("HA2=%s",HA2));

		//response =  H(HA1) ":" nonce ":" nonceCount ":" clientNonce ":" qop ":" H(HA2)
		String arrayResponse[] = { HA1, mChallengeData.get("nonce"), buildNonceCount(), mCnonce, "auth", HA2 };
		String rv = computeDigest(arrayResponse);
		Log.e(String.format("RC=%s:%s:%s:%s:%s:%s","****", mChallengeData.get("nonce"), buildNonceCount(), mCnonce, "auth", HA2));
		Log.e(String.format("compareto=\"%s\"",rv));
		return rv;
	}

	private String computeQopAuthIntResponse()
	{
		Log.i("HttpDigestAuthentication.computeQopAuthIntResponse ", " return nothing");
		return "";
	}

	private String computeResponse() throws ComHttpException
	{
		//Hash(A1)
		String[] arrayA1 = { mLogin, mRealm, mPassword };
		String HA1 = computeDigest(arrayA1);

		//Hash(A2)
		String arrayA2[] = { mHttpMethod, mUri };
		String HA2 = computeDigest(arrayA2);

		// Without qop the response is the MD5 of HA1:nonce:HA2, with no count or client nonce.
		String arrayResponse[] = { HA1, mChallengeData.get("nonce"), HA2 };
		return computeDigest(arrayResponse);
	}

	@Override
	public String computeCredentials() throws ComHttpException
	{
		/**
		 * Server answers with entity 401 : Unauthorized
		 * Client sends a login request with an Authentication header field
		 *
		 * Authorization = "Digest" digest-response
		 * digest-response = 1#( username | realm | nonce | digest-uri
		 *               | response | [ algorithm ] | [cnonce] |
		 *               [opaque] | [message-qop] |
		 *                   [nonce-count]  | [auth-param] )
		 * username = "username" "=" username-value
		 * username-value = quoted-string
		 * digest-uri = "uri" "=" digest-uri-value
		 * digest-uri-value = request-uri   ; As specified by HTTP/1.1
		 * message-qop = "qop" "=" qop-value
		 * cnonce = "cnonce" "=" cnonce-value
		 * cnonce-value = nonce-value
		 * nonce-count = "nc" "=" nc-value
		 * nc-value = 8LHEX
		 * response = "response" "=" request-digest
		 * request-digest = <"> 32LHEX <">
		 */

		//Pre conditions
		if (mLogin == null || mPassword == null || mServerString == null )
		{
			Log.e("HttpAuthentication.computeCredentials ", "Invalid login, password or server challenge" );
			throw new ComHttpException(-15566, "Invalid login, password or server challenge");
		}

		//Fill the data
		parseServerChallenge();
		String qopOpt = null;

		//Build the header value
		String headerValue = "Digest ";
		headerValue += "username=\"" + mLogin + "\", ";
		headerValue +=  "realm=\"" + mRealm +"\"" + ", ";
		headerValue +=  "nonce=\"" + mChallengeData.get("nonce")+"\"" + ", ";
		headerValue += "uri=\"" + mUri +"\", ";

		qopOpt = mChallengeData.get("qop");

		try
		{
			String response = null;
			if( qopOpt != null )
			{
				// A new client nonce and an advanced count are set before either response method
				// runs, because both the hash and the header read these fields.
				mCnonce = buildCnonce();
				mNoncecount += 1;

				String qopstr = null;
				String[] qopValues = qopOpt.split(", ");
				// auth-int is chosen only when it is the sole offered value; any other value or
				// list falls back to auth.
				if( qopValues.length == 1 && qopValues[0].compareTo("auth-int") == 0 )
				{
					response = computeQopAuthIntResponse();
					qopstr = ", qop=auth-int";
				}
				else
				{
					response = computeQopAuthResponse();
					qopstr = ", qop=auth";
				}

				headerValue +=  "response=\"" + response  + "\"";

				if( mChallengeData.get("opaque") != null )
				{
					headerValue += ", opaque=\"" + mChallengeData.get("opaque") + "\"";
				}

				headerValue += qopstr;
				headerValue +=  ", nc=" + buildNonceCount();
				headerValue +=  ", cnonce=\"" + mCnonce + "\"";

				if( mChallengeData.get("algorithm") != null )
				{
					headerValue +=  ", algorithm=\"" + mChallengeData.get("algorithm") + "\"";
				}
			}
			else
			{
				response = computeResponse();
				headerValue +=  "response=\"" + response + "\"";
			}
		}
		catch( ComHttpException che )
		{
			Log.e("HttpDigestAuthentication.computeCredentials ", "Could not compute challenge response " );
			// Callers get null, not an exception, when a digest step fails.
			return null;
		}

		Log.e("Header:[",headerValue,"]");
		return headerValue;
	}
}
