/*
 * Same bridge. Both methods are redeclared only to carry @JavascriptInterface, which WebView on
 * API 17 and later requires before page script may call a method. Each simply delegates to the
 * parent.
 */
package com.torberex.gma.client.widgets;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.torberex.gma.client.model.IValueContainerNode;
import com.torberex.gma.client.model.WebComponentNode;

public class WebComponentWebViewInterface17 extends WebComponentWebViewInterface {

    public WebComponentWebViewInterface17(Context context, IValueContainerNode containerNode, WebComponentNode webComponentNode) {
        super(context, containerNode, webComponentNode);
    }

    @JavascriptInterface
    @Override
    public void getReturnValue(final String returnValue) {
        super.getReturnValue(returnValue);
    }

    @JavascriptInterface
    @Override
    public String getDomainName() {
        return super.getDomainName();
    }
}
