/*
 * Bridges a web component's page script back to the client. getReturnValue hands a result string
 * to the node controller's JavaScript call result listener on the UI thread, and getDomainName
 * returns a random name fixed per instance.
 */
package com.torberex.gma.client.widgets;

import android.content.Context;
import android.util.Base64;

import com.torberex.gma.client.model.IValueContainerNode;
import com.torberex.gma.client.model.WebComponentNode;

import java.util.UUID;

public class WebComponentWebViewInterface {
    final Context mContext;
    final IValueContainerNode mContainerNode;
    final WebComponentNode mWebComponentNode;
    final String mDomainName;

    public WebComponentWebViewInterface(Context context, IValueContainerNode containerNode, WebComponentNode webComponentNode) {
        mContext = context;
        mContainerNode = containerNode;
        mWebComponentNode = webComponentNode;
        // A fresh random UUID string, Base64-encoded with NO_WRAP so it has no line breaks, makes
        // each instance's name different and keeps it unchanged for its lifetime.
        mDomainName = Base64.encodeToString(UUID.randomUUID().toString().getBytes(), Base64.NO_WRAP);
    }

    public void getReturnValue(final String returnValue) {
        // Posting to the activity's UI thread means the listener always runs there, whatever
        // thread called in; returnValue is final so the Runnable can capture it.
        mContainerNode.getApplication().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mWebComponentNode.getController().getJavascriptCallResultListener().onJavascriptCallResult(returnValue);
            }
        });
    }

    public String getDomainName() {
        return mDomainName;
    }
}
