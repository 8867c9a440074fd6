package com.torberex.gma.client.controllers;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.torberex.gma.Log;
import com.torberex.gma.Path;
import com.torberex.gma.client.GeneroAndroidClient;
import com.torberex.gma.client.controllers.functioncalls.IJavascriptCallResultListener;
import com.torberex.gma.client.model.AbstractNode;
import com.torberex.gma.client.model.ActionNode;
import com.torberex.gma.client.model.IValueContainerNode;
import com.torberex.gma.client.model.IValueNode;
import com.torberex.gma.client.model.PropertyArrayNode;
import com.torberex.gma.client.model.PropertyDictNode;
import com.torberex.gma.client.model.PropertyNode;
import com.torberex.gma.client.model.WebComponentNode;
import com.torberex.gma.client.userevents.ActionEvent;
import com.torberex.gma.client.userevents.ConfigureEvent;
import com.torberex.gma.client.widgets.GIcapiWebViewInterface;
import com.torberex.gma.client.widgets.GIcapiWebViewInterface17;
import com.torberex.gma.client.widgets.WebComponentWebViewInterface;
import com.torberex.gma.client.widgets.WebComponentWebViewInterface17;
import com.torberex.gma.debugservice.DebugService;
import com.torberex.gma.util.FileUtils;
import com.torberex.gma.util.Net;
import com.torberex.gma.vmservice.AbstractDvmConnection;
import com.torberex.gma.vmservice.EmbeddedDvmConnection;
import com.torberex.gma.vmservice.FileTransfer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONStringer;

@SuppressWarnings("WeakerAccess")
public class WebComponentController extends AbstractFocusableController {
	private final WebComponentNode mWebComponentNode;
	private final IValueContainerNode mContainerNode;
	private final IValueNode mValueNode;
	private final WebView mWebView;
	private final WebComponentWebViewInterface mWebComponentWebViewInterface;
	private IJavascriptCallResultListener mJavascriptCallResultListener;
	private boolean mWebViewIsReady = false;
	private boolean mLoadedFromDvm = false;
	private static final String GICAPI = "gICAPI";
	private static final String GICAPI_VERSION = "1.0";
	private static final int ON_PAGE_READY_DELAY_MS = 100;
	private static final String WEB_VIEW_STATE = "WEB_VIEW_STATE";

	/**
	 *We have to queue the calls to the javascript before the webViewClient.onPageFinished() is called
	 * this list will contain the calls coming from events that will be fired when the page is ready.
	 * After calling the page is ready we unpack this list and make the real javascript calls.
	 */
	private final LinkedList<String> mJavascriptCalls;

	@SuppressLint({"SetJavaScriptEnabled", "NewApi"})
	public WebComponentController(WebComponentNode webComponentNode, IValueNode valueNode) {
		super();
		mWebComponentNode = webComponentNode;

		mContainerNode = (IValueContainerNode) mWebComponentNode.getParent();

		mValueNode = valueNode;

		mJavascriptCalls = new LinkedList<>();

		final GeneroAndroidClient activity = mWebComponentNode.getApplication().getActivity();

		if (DebugService.getInstance() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			WebView.setWebContentsDebuggingEnabled(true);
		}

		mWebView = new WebView(activity);

		mWebView.setFocusableInTouchMode(false);
		mWebView.setWebChromeClient(new WebChromeClient() {
			@SuppressLint("NewApi")
			@Override
			public boolean onConsoleMessage(ConsoleMessage cm) {
				Log.i("WebComponent: ", cm.sourceId(), ":", cm.lineNumber(), " ", cm.message());

				if (mJavascriptCallResultListener != null && cm.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
					mJavascriptCallResultListener.onJavascriptCallError("WebComponent: " + cm.sourceId() + ":" + cm.lineNumber() + " " + cm.message());
					mJavascriptCallResultListener = null;
				}

				return true;
			}
		});

		mWebView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!isSimpleWebPage()) {
					registerToWebViewJavascriptCalls("gICAPI.onFocus(" + hasFocus + ")");
				}

				if (hasFocus) {
					sendFocusRequest(mWebComponentNode.getParent(), 0);
				}
			}
		});


		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);

		registerListeners(mWebComponentNode.getParent(), mWebView);

		// Allow the javascript to invoke some application functions
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			mWebComponentWebViewInterface = new WebComponentWebViewInterface17(activity, mContainerNode, mWebComponentNode);
		} else {
			mWebComponentWebViewInterface = new WebComponentWebViewInterface(activity, mContainerNode, mWebComponentNode);
		}
		mWebView.addJavascriptInterface(mWebComponentWebViewInterface, mWebComponentWebViewInterface.getDomainName());

		mWebView.setWebViewClient(new WebViewClient() {
			 @Override
			public void onPageFinished(WebView view, final String url) {
				 mWebViewIsReady = true;

				 //
				 // We have to queue the calls to the javascript before the webViewClient.onPageFinished() is called
				 // this list will contain the calls coming from events that will be fired when the page is ready.
				 // After calling the page is ready we unpack this list and make the real javascript calls
				 //
				 if (!mJavascriptCalls.isEmpty()) {
					 for (String call : mJavascriptCalls) {
						 callWebViewJavascript(call);
					 }
					 mJavascriptCalls.clear();
				 }

				 //
				 // Delay the requestLayout() at 100ms after the page is loaded
				 //

				 mWebView.postDelayed(new Runnable() {
					@Override
					public void run() {
						mWebView.requestLayout();

						if (mLoadedFromDvm) {
							//
							// The web view has been loaded explicitly from the VM, do nothing
							//
							mLoadedFromDvm = false;
						} else if (isSimpleWebPage() && mContainerNode != null) {
							// SimpleWebPage report the new URL to the VM
							new ConfigureEvent(mContainerNode).add(AbstractNode.AttributeType.VALUE, url).fire();
							Log.d("SimpleWebPage: New url reported to the VM: " + url);
						}

						final ActionNode dialogTouchedNode = getDialogTouchedNode(mWebComponentNode);
						if (dialogTouchedNode != null) {
							Log.d("SimpleWebPage: DialogTouched fired!");
							new ActionEvent(dialogTouchedNode).fire();
						}
					}
				 }, ON_PAGE_READY_DELAY_MS);
			}
		});

		FrameLayout frameLayout = new FrameLayout(activity);
		frameLayout.addView(mWebView);
		addViewToParent(mWebComponentNode, this, frameLayout);
	}

	@Override
	public final void onSetAttribute(AbstractNode.AttributeType attributeType) {
		switch(attributeType) {
			case ACTIVE:
				mWebView.setEnabled(mContainerNode.isAuiActive());
				break;
			case HIDDEN:
				mWebView.setVisibility(mContainerNode.getAuiHidden() == AbstractNode.Visibility.VISIBLE ? View.VISIBLE : View.GONE);
				break;
			case VALUE:
				if (isSimpleWebPage()) {
					//
					// SimpleWebPage accept only URL as AUI Value attribute on mValueNode
					//
					final String newUrl = mValueNode.getAuiValue();

					final String currentUrl = mWebView.getUrl();
					if (currentUrl != null && currentUrl.equals(newUrl)) {
						//
						// New AUI Value with the same URL, skip it
						//
						Log.d("SimpleWebPage: avoid to reload the page: " + newUrl);
					} else {
						mLoadedFromDvm = true;
						loadSimpleWebPage(newUrl);
					}
				} else {
					// Escape the value so that it stays inside the javascript string literal
					final String value = mValueNode.getAuiValue();
					final String escapedValue = value == null ? null : value.replace("\\", "\\\\").replace("'", "\\'")
							.replace("\n", "\\n").replace("\r", "\\r");
					registerToWebViewJavascriptCalls("gICAPI.onData('" + escapedValue + "')");
				}
				break;
			case NO_ENTRY:
				mWebView.setActivated(mContainerNode.isAuiNoEntry());
				break;
			case COMPONENT_TYPE:
				updateIcApiBridge();

				// Look for a local copy of the web component, download it otherwise
				final String webComponentUrl = getLocalWebComponentFileUrl();
				if (webComponentUrl != null) {
					loadUrlOrRestoreState(webComponentUrl);
				} else {
					downloadWebComponent();
				}
				break;
			case DIALOG_TYPE:
				if (mContainerNode.getAuiDialogType() == AbstractNode.DialogType.NONE) {
					mWebView.setFocusableInTouchMode(false);
				} else {
					mWebView.setFocusableInTouchMode(true);
				}
				break;
		}
	}

	@Override
	protected void sendValue(String value) {
		ConfigureEvent configureEvent = new ConfigureEvent(mValueNode);
		configureEvent.add(AbstractNode.AttributeType.VALUE, value);
		configureEvent.fire();
	}

	@Override
	protected String getNodeValue() {
		return mValueNode.getAuiValue();
	}

	@Override
	protected String getWidgetValue() {
		// WebComponent doesn't have a value.
		return null;
	}

	@Override
	void registerDialogTouchedListener() {

	}

	@Override
	public final WebView getView() {
		return mWebView;
	}

	@Override
	public final void onRemoved() {
		// Free resources and remove the WebView from the view tree
		// avoid to keep memory cache on the file system
		mWebView.clearCache(true);

		removeViewFromParent(mWebComponentNode, (View) mWebView.getParent());
	}

	@Override
	public void onChildrenUpdated() {
		processProperties();
	}

	@Override
	public void onChildrenAdded() {
		processProperties();
	}

	@Override
	public void onChildrenRemoved() {
		processProperties();
	}

	private void processProperties() {
		PropertyDictNode propertyDictNode = mWebComponentNode.getFirstChild(PropertyDictNode.class);

		if (propertyDictNode != null && !isSimpleWebPage()) {
			// When we have a property node, we serialise it into JSON and send it to the gICAPI
			JSONStringer jsonStringer = new JSONStringer();
			try {
				serializeProperties(true, jsonStringer, propertyDictNode);
				String prop = jsonStringer.toString();
				StringBuilder propertyBuilder = new StringBuilder();

				// String JSonStringer gives us can't be put directly to the registerToWebViewJavascriptCalls
				// So we need to escape the quotes in the string.
				for (int i = 0; i < prop.length(); i++) {
					char ch = prop.charAt(i);
					switch (ch) {
						case '"':
							propertyBuilder.append("\\\"");
							break;
						case '\\':
						   propertyBuilder.append("\\\\");
						   break;
						default:
							propertyBuilder.append(ch);
					}
				}
				registerToWebViewJavascriptCalls("gICAPI.onProperty(\"" + propertyBuilder + "\")");
			} catch (JSONException e) {
				Log.e("Unable to convert the WebComponent properties to JSON", e);
			}
		}
	}

	private boolean isSimpleWebPage() {
		return !mWebComponentNode.hasAuiComponentType();
	}

	public WebComponentWebViewInterface getWebComponentWebViewInterface() {
		return mWebComponentWebViewInterface;
	}

	private void updateIcApiBridge() {
		final GeneroAndroidClient activity = mWebComponentNode.getApplication().getActivity();

		// Allow the javascript to invoke some application functions
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			mWebView.addJavascriptInterface(new GIcapiWebViewInterface17(activity, mContainerNode, this), GICAPI);
		} else {
			mWebView.addJavascriptInterface(new GIcapiWebViewInterface(activity, mContainerNode, this), GICAPI);
		}

		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, final String url) {
				mWebViewIsReady = true;


				callWebViewJavascript("onICHostReady(" + GICAPI_VERSION + ")");


				//
				// We have to queue the calls to the javascript before the webViewClient.onPageFinished() is called
				// this list will contain the calls coming from events that will be fired when the page is ready.
				// After calling the page is ready we unpack this list and make the real javascript calls
				//
				if (!mJavascriptCalls.isEmpty()) {
					for (String call : mJavascriptCalls) {
						callWebViewJavascript(call);
					}
					mJavascriptCalls.clear();
				}

				//
				// Delay the requestLayout() at 100ms after the page is loaded
				//

				mWebView.postDelayed(new Runnable() {
					@Override
					public void run() {
						mWebView.requestLayout();
					}
				}, ON_PAGE_READY_DELAY_MS);
			}

			/**
			 * Handle request from the javascript to retrieve resources from the web component cache directory:
			 * request the file to the VM and block until the transfer has ended, then forward the local file
			 */
			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
				WebResourceResponse response = null;

				if (url.startsWith("file://")) {
					final Object lock = new Object();
					final boolean[] transferEnded = {false};

					final String dlWebComponentRoot = Path
						.getPrivateWebComponentCachePath(activity, activity.getDvmConnection().getId());

					final String dlWebComponentPathUri = "file://" + dlWebComponentRoot;

					if (url.startsWith(dlWebComponentPathUri)) {
						// get the relative filepath
						final String localFilePath = url.substring(dlWebComponentPathUri.length() + 1);

						final File file = new File(dlWebComponentRoot, localFilePath);
						if (!isInsideDirectory(new File(dlWebComponentRoot), file)) {
							Log.e("Web component item '", url, "' is outside of ", dlWebComponentRoot);
							return null;
						}

						Log.i("Downloading ", localFilePath, " in ", dlWebComponentRoot);
						activity.getDvmConnection().newFileTransferRequest(localFilePath, "", dlWebComponentRoot, false,
								new FileTransfer.OnTransferEndedListener() {
									@Override
									public void onTransferEnded(FileTransfer fileTransfer, FileTransfer.Status status) {
										Log.d("Transfer ended: ", fileTransfer.getFileName(), "  ", status);
										synchronized (lock) {
											transferEnded[0] = true;
											lock.notifyAll();
										}
									}
								});

						try {
							synchronized (lock) {
								while (!transferEnded[0]) lock.wait();
							}
						} catch (InterruptedException e) {
							Log.e("Lock interrupted while loading the web component item '", url, "'", e);
							return null;
						}

						FileInputStream stream;
						try {
							stream = new FileInputStream(file);
							response = new WebResourceResponse(Net.getMimeTypeFromUrl(file.getName()), "", stream);
						} catch (FileNotFoundException e) {
							Log.e("Unable to open the downloaded web component item '", file.getAbsolutePath(), "'", e);
						}
					}
				}
				return response;
			}
		});
	}

	/**
	 * Try to get the URL of the web component:
	 *    If a web component path is defined, it is used first, otherwise the application directory
	 *    and the file search path of an embedded connection are searched.
	 *
	 *    Search path: based on the Application and local path
	 *    - "file://..." + "/componentType/componentType.html"
	 *    - "file://..." + "/componentType.html"
	 *    - "http://..." + "/componentType/componentType.html"
	 * @return a URL pointing to the WebComponent, "null" otherwise
	 */
	private String getLocalWebComponentFileUrl() {
		final AbstractDvmConnection dvmConnection = mWebComponentNode.getApplication().getActivity().getDvmConnection();

		// Retrieve the web component in the web component path:
		// "http[s]" or "file:" have to be followed with the "componentType/componentType.html"
		final String webComponentPath = mWebComponentNode.getApplication().getActivity().getWebComponentPath();
		if (webComponentPath != null) {
			URL url = null;
			try {
				url = new URL(webComponentPath);
			} catch (MalformedURLException e) {
				Log.e("Fail to parse URL in webcomponent path: " + webComponentPath);
			}

			if (url != null) {
				if (!url.getProtocol().equals("file")) {
					// Return the URL containing "componentType/componentType.html"
					return url.toString() + "/" + mWebComponentNode.getAuiComponentType() + "/" + mWebComponentNode.getAuiComponentType() + ".html";
				} else {
					// Search the web component file
					File webComponent = getWebComponentFile(url.getPath(), mWebComponentNode.getAuiComponentType() + ".html");
					if (webComponent != null) {
						return "file://" + webComponent.getAbsolutePath();
					}
				}
			}
		}

		// Based on the web components location provided by the connection (if any).

		if (dvmConnection instanceof EmbeddedDvmConnection) {
			// find the webcomponent directory in the application directory folder
			final String applicationDirectory = ((EmbeddedDvmConnection) dvmConnection).getSettings().mApplicationDir;

			File webComponent = getWebComponentFile(applicationDirectory, mWebComponentNode.getAuiComponentType() + ".html");
			if (webComponent != null) {
				return "file://" + webComponent.getAbsolutePath();
			}

			// find in the file search path, then in the webcomponents directory of the application directory
			final String webComponentRoot = applicationDirectory + "/webcomponents";
			for (String searchPath : dvmConnection.getFileSearchPath()) {
				webComponent = getWebComponentFile(searchPath, mWebComponentNode.getAuiComponentType() + ".html");
				if (webComponent != null) {
					return "file://" + webComponent.getAbsolutePath();
				}
			}

			webComponent = getWebComponentFile(webComponentRoot, mWebComponentNode.getAuiComponentType() + ".html");
			if (webComponent != null) {
				return "file://" + webComponent.getAbsolutePath();
			}
		}

		return null;
	}

	private static boolean isInsideDirectory(File baseDir, File file) {
		try {
			return FileUtils.isInsideDirectory(baseDir, file);
		} catch (IOException e) {
			return false;
		}
	}

	public void registerToWebViewJavascriptCalls(String call) {
		// Check whether the web view is ready:
		// - calls the javascript directly
		// - save the call until the webView is ready
		if (mWebViewIsReady) {
			callWebViewJavascript(call);
		} else {
			mJavascriptCalls.add(call);
		}
	}

	private void callWebViewJavascript(String javascriptCall) {
		String url = "javascript:" + javascriptCall;
		loadUrlOrRestoreState(url);
	}

	private void serializeProperties(boolean root, JSONStringer jsonStringer, AbstractNode node) throws JSONException {

		if (node instanceof PropertyDictNode) { // Dictionary node
			if (!root) {
				jsonStringer.key(((PropertyDictNode) node).getAuiName());
			}
			jsonStringer.object();
			for (AbstractNode childNode: node.getChildren()) {
				serializeProperties(false, jsonStringer, childNode);
			}
			jsonStringer.endObject();
		} else if (node instanceof PropertyArrayNode) { // Array node
			jsonStringer.key(((PropertyArrayNode) node).getAuiName());
			jsonStringer.array();
			for (AbstractNode childNode: node.getChildren()) {
			   serializeProperties(false, jsonStringer, childNode);
			}
			jsonStringer.endArray();
		} else if (node instanceof PropertyNode) { // Property node
			PropertyNode prop = (PropertyNode) node;
			if (prop.hasAuiName()) {
				jsonStringer.key(prop.getAuiName());
			}
			jsonStringer.value(prop.getAuiValue());
		}
	}

	/**
	 * Download the web component from the VM and open the file on the WebView
	 */
	public void downloadWebComponent() {

		final GeneroAndroidClient activity = mWebComponentNode.getApplication().getActivity();
		final String dlWebComponentRoot = Path.getPrivateWebComponentCachePath(activity, activity.getDvmConnection().getId());

		// Check if this WebComponent has already been downloaded for this application
		File cachedWebComponent = getWebComponentFile(dlWebComponentRoot, mWebComponentNode.getAuiComponentType() + ".html");
		if (cachedWebComponent != null) {
			loadUrlOrRestoreState("file://" + cachedWebComponent.toString());
		} else {
			String webComponent = mWebComponentNode.getAuiComponentType() + "/" + mWebComponentNode.getAuiComponentType() + ".html";
			activity.getDvmConnection().newFileTransferRequest(
				webComponent,
				"",
				dlWebComponentRoot,
				false,
				new FileTransfer.OnTransferEndedListener() {
					@Override
					public void onTransferEnded(FileTransfer fileTransfer, FileTransfer.Status status) {
						if (status == FileTransfer.Status.SOURCE_ERROR) {
							// fallback, try the old way
							activity.getDvmConnection().newFileTransferRequest(
									mWebComponentNode.getAuiComponentType() + ".html",
									"",
									dlWebComponentRoot,
									false,
									new FileTransfer.OnTransferEndedListener() {
										@Override
										public void onTransferEnded(FileTransfer fileTransfer, FileTransfer.Status status) {
											if (status == FileTransfer.Status.OK) {
												loadUrlOrRestoreState(new File(dlWebComponentRoot, fileTransfer.getFileName()).toURI().toString());
											}
										}
									});
						} else {
							loadUrlOrRestoreState(new File(dlWebComponentRoot, fileTransfer.getFileName()).toURI().toString());
						}
					}
				});
		}
	}

	/**
	 * Search the web component file according to the search path.
	 * @param basePath base path (web component search path, application directory,...)
	 * @param path web component file to search in the WebComponents directory
	 * @return the file, null if the file does not exist
	 */
	private File getWebComponentFile(String basePath, String path) {
		File webComponent = new File(basePath, mWebComponentNode.getAuiComponentType() + "/" + path);
		if (!webComponent.exists()) {
			// Try old bundle format: without webcomponents
			webComponent = new File(basePath, path);
			if (!webComponent.exists()) {
				webComponent = null;
			}
		}
		return webComponent;
	}

	/**
	 * Handle the SimpleWebPage URL: "file:///", "file://" or any other URL
	 * @param url to be loaded
	 */
	private void loadSimpleWebPage(final String url) {
		if (url.startsWith("file:///")) { // Absolute URI: pass it as it is
			loadUrlOrRestoreState(url);
		} else if (url.startsWith("file://")) { // Relative URI, inject in the bundle
			final GeneroAndroidClient activity = mWebComponentNode.getApplication().getActivity();
			final AbstractDvmConnection dvmConnection = activity.getDvmConnection();

			if (dvmConnection instanceof EmbeddedDvmConnection) {
				final String webComponentRoot = ((EmbeddedDvmConnection) dvmConnection).getSettings().mApplicationDir;

				// Change the "file://" URI to "file://" + webComponentRoot + filepath
				loadUrlOrRestoreState("file://" + webComponentRoot + File.separatorChar + url.substring(7));
			} else {
				final String dlWebComponentRoot = Path.getPrivateWebComponentCachePath(activity, dvmConnection.getId());
				dvmConnection.newFileTransferRequest(
						url.substring(7),
						"", // filename empty: url contains filepath + name, keep them
						dlWebComponentRoot,
						false,
						new FileTransfer.OnTransferEndedListener() {
							@Override
							public void onTransferEnded(FileTransfer fileTransfer, FileTransfer.Status status) {
								if (status == FileTransfer.Status.OK) {
									// Change the "file://" URI to "file://" + webComponentRoot + filepath
									loadUrlOrRestoreState("file://" + dlWebComponentRoot + File.separatorChar + url.substring(7));
								} else {
									Log.e("Unable to parse download the file '", url.substring(7), "'");
								}
							}
						});
			}
		} else { // http, https or other URL
			loadUrlOrRestoreState(url);
    }
	}

	public IJavascriptCallResultListener getJavascriptCallResultListener() {
		return mJavascriptCallResultListener;
	}

	public void setJavascriptCallResultListener(IJavascriptCallResultListener javascriptCallResultListener) {
		mJavascriptCallResultListener = javascriptCallResultListener;
	}

	/**
	 * Load the web content externally (url or javascript) using the loadUrl() API.
	 * Restore the previous web view instance state if this node is not new (instance recreation).
	 * @param content to be loaded
	 */
	private void loadUrlOrRestoreState(String content) {
		Log.d("Load url/content: ", content);

		// If the URL is a local file, allow the inner javascript to access to other file relative to the current url (ex : files loaded with ajax)
		if (content.startsWith("file:/") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			final WebSettings webSettings = mWebView.getSettings();
			if (!webSettings.getAllowFileAccessFromFileURLs()) {
				webSettings.setAllowFileAccessFromFileURLs(true);
			}
		}

		final Bundle bundle = mWebComponentNode.getRestoreInstanceStateBundle();
		if (bundle != null && bundle.containsKey(WEB_VIEW_STATE)) {
			mWebView.restoreState(bundle.getBundle(WEB_VIEW_STATE));
		} else {
			mWebView.loadUrl(content);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		final Bundle webViewState = new Bundle();
		mWebView.saveState(webViewState);

		outState.putBundle(WEB_VIEW_STATE, webViewState);
	}
}
