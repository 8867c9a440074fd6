package com.torberex.gma.vm;

import com.torberex.gma.Log;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;

/**
 * Class uses to perform HTTP or HTTPS requests.
 * To use as follow :
 * HttpRequest req;
 *
 * try {
 * 	req = HttpRequest.create(url);
 * } catch(ComHttpException che) {
 * 	// Manage exception
 * }
 * req.setMethod("POST");
 *
 * try {
 *   req.doTextRequest("<Hello>World!</Hello>");
 *   HttpResponse res = req.getResponse();
 * } catch (ComHttpException che) {
 * 	// Manage exception
 * }
 * //Manage response
 */
public class HttpRequest implements Callable<ComHttpException> {

	/**
	 * State value indicates that the HttpRequest can fire requests
	 */
	private static final int RequestNoWait = 0;
	/**
	 * State value indicates that the HttpRequest has fired a request and is now waiting for a response
	 */
	private static final int RequestWait = 1;

	/**
	 * Thread pool used to perform asynchronous requests;
	 */
	private static ExecutorService pool = null;

	/**
	 * Thread safe state of the HttpRequest
	 */
	private AtomicInteger  state = new AtomicInteger(RequestNoWait);
	/**
	 * Future use to handle asynchronous request
	 */
	private Future<ComHttpException> future = null;

	/**
	 * HttpURLConnection of the HttpRequest
	 */
	private HttpURLConnection mHttpConnection = null;
	/**
	 * Authentication scheme use by the HttpRequest
	 */
	private HttpAuthentication mHttpAuth = null;
	/**
	 * URL used by the HttpRequest
	 */
	private URL mUrl = null;
	/**
	 * HTTP method use by the HttpRequest
	 */
	private String mMethod = null;
	/**
	 * Timeout for the connect() phase
	 */
	private int mConnectTimeout = 0;
	/**
	 * Timeout for the read() phase
	 */
	private int mReadTimeout = 0;
	/**
	 * HTTP headers of the HttpRequest
	 */
	private HashMap<String, ArrayList<String>> mHeaders = null;
	/**
	 * Maximum size of response data accepted
	 */
	private int mMaxResponseLength = -1;
	/**
	 * True if the HttpRequest has to auto reply to redirection
	 */
	private boolean mAutoReply = true;
	/**
	 * Custom charset parameter for the Content-Type header
	 */
	private String mUserDefinedCharset = null;
	/**
	 * Custom Content-Type header
	 */
	private String mUserDefinedContentType = null;

	/**
	 * Constructor for HttpRequest class.
	 * Uses create() to instantiate a new HttpRequest.
	 *
	 * @param myUrl	URL uses by the request.
	 * @throws ComHttpException if the URL or one of its parameters cannot be parsed	
	 * @see create()
	 */
	protected HttpRequest (String myUrl) throws ComHttpException {
		// Validation runs here, so an HttpRequest always holds an http or https URL.
		mUrl = validateURL(myUrl);
		mMethod = "GET"; // GET is the default HTTP method
		mHeaders = new HashMap<String, ArrayList<String>>();
	}

	/**
	 * Called when the HttpRequest is being destroyed in order to free ressources.
	 */
	public void destroying() {
		// cancel(true) interrupts the pool thread if processResponse() is still running. The state
		// is left unchanged.
		if (future != null) {
			future.cancel(true);
			future = null;
		}
	}

	
	/**
	 * Test if the URL is corectly formated. The method uses URLEncoder.encode() to encode characters that need
	 * to be encoded.
	 * @param myUrl the URL that need to be validated
	 * @return the validated URL
	 * @throws ComHttpException if the url is either null, malformated or if an error occured in a calling method
	 */
	private URL validateURL(String myUrl) throws ComHttpException {
		URL url;

		if (myUrl == null) {
			throw new ComHttpException(-15548, "The url cannot be null");
		}
		// Only a '%' after the first character starts the rewrite below. When the first '%' is at
		// index 0, the whole string is used as given, including any later '%'.
		String validatedUrl;
		// Let's try to validate the string
		int posPercent = myUrl.indexOf('%');
		// If there is no % then we can assume that the string has been already validated
		if (posPercent > 0) {
			String urlEncodedPattern = "%[a-fA-F0-9]{2}";
			int currIndex = posPercent;
			StringBuilder sbValidatedUrl = new StringBuilder();
			String charToValidate;
			
			sbValidatedUrl.append(myUrl.substring(0,posPercent));

			// Each '%' is checked together with the two characters after it. A valid escape such
			// as "%41" is copied as it is. Anything else, including a short one at the end, goes
			// through URLEncoder, which turns the '%' into "%25": "a%zzb" gives "a%25zzb", and
			// "a%4" gives "a%254".
			while (posPercent > 0) {
				if (posPercent != currIndex) { // Append everything between the chars to validate
					sbValidatedUrl.append(myUrl.substring(currIndex, posPercent));
					currIndex = posPercent;
				}
				// Both tests reduce to the second: at least two characters must follow the '%'.
				if ((posPercent + 1 < myUrl.length()) && (posPercent + 2 < myUrl.length())){
					charToValidate = myUrl.substring(posPercent, posPercent + 3); // The last char is exclusive
				} else {
					charToValidate = myUrl.substring(posPercent);
				}

				if (charToValidate.matches(urlEncodedPattern)) {
					sbValidatedUrl.append(charToValidate);
				} else {
					try {
						sbValidatedUrl.append(URLEncoder.encode(charToValidate, "UTF-8"));
					} catch (UnsupportedEncodingException uee) {
						Log.e("HttpRequest.validateURL ",uee.getMessage());
						Log.e("HttpRequest.validateURL ",stackTraceToString(uee));
						throw new ComHttpException(-15552, uee.getMessage());
					}
				}
				// Move the cursor
				currIndex = currIndex + charToValidate.length();
				posPercent = myUrl.indexOf('%', currIndex);
			}
			if (currIndex < myUrl.length()) {
				sbValidatedUrl.append(myUrl.substring(currIndex));
			}
			validatedUrl = sbValidatedUrl.toString();
		} else {
			validatedUrl = myUrl;
		}

		try {
			// Only http and https are accepted. Any other scheme, or a string that does not parse,
			// ends in -15548.
			url = new URL(validatedUrl);

			// the string represents a valid URL but does it uses HTTP (or HTTPS?)
			if(url.getProtocol().compareTo("http") != 0 &&url.getProtocol().compareTo("https") != 0) {
				throw new ComHttpException(-15548);
			} else {
				return url;
			}
		} catch (MalformedURLException mue) {
			Log.e("HttpRequest.validateURL ",mue.getMessage());
			throw new ComHttpException(-15548);
		}
	}

	/**
	 * Create a new {@link HttpURLConnection}. If the URL uses HTTPS then a {@link HttpsURLConnection} is created.
	 * and returned.
	 * @param myUrl URL of the HTTP or HTTPS connection
	 * @return a new {@link HttpURLConnection}
	 * @throws ProtocolException if the URL uses a protocol different from http or https
	 * @throws IOException if an error occured during the call to URL.openConnection()
	 */
	private HttpURLConnection createNewConnection(URL myUrl) throws IOException, ProtocolException {
		HttpURLConnection httpConnection;

		if (myUrl.getProtocol().compareTo("https") == 0) {
			httpConnection = (HttpsURLConnection)myUrl.openConnection();
		} else {
			httpConnection = (HttpURLConnection)myUrl.openConnection();
		}
		// Set the default method
		httpConnection.setRequestMethod("GET");
		// 2XX and 3XX are auto handle
		httpConnection.setInstanceFollowRedirects(true);
		// These are defaults; configureConnection() sets the real method and redirect policy.
		return httpConnection;
	}

	/**
	 * Prints the stack trace of an Exception into a String until the trace is empty then returns the String.
	 * If the Exception doesn't contain a stack trace then return an empty String
	 *
	 * @param e the Exception to print
	 * @return trace
	 */
	private String stackTraceToString(Throwable e) {
		StringBuilder sb = new StringBuilder();
		// Only the frames are written, not the message or cause. An exception without frames gives
		// "".
		for (StackTraceElement element : e.getStackTrace()) {
			sb.append(element.toString());
			sb.append("\n");
		}
		return sb.toString();
	}

	/**
	 * Displays the headers from the HttpConnection in the log
	 */
	private void displayHeader(final HttpURLConnection connection){
		// getRequestProperties() throws IllegalStateException once the connection is connected, so
		// this must run before the request is sent.
		Map<String,List<String>> reqProp = connection.getRequestProperties();
		Set<String> reqKeys = reqProp.keySet();
		Iterator<String> itKeys = reqKeys.iterator();
		String name;
		String value;
		List<String> values;
		int countHeader = 1;

		while (itKeys.hasNext()) {
			value = "";
			name = itKeys.next();
			values = reqProp.get(name);

			for (int i = 0; i < values.size(); i++ ) {
				value += " : "+values.get(i);
			}
			// Multiple values appear as " : v1 : v2".
			Log.e("HttpRequest ", "header "+ countHeader +" = " + name +"/" + value);
			countHeader++;
		}
	}

	/**
	 * Displays the certificates used by the Host
	 * @param connection
	 */
	private void DisplayServerCertificates(final HttpURLConnection connection) {

		if (connection.getURL().getProtocol().compareToIgnoreCase("https") == 0) {
			final HttpsURLConnection httpsConnection = (HttpsURLConnection)connection;
			Certificate certif;
			try {

				// Display Cipher Suite
				Log.e("HttpRequest.DisplayServerCertificates ", "Cipher Suite : " + httpsConnection.getCipherSuite());

				// Displays server certificates
				Certificate[] serverCertif = httpsConnection.getServerCertificates();

				// getServerCertificates() needs an established session. Before connecting it
				// throws IllegalStateException, which is caught below.
				for(int i = 0;i < serverCertif.length;i++) {

					certif = serverCertif[i];
					Log.e("HttpRequest.DisplayServerCertificates ", "Certificate num " + i);
					Log.e("HttpRequest.DisplayServerCertificates ", "Certificate type : " + certif.getType());
					Log.e("HttpRequest.DisplayServerCertificates ", "Certificate hashCode : " + certif.hashCode());
					Log.e("HttpRequest.DisplayServerCertificates ", "Certificate PublicKey algorithm: " + certif.getPublicKey().getAlgorithm());
					Log.e("HttpRequest.DisplayServerCertificates ", "Certificate PublicKey format : " + certif.getPublicKey().getFormat());
				}
			} 
			catch (IllegalStateException ise) {
				Log.e("HttpRequest.DisplayServerCertificate ", "IllegalStateException : the connection may not be initialized, could not display the used certificates");
				Log.e("HttpRequest.DisplayServerCertificate ", ise.getMessage());
				Log.e("HttpRequest.DisplayServerCertificate ", stackTraceToString(ise));
			} catch (SSLPeerUnverifiedException spue) {
					Log.e("HttpRequest.DisplayServerCertificate ", "SSLPeerUnverifiedException : the peer's identity may have not been verified");
					Log.e("HttpRequest.DisplayServerCertificate ", spue.getMessage());
					Log.e("HttpRequest.DisplayServerCertificate ", stackTraceToString(spue));
			}                
		} else {
			Log.e("HttpRequest.DisplayServerCertificate ", "Not an HTTPS connection");
		}
	}

	/**
	 * Displays the certificats used by the Client
	 * @param connection
	 */
	private void DisplayLocalCertificates(final HttpsURLConnection connection) {
		if (connection.getURL().getProtocol().compareToIgnoreCase("https") == 0) { 
			final HttpsURLConnection httpsConnection = connection;
			Certificate certif;
			try {

				// Display Cipher Suite
				Log.e("HttpRequest.DisplayLocalCertificates ", "Cipher Suite : " + httpsConnection.getCipherSuite());
				// Displays client certificates
				Certificate[] localCertif = httpsConnection.getLocalCertificates();
				// getLocalCertificates() returns null when no client certificate was sent.
				if (localCertif == null) {
					Log.e("HttpRequest.DisplayLocalCertificates ", "No local certificate have been used");
				} else {
					for(int i = 0;i < localCertif.length;i++) {
						certif = localCertif[i];			
						Log.e("HttpRequest.DisplayLocalCertificates ", "Certificate num " + i);
						Log.e("HttpRequest.DisplayLocalCertificates ", "Certificate type : " + certif.getType());
						Log.e("HttpRequest.DisplayLocalCertificates ", "Certificate hashCode : " + certif.hashCode());
						Log.e("HttpRequest.DisplayLocalCertificates ", "Certificate PublicKey algorithm: " + certif.getPublicKey().getAlgorithm());
						Log.e("HttpRequest.DisplayLocalCertificates ", "Certificate PublicKey format : " + certif.getPublicKey().getFormat());
					}
				}
			} 
			catch (IllegalStateException ise) {
				Log.e("HttpRequest.DisplayLocalCertificate ", "IllegalStateException : the connection may not be initialized, could not display the used certificates");
				Log.e("HttpRequest.DisplayLocalCertificate ", ise.getMessage());
				Log.e("HttpRequest.DisplayLocalCertificate ", stackTraceToString(ise));
			}                
		} else {
			Log.e("HttpRequest.DisplayLocalCertificate ", "Not an HTTPS connection");
		}
	}
	
	/**
	 * Null is rejected here with -15548. Any exception from the constructor other than
	 * ComHttpException becomes -15599.
	 */
	public static HttpRequest create(String strUrl) throws ComHttpException {
		HttpRequest httpReq;

		if(strUrl == null) {
			Log.e("HttpRequest.create ","URL cannot be null");
			throw new ComHttpException(-15548);
		} else {
			try {
				httpReq = new HttpRequest(strUrl);
			} catch (ComHttpException che) {
				throw che;
			} catch (Exception e) {
				Log.e("HttpRequest.create ",e.getMessage());
				throw new ComHttpException(-15599);
			}
			return httpReq;
		}
	}

	/**
	 * Set the HttpURLConnection's parameters according to what was set in the HttpRequest.
	 * @param httpConnection the connection that will be configured
	 * @return the configured connection
	 * @throws ComHttpException if an error occured in the configuration
	 */
	private HttpURLConnection configureConnection(HttpURLConnection httpConnection) throws ComHttpException {
		StringBuilder valueBuilder;
		String value;
		String key;
		ArrayList<String> valueList;

		try {
			// Set the method;
			httpConnection.setRequestMethod(mMethod);
			
			// GET and HEAD as there is not request body
			if (	(mMethod.compareTo("GET") == 0) || ((mMethod.compareTo("HEAD") == 0))	) {
				// Other methods keep the redirect setting from createNewConnection(). The methods
				// that send a body turn it off afterwards.
				httpConnection.setInstanceFollowRedirects(mAutoReply);
			} 

			// Set I/O access to use
			if ((mMethod.compareToIgnoreCase("POST") == 0) || (mMethod.compareTo("PUT") == 0)) {
				httpConnection.setDoOutput(true);
			} else if(mMethod.compareTo("GET") == 0) {
				httpConnection.setDoInput(true);
			}

			// Set the Read and Connect Timeouts
			httpConnection.setConnectTimeout(mConnectTimeout);
			httpConnection.setReadTimeout(mReadTimeout);

			// add headers
			Set<String> keySet = mHeaders.keySet();
			Iterator<String> itKey = keySet.iterator();
			

			/* Multi value headers are under this form : key: val1,val2,val3
			 * We use a StringBuilder to create the final value String and use StringBuilder.append(',')
			 * to separate the different values
			 */
			while(itKey.hasNext()) {
				valueBuilder = new StringBuilder();
				key = itKey.next();
				valueList = mHeaders.get(key);
				// The values of one header are joined with ',' in insertion order: ["a","b"] gives
				// "a,b".
				for (int i = 0; i < valueList.size();i++) {
					valueBuilder.append(valueList.get(i));
					if((i + 1) < valueList.size()) { // not the last one
						valueBuilder.append(',');
					}
				}
				value = valueBuilder.toString();

				// Each key is set once here. Content-Type and Authorization, set later by the
				// callers, replace any entry of the same name.
				httpConnection.setRequestProperty(key, value);
			}
			return httpConnection;
		} catch (Exception e) {
			Log.e("HttpRequest.configureConnection ", e.getMessage());
			Log.e("HttpRequest.configureConnection ", stackTraceToString(e));
			// A ProtocolException from setRequestMethod(), or any other failure, becomes -15549.
			throw new ComHttpException(-15549, e.getMessage());
		}
	}

	
	/**
	 * POST, PUT, GET, HEAD and DELETE are accepted in any case and stored upper-cased. The
	 * do*Request methods compare against the upper-case names.
	 */
	public void setMethod(String httpMethod) throws ComHttpException {
		if (httpMethod == null) {
			Log.e("HttpRequest.setMethod ", "Method parameter cannot be null");
			throw new ComHttpException(-15535);
		}
		// Check method
		if (	(httpMethod.compareToIgnoreCase("POST") != 0) &&
				(httpMethod.compareToIgnoreCase("PUT") != 0) &&
				(httpMethod.compareToIgnoreCase("GET") != 0) &&
				(httpMethod.compareToIgnoreCase("HEAD") != 0) &&
				(httpMethod.compareToIgnoreCase("DELETE") != 0)
		) {
			Log.e("HttpRequest.setMethod ", httpMethod + " is not supported");
			throw new ComHttpException(-15555);
		}

		// It's ok, set the method
		mMethod = httpMethod.toUpperCase(Locale.getDefault());
	}

	
	/**
	 * Names are map keys compared case-sensitively, so "Accept" and "accept" are separate entries.
	 * Content-Type is kept in its own field, replaced rather than appended, and applied only by
	 * the do*Request methods.
	 */
	public void setHeader(String name, String value) throws ComHttpException {
		if (name == null) {
			Log.e("HttpRequest.setHeader ", "name parameter cannot be null");
			throw new ComHttpException(-15535);
		}
		if (value == null) {
			Log.e("HttpRequest.setHeader ", "value parameter cannot be null");
			throw new ComHttpException(-15535);
		}

		if (name.compareToIgnoreCase("Content-Type") == 0) {
			mUserDefinedContentType = value;
		} else {
			// Headers cannot be set
			if (name.compareToIgnoreCase("Content-Length") == 0){
				Log.e("HttpRequest.setHeader ", "Content-Length cannot be set");
				throw new ComHttpException(-15549, "Content-Length cannot be set");										
			} else if (name.compareToIgnoreCase("Transfert-Encoding") == 0) {
				Log.e("HttpRequest.setHeader ", "Transfert-Encoding cannot be set");
				throw new ComHttpException(-15549, "Transfert-Encoding cannot be set");						
			}

			// get the header was already set, add the new value and then set it, or simply set the new value
			ArrayList<String> values = mHeaders.get(name);

			// A repeated name adds a value to its list.
			if (values != null) {
				values.add(value);			
			} else {
				values = new ArrayList<String>();
				values.add(value);
			}
			mHeaders.put(name, values);
		}
	}
	
	public void removeHeader(String name) throws ComHttpException {
		if( name == null) {
			Log.e("HttpRequest.removeHeader ", "name parameter cannot be null");
			throw new ComHttpException(-15535);
		} else {
			// The Content-Type is kept apart from the other headers
			if (name.compareToIgnoreCase("Content-Type") == 0) {
				mUserDefinedContentType = null;
			} else {
				// These headers cannot be removed
				if (name.compareToIgnoreCase("Content-Length") == 0){
					Log.e("HttpRequest.setHeader ", "Content-Length cannot be removed");
					throw new ComHttpException(-15549, "Content-Length cannot be removed");						
				} else if (name.compareToIgnoreCase("Transfert-Encoding") == 0){
					Log.e("HttpRequest.setHeader ", "Transfert-Encoding cannot be removed");
					throw new ComHttpException(-15549, "Transfert-Encoding cannot be removed");														
				}

				// Every value stored under exactly this name is dropped.
				mHeaders.remove(name);
			}
		}
	}
	
	public void clearHeaders() {
		mUserDefinedContentType = null;
		mHeaders.clear();
	}

	
	public void setCharset(String charset) {
		mUserDefinedCharset = charset;
	}

	
	public void setAuthentication(String login, String password, String scheme, String realm) throws ComHttpException {
		if (login == null || login.length() == 0) {
			Log.e("HttpRequest.setAuthentication ", "login cannot be null or empty");
			throw new ComHttpException(-15535);
		} else if (password == null || password.length() == 0) {
			Log.e("HttpRequest.setAuthentication ", "password cannot be null or empty");
			throw new ComHttpException(-15535);
		} else {
			if (scheme == null) {
				scheme = "";
			}
			// An existing authentication object, from an earlier call or a 401, keeps its scheme,
			// and the scheme argument is ignored. Only a new object is checked against Basic,
			// Digest or Anonymous, and a null scheme counts as "", which fails that check.
			if (mHttpAuth == null) {
				// The initial URI is the path only; each request replaces it with path plus query.
				String uri = mUrl.getPath();
				if (scheme.compareToIgnoreCase("Basic") == 0) {
					mHttpAuth = new HttpBasicAuthentication(uri, null, null);
				} else if (scheme.compareToIgnoreCase("Digest") == 0) {
					mHttpAuth = new HttpDigestAuthentication(uri, null, null);
				} else if (scheme.compareToIgnoreCase("Anonymous") == 0) {
					mHttpAuth = new HttpAuthentication(uri, null, null);
				} else {
					Log.e("HttpRequest.setAuthentication ", "Unsupported scheme");
					throw new ComHttpException(-15555);
				}
			}

			mHttpAuth.setLogin(login);
			mHttpAuth.setPassword(password);
			mHttpAuth.setRealm(realm);
		}
	}

	
	public void clearAuthentication() {
		// An Authorization header set through setHeader() is dropped as well.
		mHeaders.remove("Authorization");
		mHttpAuth = null;
	}

	public void setKeepConnection(boolean keep) {
		// This sets a JVM-wide system property, so it affects every HttpURLConnection opened later
		// in the process, not only this request.
		System.setProperty("http.keepAlive", keep?("true"):("false"));
	}

	/**
	 * Sets the read timeout in seconds; a negative value means no timeout.
	 */
	public void setTimeOut(int time) {
		// HttpURLConnection takes milliseconds, and 0 there means wait forever. So a negative
		// argument gives no timeout, 0 becomes 1 ms so it does not also mean forever, and 30 gives
		// 30000. Above 2147483 seconds the product overflows int.
		if (time < 0) {
			mReadTimeout = 0;
		} else if (time == 0) {
			mReadTimeout = 1;
		} else {
			mReadTimeout = time*1000;
		}
	}

	/**
	 * Sets the connect timeout in seconds; a negative value means no timeout.
	 */
	public void setConnectionTimeOut(int time) {
		// This uses the same mapping as setTimeOut(), applied to the connect phase: -1 gives 0 (no
		// timeout), 0 gives 1 ms, and 10 gives 10000 ms.
		if (time < 0) {
			mConnectTimeout = 0;
		} else if (time == 0) {
			mConnectTimeout = 1;
		} else {
			mConnectTimeout = time*1000;
		}
	}
	
	/**
	 * Sets the maximum response length in kilobytes.
	 */
	public void setMaximumResponseLength(int length) {
		// The length is stored in bytes and handed to HttpResponse: 64 gives 65536. The default -1
		// is never produced here, since -1 gives -1024, and values above 2097151 overflow int.
		mMaxResponseLength = length*1024;
	}

	
	public void setAutoReply(boolean autoreply) {
		mAutoReply = autoreply;
	}

	
	public void doRequest() throws ComHttpException {
		// Only one request may be in flight. The state returns to RequestNoWait in getResponse()
		// or getAsyncResponse().
		if (state.get() == RequestWait) {
			Log.e("HttpRequest.doRequest ","cannot fire a new request while waiting for a response");
			throw new ComHttpException(-15558);
		}

		// Check the method
		if(	(mMethod.compareTo("GET") != 0)	&&
			(mMethod.compareTo("HEAD") != 0) &&
			(mMethod.compareTo("DELETE") != 0)
		) {
			Log.e("HttpRequest.doRequest ", "Bad HTTP method");
			throw new ComHttpException(-15555);
		}
		try {
			HttpURLConnection connection = createNewConnection(mUrl);

			connection = configureConnection(connection);

			// Set the Content-Type
			if (mUserDefinedContentType != null) {
				StringBuilder contentTypeBuilder = new StringBuilder(mUserDefinedContentType);

				// If there is a charset set it to the Content-Type
				if (mUserDefinedCharset != null) {
					contentTypeBuilder.append(';');
					contentTypeBuilder.append("charset");
					contentTypeBuilder.append('=');
					contentTypeBuilder.append(mUserDefinedCharset);
				}
				connection.setRequestProperty("Content-Type",contentTypeBuilder.toString());
			}
			// Bodyless methods send an explicit zero length.
			connection.setRequestProperty("Content-Length", "0");

			// The digest URI is the path plus the query, as in "/a/b?x=1". It is set after
			// configureConnection(), so this Authorization replaces one added through setHeader().
			if (mHttpAuth != null && mHttpAuth.areCredentialsValid()) {
				StringBuilder authURI = new StringBuilder(connection.getURL().getPath());
				String queryString = connection.getURL().getQuery();
				if (queryString != null) {
					authURI.append("?");
					authURI.append(queryString);
				}
				mHttpAuth.setUri(authURI.toString());
				mHttpAuth.setHttpMethod(mMethod);
				String challenge  = mHttpAuth.computeCredentials();
 				connection.setRequestProperty("Authorization", challenge);
 			}
			// Send the request
			connection.connect();
			// mHttpConnection and RequestWait are set only after connect() succeeds, so a failed
			// send leaves the object able to fire again.
			mHttpConnection = connection;
			state.set(RequestWait);
		} catch (IOException ioe) {
			Log.e("HttpRequest.doRequest ",ioe.getMessage());
			Log.e("HttpRequest.doRequest ",stackTraceToString(ioe));
			throw new ComHttpException(-15549, ioe.getMessage());
		} catch (ComHttpException che) {
			throw che;
		} catch (Exception e) {
			Log.e("HttpRequest.doRequest ",e.getMessage());
			Log.e("HttpRequest.doRequest ",stackTraceToString(e));
			throw new ComHttpException(-15599);
		}
	}
	
	public void doTextRequest(String reqBody) throws ComHttpException {
		if(reqBody == null ||reqBody.length() == 0) {
			Log.e("HttpRequest.doTextRequest ","request body cannot be null or empty");
			throw new ComHttpException(-15535);
		}
		if (state.get() == RequestWait) {
			Log.e("HttpRequest.doTextRequest ","cannot fire a new request while waiting for a response");
			throw new ComHttpException(-15558);
		}
		// Check the method
		if (	(mMethod.compareTo("POST") != 0) &&
				(mMethod.compareTo("PUT") != 0)
		) {
			Log.e("HttpRequest.doTextRequest ","bad HTTP method");
			throw new ComHttpException(-15555);
		}
		try {
			HttpURLConnection connection = createNewConnection(mUrl);
			connection = configureConnection(connection);
			// Redirects are not followed for requests with a body
			connection.setInstanceFollowRedirects(false);

			StringBuilder contentTypeBuilder;
			byte[] body;

			if(mUserDefinedContentType != null) {
				contentTypeBuilder = new StringBuilder(mUserDefinedContentType);
			} else {
				contentTypeBuilder = new StringBuilder("text/plain");
			}
			// Setting the charset if there is one
			if(mUserDefinedCharset != null) {
				contentTypeBuilder.append(';');
				contentTypeBuilder.append("charset");
				contentTypeBuilder.append('=');
				contentTypeBuilder.append(mUserDefinedCharset);
				// An unknown charset name throws UnsupportedEncodingException, which is an
				// IOException, so it is reported as -15549. Content-Length is the byte count: "é"
				// in UTF-8 counts 2.
				body = reqBody.getBytes(mUserDefinedCharset);
			} else {
				// Without a charset the body is ISO-8859-1, and characters outside it become '?'.
				body = reqBody.getBytes("ISO-8859-1");	
			}
			connection.setRequestProperty("Content-Type", contentTypeBuilder.toString());
			// set the Content-Length
			connection.setFixedLengthStreamingMode(body.length);

			if (mHttpAuth != null && mHttpAuth.areCredentialsValid()) {
				StringBuilder authURI = new StringBuilder(connection.getURL().getPath());
				String queryString = connection.getURL().getQuery();
				if (queryString != null) {
					authURI.append("?");
					authURI.append(queryString);
				}
				mHttpAuth.setUri(authURI.toString());
				mHttpAuth.setHttpMethod(mMethod);
				
				String challenge  = mHttpAuth.computeCredentials();
 				connection.setRequestProperty("Authorization", challenge);
 			}

			// Send the request
			// getOutputStream() connects and sends the headers, so Content-Type, the fixed length
			// and Authorization must all be set before this point.
			sendBody(connection, body, body.length);

			mHttpConnection = connection;
			state.set(RequestWait);
		} catch (IOException e) {
			Log.e("HttpRequest.doTextRequest ",e.getMessage());
			Log.e("HttpRequest.doTextRequest ",stackTraceToString(e));
			throw new ComHttpException(-15549, e.getMessage());
		} catch (ComHttpException e) {
			throw e;
		} catch (Exception e) {
			Log.e("HttpRequest.doTextRequest ",e.getMessage());
			Log.e("HttpRequest.doTextRequest ",stackTraceToString(e));
			throw new ComHttpException(-15599);
		}
	}

	
	public void doDataRequest(byte[] data) throws ComHttpException {
		// data is dereferenced first, so null throws NullPointerException rather than
		// ComHttpException.
		if(data.length == 0) {
			Log.e("HttpRequest.doDataRequest ","data cannot be empty");
			throw new ComHttpException(-15535);
		}
		if (state.get() == RequestWait) {
			Log.e("HttpRequest.doDataRequest ","cannot fire a new request while waiting for a response");
			throw new ComHttpException(-15558);
		}
		
		// Check the method
		if (	(mMethod.compareTo("POST") != 0      ) &&
				(mMethod.compareTo("PUT") != 0      )
		) {
			Log.e("HttpRequest.doDataRequest ", "Bad HTTP method");
			throw new ComHttpException(-15555);
		}
		try {
			HttpURLConnection connection = createNewConnection(mUrl);
			connection = configureConnection(connection);
			// Redirects are not followed for requests with a body
			connection.setInstanceFollowRedirects(false);

			StringBuilder contentTypeBuilder;

			if (mUserDefinedContentType != null) {
				contentTypeBuilder = new StringBuilder(mUserDefinedContentType);
			} else {
				contentTypeBuilder = new StringBuilder("application/octet-stream");
			}
			// setting the charset if there is one
			if (mUserDefinedCharset != null) {
				contentTypeBuilder.append(';');
				contentTypeBuilder.append("charset");
				contentTypeBuilder.append('=');
				contentTypeBuilder.append(mUserDefinedCharset);
			}
			// The charset only goes into Content-Type; the bytes are sent unchanged.
			connection.setRequestProperty("Content-Type",contentTypeBuilder.toString());
			// set the size of the data
			connection.setFixedLengthStreamingMode(data.length);

			if (mHttpAuth != null && mHttpAuth.areCredentialsValid()) {
				StringBuilder authURI = new StringBuilder(connection.getURL().getPath());
				String queryString = connection.getURL().getQuery();
				if (queryString != null) {
					authURI.append("?");
					authURI.append(queryString);
				}
				mHttpAuth.setUri(authURI.toString());
				mHttpAuth.setHttpMethod(mMethod);
				String challenge  = mHttpAuth.computeCredentials();
 				connection.setRequestProperty("Authorization", challenge);
 			}
			//Send the request
			sendBody(connection, data, data.length);

			mHttpConnection = connection;
			state.set(RequestWait);
		} catch (IOException e) {
			Log.e("HttpRequest.doDataRequest ",e.getMessage());
			Log.e("HttpRequest.doDataRequest ",stackTraceToString(e));
			throw new ComHttpException(-15549, e.getMessage());
		} catch (ComHttpException e) {
			throw e;
		} catch (Exception e) {
			Log.e("HttpRequest.doDataRequest ",e.getMessage());
			Log.e("HttpRequest.doDataRequest ",stackTraceToString(e));
			throw new ComHttpException(-15599);
		}
	}
	
	public void doFormEncodedRequest(String query,boolean utf8) throws ComHttpException {
		if (query == null || query.length() == 0) {
			Log.e("HttpRequest.doFormEncodedRequest ","query cannot be null or empty");
			throw new ComHttpException(-15535);
		}
		if (state.get() == RequestWait) {
			Log.e("HttpRequest.doFormEncodedRequest ","cannot fire a new request while waiting for a response");
			throw new ComHttpException(-15558);
		}
		// HTTP method must be POST or GET
		if (	(mMethod.compareTo("POST") != 0   ) &&
				(mMethod.compareTo("GET") != 0 	)
		) {
			Log.e("HttpRequest.doFormEncodedRequest ", "Bad HTTP method");
			throw new ComHttpException(-15555);
		}
		// If HTTP method = "GET", then the mime must be null
		if (mMethod.compareTo("GET") == 0) {
			// GET carries the form in the URL, so a Content-Type set with setHeader() is refused.
			if (mUserDefinedContentType != null) {
				Log.e("HttpRequest.doFormEncodedRequest ", "Content-type not allowed with GET HTTP method");
				throw new ComHttpException(-15549, "Content-Type not allowed in GET");
			}
		}
		// In the POST, mime must be null or equal to recommended mime type
		else if (mMethod.compareTo("POST") == 0) {
			// POST allows either no Content-Type or exactly "application/x-www-form-urlencoded",
			// compared case-sensitively. The header is then forced to that value.
			if (mUserDefinedContentType != null		&&
				mUserDefinedContentType.compareTo("application/x-www-form-urlencoded") != 0		
			) {
			Log.e("HttpRequest.doFormEncodedRequest ", "Bad MIME in Content-Type");
			throw new ComHttpException(-15549, "Bad MIME in Content-Type");
			}
		}
		try{
			String urlEncodedQuery = new String();
			// Delimiters come back as tokens. A single '=' or '&' is written only in front of the
			// next value token, and a doubled one becomes a literal encoded character: "a=b==c"
			// gives "a=b%3dc", and "x&&y" gives "x%26y". A delimiter with no value after it is not
			// written, so "a=" gives "a".
			StringTokenizer tokenizer = new StringTokenizer(query, "&=", true);
			String token;
			String previousToken = new String();
			while(tokenizer.hasMoreTokens()) {
				token = tokenizer.nextToken();
				if (token.equals("=")) {
					if (previousToken.equals("="))  {
						urlEncodedQuery = urlEncodedQuery + "%3d";
						previousToken = new String();
					} else {
						previousToken = "=";					
					}
				} else if (token.equals("&")) {
					if (previousToken.equals("&")) {
						urlEncodedQuery = urlEncodedQuery + "%26";
						previousToken = new String();
					} else {
						previousToken = "&";					
					}
				}
				else {
					if (previousToken.equals("=")) {
						urlEncodedQuery += '=';
					}
					if (previousToken.equals("&")) {
						urlEncodedQuery += '&';
					}
					if (utf8) {
						// "UTF8" is an accepted alias of UTF-8. URLEncoder turns spaces into '+'.
						// Without utf8, the platform default charset is used.
						urlEncodedQuery = urlEncodedQuery + URLEncoder.encode(token,"UTF8");
					} else {
						urlEncodedQuery = urlEncodedQuery + URLEncoder.encode(token, Charset.defaultCharset().name());
					}
					previousToken = token;
				}
			}

			// Calculate the length of the content
			int contentLength = urlEncodedQuery.getBytes().length;
			if (mMethod.compareTo("POST") == 0) {
				HttpURLConnection connection = createNewConnection(mUrl);
				connection = configureConnection(connection);
				// Redirects are not followed for requests with a body
				connection.setInstanceFollowRedirects(false);
				if (mHttpAuth != null && mHttpAuth.areCredentialsValid()) {
					StringBuilder authURI = new StringBuilder(connection.getURL().getPath());
					String queryString = connection.getURL().getQuery();
					if (queryString != null) {
						authURI.append("?");
						authURI.append(queryString);
					}
					mHttpAuth.setUri(authURI.toString());
					mHttpAuth.setHttpMethod(mMethod);
					String challenge  = mHttpAuth.computeCredentials();
					connection.setRequestProperty("Authorization", challenge);
 				}
				// override the Content-Type
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

				// set the Content-Length
				connection.setRequestProperty("Content-Length", Integer.toString(contentLength));

				//Send the request
				// This uses contentLength from above, which counts the same default-charset bytes.
				sendBody(connection, urlEncodedQuery.getBytes(), contentLength);
				mHttpConnection = connection;
				state.set(RequestWait);
			} else {
				// Build url query				
				String currUrl = mUrl.toExternalForm();		
				StringBuilder getUrl = new StringBuilder(currUrl);
				// An existing query is extended with '&'; otherwise '?' starts one.
				if (currUrl.indexOf('?') > 0) {
					getUrl.append("&");
				} else {
					getUrl.append("?");
				}
				getUrl.append(urlEncodedQuery);
				URL getRequestUrl = validateURL(getUrl.toString());

				HttpURLConnection connection = createNewConnection(getRequestUrl);
				connection = configureConnection(connection);

				if (mHttpAuth != null && mHttpAuth.areCredentialsValid()) {
					StringBuilder authURI = new StringBuilder(connection.getURL().getPath());
					String queryString = connection.getURL().getQuery();
					if (queryString != null) {
						authURI.append("?");
						authURI.append(queryString);
					}
					mHttpAuth.setUri(authURI.toString());
					mHttpAuth.setHttpMethod(mMethod);
					String challenge  = mHttpAuth.computeCredentials();
 					connection.setRequestProperty("Authorization", challenge);
 				}
				// Set the Content-Length
				connection.setRequestProperty("Content-Length", "0");
				// Send the request
				connection.connect();
				mHttpConnection = connection;
				state.set(RequestWait);
			}
		} catch (UnsupportedEncodingException uee) {
			Log.e("HttpRequest.doFormEncodedRequest ",uee.getMessage());
			Log.e("HttpRequest.doFormEncodedRequest ",stackTraceToString(uee));
			throw new ComHttpException(-15552, uee.getMessage());
		} catch (IOException ioe) {
			Log.e("HttpRequest.doFormEncodedRequest ",ioe.getMessage());
			Log.e("HttpRequest.doFormEncodedRequest ",stackTraceToString(ioe));
			throw new ComHttpException(-15549, ioe.getMessage());
		} catch (ComHttpException e) {
			throw e;
		} catch (Exception e) {
			Log.e("HttpRequest.doFormEncodedRequest ",e.getMessage());
			Log.e("HttpRequest.doFormEncodedRequest ",stackTraceToString(e));
			throw new ComHttpException(-15599);
		}
	}

	/**
	 * Checks the HTTP response and determines if an exception occurred
	 * @return in case of error an ComHttpException else null
	 */
	/**
	 * Writes length bytes of data as the request body. On a write error the connection is
	 * dropped; the stream is closed either way.
	 */
	private void sendBody(HttpURLConnection connection, byte[] data, int length) throws IOException {
		BufferedOutputStream out = new BufferedOutputStream(connection.getOutputStream());
		try {
			out.write(data, 0, length);
			out.flush();
		} catch (IOException e) {
			connection.disconnect();
			throw e;
		} finally {
			out.close();
		}
	}

	private ComHttpException processResponse() {
		ComHttpException ret = null;
		try {
			int responseCode;
			String redirectUrl;
			String serverString;
			URL url;
			
			// getResponseCode() blocks until the server answers.
			responseCode = mHttpConnection.getResponseCode();

			/*
 			 * If the returned code is 401 then we have to send the request again with the credentials,
			 * if they haven't already been sent. 
			 */
			if(responseCode == 401) {
				// A missing header leaves serverString null. The contains() calls below then
				// throw, and the error is returned as -15549.
				serverString = mHttpConnection.getHeaderField("WWW-Authenticate");
				
				// On the first 401 with no authentication object, the scheme is learned from the
				// header and an object without login or password is created. The connection is
				// closed and null is returned, so the caller has to call setAuthentication() and
				// send again. Only the Digest object receives the header. If neither scheme is
				// found, mHttpAuth stays null.
				if (mHttpAuth == null) {
					/*
					 *  Now that we know the authentication scheme we can instantiate the HttpAuthentication object
					 *  but we don't set the login and pwd yet.
					 */
					if (serverString.contains("Digest ")) {
						mHttpAuth = new HttpDigestAuthentication(mHttpConnection.getURL().getPath(), null, null);
						mHttpAuth.setServerString(serverString);
					} else if (serverString.contains("Basic ")) {
						mHttpAuth = new HttpBasicAuthentication(mHttpConnection.getURL().getPath(), null, null);
					}

					// Once we have the necessary data close() the connection
					mHttpConnection.disconnect();
				} else {
					/*
					 * Reply automatically if needed.
					 */
					mHttpAuth.setServerString(serverString);
					// The request is replayed only for GET and HEAD, with auto reply on and
					// credentials set. Otherwise the 401 connection is handed back as the
					// response.
					if ((mMethod.compareTo("GET")==0 || mMethod.compareTo("HEAD")==0)  &&
							mAutoReply &&
							mHttpAuth.areCredentialsValid()
					) {
						mUrl = validateURL(mHttpConnection.getURL().toString());

						// We need to reconnect to do that therefore destroy the existing connection
						mHttpConnection.disconnect();

						// reset the state so that doRequest() can fire the new request
						state.set(RequestNoWait);
						// doRequest() refuses to run while the state is RequestWait, hence the
						// reset just above. It opens a new connection, stores it in
						// mHttpConnection and sets RequestWait again. The new response is not read
						// here, and any ComHttpException it throws becomes the return value.
						doRequest();
					}
				}	
			} 
			else if (	(responseCode == 301) || 
						(responseCode == 302)  ||  
						(responseCode == 303)  )	 {

					// HttpURLConnection does not follow redirects that switch between http and
					// https, and follows none when mAutoReply is false, so those 3xx responses
					// reach this branch. A missing Location header throws below and is returned as
					// -15549.
					redirectUrl = mHttpConnection.getHeaderField("Location");
					url = mHttpConnection.getURL();

					// Check if we have an absolute or a relative redirect
					if (	(redirectUrl.indexOf("http://") != 0) && 
							(redirectUrl.indexOf("https://") != 0)	
					) {
						// Build an absolute URL from the relative redirect
						redirectUrl = new URL(url, redirectUrl).toExternalForm();
					}

					// mUrl is updated even when the redirect is not followed, so the next request
					// on this object goes to the new location.
					mUrl = validateURL(redirectUrl);
					mHttpConnection.disconnect();
					// Follow the redirect automatically for GET and HEAD
					if((mMethod.compareTo("GET")==0 || mMethod.compareTo("HEAD")==0) &&	mAutoReply) {

						//reset HttpRequest state
						state.set(RequestNoWait);

						doRequest();
					}
			}
		} catch (ComHttpException che) {
			ret = che;
		} catch (IOException ioe) {
			Log.e("HttpRequest.processResponse ",ioe.getMessage());
			Log.e("HttpRequest.processResponse ",stackTraceToString(ioe));
			ret = new ComHttpException(-15549, ioe.getMessage());
		} catch(Exception e) {
			Log.e("HttpRequest.processResponse ", e.getMessage());
			Log.e("HttpRequest.processResponse ", stackTraceToString(e));
			ret = new ComHttpException(-15549, e.getMessage());
		}
		return ret;
	}

	@Override
	public ComHttpException call() {
		ComHttpException ret;

		try {
			Log.d("HttpRequest.call : Starting COM async thread");
			// This runs on a pool thread. An unexpected exception is returned as -15566 instead of
			// being thrown, so Future.get() yields the error as its value.
			ret = processResponse();
			Log.d("HttpRequest.call : Stopped COM async thread");
		} catch(Exception e) {
			Log.e("HttpRequest.call ",e.getMessage());
			Log.e("HttpRequest.call ",stackTraceToString(e));
			ret = new ComHttpException(-15566,e.getMessage());
		}
		return ret;
	}

	/**
	 * This reads the response on the calling thread and is allowed only after a do*Request method
	 * has set RequestWait. Both outcomes leave the state at RequestNoWait, so a new request can be
	 * fired.
	 */
	public HttpResponse getResponse() throws ComHttpException {
		if (state.get() == RequestNoWait) {
			Log.e("HttpRequest.getAsyncResponse ","cannot have a response without firing a request");
			throw new ComHttpException(-15556);
		}

		state.set(RequestWait);
		ComHttpException ret = processResponse();

		if(ret != null) {
			state.set(RequestNoWait);
			throw ret;
		}

		state.set(RequestNoWait);
		// mHttpConnection may be a newer connection than the one first sent, if processResponse()
		// replayed the request for authentication or a redirect.
		return new HttpResponse(mHttpConnection,mMaxResponseLength);
	}

	/**
	 * Starts waiting for the response in the thread pool on the first call, and returns the response
	 * once it is available; returns null while the response is pending.
	 */
	public HttpResponse getAsyncResponse() throws ComHttpException {
		HttpResponse response = null;

		if (state.get() == RequestNoWait) {
			Log.e("HttpRequest.getAsyncResponse ", "cannot have a response without firing a request");
			throw new ComHttpException(-15556);
		}

		// The first call after a request submits processResponse() to the pool and returns null.
		// Later calls return null until the task is done, then either throw its exception or
		// return the response. future is cleared in both cases so the next request can start a new
		// task.
		if (future == null) {
			try {
				// Create thread pool if necessary
				if (pool == null) {
					Log.d("HttpRequest.getAsyncResponse : instantiate Executor");
					pool = Executors.newCachedThreadPool();
				} 
				state.set(RequestWait);
				// Effective start of asynchronous thread
				future = pool.submit(this);
			} catch(Exception e) {
				Log.d("HttpRequest.getAsyncResponse ",e.getMessage());
				Log.d("HttpRequest.getAsyncResponse ",stackTraceToString(e));
				throw new ComHttpException(-15566,e.getMessage());
			}
		} else if (future.isDone()) {
			ComHttpException ret;
			try {
				ret = future.get();
			} catch(Exception e) {
					Log.d("HttpRequest.getAsyncResponse ",e.getMessage());
					Log.d("HttpRequest.getAsyncResponse ",stackTraceToString(e));
					throw new ComHttpException(-15566,e.getMessage());
			}
			if (ret != null) {
				future = null;
				state.set(RequestNoWait);
				throw ret;
			} else {
				future = null;
				state.set(RequestNoWait);
				response =  new HttpResponse(mHttpConnection, mMaxResponseLength);
			}
		}
		return response;
	}

}
