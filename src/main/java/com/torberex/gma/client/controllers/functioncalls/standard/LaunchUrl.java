/*
 * Opens a URL with an Android VIEW intent and sets a MIME type when the platform knows the URL's
 * extension.
 */
package com.torberex.gma.client.controllers.functioncalls.standard;

import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.torberex.gma.client.controllers.functioncalls.AbstractFunctionCall;

public class LaunchUrl extends AbstractFunctionCall {
	@Override
	public void invoke(Object[] args) throws IllegalArgumentException {
		if (args.length < 1 || args.length > 2) {
			throw new IllegalArgumentException("launchurl expects one or two arguments");
		}

		String url = null;
		
		// A null first argument leaves url null, so the intent starts with no data at all.
		if (args[0] != null) {
			url = (String) args[0];
		}
		
		Intent intent = new Intent(Intent.ACTION_VIEW);
		
		if (url != null) {
			String mimeType = null;
			
			int lastIndexOfDot = url.lastIndexOf('.');
			if (lastIndexOfDot != -1) {
				String extension = url.substring(lastIndexOfDot + 1);
				mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
			}
			
			if (mimeType != null) {
				intent.setDataAndType(Uri.parse(url), mimeType);
			} else
			{
			
				intent.setData(Uri.parse(url));
			}
		}

		startActivity(intent);

		returnValues((Object) null);
	}
}
