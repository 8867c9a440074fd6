/*
 * Takes a photo with the system camera app, saves it as a timestamped JPEG in the public Pictures
 * directory and returns that file. invoke chooses the target path and passes it as EXTRA_OUTPUT.
 * onActivityResult checks that the file exists, asks the media scanner to index it and returns it.
 * mImagePath is kept in the saved-state bundle, so the file can still be matched to the result
 * after the activity is recreated.
 */
package com.torberex.gma.client.controllers.functioncalls.mobile;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import com.torberex.gma.Log;
import com.torberex.gma.client.controllers.functioncalls.AbstractFunctionCall;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TakePhoto extends AbstractFunctionCall {

	private static final String IMAGE_PATH = "IMAGE_PATH";
	private File mImagePath;

	@Override
	public void invoke(Object[] args) throws IllegalArgumentException {
		if (args.length != 0) {
			throw new IllegalArgumentException("take picture expects no arguments");
		}

		if (Camera.getNumberOfCameras() > 0) {
			// The pattern gives names of the form GMA_yyyyMMdd_HHmmss.jpg, built from the current
			// time with the device's default locale.
			String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
					.format(new Date());
			String imageFileName = "GMA_" + timeStamp + ".jpg";

			File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
			mImagePath = new File(storageDir, imageFileName);

			Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera app writes to this URI, so the result intent's data is not used; the
			// stored path is the only link between request and result.
			captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mImagePath));

			startActivityForResult(captureIntent);
		} else {
			raiseError("No camera available");
		}
	}

	@Override
	public void onActivityResult(int resultCode, Intent data) {
		Activity activity = getCurrentActivity();
		if (resultCode == Activity.RESULT_OK) {
			// This check catches a RESULT_OK where no file was written at the expected path.
			if (mImagePath != null && mImagePath.exists()) {
				Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				mediaScanIntent.setData(Uri.fromFile(mImagePath));
				// Broadcasting the scan request lets gallery apps see the new picture.
				activity.sendBroadcast(mediaScanIntent);
				returnValues(mImagePath);
			} else {
				raiseError("Taken picture doesn't exists");
			}
		} else if(resultCode == Activity.RESULT_CANCELED){
			Log.d("Activity canceled.");
			// The cast to Object makes the varargs call pass one null value rather than a null
			// array.
			returnValues((Object) null);
		}else {
			// Other codes are returned as a message value rather than raised as an error.
			returnValues("Activity doesn't succeeded, code: " + resultCode);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// The path is written only when it is set, which is why restore checks containsKey first.
		if (mImagePath != null) {
			savedInstanceState.putString(IMAGE_PATH, mImagePath.getAbsolutePath());
		}
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState.containsKey(IMAGE_PATH)) {
			mImagePath = new File(savedInstanceState.getString(IMAGE_PATH));
		}
	}
}
