/*
 * Callback through which a requested bitmap is handed to its requester.
 */
package com.torberex.gma.client.controllers;

import android.graphics.Bitmap;

public interface IBitmapRequester {

	public void onBitmapRetrieved(Bitmap bitmap);

}
