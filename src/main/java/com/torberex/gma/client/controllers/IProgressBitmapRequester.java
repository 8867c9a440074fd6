/*
 * Bitmap callback with one extra notification, onLoading, taking no arguments.
 */
package com.torberex.gma.client.controllers;

public interface IProgressBitmapRequester extends IBitmapRequester {
	public void onLoading();
}
