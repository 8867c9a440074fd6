/*
 * Loads a menu action's default icon through the application's bitmap store, scaled square to the
 * menu icon dimension, with this controller as the requester. Its onBitmapRetrieved does nothing,
 * so subclasses override it to use the image.
 */
package com.torberex.gma.client.controllers;

import android.graphics.Bitmap;
import android.net.Uri;

import com.torberex.gma.client.GeneroAndroidClient;
import com.torberex.gma.client.model.IActionNode;
import com.torberex.gma.core.R;

import java.util.Locale;

public class AbstractActionController extends AbstractController implements IBitmapRequester {

	public void fetchDefaultActionImageWithName(final IActionNode actionNode, final String imgName) {
		GeneroAndroidClient activity = actionNode.getApplication().getActivity();
		float scalingDim = actionNode.getApplication().getActivity().getResources().getDimension(R.dimen.menu_icon_size);
		// The name is lower-cased with the device's default locale before being parsed as a Uri,
		// and the same dimension is passed for both width and height.
		actionNode.getApplication().getBitmapStore().requestBitmap(activity, this, Uri.parse(imgName.toLowerCase(Locale.getDefault())), scalingDim, scalingDim, true);
	}
	
    @Override
    public void onBitmapRetrieved(Bitmap bitmap) {
        // By default, do nothing
    }
    
}
