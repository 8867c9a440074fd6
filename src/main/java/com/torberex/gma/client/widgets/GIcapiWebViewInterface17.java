/*
 * Re-declares the three bridge methods with @JavascriptInterface, which WebView on API level 17
 * and above requires before a method can be called from JavaScript. Each method only delegates to
 * the base class.
 */
package com.torberex.gma.client.widgets;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.torberex.gma.client.controllers.AbstractFocusableController;
import com.torberex.gma.client.model.IValueContainerNode;

public class GIcapiWebViewInterface17 extends GIcapiWebViewInterface {
	public GIcapiWebViewInterface17(final Context context, final IValueContainerNode containerNode, final AbstractFocusableController focusableController) {
		super(context, containerNode, focusableController);
	}

	@Override
	@JavascriptInterface
	public void SetData(final String data) {
		super.SetData(data);
	}

	@Override
	@JavascriptInterface
	public void SetFocus() {
		super.SetFocus();
	}

	@Override
	@JavascriptInterface
	public void Action(final String action) {
		super.Action(action);
	}
}
